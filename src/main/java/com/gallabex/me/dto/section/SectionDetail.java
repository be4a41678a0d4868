/*
 * Models a section as Gson-mapped fields and keeps a Base64-encoded JSON copy of it on disk in two
 * files under the media directory: data.flv for the plain detail and d.flv for a copy saved with
 * scores. Every file read and write runs under one static lock. restoreFromFile wraps the two
 * synchronous readers in an Rx stream on an io worker, trying d.flv first. getSectionDetail serves
 * a restored copy when it has video_mp4 and otherwise asks CourseApi. updateLocalSectionDetail
 * fetches fresh data and lets SectionDetailUpdater copy dialogs into a live object and rewrite
 * data.flv, while old-format JSON is mapped into the current shape through SectionDetailOld by
 * wrap.
 */
package com.gallabex.me.dto.section;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.server.api3.CourseApi;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.midetia.utils.Base64;
import com.midetia.utils.FileUtil;
import com.telrotro.api.Api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SectionDetail {

    private static final String TAG = "SectionDetail";

    /**
     * One static lock shared by every section, so a read of one section waits for a write of any
     * other; both sync readers and both save methods hold it for their whole file access.
     */
    private static Object slocker = new Object();
    /**
     * Both file names hold Base64 text of the Gson JSON, not media, despite the extension; this
     * one is the plain copy written by saveToLocal and read by syncRestoreFromFile.
     */
    public static final String SECTION_DETAIL_FILE_NAME = "data.flv";
    /**
     * Scored copy, written by saveScoreToLocal and read before data.flv by restoreFromFile.
     */
    public static final String SECTION_DETAIL_SCORE_FILE_NAME = "d.flv";
    public long id;
    public long course_id;
    public String name;
    public String intro;
    public long collection_id;
    public String owner_name;
    public long owner_id;
    public List<String> tags;
    public List<DialogItem> dialog_list;
    public List<MofunshowRole> role_list;
    public int preview_count;
    public int view_count;

    public String movie_name;
    public boolean has_bg_audio;
    public boolean has_card;
    public boolean has_multi_role;

    public int difficulty_level;
    public JsonObject thumbnail;
    public int is_membership;
    public int ori_audio_samplerate;

    public MediaDetail video_mp4;
    public MediaDetail video_mp4_subtitle;
    public MediaDetail bg_audio_aac;


    public List<Ads> ads;
    public float scoreTotal;
    public float fluency;
    public float pronunciation;
    public float integrity;

    public RelStatus rel_status;

    public long section_id;


    public String obligee;

    /**
     * Non-static inner class, like MediaDetail, so each instance that wrap creates carries a
     * reference to the SectionDetail wrap was called on.
     */
    public class RelStatus {
        public boolean is_fav;
    }

    public class MediaDetail {
        public String file;
        public long time_length;
        public long size;
    }

    public static class Ads {

        public String sn;
        public String title;
        public String id;
        public String created_at;
        public String state;
        public String updated_at;
        public JsonObject target;
        public String platform;
        public String type;
        public List<ImgsBean> content_imgs;


    }

    public static class ImgsBean {

        public String file;
        public int w;
        public int h;

    }

    /**
     * Linear scan that returns the first role whose id matches, so with duplicate ids the earliest
     * entry in role_list wins; null when role_list is null or nothing matches.
     */
    public MofunshowRole getRoleById(long id) {
        if (role_list == null)
            return null;
        for (MofunshowRole item : role_list) {
            if (item.id == id)
                return item;
        }

        return null;
    }

    /**
     * Returns a new list in dialog_list order, empty when no item belongs to roleId; unlike
     * getRoleById there is no null check, so dialog_list must be set before calling.
     */
    public List<DialogItem> getDialogListByRole(long roleId) {
        List<DialogItem> retval = new ArrayList<>();

        for (DialogItem item : dialog_list) {
            if (item.isBelongToRole(roleId))
                retval.add(item);
        }

        return retval;
    }


    /**
     * The scored file (d.flv) is tried before the plain file (data.flv). The read runs on an io
     * worker, and null is emitted when neither file yields data. The worker is released when the
     * subscriber unsubscribes.
     */
    public static Observable<SectionDetail> restoreFromFile(final long sectionId) {
        return Observable.create(new Observable.OnSubscribe<SectionDetail>() {
            @Override
            public void call(final Subscriber<? super SectionDetail> subscriber) {
                final Scheduler.Worker worker = Schedulers.io().createWorker();
                subscriber.add(worker);
                worker.schedule(new Action0() {
                    @Override
                    public void call() {
                        try {
                            SectionDetail retval = syncScoreRestoreFromFile(sectionId);
                            if (retval == null)
                                retval = syncRestoreFromFile(sectionId);
                            subscriber.onNext(retval);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        });
    }


    public static Observable<SectionDetail> getSectionDetail(final long sectionId) {
        // switchMap passes the single restored value, which may be null, to the function below and
        // subscribes to whichever Observable that function returns.
        return restoreFromFile(sectionId).switchMap(new Func1<SectionDetail, Observable<SectionDetail>>() {
            @Override
            public Observable<SectionDetail> call(final SectionDetail sectionDetail) {
                // The only case returned directly is a restored detail with video_mp4 set; every
                // other case, online or offline, reaches the CourseApi request at the end of this
                // function.
                if (sectionDetail != null || !NetworkUtil.isNetConnecting()) {
                    if (sectionDetail != null && sectionDetail.video_mp4 != null) {
                        return Observable.just(sectionDetail);
                    } else {
                        //旧版数据 新版新增内容  兼容没有spm的问题  需要先请求新接口
                        SectionDetailOld.restoreFromFile(sectionId).switchMap(new Func1<SectionDetailOld, Observable<?>>() {
                            @Override
                            public Observable<?> call(SectionDetailOld oldDetail) {
                                return Observable.just(sectionDetail.wrap(oldDetail, sectionDetail));
                            }
                        });
                    }

                }

                return CourseApi.getSectionDetail(sectionId, false);
            }
        });
    }

    public static void updateLocalSectionDetail(final long sectionId, final SectionDetail pSectionDetail) {
        // The restored value itself is not used: each emission, including a null one, only
        // triggers a refresh when the network is up, and restore errors are dropped by the empty
        // onError.
        restoreFromFile(sectionId).subscribe(new Subscriber<SectionDetail>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SectionDetail sectionDetail) {
                // pSectionDetail, not the restored copy, is the object the updater patches.
                if (NetworkUtil.isNetConnecting()) {
                    CourseApi.getSectionDetail(sectionId, true).subscribe(new SectionDetailUpdater(pSectionDetail));
                }

            }
        });
    }

    /**
     * Applies a fresh server detail: the caller's in-memory object receives the new dialog_list,
     * and data.flv is rewritten from the server copy only when a plain copy already exists, so a
     * refresh never creates a cache file that was not there.
     */
    static class SectionDetailUpdater extends SubscriberBase<SectionDetail> {
        SectionDetail mSectionDetail;

        SectionDetailUpdater(final SectionDetail pSectionDetail) {
            mSectionDetail = pSectionDetail;
        }

        @Override
        public void doOnNext(SectionDetail item) {
            // Both objects must be non-null; otherwise nothing is patched or saved.
            if (mSectionDetail != null && item != null) {
                mSectionDetail.dialog_list = item.dialog_list;
                if (new File(getSectionEntityFilePath(item.id)).exists()) {
                    try {
                        // Saves the server object under item.id, not mSectionDetail; a
                        // FileNotFoundException from a failed mkdirs is only printed.
                        item.saveToLocal();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void doOnCompleted() {
            ToastUtils.showWhenDebug(MEApplication.get().getResourceString(com.gallabex.me.R.string.update_data_success), Toast.LENGTH_SHORT);
        }

        @Override
        public void doOnError(Throwable e) {
            ExceptionUtil.handleException(MEApplication.get(), e);
        }
    }

    /**
     * Returns null when the section directory or data.flv is missing, or when reading throws
     * IOException; otherwise the whole file is read into one buffer, Base64-decoded and parsed by
     * Gson. Because it runs under slocker, it blocks while any save is in progress.
     */
    public static SectionDetail syncRestoreFromFile(long sectionId) {
        synchronized (slocker) {
            SectionDetail retval = null;
            File sectionDataDir = new File(getSectionDataDir(sectionId));
            File sectionDetailFile = new File(getSectionEntityFilePath(sectionId));

            // isDirectory already implies exists, so together these checks reject any path that is
            // not an existing directory.
            if ((!sectionDataDir.isDirectory()) || (!sectionDataDir.exists()) || (!sectionDetailFile.exists()))
                return retval;


            // The buffer is sized to the file length cast to int, which limits this read to files
            // below 2 GiB.
            ByteBuffer buffer = ByteBuffer.allocate((int) sectionDetailFile.length());
            FileInputStream fileInputStream = null;


            try {
                fileInputStream = new FileInputStream(sectionDetailFile);
                FileChannel channel = fileInputStream.getChannel();
                channel.read(buffer);

                // Flag 0 matches the flag the save methods encode with, so the write and read
                // paths stay symmetric.
                byte[] decoded = Base64.decode(buffer.array(), 0);

                LogUtil.dWhenDebug(TAG, "syncRestoreFromFile: ====== " + new String(decoded, Charset.forName("utf-8")));
                // The decoded bytes are read as UTF-8, matching getBytes("utf-8") in the save
                // methods.
                retval = Api.apiGson().fromJson(new String(decoded, Charset.forName("utf-8")), SectionDetail.class);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                buffer.clear();
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return retval;

        }
    }

    /**
     * 判断本地数据是否为没有打分结果的旧版数据
     */
    public static boolean isOld(SectionDetail sectionDetail) {
        if (sectionDetail != null && sectionDetail.dialog_list != null && sectionDetail.dialog_list.size() > 0 && sectionDetail.dialog_list.get(0).scoreResult == null) {
            return true;
        }

        if (sectionDetail.dialog_list.get(0).scoreResult != null && sectionDetail.dialog_list.get(0).scoreResult.result == null) {
            return true;
        }

        return false;
    }

    /**
     * Same read path as syncRestoreFromFile but on d.flv, with two compatibility steps: JSON
     * without video_mp4 is parsed again as SectionDetailOld and merged by wrap, and a result that
     * still lacks score data is discarded.
     */
    public static SectionDetail syncScoreRestoreFromFile(long sectionId) {
        synchronized (slocker) {
            SectionDetail retval = null;
            File sectionDataDir = new File(getSectionDataDir(sectionId));
            File sectionDetailFile = new File(getSectionDetailScoreFileName(sectionId));

            if ((!sectionDataDir.isDirectory()) || (!sectionDataDir.exists()) || (!sectionDetailFile.exists()))
                return retval;


            ByteBuffer buffer = ByteBuffer.allocate((int) sectionDetailFile.length());
            FileInputStream fileInputStream = null;


            try {
                fileInputStream = new FileInputStream(sectionDetailFile);
                FileChannel channel = fileInputStream.getChannel();
                channel.read(buffer);

                byte[] decoded = Base64.decode(buffer.array(), 0);
                LogUtil.dWhenDebug(TAG, "syncRestoreFromFile: ====== " + new String(decoded, Charset.forName("utf-8")));
                retval = Api.apiGson().fromJson(new String(decoded, Charset.forName("utf-8")), SectionDetail.class);

                if (retval != null) {
                    //如果本地缓存是旧数据  需要在幕帧垫一下
                    if (retval.video_mp4 == null) {
                        // The same decoded JSON is parsed a second time into the old schema so
                        // wrap can build rel_status, video_mp4 and bg_audio_aac from its flat
                        // fields; retval is both the target and the result.
                        retval = retval.wrap(Api.apiGson().fromJson(new String(decoded, Charset.forName("utf-8")), SectionDetailOld.class), retval);
                    }

                    // When isOld holds, FileUtil.delAllFile runs on the whole section directory
                    // and null is returned, so restoreFromFile moves on to syncRestoreFromFile for
                    // data.flv.
                    if (isOld(retval)) {
                        LogUtil.dWhenDebug(TAG, "旧版数据兼容  如果没有打分数据则 删除数据");
                        FileUtil.delAllFile(getSectionDataDir(sectionId));
                        retval = null;
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                buffer.clear();
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return retval;

        }
    }


    /**
     * Example: for sectionId 42 this is getMediaDir() + "42", and the two file paths below append
     * "/data.flv" or "/d.flv"; no separator is inserted between the media dir and the id.
     */
    public static String getSectionDataDir(long sectionId) {
        return AppConfig.getMediaDir() + sectionId;
    }

    public static String getSectionEntityFilePath(long sectionId) {
        return AppConfig.getMediaDir() + sectionId + "/" + SECTION_DETAIL_FILE_NAME;
    }

    public static String getSectionDetailScoreFileName(long sectionId) {
        return AppConfig.getMediaDir() + sectionId + "/" + SECTION_DETAIL_SCORE_FILE_NAME;
    }


    /**
     * Looks up data.flv under section_id, whereas saveToLocal writes under id, so it reports that
     * file only when both fields hold the same value.
     */
    public boolean isSaveSectionEntityFile() {
        File sectionDetail = new File(getSectionEntityFilePath(section_id));
        return sectionDetail.exists();
    }

    /**
     * Creates the section directory if needed and throws FileNotFoundException only when mkdirs
     * fails, then overwrites data.flv with Base64 of this object's UTF-8 JSON. Returns true after
     * the write and false when an IOException is caught; the path is keyed by id, which wrap fills
     * from section_id for old data.
     */
    public boolean saveToLocal() throws FileNotFoundException {
        synchronized (slocker) {
            File sectionDataDir = new File(getSectionDataDir(this.id));
            File sectionDetailFile = new File(getSectionEntityFilePath(this.id));

            if ((!sectionDataDir.exists()) && (!sectionDataDir.mkdirs())) {
                throw new FileNotFoundException();
            }


            FileOutputStream fileOutputStream = null;
            try {

                // Serialised with Api.apiGson(), the same Gson instance the readers parse with, so
                // a saved file restores into an equivalent object.
                String strJson = Api.apiGson().toJson(this);

                byte[] encoded = Base64.encode(strJson.getBytes("utf-8"), 0);
                fileOutputStream = new FileOutputStream(sectionDetailFile);
                fileOutputStream.write(encoded);
                // The finally block still flushes and closes the stream before this true reaches
                // the caller.
                return true;

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            LogUtil.dWhenDebug("err saveToLocal fail", "");
            return false;
        }
    }

    /**
     * Same steps as saveToLocal but targets d.flv, the file restoreFromFile reads first and
     * syncScoreRestoreFromFile checks with isOld; its failure log text is also the same.
     */
    public boolean saveScoreToLocal() throws FileNotFoundException {
        synchronized (slocker) {
            File sectionDataDir = new File(getSectionDataDir(this.id));
            File sectionDetailFile = new File(getSectionDetailScoreFileName(this.id));

            if ((!sectionDataDir.exists()) && (!sectionDataDir.mkdirs())) {
                throw new FileNotFoundException();
            }


            FileOutputStream fileOutputStream = null;
            try {

                String strJson = Api.apiGson().toJson(this);

                byte[] encoded = Base64.encode(strJson.getBytes("utf-8"), 0);
                fileOutputStream = new FileOutputStream(sectionDetailFile);
                fileOutputStream.write(encoded);
                return true;

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            LogUtil.dWhenDebug("err saveToLocal fail", "");
            return false;
        }
    }

    /**
     * Same path as getSectionDataDir(id).
     */
    public String getStoreDir() {
        return AppConfig.getMediaDir() + id;
    }


    /**
     * Fills sectionDetail from an old-format record: is_fav becomes rel_status, video and
     * video_byte become video_mp4, and bg_audio_file and bg_audio_byte become bg_audio_aac, with
     * both media entries sharing the old time_length. Other fields are left untouched and the
     * mutated sectionDetail is returned; the receiver only serves as the enclosing instance for
     * the new inner objects.
     */
    public SectionDetail wrap(SectionDetailOld sectionDetailNew, SectionDetail sectionDetail) {
        RelStatus relStatus = new RelStatus();
        relStatus.is_fav = sectionDetailNew.is_fav;
        sectionDetail.rel_status = relStatus;
        MediaDetail mediaDetail = new MediaDetail();
        mediaDetail.file = sectionDetailNew.video;
        mediaDetail.size = sectionDetailNew.video_byte;
        mediaDetail.time_length = sectionDetailNew.time_length;
        sectionDetail.video_mp4 = mediaDetail;

        MediaDetail auadiodetail = new MediaDetail();
        auadiodetail.file = sectionDetailNew.bg_audio_file;
        auadiodetail.size = sectionDetailNew.bg_audio_byte;
        auadiodetail.time_length = sectionDetailNew.time_length;
        sectionDetail.bg_audio_aac = auadiodetail;

        // Setting id matters because saveToLocal and the path helpers key on it.
        sectionDetail.id = sectionDetailNew.section_id;
        return sectionDetail;
    }


}
