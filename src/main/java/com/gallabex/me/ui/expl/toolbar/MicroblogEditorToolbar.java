/*
 * Builds the editor's bottom toolbar and switches it between a voice-recording panel and a
 * media-insert panel, passing each user choice to an ExplainHelper. As the recorder's event
 * listener, it follows a recording from start to stop: OnRecordBeforeStart picks a file name,
 * OnRecordStarted marks it as recording, and OnRecordBeforeStop hides the panel. OnRecordStop then
 * either drops the file or reads its duration from MediaPlayerPool and asks the helper to create
 * an audio item. The recording and cancel flags and the pending file name are shared by the button
 * handlers and these callbacks. mIsShowPanel keeps the OnShow and OnHide calls paired across both
 * panels.
 */
package com.gallabex.me.ui.expl.toolbar;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.MEException;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.expl.ExplainHelper;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.MSRecorderPanel;
import com.gallabex.me.widget.NewUserGuidePopupwin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MicroblogEditorToolbar implements MSRecorderPanel.EventListener {

    /**
     * The view fields are assigned by the ButterKnife binding in the constructor, and unbinding
     * sets them back to null, so no method here that touches them may run after unbinding.
     */
    ImageView mAddAudio;
    FrameLayout mAddAudioWrapper;

    ImageView mAddMedia;
    FrameLayout mAddMediaWrapper;

    ImageView mAddPicCamera;
    FrameLayout mAddPicCameraWrapper;

    TextView mLeftWordNotice;

    FrameLayout mAudioSelectedWrapper;

    TextView mAudioCancel;
    FrameLayout mAudioCancelWrapper;

    FrameLayout mRecordPanel;

    LinearLayout mExplainAddImg;

    LinearLayout mExplainAddMyworks;

    LinearLayout mExplainAddSections;

    LinearLayout mExplainAddFav;

    LinearLayout mMediaPanel;
    LinearLayout mActionPanelWrapper;

    private View mViewRoot;
    private ActionBarBaseActivity mActivity;
    private ExplainHelper mHelper;
    /**
     * True after OnShow has been sent and before the matching OnHide. Both panels share this flag,
     * so moving from one panel to the other does not send OnShow a second time.
     */
    private boolean mIsShowPanel = false;
    /**
     * Set in OnRecordStarted and cleared in OnRecordStop. While it is set, selectLocalAudio
     * refuses to run and audioCancel asks for confirmation.
     */
    private boolean mIsRecording = false;
    /**
     * When true, OnRecordStop throws the file away instead of creating an audio item. It is reset
     * to false only when addAudio opens the record panel.
     */
    private boolean mIsRecordCancel = false;
    private MSRecorderPanel mRecorder;
    public interface Record{
        void OnStart();
    }
    private Record mRecordEventListener;

    private RecordPanelEventListener mRecordPanelEventListener;

    public interface RecordPanelEventListener{
        void OnShow();
        void OnHide();
    }

    public ExplainHelper getHelper() {
        return mHelper;
    }

    public void addMediaPanel(){
        // Toggles the panel based on its current visibility.
        if(mMediaPanel.getVisibility() == View.VISIBLE) {
            hideMediaPanel();
        }else {
            showMediaPanel();
        }
    }

    public void selectLocalAudio() {
        // Local audio cannot be chosen during a recording. A short toast asks the user to stop
        // recording first.
        if(mIsRecording){
            ToastUtils.show(mActivity.getString(R.string.expl_stop_record),Toast.LENGTH_SHORT);
            return;
        }
        // Clears the pending name so that the next time the record panel opens, a new one is
        // generated.
        mReocrdName = null;
        hideRecordPanel();
        this.mAddAudio.setBackgroundResource(R.drawable.btn_jiangjiexiuedit_toolbar_voice_normal);
        mHelper.selectLocalAudio();
    }

    /**
     * File name for the next recording, built from the current time. It is cleared when a
     * recording stops or local audio is chosen, and kept if the panel is simply closed and
     * reopened.
     */
    private String mReocrdName;

    public void addAudio() {
        if(mHelper.mEditEvent!=null) {
            mHelper.mEditEvent.OnBeforeSelect();
        }

        // While a recording is running and the panel is open, the recorder is paused and a dialog
        // asks whether to quit. The left button sets the cancel flag and stops the recorder, so
        // OnRecordStop discards the file. The right button does nothing further here.
        if(mRecordPanel.getVisibility() == View.VISIBLE){
            if(mIsRecording){
                if (mRecorder != null) {
                    mRecorder.pause();
                }
                ExplianDialog.getInstance(mActivity, false, true).setTileAndDes(mActivity.getString(R.string.quit_record), "")
                        .setLeftAndRightName(mActivity.getString(android.R.string.ok), mActivity.getString(android.R.string.no)).setListener(new ExplianDialog.DoAction() {
                    @Override
                    public void doLeft() {
                        mIsRecordCancel = true;
                        if (mRecorder != null) {
                            mRecorder.stop();
                        }
                    }

                    @Override
                    public void doRight() {

                    }
                });
            } else {
                hideRecordPanel();
            }
        } else {
            // Clears any cancel left over from an earlier session before a new one starts.
            mIsRecordCancel = false;
            showRecordPanel();
        }
    }

    public void addPicImage() {
        hideMediaPanel();
        mHelper.addPicImage();
    }

    public void addMyWorks() {
        hideMediaPanel();
        mHelper.addMyWorks();
    }

    public void addSections() {
        hideMediaPanel();
        mHelper.addSections();
    }

    public void addFav() {
        hideMediaPanel();
        mHelper.addFav();
    }

    public void audioCancel() {
        // During a recording this goes through addAudio, which pauses the recorder and asks for
        // confirmation when the record panel is visible.
        if(mIsRecording){
            addAudio();
            return;
        }
        hideRecordPanel();
        if(mHelper.mEditEvent!=null) {
            mHelper.mEditEvent.OnHandleCanel();
        }
        if(mRecorder != null){
            // The cancel flag is set before stop, so the OnRecordStop callback sees it and does
            // not create an audio item.
            mIsRecordCancel = true;
            mRecorder.stop();
        }
        this.mAddAudio.setBackgroundResource(R.drawable.btn_jiangjiexiuedit_toolbar_voice_normal);
    }

    /**
     * The view must be inflated and bound before any field is used. The helper is created after
     * binding because it needs the bound word-count notice. The recorder's view is placed inside
     * mRecordPanel.
     */
    public MicroblogEditorToolbar(ActionBarBaseActivity activity) {
        mActivity = activity;
        mViewRoot = LayoutInflater.from(mActivity).inflate(R.layout.explain_editor_toolbar, null);
        ButterKnife.bind(this,mViewRoot);
        String text = mActivity.getResources().getString(R.string.user_home_intro_left_word);
        // Fills the limit of 20000 into the format string of the word-count notice.
        text = String.format(text, 20000);
        mLeftWordNotice.setText(text);
        mRecorder = new MSRecorderPanel(activity);
        mRecorder.setEventListener(this);
        mRecordPanel.addView(mRecorder.getViewRoot());
        // A one-shot layout listener shows the new-user guide over the camera button once the
        // button has been laid out. It removes itself first, so later layout passes do not show
        // the popup again.
        mAddPicCamera.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
                // deprecated method with the older name.
                if(Build.VERSION.SDK_INT<16) {
                    mAddPicCamera.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mAddPicCamera.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                NewUserGuidePopupwin popupwin = new NewUserGuidePopupwin(MicroblogEditorToolbar.this.mActivity, "insert_media");
                int[] location = new int[2];
                mAddPicCamera.getLocationOnScreen(location);
                // Gravity 0 with screen coordinates places the popup at the button's top-left
                // corner on screen.
                popupwin.showAtLocation(mAddPicCamera, 0, location[0], location[1]);
                popupwin.update();
            }
        });
        mHelper = new ExplainHelper(mActivity);
        mHelper.setLeftWordNotice(mLeftWordNotice);
        // Consume touches so they don't pass through the panel
        mActionPanelWrapper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Remembers the flag so that OnRecordBeforeStop can restore the media button to this setting
     * after a recording hid it.
     */
    public MicroblogEditorToolbar(ActionBarBaseActivity activity,boolean isShowMediaButton) {
        this(activity);
        mIsShowMediaButton = isShowMediaButton;
        this.mAddMediaWrapper.setVisibility(isShowMediaButton ? View.VISIBLE:View.GONE);
    }
    /**
     * Keeps its default of true when the single-argument constructor is used on its own.
     */
    private boolean mIsShowMediaButton = true;

    public View getViewRoot() {
        return mViewRoot;
    }

    @Override
    public void OnRecordBeforeStart() {
        // Append recordings keep their existing path. Otherwise an existing name is reused, or a
        // new one is built in which the quoted MP3 is literal text followed by the date and time
        // digits.
        if(mRecorder!=null&&!mRecorder.isAppend()) {
            if(TextUtils.isEmpty(mReocrdName)) {
                mReocrdName = new SimpleDateFormat("'MP3'_yyyyMMdd_HHmmss").format(new Date());
            }
            mRecorder.setRecordFilePath(mReocrdName);
        }
    }

    @Override
    public void OnRecordStarted() {
        // The media button is hidden for as long as the recording runs.
        mAddMediaWrapper.setVisibility(View.GONE);
        mIsRecording = true;
        // Stops any audio item the helper is playing, so playback and recording do not overlap.
        mHelper.stopAudioItem();
        if(mRecordEventListener!=null) {
            mRecordEventListener.OnStart();
        }
    }

    @Override
    public void OnUpdateRecordPosition(long duration) {
    }

    @Override
    public void OnRecordBeforeStop() {
        // Restores the media button as chosen in the constructor, then closes the panel before the
        // stop callback arrives.
        mAddMediaWrapper.setVisibility(mIsShowMediaButton ? View.VISIBLE : View.GONE);
        hideRecordPanel();
    }

    @Override
    public void OnRecordPause(File mRecordFile) {

    }

    @Override
    public void OnRecordStop(final File mRecordFile) {
        mIsRecording = false;
        // Clearing the name means the next recording gets a new timestamped file name.
        mReocrdName = null;
        this.mAddAudio.setBackgroundResource(R.drawable.btn_jiangjiexiuedit_toolbar_voice_normal);
        // A file stopped through a cancel path (dialog, audioCancel or showMediaPanel) is ignored.
        if(mRecordFile!=null && !mIsRecordCancel){
            final String path = mRecordFile.getAbsolutePath();
            // Drops any pooled player already held for this path before asking the pool for a
            // newly prepared one, which is used to read the duration.
            MediaPlayerPool.release(path);
            MediaPlayerPool.getPreparedMedia(path).subscribe(new SubscriberBase<MediaPlayerCompat>() {
                @Override
                public void doOnNext(MediaPlayerCompat mp) {
                    // A null player gives a duration of 0. The long value is cast to int before
                    // the audio item is created.
                    long duration = (mp==null?0:mp.getDuration());
                    mHelper.createAudio(path,(int)duration);
                    super.doOnNext(mp);
                }

            });
        }
    }

    @Override
    public void OnRecordError(MEException.MEUserFriendlyException e) {
        if(mHelper.mEditEvent!=null) {
            mHelper.mEditEvent.OnError(e);
        }
    }

    private void showRecordPanel() {
        mAddMedia.setBackgroundResource(R.drawable.message_add_bg);
        this.mAddAudio.setBackgroundResource(R.drawable.btn_jiangjiexiuedit_toolbar_voice_selected);
        // Generates the file name as soon as the panel opens, so the recorder has a path before
        // the user presses record.
        if(TextUtils.isEmpty(mReocrdName)) {
            OnRecordBeforeStart();
        }
        mAudioCancelWrapper.setVisibility(View.VISIBLE);
        mAudioSelectedWrapper.setVisibility(View.VISIBLE);
        mLeftWordNotice.setVisibility(View.GONE);
        mAddPicCameraWrapper.setVisibility(View.GONE);
        mRecordPanel.setVisibility(View.VISIBLE);
        if(mMediaPanel.getVisibility() == View.VISIBLE){
            mMediaPanel.setVisibility(View.GONE);
        }
        // OnShow is sent only when no panel was already reported as shown.
        if(mRecordPanelEventListener!=null &&!mIsShowPanel){
            mRecordPanelEventListener.OnShow();
            mIsShowPanel = true;
        }
    }

    public void hideRecordPanel() {
        this.mAddAudio.setBackgroundResource(R.drawable.btn_jiangjiexiuedit_toolbar_voice_normal);
        mAudioCancelWrapper.setVisibility(View.GONE);
        mAudioSelectedWrapper.setVisibility(View.GONE);
        mLeftWordNotice.setVisibility(View.VISIBLE);
        mRecordPanel.setVisibility(View.GONE);
        if(mRecordPanelEventListener!=null && mIsShowPanel){
            mRecordPanelEventListener.OnHide();
            mIsShowPanel = false;
        }
    }

    public void showMediaPanel() {
        this.mAddAudio.setBackgroundResource(R.drawable.btn_jiangjiexiuedit_toolbar_voice_normal);
        mAddMedia.setBackgroundResource(R.drawable.button_editprogram_insert_plus_selected);
        mAudioCancelWrapper.setVisibility(View.GONE);
        mAudioSelectedWrapper.setVisibility(View.GONE);
        mMediaPanel.setVisibility(View.VISIBLE);
        // Switching to the media panel in the middle of a recording stops it with the cancel flag
        // set, so that recording is discarded.
        if(mRecordPanel.getVisibility() == View.VISIBLE){
            mRecordPanel.setVisibility(View.GONE);
            if(mIsRecording && mRecorder != null){
                mIsRecordCancel = true;
                mRecorder.stop();
            }
        }
        if(mRecordPanelEventListener!=null &&!mIsShowPanel){
            mRecordPanelEventListener.OnShow();
            mIsShowPanel = true;
        }
    }

    public void hideMediaPanel() {
        mAddMedia.setBackgroundResource(R.drawable.message_add_bg);
        mAudioCancelWrapper.setVisibility(View.GONE);
        mAudioSelectedWrapper.setVisibility(View.GONE);
        mMediaPanel.setVisibility(View.GONE);
        // OnHide is sent only if OnShow was sent before, which keeps the pair balanced with
        // showRecordPanel and showMediaPanel.
        if(mRecordPanelEventListener!=null && mIsShowPanel){
            mRecordPanelEventListener.OnHide();
            mIsShowPanel = false;
        }
    }

    private String getPhotoFileName() {
        // Produces names such as IMG_ followed by date and time digits, to one-second precision,
        // in the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(new Date());
    }

    private String getMediaFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("'MEDIA'_yyyyMMdd_HHmmss");
        return dateFormat.format(new Date());
    }

    public void setOnSelectRecord(Record evnetLisitener) {
        this.mRecordEventListener = evnetLisitener;
    }

    public void setOnRecordPanelEventListener(RecordPanelEventListener mRecordPanelEventListener) {
        this.mRecordPanelEventListener = mRecordPanelEventListener;
    }

    public boolean isRecordPanelShow() {
        return mRecordPanel.getVisibility() == View.VISIBLE;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

}
