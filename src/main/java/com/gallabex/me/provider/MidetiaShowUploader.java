/*
 * Uploads a dubbing recording and creates a show on the server, along three paths. upload turns
 * the merged WAV into AAC, uploads it, reports the role's dialog ids for scoring, then calls
 * createMidetiaShow and emits its JSON. upload2 first fetches upload info. makeAACAndMFSThenUpload
 * then encodes the AAC, merges it into the clip's MP4 and uploads the AAC and the video. The video
 * goes to one of two storage managers chosen by uploadInfo.type, and the emitted DubCreateParams
 * are handed to DubApi.createDub. The instance path stores its inputs in create, and
 * doInBackground then uploads each of the role's WAV records with its scores; progress labels
 * reach an optional UploadStateListener.
 */
package com.gallabex.me.provider;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lsjwzh.media.audiofactory.AudioParamBase;
import com.lsjwzh.media.audiofactory.FileUtils;
import com.lsjwzh.media.audiofactory.MP4Util;
import com.lsjwzh.media.audiofactory.WavUtil;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.UploadResult;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.Api2;
import com.gallabex.me.server.IUpload;
import com.gallabex.me.server.api3.DubApi;
import com.gallabex.me.server.api3.UploadApi;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.welnorel.android.FFmpegUtils;
import org.welnorel.android.FfmpegController;
import org.welnorel.android.ShellUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import score.midetia.pachira.Result;

/**
 * Only create and doInBackground use the DataFetcher base (execute, isCancelled,
 * exceptionInDoBackground); the static upload methods do not touch any instance state.
 */
public class MidetiaShowUploader extends DataFetcher<JsonObject> {
    public static String TAG = "MidetiaShowUploader";

    /**
     * One entry of the per-dialog JSON sent as the audio list. The static paths leave every entry
     * empty, and Gson drops the null audio by default, so a map {12: empty} serializes as
     * {"12":{"pitch":0,"tone":0,"rhythm":0}}.
     */
    private static class DialogRecUploadData {
        String audio;
        int pitch, tone, rhythm;
    }

    /**
     * Input for upload and upload2. mergedFilePath names the merged WAV, and the AAC path is
     * derived from it by replacing ".wav" with ".aac". mp4FilePath is the clip into which that AAC
     * is muxed.
     */
    public static class Parameter {
        public String userName;
        public String mergedFilePath;
        public List<DialogItem> dialogList;
        public long sectionId;
        public int allowDubbing;
        public long roleId;

        public long partnerMofunshowId;

        public long mExplMsgId;
        public int score;
        public int is_public;

        public String msgContent;

        public String mp4FilePath;
        /**
         * Passed with the final MP4 path to FFmpegUtils.getTimeLengthFromVideo to fill
         * video_time_length.
         */
        public long sectionTimeLength;
    }

    /**
     * The work runs synchronously on an io thread when subscribed. It encodes, uploads the AAC,
     * calls sendDialogScore and then createMidetiaShow, and emits one JsonObject or an error.
     */
    public static Observable<JsonObject> upload(final Parameter pParameter) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            // Held by the OnSubscribe rather than by call, so every subscription to the same
            // returned Observable writes into this one map. Insertion order follows dialogList,
            // because a LinkedHashMap keeps the first position of a key that is put again.
            LinkedHashMap<Long, DialogRecUploadData> dialogRecUploadFileNameMap = new LinkedHashMap<>();

            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                try {
                    StringBuilder sbForDialogIds = new StringBuilder();
                    // Keeps only the dialogs of roleId and records their ids both as map keys and
                    // as a comma list, e.g. "12,15,", whose trailing comma is removed later.
                    // Cancellation is checked on each pass.
                    for (DialogItem dialog : pParameter.dialogList) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        if (!dialog.isBelongToRole(pParameter.roleId)) {
                            continue;
                        }

                        DialogRecUploadData fileNameData = new DialogRecUploadData();
                        dialogRecUploadFileNameMap.put(dialog.dialog_id, fileNameData);
                        sbForDialogIds.append(dialog.dialog_id).append(",");
                    }

                    if (AppConfig.DEBUG) {
                        LogUtil.dWhenDebug(TAG, "开始编码AAC文件");
                    }


                    if (pParameter.mergedFilePath == null) {
                        return;
                    }
                    Log.e(TAG, "call: " + pParameter.mergedFilePath);

                    // For "/rec/dub.wav" this gives "/rec/dub.aac", which is written next to the
                    // WAV.
                    File file = new File(pParameter.mergedFilePath.replace(".wav", ".aac"));
                    try {
                        // An encoding failure is sent to onError and the method returns, so no
                        // upload or server call follows.
                        WavUtil.wavToaac(new AudioParamBase(44100, 2), new File(pParameter.mergedFilePath), file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        Log.e(TAG, "call: ======== " + e.getMessage());
                        return;
                    }


                    UploadResult ur;
                    // File.length() is 0 for a missing file, so an absent or empty AAC takes the
                    // else branch. createMidetiaShow then receives "" as the audio file name.
                    if (file.length() > 0
                            && null != pParameter.mergedFilePath && file.exists()
                            && !pParameter.mergedFilePath.equals("")) {
                        ToastUtils.showWhenDebug(pParameter.mergedFilePath, Toast.LENGTH_SHORT);

                        // A blocking upload on the io thread. Only the returned file name is used
                        // later.
                        ur = Api.Upload().upload(file, IUpload.FileType.aac, true);
                    } else {
                        ur = new UploadResult();
                        ur.setFilename("");
                        ur.setUrl("");
                    }
                    Log.e(TAG, "call: 222222");
                    if (AppConfig.DEBUG) {
                        LogUtil.dWhenDebug(TAG, "完成编码AAC文件");
                    }

                    // Serialized after the loop so it holds exactly the role's dialog ids.
                    String dialogRecFileNames = new Gson().toJson(dialogRecUploadFileNameMap);

                    // "12,15," becomes "12,15"; an empty builder stays "" and is sent as is.
                    if (sbForDialogIds.length() > 0) {
                        sbForDialogIds.deleteCharAt(sbForDialogIds.length() - 1);
                    }

                    if (AppConfig.DEBUG) {
                        LogUtil.dWhenDebug(TAG, "创建魔方秀");
                    }
                    // Cancellation is checked between network calls so an unsubscribed caller
                    // never reaches createMidetiaShow.
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }

                    // The result is not read. An exception here goes to the outer catch, and no
                    // show is created.
                    Api2.Course().sendDialogScore(Personalization.get().getUserAuthInfo().getId(), pParameter.sectionId, sbForDialogIds.toString());

                    if (subscriber.isUnsubscribed()) {
                        return;
                    }

                    // Creates the show from the parameter fields, the audio list JSON and the
                    // uploaded AAC name. The returned JSON is the single value this Observable
                    // emits.
                    JsonObject json = Api.Course().createMidetiaShow(
                            pParameter.sectionId, pParameter.msgContent, dialogRecFileNames, pParameter.allowDubbing,
                            pParameter.roleId, pParameter.partnerMofunshowId, pParameter.score, ur.getFilename(), pParameter.mExplMsgId
                            , pParameter.is_public);
                    if (AppConfig.DEBUG) {
                        LogUtil.dWhenDebug(TAG, "完成创建魔方秀");
                    }

                    subscriber.onNext(json);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The "preparing data" state is reported synchronously on the caller's thread when upload2 is
     * called, before any subscription. The later states fire inside the flatMap stages on io
     * threads, and every state here carries percent 0.
     */
    public static Observable<JsonObject> upload2(final Parameter pParameter, final Context context, final UploadStateListener listener) {
        if (listener != null) {
            listener.onState("正在准备数据...", 0);
        }
        // The fetched UploadInfo supplies the type, key, token, data_v10 and filename that
        // makeAACAndMFSThenUpload uses for the video upload and for video_file.
        return UploadApi.getUploadInfo().subscribeOn(Schedulers.io()).flatMap(new Func1<UploadApi.UploadInfo, Observable<DubCreateParams>>() {
            @Override
            public Observable<DubCreateParams> call(final UploadApi.UploadInfo info) {
                if (listener != null) {
                    listener.onState("正在准备上传...", 0);
                }
                return makeAACAndMFSThenUpload(pParameter, info, context, listener);
            }
        }).subscribeOn(Schedulers.io())
                .flatMap(new Func1<DubCreateParams, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(DubCreateParams params) {
                        if (listener != null) {
                            listener.onState("正在创建...", 0);
                        }
                        return DubApi.createDub(params);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Request body for DubApi.createDub, filled only in emitDubParams. video_file is the
     * server-side filename from UploadInfo, not the local path.
     */
    public static class DubCreateParams {
        public int allow_dubbing;
        public String audio_list;
        public long explMsgId;
        public int is_public;
        public String msg_content;
        public long partner_mofunshow_id;
        public long role_id;
        public int score;
        public long section_id;
        public String whole_audio;
        public String video_file;
        public long video_size;
        public long video_time_length;
    }

    /**
     * Encodes the WAV to AAC and muxes it into the clip as a temp MP4. It passes that file through
     * makeLastFrameFilter, then uploads the AAC and the video. Emission happens inside the storage
     * manager's completion callback, so onNext may arrive on that manager's thread rather than on
     * the io thread.
     */
    public static Observable<DubCreateParams> makeAACAndMFSThenUpload(final Parameter pParameter, final UploadApi.UploadInfo uploadInfo, final Context context,
                                                                      final UploadStateListener uploadStateListener) {
        return Observable
                .create(new Observable.OnSubscribe<DubCreateParams>() {
                    // Shared by every subscription to the returned Observable, and read later by
                    // emitDubParams when the upload completes.
                    LinkedHashMap<Long, DialogRecUploadData> dialogRecUploadFileNameMap = new LinkedHashMap<>();

                    @Override
                    public void call(final Subscriber<? super DubCreateParams> subscriber) {
                        try {
                            // Final because the upload callbacks capture it. emitDubParams trims
                            // its trailing comma in place.
                            final StringBuilder sbForDialogIds = new StringBuilder();
                            for (DialogItem dialog : pParameter.dialogList) {
                                if (subscriber.isUnsubscribed()) {
                                    return;
                                }
                                if (!dialog.isBelongToRole(pParameter.roleId)) {
                                    continue;
                                }

                                DialogRecUploadData fileNameData = new DialogRecUploadData();
                                dialogRecUploadFileNameMap.put(dialog.dialog_id, fileNameData);
                                sbForDialogIds.append(dialog.dialog_id).append(",");
                            }

                            if (AppConfig.DEBUG) {
                                LogUtil.dWhenDebug(TAG, "开始编码AAC文件");
                            }


                            if (pParameter.mergedFilePath == null) {
                                return;
                            }
                            // Same ".wav" to ".aac" derivation as in upload.
                            final File aacFile = new File(pParameter.mergedFilePath.replace(".wav", ".aac"));
                            if (uploadStateListener != null) {
                                uploadStateListener.onState("正在编码音频...", 0);
                            }
                            // Unlike upload, a failure here is not caught locally. It reaches the
                            // outer catch and is reported through onError.
                            WavUtil.wavToaac(new AudioParamBase(44100, 2), new File(pParameter.mergedFilePath), aacFile);


                            try {
                                // The directory is the path with its file name removed, e.g.
                                // "/sd/Clip.mp4" gives "/sd/". Both output paths lowercase the
                                // whole path before the suffix is added, so "/sd/Clip.MP4" gives
                                // "/sd/clip_temp.mp4" and "/sd/clip_mfs.mp4".
                                String proccessedMp4FileTmpPath = pParameter.mp4FilePath.replace(FileUtils.getFileName(pParameter.mp4FilePath), "");
                                //临时mp4输出路径
                                String tempClipOut = pParameter.mp4FilePath.toLowerCase().replace(".mp4", "_temp.mp4");
                                //水印mp4输出路径
                                String mfsClipOut = pParameter.mp4FilePath.toLowerCase().replace(".mp4", "_mfs.mp4");

                                if (uploadStateListener != null) {
                                    uploadStateListener.onState("正在编码视频...", 0);
                                }
                                // Writes the clip with the new AAC track to tempClipOut, which is
                                // the file later uploaded.
                                MP4Util.mergeAACIntoMP4(aacFile, new File(pParameter.mp4FilePath), new File(tempClipOut));

                                if (uploadStateListener != null) {
                                    uploadStateListener.onState("正在合成水印...", 0);
                                }
                                // makeLastFrameFilter calls onComplete on this same thread with
                                // tempClipOut. Any exception other than MEException thrown inside
                                // onComplete therefore propagates back to the catch just below.
                                makeLastFrameFilter(pParameter, tempClipOut, proccessedMp4FileTmpPath, mfsClipOut, context,
                                        new FFmpegCallBack() {
                                            @Override
                                            public void onComplete(String finalMp4OutPath) {
                                                UploadResult ur;
                                                // The same existence and size test as in upload; a
                                                // missing or empty AAC sends "" as whole_audio.
                                                if (aacFile.length() > 0
                                                        && null != pParameter.mergedFilePath && aacFile.exists()
                                                        && !pParameter.mergedFilePath.equals("")) {

                                                    ToastUtils.showWhenDebug(pParameter.mergedFilePath, Toast.LENGTH_SHORT);

                                                    // If the AAC upload throws MEException, the error
                                                    // reaches onError and no dub is created.
                                                    try {
                                                        ur = Api.Upload().upload(aacFile, IUpload.FileType.aac, true);
                                                    } catch (MEException e) {
                                                        ur = new UploadResult();
                                                        e.printStackTrace();
                                                        subscriber.onError(e);
                                                        return;
                                                    }
                                                } else {
                                                    ur = new UploadResult();
                                                    ur.setFilename("");
                                                    ur.setUrl("");
                                                }


                                                if (AppConfig.DEBUG) {
                                                    LogUtil.dWhenDebug(TAG, "完成编码AAC文件");
                                                }

                                                File finalFile = new File(finalMp4OutPath);

                                                // The token is used only by the branch where
                                                // uploadInfo.type equals UploadApi.type_qiniu; the
                                                // other branch uses data_v10 with the key.
                                                final String token = uploadInfo.upload_token;
                                                String key = uploadInfo.key;
                                                final String aacName = ur.getFilename();


                                                LogUtil.dWhenDebug(TAG, "call: finalMp4OutPath = " + finalMp4OutPath + ",exist=" + new File(finalMp4OutPath).exists());
                                                // uploadInfo.type selects the storage manager. Both
                                                // managers call emitDubParams on completion and
                                                // report progress through the listener.
                                                if (UploadApi.type_qiniu.equals(uploadInfo.type)) {
                                                    LogUtil.dWhenDebug(TAG, "七牛 开始上传 ");

                                                    new UploadManagerQN()
                                                            .put(uploadInfo.key, uploadInfo.upload_token, finalFile, new UploadManagerQN.UpCompletionListener() {
                                                                @Override
                                                                public void complete() {
                                                                    emitDubParams(sbForDialogIds, subscriber, aacName, finalMp4OutPath);
                                                                }
                                                            }, new UploadManagerQN.UpProgressListener() {
                                                                @Override
                                                                public void progress(double progress) {
                                                                    if (uploadStateListener != null) {
                                                                        // The progress fraction becomes a whole percent by
                                                                        // truncation, e.g. 0.374 gives 37.
                                                                        uploadStateListener.onState("正在上传...", (int) (progress * 100));
                                                                    }
                                                                }
                                                            });
                                                } else {
                                                    new UploadManagerQY().put(uploadInfo.data_v10, key, finalFile, new UploadManagerQY.UpCompletionHandler() {
                                                        @Override
                                                        public void complete() {
                                                            emitDubParams(sbForDialogIds, subscriber, aacName, finalMp4OutPath);
                                                        }
                                                    }, new UploadManagerQY.UpProgressHandler() {
                                                        @Override
                                                        public void progress(double percent) {
                                                            if (uploadStateListener != null) {
                                                                uploadStateListener.onState("正在上传...", (int) (percent * 100));
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }

                    // Runs once the video upload finishes. It trims the id list in place, reports
                    // the dialog scores, then builds and emits the create request. An exception
                    // anywhere here goes to onError.
                    private void emitDubParams(StringBuilder sbForDialogIds, Subscriber<? super DubCreateParams> subscriber, String aacName, String finalMp4OutPath) {
                        try {
                        String audioListJson = new Gson().toJson(dialogRecUploadFileNameMap);

                        if (sbForDialogIds.length() > 0) {
                            sbForDialogIds.deleteCharAt(sbForDialogIds.length() - 1);
                        }

                        if (AppConfig.DEBUG) {
                            LogUtil.dWhenDebug(TAG, "创建魔方秀");
                        }
                        // Checked before each network call so that an unsubscribed caller triggers
                        // neither sendDialogScore nor the emission.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }

                        Api2.Course().sendDialogScore(Personalization.get().getUserAuthInfo().getId(), pParameter.sectionId, sbForDialogIds.toString());

                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        DubCreateParams dubCreateParams = new DubCreateParams();
                        dubCreateParams.section_id = pParameter.sectionId;
                        dubCreateParams.msg_content = pParameter.msgContent;
                        dubCreateParams.audio_list = audioListJson;
                        dubCreateParams.allow_dubbing = pParameter.allowDubbing;
                        dubCreateParams.role_id = pParameter.roleId;
                        dubCreateParams.partner_mofunshow_id = pParameter.partnerMofunshowId;

                        dubCreateParams.score = pParameter.score;
                        dubCreateParams.whole_audio = aacName;
                        dubCreateParams.explMsgId = pParameter.mExplMsgId;
                        dubCreateParams.is_public = pParameter.is_public;

                        // video_size is the byte length of the uploaded file at emit time, and
                        // video_file is the name the server assigned in UploadInfo.
                        dubCreateParams.video_file = uploadInfo.filename;
                        dubCreateParams.video_size = new File(finalMp4OutPath).length();
                        dubCreateParams.video_time_length
                                = FFmpegUtils.getTimeLengthFromVideo(pParameter.sectionTimeLength, finalMp4OutPath);

                        // Serializes with com.telrotro.api.Api's Gson, not the imported
                        // com.gallabex.me.server.Api.
                        LogUtil.dWhenDebug(TAG, "aaa: dubCreateParams === " + com.telrotro.api.Api.apiGson().toJson(dubCreateParams));
                        LogUtil.dWhenDebug(TAG, "aaa: finalMp4OutPath === " + finalMp4OutPath + ",exists==" + new File(finalMp4OutPath).exists());

                        if (AppConfig.DEBUG) {
                            LogUtil.dWhenDebug(TAG, "完成创建魔方秀");
                        }

                        // The only value this Observable emits, followed by completion.
                        subscriber.onNext(dubCreateParams);
                        subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * label is a display string for the current stage. percent is 0 outside the upload stage and 0
     * to 100 during it.
     */
    public interface UploadStateListener {
        void onState(String label, int percent);
    }

    /**
     * Calls the callback at once, on the calling thread, with mp4File as the output path. The
     * caller therefore uploads the AAC-merged temp file.
     */
    private static void makeLastFrameFilter(Parameter parameter, final String mp4File, final String proccessingFileTmpPath
            , final String clipOut, final Context context, final FFmpegCallBack fFmpegCallBack) throws Exception {
        if (fFmpegCallBack != null) {
            fFmpegCallBack.onComplete(mp4File);
        }
    }

    /**
     * Writes a two-entry concat list into the temp directory, e.g. "file '/sd/a_temp.mp4'\r\nfile
     * '/sd/tail.mp4'". It runs mergMp4 into clipOut and, once that process completes, deletes both
     * inputs and the list before calling back with clipOut.
     */
    public static void testMergeMp4(FfmpegController fc, final String mp4File, final String fileTmpPath, final String proccessingFileTmpPath
            , final String clipOut, Context context, final FFmpegCallBack fFmpegCallBack) throws Exception {
        File mFileTmpDir;

        mFileTmpDir = new File(proccessingFileTmpPath);

        StringBuilder builder = new StringBuilder();

        builder.append("file '").append(mp4File).append("'\r\n");
        builder.append("file '").append(fileTmpPath).append("'");

        LogUtil.dWhenDebug(TAG, "testMergeMp4: " + builder.toString());


        // When fc is null, a new FfmpegController is built on the temp directory.
        if (fc == null) {
            fc = new FfmpegController(context, mFileTmpDir);
        }

        String concatConfig = FFmpegUtils.saveConfig(builder.toString(), proccessingFileTmpPath);

        //水印文件和视频合并
        fc.mergMp4(concatConfig, clipOut, new ShellUtils.ShellCallback() {
            @Override
            public void shellOut(String s) {
                LogUtil.dWhenDebug(TAG, "mergMp4> " + s);
            }

            @Override
            public void processComplete(int i) {
                LogUtil.dWhenDebug(TAG, "mergMp4> complete");

                //删除原文件
                new File(mp4File).delete();
                new File(fileTmpPath).delete();

                FFmpegUtils.deleteConfig(proccessingFileTmpPath);//删除配置文件

                if (fFmpegCallBack != null) {
                    fFmpegCallBack.onComplete(clipOut);
                }
            }
        });
    }

    /**
     * Receives the path of the MP4 to upload.
     */
    public interface FFmpegCallBack {
        void onComplete(String mp4File);
    }

    /*
     * The classic course page's form: one show made of the role's recorded lines of the movie
     * clip, each uploaded with its score; the result (msg_id, inc_score) or the error is posted on
     * this fetcher's bus.
     */
    private com.gallabex.me.dao.MovieClip mMovieClip;
    private String mMsgContent;
    private int mAllowDubbing;
    private int mRoleId;
    private int mPartnerMfsId;
    /**
     * Keyed by dialog id. A dialog with no entry keeps pitch, tone and rhythm at 0 in its upload
     * data.
     */
    private HashMap<Integer, Result> mScores;
    private int mScore;
    private com.gallabex.me.dao.Section mSection;

    /**
     * Stores every argument in the fields that doInBackground reads, then calls execute(). Those
     * fields must therefore be set before execute runs.
     */
    public void create(com.gallabex.me.dao.MovieClip movieClip, String msgContent, int allowDubbing, int roleId,
                       int partnerMfsId, HashMap<Integer, Result> scores, int score, com.gallabex.me.dao.Section section) {
        mMovieClip = movieClip;
        mMsgContent = msgContent;
        mAllowDubbing = allowDubbing;
        mRoleId = roleId;
        mPartnerMfsId = partnerMfsId;
        mScores = scores;
        mScore = score;
        mSection = section;
        execute();
    }

    @Override
    protected JsonObject doInBackground(Integer... params) {
        try {
            LinkedHashMap<Integer, DialogRecUploadData> dialogRecs = new LinkedHashMap<>();
            for (com.gallabex.me.dao.DialogItem dialog : mMovieClip.dialog_list) {
                File record = new File(dialog.getRecordFilePath());
                if (isCancelled()) {
                    return null;
                }
                if (!dialog.isBelongToRole(mRoleId) || !record.exists()) {
                    continue;
                }
                DialogRecUploadData data = new DialogRecUploadData();
                // The uploaded file name becomes the entry's audio value, so unlike the static
                // paths each entry carries its audio.
                data.audio = Api.Upload().upload(record, IUpload.FileType.wav, true).getFilename();
                Result result = mScores.get(dialog.getDialog_id());
                if (result != null) {
                    data.pitch = result.pitch;
                    data.tone = result.tone;
                    data.rhythm = result.rhythm;
                }
                dialogRecs.put(dialog.getDialog_id(), data);
            }
            // The whole-audio name, explMsgId and is_public are passed as the literals "", -1 and
            // 1 instead of coming from the caller.
            return Api.Course().createMidetiaShow(mSection.getId(), mMsgContent, new Gson().toJson(dialogRecs),
                    mAllowDubbing, mRoleId, mPartnerMfsId, mScore, "", -1, 1);
        } catch (Exception e) {
            // The exception is kept in the base field and the result is null, so the base class
            // sees the error as a stored exception rather than a throw.
            exceptionInDoBackground = e;
            return null;
        }
    }
}
