/*
 * Wraps the Aria download manager to fetch, locate and track lesson audio files. Each audio's URL
 * is mapped to a local file under the audio directory, in a sub-folder named by course_id, using
 * the last path segment of the URL without its query. An audio counts as downloaded only when that
 * file exists and its length equals the file size in Aria's record for the URL. The query helpers
 * all apply this check, and the progress helpers may also delete stale Aria records as a side
 * effect. The caller passes the receiver object to Aria; the single-argument helpers use the
 * application object instead.
 */
package com.gallabex.me.ui.study4audio;

import android.text.TextUtils;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.util.CheckUtil;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.util.LogUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 下载工具封装
 */
public class DownUtils {

    private static final String TAG = "DownUtils";

    /**
     * Each audio is passed to add on the main thread, so any audio that is not yet complete is
     * queued and started at once.
     */
    public static void addList(final Object obj, List<LessonAudio> lessonAudios) {
        // delay shifts every emission by 200 ms as a whole; it does not space the items 200 ms
        // apart.
        Observable.from(lessonAudios).delay(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LessonAudio>() {
                    @Override
                    public void call(LessonAudio audio) {
                        add(obj, audio);
                    }
                });
    }

    /**
     * Delegates straight to addList; the start happens inside add for each queued item.
     */
    public static void addListAndStart(final Object obj, final String course_id, List<LessonAudio> lessonAudios) {
        addList(obj, lessonAudios);
    }

    public static void addListAndStart(final Object obj, List<LessonAudio> lessonAudios) {
        addList(obj, lessonAudios);
    }

    /**
     * Scans the receiver's task list in order and acts on the first entity whose state is one of
     * the listed cases, then leaves the loop; entities in any other state are skipped. For states
     * [1, 2, 0], the first is skipped, the second is started, and the scan ends.
     */
    public static void start(Object obj) {
        List<DownloadEntity> list = Aria.download(obj).getTaskList();
        for (DownloadEntity downloadEntity : list) {
            boolean stop = false;

            // Aria task states: start the first waiting/failed/stopped task, or stop at a running one
            switch (downloadEntity.getState()) {
                case -1:
                    Aria.download(obj).load(downloadEntity)
                            .start();
                    stop = true;
                    break;
                case 0:
                    Aria.download(obj).load(downloadEntity)
                            .start();
                    stop = true;
                    break;
                case 2:
                    Aria.download(obj).load(downloadEntity)
                            .start();
                    stop = true;
                    break;
                case 3:
                    Aria.download(obj).load(downloadEntity)
                            .start();
                    stop = true;
                    break;
                // State 4 ends the scan without starting anything, so no other task is started
                // while it is present.
                case 4:
                    stop = true;
                    break;
                case 6:
                    Aria.download(obj).load(downloadEntity)
                            .start();
                    stop = true;
                    break;
            }

            if (stop) {
                break;
            }
        }
    }

    /**
     * A null audio does nothing; otherwise the course folder is created before any download is
     * queued, so the download path always has a parent directory.
     */
    public static void add(final Object obj, LessonAudio lessonAudio) {
        if (lessonAudio != null) {
            String PATH = AppConfig.getAudioDir() + lessonAudio.course_id + "/";
            // 文件夹不存在就创建
            File file = new File(PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Only audio with a binding_audio and a non-empty URL is queued.
            if (lessonAudio.binding_audio != null && (lessonAudio.binding_audio == null || !TextUtils.isEmpty(lessonAudio.binding_audio.file))) {//本地没有就添加队列
                // Skipping complete files keeps a finished download from being fetched again.
                if (!isCOMPLETE(lessonAudio)) {
                    // The path gets both "/" and File.separator, but java.io.File collapses the
                    // doubled separator, so it names the same file that isCOMPLETE checks.
                    Aria.download(obj).load(lessonAudio.binding_audio.file)
                            .setDownloadPath(PATH + File.separator + extractFileNameFromURI(lessonAudio.binding_audio.file))
                            .start();
                }
            }

        }


    }

    /**
     * Runs add on the io scheduler with the application as receiver; any exception thrown by add
     * is sent to onError and only logged.
     */
    public static void add(final LessonAudio audio) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {

                    add(MEApplication.get(), audio);


                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.dWhenDebug(TAG, "成功添加队列");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.dWhenDebug(TAG, "添加队列失败");
                        LogUtil.dWhenDebug(TAG, "onError: " + e);
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }



    public static void addAndStart(final Object obj, String course_id, LessonAudio lessonAudios) {
        add(obj, lessonAudios);


    }

    public static void addAndStart(final Object obj, LessonAudio lessonAudios) {
        add(obj, lessonAudios);
    }

    /**
     * Forces a fresh download: the local copy is deleted, the Aria record is removed, then the
     * audio is queued again.
     */
    public static void addAndStartR(final Object obj, LessonAudio lessonAudios) {
        if (lessonAudios != null) {
            if (lessonAudios.binding_audio != null && !TextUtils.isEmpty(lessonAudios.binding_audio.file)) {
                // getAudioPath returns the local path only when the download is complete and
                // returns the remote URL otherwise, so in practice only a finished local copy is
                // deleted.
                String positServerCursor = getAudioPath(lessonAudios);
                if (!TextUtils.isEmpty(positServerCursor)) {
                    File file = new File(positServerCursor);
                    if (file.exists() && file.isFile()) file.delete();
                }
                // With the record gone, isCOMPLETE finds no entity inside add, so the download is
                // not skipped even if a file remains.
                Aria.download(obj).load(lessonAudios.binding_audio.file).removeRecord();
                add(obj, lessonAudios);

            }
        }

    }

    public static void stopAllTask(Object obj) {
        Aria.download(obj).stopAllTask();
    }

    public static String extractFileNameFromURI(String uri) {

        if (uri == null) return "";
        String[] strings = uri.split("/");
        String name = strings[strings.length - 1];
        if (name.contains("?"))
            name = name.substring(0, name.indexOf("?"));

        return name;
    }

    /**
     * True only when the local file exists and Aria's record size matches its length. With a
     * record of 1048576 bytes, a local file of 1048576 gives true and a partial file of 524288
     * gives false.
     */
    public static boolean isCOMPLETE(LessonAudio audio) {
        if (audio != null && audio.binding_audio != null && !TextUtils.isEmpty(audio.binding_audio.file)) {
            String name = extractFileNameFromURI(audio.binding_audio.file);
            String PATH = AppConfig.getAudioDir() + audio.course_id + "/" + name;
            File file = new File(PATH);
            final boolean exists = file.exists();
            if (exists) {//文件存在验证下载数据库
                DownloadEntity entity = getDownloadEntity(audio.binding_audio.file);
                return entity != null && entity.getFileSize() == file.length();
            }

        }
        return false;
    }

    /**
     * Looser than isCOMPLETE: true if the local file exists or Aria holds any record for the URL,
     * even when the download is partial.
     */
    public static boolean isAddDownList(LessonAudio audio) {
        if (audio != null && audio.binding_audio != null && !TextUtils.isEmpty(audio.binding_audio.file)) {
            String name = extractFileNameFromURI(audio.binding_audio.file);
            String PATH = AppConfig.getAudioDir() + audio.course_id + "/" + name;
            File file = new File(PATH);
            boolean exists = file.exists();
            return exists ||
                    (getDownloadEntity(audio.binding_audio.file) != null);
        }
        return false;
    }

    /**
     * 返回音频路径,下载过的返回下载路径
     *
     * @param audio
     * @return
     */
    public static String getLocalFile(LessonAudio audio) {
        // Applies the same completeness check as isCOMPLETE, but returns the local path instead of
        // a boolean, and null when the audio is not complete.
        if (audio != null && audio.binding_audio != null && !TextUtils.isEmpty(audio.binding_audio.file)) {
            String name = extractFileNameFromURI(audio.binding_audio.file);
            String PATH = AppConfig.getAudioDir() + audio.course_id + "/" + name;
            File file = new File(PATH);
            final boolean exists = file.exists();
            if (exists) {
                DownloadEntity entity = getDownloadEntity(audio.binding_audio.file);
                if (entity != null && entity.getFileSize() == file.length()) {
                    return PATH;
                }
            }
        }
        return null;


    }

    /**
     * Returns 100 when the local file is complete and the Aria percentage otherwise. If the file
     * is missing, any record for the URL is removed and the result stays 0.
     */
    public static long getProgress(LessonAudio audio) {
        DownloadEntity entity = audio.entity;
        long progress = 0;
        String name = null;
        if (audio != null && audio.binding_audio != null && !TextUtils.isEmpty(audio.binding_audio.file)) {
            name = extractFileNameFromURI(audio.binding_audio.file);
            String PATH = AppConfig.getAudioDir() + audio.course_id + "/" + name;
            // A cached audio.entity takes priority; Aria is asked only when there is none.
            if (audio.entity == null) {
                entity = getDownloadEntity(audio.binding_audio.file);
            }

            long aprogress = getProgress(entity);
            File file = new File(PATH);
            final boolean exists = file.exists();
            if (exists) {//文件存在验证下载数据库
                if (entity != null && entity.getFileSize() == file.length()) {
                    progress = 100;
                } else {
                    progress = aprogress;
                }

            } else {
                // Dropping a record whose file has vanished lets a later add start the download
                // cleanly.
                if (entity != null)//记录不为空 删除记录
                    Aria.download(MEApplication.get()).load(audio.binding_audio.file).removeRecord();

            }

        }
        LogUtil.dWhenDebug(TAG, "getProgress: name=" + name + ",progress=" + progress);


        return progress;
    }

    /**
     * Integer percentage of currentProgress over fileSize: 300 of 1200 bytes gives 300*100/1200 =
     * 25. Null gives 0.
     */
    public static long getProgress(DownloadEntity entity) {
        long progress = 0;
        if (entity != null) {
            long aprogress = entity.getCurrentProgress();
            long maxProgress = entity != null ? entity.getFileSize() : 0;
            // A file size of zero or less counts as unknown; the record is removed and the result
            // is 0.
            if (maxProgress > 0)
                progress = (aprogress * 100 / maxProgress);
            else {
                //文件大小未知 删除记录
                Aria.download(MEApplication.get()).load(entity.getUrl()).removeRecord();
            }

        }
        return progress;
    }

    /**
     * @param url 通过url 拿到下载记录
     * @return
     */
    public static DownloadEntity getDownloadEntity(String url) {
        // Runs Aria's URL check before the lookup, then reads the record through the application
        // receiver, whoever queued the task.
        CheckUtil.checkUrl(url);
        return Aria.download(MEApplication.get()).getDownloadEntity(url);
    }

    /**
     * 获取音频播放路径(优先本地 没有则在线)
     *
     * @param audio
     * @return
     */
    public static String getAudioPath(LessonAudio audio) {
        // Uses the same steps as getProgress(LessonAudio), including record removal for an unknown
        // size, but returns a path: the local file when progress is 100, and the remote URL
        // otherwise.
        DownloadEntity entity = audio.entity;
        long progress = 0;
        String file = null;
        if (audio != null && audio.binding_audio != null && !TextUtils.isEmpty(audio.binding_audio.file)) {
            String name = extractFileNameFromURI(audio.binding_audio.file);
            file = AppConfig.getAudioDir() + audio.course_id + "/" + name;
            if (audio.entity == null) {
                entity = getDownloadEntity(audio.binding_audio.file);
            }
            long aprogress = getProgress(entity);
            File file2 = new File(file);
            final boolean exists = file2.exists();
            if (exists) {//文件存在验证下载数据库
                if (entity != null && entity.getFileSize() == file2.length()) {
                    progress = 100;
                } else {
                    progress = aprogress;
                }
            }
        }
        // Any state short of a complete local file falls back to streaming from the remote URL;
        // with no binding_audio the result stays null.
        if (progress != 100 && audio.binding_audio != null) {
            file = audio.binding_audio.file;
        }
        LogUtil.dWhenDebug(TAG, "getProgress: name=" + file + ",progress=" + progress);
        return file;
    }


    /**
     * Returns every task Aria holds for the given receiver, in Aria's order.
     */
    public static List<DownloadEntity> getDownList(Object obj) {
        return Aria.download(obj).getTaskList();
    }

}
