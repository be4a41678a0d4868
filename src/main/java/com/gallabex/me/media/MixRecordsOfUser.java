/*
 * Mixes a user's recorded dialogue lines over a background track into one WAV file, on a
 * background thread. When a role is being played, doInBackground first decodes the source MP4's
 * audio into a 44100 Hz stereo sample array. It then builds one mixer descriptor per dialog item,
 * using the user's recording when one exists for that role and the matching slice of the original
 * track otherwise. getBgAudioFile then picks or decodes the background, falling back to the MP4's
 * own audio when no background file exists, and AudioMixer streams everything into a WAV under the
 * root path. The extracted original WAV is cached in mOriAudioDataFile so both steps share one
 * extraction.
 */
package com.gallabex.me.media;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.lsjwzh.media.audiofactory.AACUtil;
import com.lsjwzh.media.audiofactory.AudioMixer;
import com.lsjwzh.media.audiofactory.AudioParamBase;
import com.lsjwzh.media.audiofactory.AudioUtils;
import com.lsjwzh.media.audiofactory.Config;
import com.lsjwzh.media.audiofactory.FileUtils;
import com.lsjwzh.media.audiofactory.WavUtil;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.ToastUtils;
import com.uraroji.garage.android.lame.Decoder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MixRecordsOfUser extends AsyncTask<Void,Integer,File> {
    public static final String TAG="MixRecordsOfUser";
    /**
     * Target format of the mix; every frame position below is computed at this 44100 Hz rate.
     */
    AudioParamBase mOutAudioParam =new AudioParamBase(
            44100,2);
    /**
     * Original-track samples at the output rate and channel count. It stays null when no role is
     * played, so the fallback in doInBackground is skipped.
     */
    short[] mBaseAudioData;
    List<DialogItem> mDialogItems;
    long mPlayingRoleId;
    String mBgFilePath;
    String mMp4FilePath;
    /**
     * WAV decoded from the MP4's audio. Whichever of initBaseAudioDataIfHasPlayingRole and
     * getBgAudioFile runs first fills it, so extraction happens once per task.
     */
    File mOriAudioDataFile;
    public MixRecordsOfUser(String mp4File,String bgMp3file, long playingRoleId, List<DialogItem> dialogItems){
        mBgFilePath=bgMp3file;
        mDialogItems=dialogItems;
        mMp4FilePath=mp4File;
        mPlayingRoleId=playingRoleId;
    }
    @Override
    protected void onProgressUpdate(final Integer... values)
    {
        super.onProgressUpdate(values);
    }
    /**
     * Only a positive role id loads the original track. The WAV's own rate is read first so
     * AudioUtils can resample to the output format, and 44 skips the WAV header. Failures
     * propagate to doInBackground, which then ends the task with null.
     */
    void initBaseAudioDataIfHasPlayingRole() throws IOException {
        if(mPlayingRoleId > 0){
            if(mOriAudioDataFile==null){
                mOriAudioDataFile = handleOriAAC();
            }
            int oriSampleRate = WavUtil.readSamplerate(mOriAudioDataFile);
            LogUtil.dWhenDebug(TAG,"原音采样率"+oriSampleRate);
            mBaseAudioData = AudioUtils.sampleToShortArray(mOriAudioDataFile, 44, oriSampleRate, mOutAudioParam.sampleRate, mOutAudioParam.channelCount).array();
        }
    }
    /**
     * Returns the decoded background file and may adjust bgAudioParam to match it. With no
     * background file on disk, the original MP4 audio is used instead; its sample rate is copied
     * in and the channel count keeps the caller's default. An .mp3 is decoded beside itself as
     * .pcm and an .aac as .wav, each only when that file is missing, so a reused file keeps the
     * defaults. Any other extension, or a failed mp3 decode, gives null.
     */
    File getBgAudioFile(AudioParamBase bgAudioParam){
        File retFile=null;
        if(!isSingleBgFileExist()){
           if(mOriAudioDataFile==null){
               mOriAudioDataFile = handleOriAAC();
           }
            try {
                bgAudioParam.sampleRate = WavUtil.readSamplerate(mOriAudioDataFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mOriAudioDataFile;
        }
        if(mBgFilePath.endsWith(".mp3")) {
            String wavOutPath = mBgFilePath.replace(".mp3", ".pcm");
            retFile = new File(wavOutPath);
            if (!retFile.exists()) {
                try {
                    Decoder.decode(mBgFilePath);
                } catch (IOException e) {
                    e.printStackTrace();
                    retFile = null;
                }
            }
        }else if(mBgFilePath.endsWith(".aac")){
            String wavOutPath = mBgFilePath.replace(".aac", ".wav");
            retFile = new File(wavOutPath);
            if (!retFile.exists()) {
                // Only a fresh decode reports the stream's rate and channels; a null info leaves
                // the defaults in place.
                com.spoledge.aacdecoder.Decoder.Info info = AACUtil.aacToWav(mBgFilePath, wavOutPath);
                if(info!=null){
                    bgAudioParam.sampleRate=info.getSampleRate();
                    bgAudioParam.channelCount=info.getChannels();
                }

            }
        }
        LogUtil.dWhenDebug(TAG,"decode bg audio complete");
        return retFile;
    }
    /**
     * True only for an existing, regular, non-empty file, so an empty file counts as absent.
     */
    private boolean isSingleBgFileExist(){
        File file = new File(mBgFilePath);
        return file.exists()&&file.isFile() && (file.length()>0);
    }
    /**
     * Looks for the decoded sibling that getBgAudioFile would produce (.pcm for .mp3, .wav for
     * .aac). Any other extension, a missing source, or an empty decoded file gives false.
     */
    boolean hasBgFileExtracted(){
        File file = new File(mBgFilePath);
        File retFile=null;
        if(file.exists()){
            String wavOutPath ="";
            if(mBgFilePath.endsWith(".mp3")) {
                wavOutPath = mBgFilePath.replace(".mp3", ".pcm");
            }else if(mBgFilePath.endsWith(".aac")){
                wavOutPath = mBgFilePath.replace(".aac", ".wav");
            }
            if(!TextUtils.isEmpty(wavOutPath)){
                retFile = new File(wavOutPath);
            }

        }
        return retFile!=null&&retFile.exists()&&retFile.length()>0;
    }
    /**
     * Treats desc.beginTime as milliseconds and converts it to a frame index at the output rate,
     * e.g. 1500 ms gives 44100*1500/1000 = 66150.
     */
    void calcBeginFramePosition(AudioMixer.FrontAudioDesc desc ){
        desc.beginFramePosition =(int)((mOutAudioParam.sampleRate*desc.beginTime)/1000.0f);
    }

    void calcEndFramePosition(AudioMixer.FrontAudioDesc desc ){
        desc.endFramePosition =(int)((mOutAudioParam.sampleRate*desc.endTime)/1000.0f);
    }
    /**
     * Uses the same conversion as the frame positions. When the front data is the whole original
     * track, this makes the slice that is read match the time window placed in the mix.
     */
    void calcRangeBegin(AudioMixer.FrontAudioDesc desc){
        desc.rangeBegin =(int)((mOutAudioParam.sampleRate*desc.beginTime)/1000.0f);
    }
    void calcRangeEnd(AudioMixer.FrontAudioDesc desc){
        desc.rangeEnd=(int)((mOutAudioParam.sampleRate*desc.endTime)/1000.0f);
    }
    @Override
    protected File doInBackground(Void... params) {
        File bgAudioFile=null;
        AudioParamBase bgAudioParam;
        try{
            publishProgress(0);
            LogUtil.dWhenDebug(TAG,"start mix");
            try {
                initBaseAudioDataIfHasPlayingRole();
            } catch (Throwable e){
                if (e instanceof OutOfMemoryError) {
                    ToastUtils.show(R.string.merge_oom_alert, Toast.LENGTH_LONG);
                    e.printStackTrace();
                    LogUtil.dWhenDebug(TAG,"OOM File Path:" + mBgFilePath);
                }else{
                    ExceptionUtil.handleException(MEApplication.get(),e);
                }
                return null;
            }
            List<AudioMixer.FrontAudioDesc> mixDescs =new ArrayList<>();
            File frontAudioFile;
            AudioMixer.FrontAudioDesc desc;
            // Each item adds at most one descriptor: the user's recording if it is usable, else
            // the original track's matching slice.
            for (DialogItem dialogItem : mDialogItems) {
                frontAudioFile = new File(dialogItem.getRecordFilePath());
                if(!isSingleBgFileExist()) {
                    desc = new AudioMixer.FrontAudioDesc(dialogItem.time_begin, dialogItem.time_end, true);
                }else{
                    desc = new AudioMixer.FrontAudioDesc(dialogItem.time_begin, dialogItem.time_end);
                }
                // A recording is used only if it is non-empty and the item belongs to the played
                // role. It is read from its start (rangeBegin 0) to its last frame, where rangeEnd
                // is samples divided by channels, e.g. 88200 stereo shorts give 44100 frames.
                if(frontAudioFile.exists()&&(frontAudioFile.length()>0) && dialogItem.isBelongToRole(mPlayingRoleId)) {
                    if(frontAudioFile.getAbsolutePath().endsWith(".wav")){
                        // 44 skips the WAV header; other formats are read from byte 0.
                        desc.frontAudioData = AudioUtils.sampleToShortArray(frontAudioFile, 44,false);
                    }else {
                        desc.frontAudioData = AudioUtils.sampleToShortArray(frontAudioFile, 0,false);
                    }
                    desc.rangeBegin=0;
                    desc.rangeEnd=(desc.frontAudioData.length/desc.frontAudioChannel);
                    calcBeginFramePosition(desc);
                    calcEndFramePosition(desc);
                    mixDescs.add(desc);
                }

                // Items without a usable recording, including those of other roles, are filled
                // from the original track when it was loaded; otherwise they add nothing to the
                // mix.
                if (desc.frontAudioData == null) {
                    if(mPlayingRoleId > 0&&mBaseAudioData!=null) {
                        desc.frontAudioData = mBaseAudioData;
                        // mBaseAudioData was resampled to mOutAudioParam, which is stereo.
                        desc.frontAudioChannel = 2;
                        calcBeginFramePosition(desc);
                        calcEndFramePosition(desc);
                        calcRangeBegin(desc);
                        calcRangeEnd(desc);
                        mixDescs.add(desc);
                    }
                }
            }
            publishProgress(2);
            LogUtil.dWhenDebug(TAG,"mix count:" + mixDescs.size());
            // Defaults for the background track. getBgAudioFile may overwrite them for a freshly
            // decoded aac or the original track.
            bgAudioParam =new AudioParamBase(44100,2);
            publishProgress(4);
            bgAudioFile = getBgAudioFile(bgAudioParam);
            File outWavFile=null;
            try {
                // The output is named after the background file's base name under the root path. A
                // null background file throws here, and the outer catch returns null. An
                // IOException returns null.
                outWavFile = FileUtils.getOrCreateFile(Config.getRootPath()+ File.separator+FileUtils.getFileNameNoSuffix(bgAudioFile.getAbsolutePath())+".wav");
                LogUtil.dWhenDebug(TAG,"mix complete size:"+outWavFile.length()+":"+outWavFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.dWhenDebug(TAG,"outWavFile error");
                return null;
            }
            AudioMixer audioMixer = AudioMixer.getInstance(mOutAudioParam);
            // Mixer progress is forwarded through publishProgress. The other callbacks do nothing,
            // so an error reported only through onError does not change the returned file.
            audioMixer.mixByStream(mixDescs, bgAudioFile, bgAudioParam, 0.5f, outWavFile, new AudioMixer.IMixChangeListener() {
                @Override
                public void onPrepare() {

                }

                @Override
                public void onProgress(int progress) {
                    publishProgress(progress);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {

                }
            });

            // Returned once mixByStream returns; onPostExecute receives this file, or null after
            // any failure above.
            return outWavFile;
        }catch (Throwable e){
           if(e instanceof OutOfMemoryError) {
               LogUtil.dWhenDebug(TAG,"OOM File Path:" + mBgFilePath);
               ToastUtils.show(R.string.merge_oom_alert, Toast.LENGTH_LONG);
                e.printStackTrace();
            }else{
               ExceptionUtil.handleException(MEApplication.get(),e);
           }
            return null;
        }

    }
    /**
     * Derives sibling .aac and .wav paths from the MP4 path and deletes any stale copies so old
     * output is never reused. It then extracts the AAC track and decodes it to WAV. An IOException
     * is only printed, so the returned File may not exist.
     */
    File handleOriAAC(){
        File aacExtractFile;
        String aacOutPath = mMp4FilePath.replace(".mp4", ".aac");
        String wavOutPath = aacOutPath.replace(".aac", ".wav");
        try {
            File wavFile;
            aacExtractFile = new File(aacOutPath);
            if (aacExtractFile.exists()) {
                aacExtractFile.delete();
            }
            LogUtil.dWhenDebug(TAG,"extractAACFromMp4Start");
            AACUtil.extractAACFromMp4(mMp4FilePath, aacOutPath);
            LogUtil.dWhenDebug(TAG,"extractAACFromMp4Complete");
            wavFile = new File(wavOutPath);
            if (wavFile.exists()) {
                wavFile.delete();
            }
            LogUtil.dWhenDebug(TAG,"aacToWav start");
            AACUtil.aacToWav(aacOutPath, wavOutPath);
            LogUtil.dWhenDebug(TAG,"aacToWav complete");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new File(wavOutPath);
    }
}
