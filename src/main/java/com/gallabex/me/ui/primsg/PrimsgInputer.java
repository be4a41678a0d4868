/*
 * Builds the private-message input bar: it inflates the layout, binds its widgets, attaches an
 * emoji picker, and turns typed text, hold-to-record voice clips and picked images into PriMsgBean
 * messages. Each message copies the sender, recipient and name set by setRecipient, so that must
 * be called before anything is sent. Each message also gets a timestamp in yyyy-MM-dd HH:mm:ss
 * form and a type code: 0 for text, 1 for image, 2 for audio. Sending goes through PrimsgApi on
 * the io scheduler, and results come back on the main thread to a PrimsgInputObserver that reports
 * to the single EventListener. Every callback is skipped while no listener is set.
 */
package com.gallabex.me.ui.primsg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.gallabex.me.R;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.HardwareAdapter;
import com.gallabex.me.dto.primsg.ContentData;
import com.gallabex.me.dto.primsg.PriMsgBean;
import com.gallabex.me.server.api3.PrimsgApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.util.ImageUtil;
import com.gallabex.me.util.Util;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconsFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Owns the inflated view tree; the host activity must forward its activity results to
 * handleResult, or picked images are never sent.
 */
public class PrimsgInputer {

    /**
     * Recording is stopped by the tick listener once elapsed time passes this many seconds; it is
     * also the base of the countdown passed to OnRecordUpdate.
     */
    public static final int MAX_RECORD_DURATION = 60;  /* 最大录音时长：秒 */

    /**
     * Request code passed to startActivityForResult by selectImage and matched again in
     * handleResult.
     */
    public static final int SELECT_IMAGE = 3;
    /**
     * Minimum recording length in milliseconds; shorter recordings are discarded with a "need more
     * time" message instead of being sent.
     */
    public static final int MIN_TIME = 1000;

    /**
     * The widget fields below are package-visible because the view binding class assigns them, and
     * sets them back to null on unbind.
     */
    View mViewTopLine;
    ImageButton mInputTypeChange;
    Button mBtnReplyVoice;
    EmojiconEditText mReplyPrimsgContent;
    ImageButton mEmojiBtn;
    Button mReply;
    RelativeLayout mInputWrapper;
    RelativeLayout mReplyPrimsgWrapper;
    FrameLayout mEmojicons;
    View mNail;
    FrameLayout mImageWrapper;

    private ActionBarBaseActivity mActivity;
    private View mViewRoot;
    private MP3Recorder mMp3Recorder;
    /**
     * Set while the finger is outside the record button; read on ACTION_UP to choose between abort
     * and stop.
     */
    private boolean isApplyAbort = false;
    /**
     * Screen-coordinate bounds of the record button, computed on the first touch and then cached,
     * so a later move or resize of the button is not picked up.
     */
    private Rect mRecordBtnRect;
    public EventListener OnPrimsgInputEvent;
    /**
     * Set on ACTION_DOWN and read both in the stop callback and on ACTION_UP to measure how long
     * the recording ran.
     */
    private Date mStartRecTime;
    private long mRecipientId;
    private String mRecipientName;
    private long mSenderId;

    /**
     * Inflates with a null parent, so the caller must add getViewRoot() to its own hierarchy. The
     * emoji fragment replaces whatever the activity holds in R.id.emojicons.
     */
    public PrimsgInputer(ActionBarBaseActivity activity) {
        mActivity = activity;
        mViewRoot = LayoutInflater.from(activity).inflate(R.layout.inputer, null);
        // Must run before the text watcher is added, because mReplyPrimsgContent stays null until
        // binding assigns it.
        ButterKnife.bind(this, mViewRoot);
        EmojiconsFragment emojiconsFragment = EmojiconsFragment.newInstance(false);
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, emojiconsFragment, "emojicon")
                .commit();

        mReplyPrimsgContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Non-empty text shows the send button and hides the image picker. Empty text, such as
            // after replyText clears the field, brings the picker back.
            @Override
            public void afterTextChanged(Editable s) {
                if (mReplyPrimsgContent.getText().toString().length() > 0) {
                    mReply.setVisibility(View.VISIBLE);
                    mImageWrapper.setVisibility(View.GONE);
                } else {
                    mImageWrapper.setVisibility(View.VISIBLE);
                    mReply.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns true to keep receiving the gesture, except false on ACTION_UP when no recorder is
     * active. DOWN creates and starts a fresh recorder with its listeners. MOVE tracks whether the
     * finger is outside the button. CANCEL aborts. UP aborts if the finger is outside or the clip
     * is under MIN_TIME; otherwise it stops, and the stop listener builds and sends the audio
     * message.
     */
    public boolean replyVoice(View v, MotionEvent event) {
        if(mRecordBtnRect==null)
        {
            // getLocationOnScreen gives the top-left corner in screen coordinates, which matches
            // getRawX/getRawY used in the MOVE check.
            int[] location = new int[2];
            mBtnReplyVoice.getLocationOnScreen(location);
            mRecordBtnRect = new Rect(location[0],location[1],
                    location[0]+mBtnReplyVoice.getWidth(),location[1]+mBtnReplyVoice.getHeight());
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartRecTime = new Date();
            isApplyAbort = false;
            if(OnPrimsgInputEvent !=null)
            {
                OnPrimsgInputEvent.OnRecordStart();
            }

            mBtnReplyVoice.setText(mActivity.getString(R.string.primsg_scrollup_cancel));
            mMp3Recorder = new MP3Recorder();
            mMp3Recorder.setOnStopListener(new MP3Recorder.OnStopListener() {
                @Override
                public void onStop(String path) {
                    Date endTime = new Date();
                    // Example: a clip stopped 900 ms after mStartRecTime is deleted and reported
                    // through OnRecordError instead of being sent.
                    if (endTime.getTime() - mStartRecTime.getTime() <= MIN_TIME) {
                        if (mMp3Recorder != null) {
                            mMp3Recorder.delete();
                        }
                        if (OnPrimsgInputEvent!=null){
                            OnPrimsgInputEvent.OnRecordError(new MEException.MEUserFriendlyException(mActivity.getString(R.string.record_alert_need_more_time)));
                        }

                        return;
                    } else {

                        if(mMp3Recorder!=null) {

                            if (OnPrimsgInputEvent!=null){
                                OnPrimsgInputEvent.OnRecordStop();
                            }

                            Date currentData = new Date();
                            @SuppressLint("SimpleDateFormat")
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            PriMsgBean privateMsg = new PriMsgBean();
                            ContentData data = new ContentData();
                            data.audio = mMp3Recorder.getFile().getAbsolutePath();
                            data.content = "";
                            // The recorder's duration is cast from long to int milliseconds.
                            data.millisecond = (int) mMp3Recorder.getRecordDuration();

                            privateMsg.type = 2;
                            privateMsg.sender_id = mSenderId;
                            privateMsg.owner_id = mSenderId;
                            privateMsg.receiver_id = mRecipientId;
                            privateMsg.receiver_name = mRecipientName;
                            privateMsg.data = data;
                            privateMsg.time = format.format(currentData);

                            replyAudio(privateMsg);
                        }
                    }
                }
            });

            mMp3Recorder.setOnAbortListener(new MP3Recorder.OnAbortListener() {
                @Override
                public void onAbort() {
                    if (OnPrimsgInputEvent!=null){
                        OnPrimsgInputEvent.OnRecordError(new MEException.MEUserFriendlyException(mActivity.getString(R.string.record_abort)));
                    }
                }
            });

            mMp3Recorder.setOnErrorListener(new MP3Recorder.OnErrorListener() {
                @Override
                public void onError(int what, Object msg) {
                    if (OnPrimsgInputEvent!=null){
                        OnPrimsgInputEvent.OnRecordError(new MEException.MEUserFriendlyException(mActivity.getString(R.string.record_error)));
                    }
                }
            });


            mMp3Recorder.setOnRecordTickListener(new MP3Recorder.OnRecordTickListener() {
                @Override
                public void tick(long elapsedMillis) {
                        // Example: at 60001 ms the recorder is stopped, which leads to onStop and
                        // a send. At 12500 ms, second = 60 - 12 = 48, because integer division
                        // truncates.
                        if (elapsedMillis > MAX_RECORD_DURATION * 1000) {
                            mMp3Recorder.stop();
                        } else {
                            int second = (int) ((MAX_RECORD_DURATION) - elapsedMillis / 1000);
                            if (mMp3Recorder != null && OnPrimsgInputEvent!=null) {
                                OnPrimsgInputEvent.OnRecordUpdate(second,mMp3Recorder.getMaxAmplitude());
                            }
                        }
                }
            });

            mMp3Recorder.start();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Leaving the button bounds arms cancellation and moving back in disarms it, so only
            // the finger's position at release decides.
            if (!mRecordBtnRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                isApplyAbort = true;
            } else {
                isApplyAbort = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The system has taken the gesture away, so the recording is aborted rather than sent.
            mBtnReplyVoice.setText(mActivity.getString(R.string.primsg_pressed_say));
            if (mMp3Recorder != null) {
                mMp3Recorder.abort();
                mMp3Recorder = null;
                if(OnPrimsgInputEvent!=null){
                    OnPrimsgInputEvent.OnRecordAbort();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mBtnReplyVoice.setText(mActivity.getString(R.string.primsg_pressed_say));
            // No recorder here means CANCEL or an earlier abort already cleared it.
            if (mMp3Recorder == null) {
                return false;
            }
            if (isApplyAbort) {
                mMp3Recorder.abort();
                mMp3Recorder = null;
                if(OnPrimsgInputEvent!=null){
                    OnPrimsgInputEvent.OnRecordAbort();
                }
            } else {
                long endTime = System.currentTimeMillis();
                // A too-short press here is reported through OnMsgSendFailed with a null message,
                // not through OnRecordError.
                if (endTime - mStartRecTime.getTime() < MIN_TIME) {
                    mMp3Recorder.abort();
                    mMp3Recorder = null;
                    if(OnPrimsgInputEvent!=null){
                        OnPrimsgInputEvent.OnMsgSendFailed(new MEException.MEUserFriendlyException(mActivity.getString(R.string.record_alert_need_more_time)), null);
                    }
                } else {
                    // stop() triggers the onStop listener set on ACTION_DOWN, which builds and
                    // sends the audio message.
                    mMp3Recorder.stop();
                }
            }
        }
        return true;
    }

    /**
     * Empty text reports failure with the hint string and sends nothing.
     */
    public void reply(){
        String replyTxt = mReplyPrimsgContent.getText().toString();
        if(TextUtils.isEmpty(replyTxt)){
            if(OnPrimsgInputEvent!=null){
                OnPrimsgInputEvent.OnMsgSendFailed(new MEException.MEUserFriendlyException(mActivity.getString(R.string.primsg_replay_content_hint)), null);
            }
        } else {

            // Messages to this recipient get the device model, OS release and package name appended
            if(mRecipientId==118944){
                // Example: the template receives one argument shaped MODEL_release-package, where
                // a null model or release is replaced by the unknown string.
                String buildRelease = HardwareAdapter.getBuildRelease();
                final String sysInfoTemplate = mActivity.getString(R.string.primsg_syscontent);
                replyTxt += String.format(sysInfoTemplate,
                        String.format("%s_%s-%s",
                                Build.MODEL==null?mActivity.getString(R.string.unknown):Build.MODEL,
                                buildRelease==null?mActivity.getString(R.string.unknown):buildRelease,
                                Util.fetchPackageName(mActivity)));
            }

            Date currentData = new Date();
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ContentData data = new ContentData();
            data.audio = "";
            data.content = replyTxt;
            data.millisecond = 0;
            PriMsgBean privateMsg = new PriMsgBean();
            privateMsg.type = 0;
            privateMsg.sender_id = mSenderId;
            privateMsg.owner_id = mSenderId;
            privateMsg.receiver_id = mRecipientId;
            privateMsg.receiver_name = mRecipientName;
            privateMsg.data = data;
            privateMsg.time = format.format(currentData);

            replyText(privateMsg);
        }
    }

    /**
     * Showing the emoji panel also hides the soft keyboard so the two do not cover each other.
     */
    public void emojiButton(){
        if(mEmojicons.getVisibility()==View.VISIBLE){
            mEmojiBtn.setImageResource(R.drawable.btn_emoji_normal);
            mEmojicons.setVisibility(View.GONE);
        }else {
            mEmojiBtn.setImageResource(R.drawable.btn_emoji_selected);
            mEmojicons.setVisibility(View.VISIBLE);
            hideSoftInput();
        }
    }

    /**
     * The picker allows a single photo plus a camera option; the result returns through
     * handleResult with SELECT_IMAGE.
     */
    public void selectImage() {
        PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
        intent.setPhotoCount(1);
        intent.setShowCamera(true);
        mActivity.startActivityForResult(intent, SELECT_IMAGE);
    }

    /**
     * Whichever mode is chosen, the keyboard and emoji panel are closed afterwards.
     */
    public void typeChange(){
        if (mBtnReplyVoice.getVisibility()==View.VISIBLE) {
            mBtnReplyVoice.setVisibility(View.GONE);
            mInputWrapper.setVisibility(View.VISIBLE);
        } else {
            mBtnReplyVoice.setVisibility(View.VISIBLE);
            mInputWrapper.setVisibility(View.GONE);
        }
        hideSoftInput();
        hideEmoji();
    }

    /**
     * Returns false so the touch is not consumed and the edit text still handles focus, cursor and
     * click.
     */
    public boolean touchEdittext(View v, MotionEvent event){
        hideEmoji();
        return false;
    }

    public void clickEdittext(){
        hideEmoji();
        if(OnPrimsgInputEvent!=null){
            OnPrimsgInputEvent.OnInputTouch();
        }
    }

    public void hideEmoji(){
        mEmojiBtn.setImageResource(R.drawable.btn_emoji_normal);
        mEmojicons.setVisibility(View.GONE);
    }

    /**
     * Ignores any result other than RESULT_OK. For SELECT_IMAGE, data is expected to be non-null
     * and to carry a SELECTED_PHOTOS list.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != Activity.RESULT_OK) {
            return;

        }

        switch (requestCode) {

            case SELECT_IMAGE: {
                ArrayList<String> files = data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (String imgFile : files) {

                    // Decoding with inJustDecodeBounds reads only the mime type and size, without
                    // loading any pixels.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imgFile, opts);
                    opts.inJustDecodeBounds = false;
                    // A mime type that is not a key of ImageUtil.mImageFormat is rejected through
                    // OnRecordError. The return skips any remaining files in the list.
                    if (!ImageUtil.mImageFormat.containsKey(opts.outMimeType)) {

                        if(OnPrimsgInputEvent!=null){
                            String msg = mActivity.getString(R.string.explain_invalid_img);
                            OnPrimsgInputEvent.OnRecordError(new MEException.MEUserFriendlyException(msg));
                        }

                        return;

                    }

                    // Example: a 9000x4000 image is refused because one side is over 8000 pixels.
                    if (opts.outWidth > 8000 || opts.outHeight > 8000) {

                        String msg = mActivity.getString(R.string.explain_more_than_pic_size);
                        if(OnPrimsgInputEvent!=null){
                            OnPrimsgInputEvent.OnRecordError(new MEException.MEUserFriendlyException(msg));
                        }

                        return;

                    }

                    Date currentData = new Date();
                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    ContentData data1 = new ContentData();
                    data1.audio = "";
                    data1.content = "";
                    data1.millisecond = 0;
                    // Both the small and the original path point at the same local picked file.
                    data1.file_s = imgFile;
                    data1.file_ori = imgFile;
                    PriMsgBean privateMsg = new PriMsgBean();
                    privateMsg.type = 1;
                    privateMsg.sender_id = mSenderId;
                    privateMsg.owner_id = mSenderId;
                    privateMsg.receiver_id = mRecipientId;
                    privateMsg.receiver_name = mRecipientName;
                    privateMsg.data = data1;
                    privateMsg.time = format.format(currentData);

                    replyImage(privateMsg);
                }

                break;

            }

        }

    }

    /**
     * Reports the result of one send for the message it was built with. An onNext map containing
     * "id" counts as success. A null map, or one without "id", fails with the generic send-failed
     * string. onError passes on the throwable's message.
     */
    private class PrimsgInputObserver implements Observer<HashMap> {

        PriMsgBean mPrimsg;
        public PrimsgInputObserver(PriMsgBean primsg){
            mPrimsg = primsg;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if(OnPrimsgInputEvent!=null){
                OnPrimsgInputEvent.OnMsgSendFailed(new MEException.MEUserFriendlyException(e.getMessage()), mPrimsg);
            }
        }

        @Override
        public void onNext(HashMap map) {
            if(map!=null&&map.containsKey("id")) {
                if (OnPrimsgInputEvent!=null){
                    OnPrimsgInputEvent.OnMsgSendSuccess(mPrimsg);
                }
            }else{
                if(OnPrimsgInputEvent!=null){
                    OnPrimsgInputEvent.OnMsgSendFailed(new MEException.MEUserFriendlyException(mActivity.getString(R.string.primsg_send_failed)), mPrimsg);
                }
            }
        }
    }

    public View getViewRoot() {
        return mViewRoot;
    }

    public EmojiconEditText getPrimsgContent(){
        return mReplyPrimsgContent;
    }

    /**
     * Every message copies these values when it is built, so this must be called before sending;
     * the sender id fills both sender_id and owner_id.
     */
    public void setRecipient(long recipientId, long senderId, String recipientName){
        mRecipientId = recipientId;
        mSenderId = senderId;
        mRecipientName = recipientName;
    }

    /**
     * Notifies the listener before the request starts, then clears the input, which through the
     * text watcher hides the send button and shows the image picker.
     */
    public void replyText(PriMsgBean privateMsg){

        if(OnPrimsgInputEvent!=null){
            OnPrimsgInputEvent.OnMsgSendStart(privateMsg);
        }

        mReplyPrimsgContent.setText("");
        PrimsgApi.sendText(privateMsg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PrimsgInputObserver(privateMsg));
    }

    public void replyAudio(final PriMsgBean privateMsg){

        if(OnPrimsgInputEvent!=null){
            OnPrimsgInputEvent.OnMsgSendStart(privateMsg);
        }

        PrimsgApi.sendAudio(privateMsg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PrimsgInputObserver(privateMsg));
    }

    /**
     * Unlike the text and audio senders, sendImage also receives the activity.
     */
    public void replyImage(final PriMsgBean privateMsg){

        if(OnPrimsgInputEvent!=null){
            OnPrimsgInputEvent.OnMsgSendStart(privateMsg);
        }

        PrimsgApi.sendImage(privateMsg, mActivity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PrimsgInputObserver(privateMsg));
    }

    public void setOnPrimsgInputEventListener(EventListener event){
        OnPrimsgInputEvent = event;
    }

    /**
     * Receives recording progress and the send lifecycle; send results arrive on the main thread
     * through observeOn.
     */
    public interface EventListener{
        void OnInputTouch();
        void OnRecordStart();
        void OnRecordStop();
        void OnRecordUpdate(int secondsLeft, int maxAmplitude);
        void OnRecordAbort();
        void OnRecordError(MEException.MEUserFriendlyException e);
        void OnMsgSendStart(PriMsgBean primsg);
        void OnMsgSendFailed(MEException.MEUserFriendlyException e, PriMsgBean primsg);
        void OnMsgSendSuccess(PriMsgBean primsg);
    }

    /**
     * Hides the keyboard for the window that holds the edit text.
     */
    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mReplyPrimsgContent.getWindowToken(), 0);
    }

    /**
     * Asks for the keyboard on the edit text; flag 0 requests no special behaviour.
     */
    public void showSoftInput(){
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mReplyPrimsgContent, 0);
    }
}
