/*
 * Deletes and measures the app's cache directories, all located through AppConfig. get() returns
 * one shared instance. clearBufferFiles and clearAudioFiles delete synchronously on the caller's
 * thread. calcBufferSize returns an Observable that walks the directories only when subscribed and
 * emits a single array of three sizes.
 */
package com.gallabex.me.provider;

import com.gallabex.me.core.AppConfig;
import com.midetia.utils.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

import rx.Observable;
import rx.Subscriber;

public class CacheFilesManager {


    /**
     * Created eagerly at class load; the class has no fields, so other instances made through the
     * public constructor behave the same.
     */
    static CacheFilesManager sCacheFilesManager = new CacheFilesManager();

    public CacheFilesManager() {

    }

    public static CacheFilesManager get() {

        return sCacheFilesManager;
    }


    public void clearBufferFiles() {
        FileUtil.delFolder(AppConfig.getIMG_CACHE_PATH());
        FileUtil.delFolder(AppConfig.getBufferDir());
        FileUtil.delFolder(AppConfig.getMediaDir());
    }

    public void clearAudioFiles() {
        // File.list() returns null when the directory is missing or unreadable, which is why the
        // null check is needed. Each entry, file or subfolder, is handed to delFolder.
        String[] files = new File(AppConfig.getAudioDir()).list();
        if (files != null) {
            // The try wraps the whole loop, so one failing entry stops deletion of every entry
            // after it.
            try {
                for (String file : files) {
                    FileUtil.delFolder(AppConfig.getAudioDir() + file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    public Observable<Long[]> calcBufferSize() {

        return Observable.create(new Observable.OnSubscribe<Long[]>() {
            @Override
            public void call(Subscriber<? super Long[]> subscriber) {
                long bufferSize = 0;
                long memoSize = 0;
                long audioSize = 0;
                // One try covers all three measurements. An exception keeps whatever partial sums
                // were reached, leaves later sizes at 0, and the array is still emitted.
                try {
                    bufferSize = FileUtil.getFileSize(new File(AppConfig.getBufferDir()));
                    // Media subdirectories holding any file whose name contains "data.flv" are
                    // left out of the total; plain files are always counted.
                    bufferSize += FileUtil.getFileSize(new File(AppConfig.getMediaDir()), new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            //目录中含有 data.flv 的不计算
                            if (pathname.isDirectory()) {
                                String[] names = pathname.list(new FilenameFilter() {
                                    @Override
                                    public boolean accept(File dir, String filename) {
                                        return filename.contains("data.flv");
                                    }
                                });
                                return names.length <= 0;
                            }
                            //文件需要计算
                            return true;
                        }
                    });
                    memoSize = FileUtil.getFileSize(new File(AppConfig.getRecordDir()));

                    File audioDir = new File(AppConfig.getAudioDir());
                    if (audioDir.exists() && audioDir.isDirectory()) {
                        for (String filename : audioDir.list()) {
                            audioSize += FileUtil.getFileSize(new File(AppConfig.getAudioDir() + "/" + filename));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The array order is {bufferSize, memoSize, audioSize}, where bufferSize
                    // already includes the filtered media size.
                    subscriber.onNext(new Long[]{bufferSize, memoSize,audioSize});
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

    }
}
