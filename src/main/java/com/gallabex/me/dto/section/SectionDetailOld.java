/*
 * Caches one section's detail on disk and restores it. syncRestoreFromFile and saveToLocal read
 * and write Base64-encoded JSON at the media dir plus the section id plus "/d.flv". Both hold the
 * shared static lock, so within this class a read and a write of the file never overlap.
 * restoreFromFile moves the blocking read onto an io worker, and getSectionDetail builds on that.
 * The public fields are the JSON shape that Gson fills on restore and writes on save.
 */
package com.gallabex.me.dto.section;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.telrotro.api.Api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SectionDetailOld {
    /**
     * Static lock shared across all instances and section ids, so every cache read and write in
     * this class runs one at a time.
     */
    private static Object slocker = new Object();
    public long id;
    public long section_id;
    public String name;
    public String intro;
    public JsonObject thumbnail;
    public String movie_name;
    public long course_id;
    public String course_name;
    public long time_length;
    public long video_byte;
    public String video;
    public boolean bg_audio;
    public long bg_audio_byte;
    public String bg_audio_file;
    public int view_count;
    public int preview_count;
    public boolean is_fav;
    public int difficulty_level;
    public boolean has_card;
    public boolean multi_role;
    public List<MofunshowRole> role_list;
    public List<DialogItem> dialog_list;

    /**
     * Name of the cache file inside each section's directory; its content is the Base64-encoded
     * JSON that saveToLocal writes, whatever the extension suggests.
     */
    public static final String SECTION_DETAIL_FILE_NAME = "d.flv";

    /**
     * Reads on an io worker, emits exactly one item and then completes; that item is null when
     * nothing could be restored. The worker is released when the subscriber unsubscribes.
     */
    public static Observable<SectionDetailOld> restoreFromFile(final long sectionId) {
        return Observable.create(new Observable.OnSubscribe<SectionDetailOld>() {
            @Override
            public void call(final Subscriber<? super SectionDetailOld> subscriber) {
                // Adding the worker to the subscriber means unsubscribing also cancels the
                // scheduled read if it has not started yet.
                final Scheduler.Worker worker = Schedulers.io().createWorker();
                subscriber.add(worker);
                worker.schedule(new Action0() {
                    @Override
                    public void call() {
                        SectionDetailOld detail = SectionDetailOld.syncRestoreFromFile(sectionId);
                        subscriber.onNext(detail);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Chains the file restore; a non-null detail, or a null one while there is no connection, is
     * re-emitted unchanged through Observable.just, so an offline miss reaches subscribers as a
     * null item.
     */
    public static Observable<SectionDetailOld> getSectionDetail(final long sectionId) {
        return restoreFromFile(sectionId).switchMap(new Func1<SectionDetailOld, Observable<SectionDetailOld>>() {
            @Override
            public Observable<SectionDetailOld> call(SectionDetailOld sectionDetail) {
                if (sectionDetail == null && NetworkUtil.isNetConnecting()) {
                    return null;
                }
                return Observable.just(sectionDetail);
            }
        });
    }

    /**
     * Returns null when the section dir or file is missing or the read, decode or parse fails, so
     * callers must treat null as not cached.
     */
    public static SectionDetailOld syncRestoreFromFile(long sectionId) {
        SectionDetailOld detail = null;
        synchronized (slocker) {
            // Both paths come from the section id alone, e.g. id 42 gives the media dir plus "42"
            // and the media dir plus "42/d.flv".
            File dir = new File(getSectionDataDir(sectionId));
            File file = new File(getSectionEntityFilePath(sectionId));
            if (!dir.isDirectory() || !dir.exists() || !file.exists()) {
                return detail;
            }

            // the stored file holds Base64-encoded JSON
            ByteBuffer bytes = ByteBuffer.allocate((int) file.length());
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                fis.getChannel().read(bytes);
                // Decodes the buffer's backing array, which was sized to the file length in bytes,
                // and then parses the UTF-8 text as JSON.
                byte[] buffer = Base64.decode(bytes.array(), Base64.DEFAULT);
                detail = Api.apiGson().fromJson(new String(buffer, Charset.forName("utf-8")), SectionDetailOld.class);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            } finally {
                bytes.clear();
                try {
                    if (fis != null) fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return detail;
    }

    /**
     * Adds no separator between the media dir and the id, so the media dir string must end with
     * one, e.g. "/media/" and 42 give "/media/42".
     */
    public static String getSectionDataDir(long sectionId) {
        return AppConfig.getMediaDir() + sectionId;
    }

    public static String getSectionEntityFilePath(long sectionId) {
        return AppConfig.getMediaDir() + sectionId + "/" + SECTION_DETAIL_FILE_NAME;
    }

    /**
     * Writes this object's JSON, Base64-encoded, to the file named by section_id (not id),
     * creating the directory first when it is absent and replacing any earlier content. Throws
     * FileNotFoundException only when that directory cannot be created, returns false when
     * encoding or writing fails, and returns true otherwise.
     */
    public boolean saveToLocal() throws FileNotFoundException {
        synchronized (slocker) {
            File dir = new File(getSectionDataDir(section_id));
            File file;
            if (!dir.exists()) {
                if (dir.mkdirs()) {
                    file = new File(getSectionEntityFilePath(section_id));
                } else {
                    throw new FileNotFoundException();
                }
            } else {
                file = new File(getSectionEntityFilePath(section_id));
            }
            FileOutputStream fos = null;
            try {
                // The bytes are encoded before the stream is opened, so a failure in encoding
                // leaves any existing file untouched.
                byte[] buffer = Base64.encode(Api.apiGson().toJson(this).getBytes("utf-8"), Base64.DEFAULT);
                fos = new FileOutputStream(file);
                fos.write(buffer);
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.dWhenDebug("err saveToLocal fail", "");
                return false;
            } finally {
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Yields the same path as getSectionDataDir(section_id).
     */
    public String getStoreDir() {
        return AppConfig.getMediaDir() + section_id;
    }
}
