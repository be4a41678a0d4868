/*
 * Hosts a comment input bar for a micro-blog detail screen: it wraps a MessageInputer, reacts to
 * its events and posts text or recorded audio comments through MicroBlogApi. init inflates the
 * layout, binds views, installs the emoji fragment and embeds the inputer's view; setData must
 * then supply the mask, mic and countdown views that later callbacks touch. A text send goes
 * straight to sendComment, while an audio send first uploads the file, reads its duration from a
 * prepared player, and only then calls sendComment. displayToolBar and displayMessageInputBar
 * collapse and reopen the bar, keeping unsent text in tempText between them, and onKeyDown lets
 * the host close an open bar on back.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.dto.UploadResult;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.provider.Uploader;
import com.gallabex.me.server.IUpload;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AudioRecordMicView;
import com.gallabex.me.widget.MessageInputer;
import com.telrotro.net.ResponseResultException;
import com.rockerhieu.emojicon.EmojiconsFragment;

import java.io.File;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

public class ExplainInputbar extends LinearLayout implements MessageInputer.EventListener {
    FrameLayout mCommentMessageInputBar;
    FrameLayout mEmojicons;

    /**
     * 是否显示评论输入栏
     */
    private boolean mIsDisplayCommentInputbar = false;

    private boolean mIsExplCheckPassed = false;

    private View mRootView;
    private long mMsgId = 0;
    public MessageInputer mMsgInputer;
    private Context mContext;
    private Event mEvent;
    private MicroBlogDetail mDetail;
    /**
     * Draft text kept while the bar is collapsed: displayToolBar fills it when the field is
     * non-empty, displayMessageInputBar puts it back, and a text send resets it.
     */
    private String tempText = "";


    /**
     * When positive, comments go to this id with type 2 instead of mMsgId with type 1; see
     * sendComment.
     */
    private long mTargetId = 0;

    FrameLayout mActivityMainRoot;
    AudioRecordMicView mMic;
    /**
     * Format string loaded from resources in init and filled by onSetCountDownNum.
     */
    String count_down;

    /**
     * Supplied by setData rather than bound from this layout, so the callbacks that touch these
     * views need setData to have run first.
     */
    LinearLayout mCommentMask;
    TextView mCountDown;


    /**
     * Notified after a comment request finishes, whether it succeeded or failed, so the host can
     * react.
     */
    public interface Event {
        public void sendCommentComplete();
    }

    public ExplainInputbar(Context context) {
        super(context);
        init(context);
    }

    public ExplainInputbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExplainInputbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The context must be an ActionBarBaseActivity, because its fragment manager hosts the emoji
     * panel; any other context makes the cast fail. Binding must come before initBottomView, which
     * adds the inputer's view into the bound mCommentMessageInputBar.
     */
    private void init(Context context) {
        count_down = getResources().getString(R.string.count_down);
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.expl_input_bar, this, true);
        ButterKnife.bind(this, mRootView);

        EmojiconsFragment emojiconsFragment = EmojiconsFragment.newInstance(false);
        ((ActionBarBaseActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, emojiconsFragment, "emojicon").commit();

        mMsgInputer = new MessageInputer(mContext);
        mMsgInputer.setEventListener(this);
        initBottomView();
    }

    @Override
    public void onTextMessageSend(String content, MessageInputer.MessageType inputType) {
        // Null or empty text shows a toast and returns early, so the send button stays enabled.
        if (content == null || content.equals("")) {
            Toast.makeText(mContext, getResources().getString(R.string.empty_comment), Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled until sendComment's completion or error callback restores it,
        // which blocks a second send while the request is pending.
        mMsgInputer.getSendButton().setEnabled(false);
        mMsgInputer.getSendButton().setText(mContext.getString(R.string.expl_comment_sending));
        // A non-null hint is put in front of the text; displayToolBar sets the hint to an empty
        // string, so after a collapse this adds nothing.
        if (mMsgInputer.getEditText().getHint() != null ){
            content = mMsgInputer.getEditText().getHint() + content;
        }

        sendPlainTxtComment(content);
        // The field is cleared before displayToolBar runs, so the text just sent is not kept as a
        // draft.
        mMsgInputer.getEditText().setText("");
        mMsgInputer.getEditText().clearFocus();
        mMsgInputer.hideSoftInput();
        displayToolBar();
        tempText = "";
        mCommentMask.setVisibility(GONE);
        findViewById(R.id.emojicons).setVisibility(View.GONE);
    }

    @Override
    public void onVoiceRecordStart() {
    }

    @Override
    public void onVoiceRecordEnd(MP3Recorder voiceRecorder) {
        mCommentMask.setVisibility(GONE);
        findViewById(R.id.emojicons).setVisibility(View.GONE);
        // sendAudioComment reads the hint and the field text synchronously, so it must run before
        // the field is cleared below.
        sendAudioComment(voiceRecorder.getFile());

        mMsgInputer.getEditText().setText("");
        mMsgInputer.getEditText().clearFocus();
        mMsgInputer.hideSoftInput();
        displayToolBar();
    }

    @Override
    public void onSwitchInputType(MessageInputer.MessageType inputType) {
        if (inputType == MessageInputer.MessageType.Text) {
            // In text mode, gaining focus shows the keyboard and the comment mask; losing focus
            // collapses the bar only if the mode is still text, so switching to another mode does
            // not wipe the field.
            mMsgInputer.getEditText().setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mMsgInputer.showSoftInput();
                        mCommentMask.setVisibility(VISIBLE);
                    } else {
                        if (mMsgInputer.getMessageType() == MessageInputer.MessageType.Text) {
                            //hide keyboard only in text mode
                            mMsgInputer.hideSoftInput();
                            displayToolBar();
                        }
                    }
                }
            });
        } else {
            // Other modes remove the listener so focus changes no longer toggle the keyboard, and
            // they hide the emoji panel.
            mMsgInputer.getEditText().setOnFocusChangeListener(null);
            mMsgInputer.hideSoftInput();
            mEmojicons.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowEmojiPanel() {
        mEmojicons.setVisibility(View.VISIBLE);
        mMsgInputer.hideSoftInput();
    }

    @Override
    public void onHideEmojiPanel() {
        mEmojicons.setVisibility(View.GONE);
    }

    @Override
    public void onEditTextClick() {
        mEmojicons.setVisibility(View.GONE);
    }

    @Override
    public void onShowMicPanel() {
        mMic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideMicPanel() {
        mMic.setVisibility(View.GONE);
    }

    @Override
    public void onSetMicLevel(int level) {
        mMic.setLevel(level);
    }

    @Override
    public void onShowCountDownPanel() {
        mCountDown.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCountDownPanel() {
        mCountDown.setVisibility(View.GONE);
    }

    @Override
    public void onSetCountDownNum(int num) {
        // The number is turned into a string to fill the resource format, and the result is parsed
        // as HTML so the resource can carry markup; for num 3 the placeholder receives "3".
        mCountDown.setText(Html.fromHtml(String.format(count_down,num+"")));
    }

    private void initBottomView() {
        mMsgInputer.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMsgInputer.hideSoftInput();
            }
        });
        // The inputer's root view fills mCommentMessageInputBar and is centred in it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mMsgInputer.getViewRoot().setLayoutParams(params);
        mCommentMessageInputBar.addView(mMsgInputer.getViewRoot());
    }


    /**
     * Collapses the bar: hides the emoji panel, stores any non-empty field text in tempText, then
     * clears the text, the hint and the keyboard. If the field is empty, an earlier draft in
     * tempText is left untouched.
     */
    public void displayToolBar() {
        findViewById(R.id.emojicons).setVisibility(View.GONE);
        if (!mMsgInputer.getEditText().getText().toString().equals("")) {
            tempText = mMsgInputer.getEditText().getText().toString();
        }

        mMsgInputer.getEditText().setText("");
        mMsgInputer.getEditText().setHint("");
        mMsgInputer.hideSoftInput();
        mIsDisplayCommentInputbar = false;
    }

    /**
     * Reopens the bar with focus and the keyboard and restores the stored draft; tempText is not
     * cleared here, so the same draft can be restored again.
     */
    public void displayMessageInputBar() {
        mIsDisplayCommentInputbar = true;
        mMsgInputer.getEditText().requestFocus();
        mMsgInputer.showSoftInput();
        mMsgInputer.getEditText().setText(tempText);
    }

    public void setEvent(Event e) {
        mEvent = e;
    }

    /**
     * Stores the views and ids used by later callbacks; msgId is the comment target whenever
     * mTargetId is not positive.
     */
    public void setData(MicroBlogDetail detail, FrameLayout activityMainRoot, long msgId,AudioRecordMicView mic, TextView countDown, LinearLayout commentMask) {
        mCountDown = countDown;
        mMic = mic;
        mMsgId = msgId;
        mDetail = detail;
        mActivityMainRoot = activityMainRoot;
        mCommentMask = commentMask;
    }

    /**
     * Back-key hook for the host: when the bar is open it collapses it and returns true; otherwise
     * it returns false so the caller handles the key.
     */
    public boolean onKeyDown() {
        if (mIsDisplayCommentInputbar) {
            displayToolBar();
            return true;
        } else {
            return false;
        }
    }


    private void sendAudioComment(final File audio) {
        String mReplyContent = "";
        // A non-empty hint becomes the accompanying text; the typed text is sent only if the hint
        // is empty.
        if (mMsgInputer.getEditText().getHint() != null && !TextUtils.isEmpty(mMsgInputer.getEditText().getHint())) {
            mReplyContent = mReplyContent + mMsgInputer.getEditText().getHint();
        }

        if (TextUtils.isEmpty(mReplyContent)) {
            mReplyContent = mMsgInputer.getEditText().getText().toString();
        }
        // The text is captured now because the upload finishes later, after onVoiceRecordEnd has
        // already cleared the field.
        final String content = mReplyContent;
        Uploader uploader = new Uploader() {
            @Override
            protected void onPostExecute(final UploadResult uploadResult) {
                if (uploadResult != null) {
                    // The server gets the uploaded file name, while the duration comes from a
                    // local player prepared on the recorded file and released right after it is
                    // read; a null player gives a duration of 0.
                    MediaPlayerPool.getPreparedMedia(audio.getAbsolutePath()).subscribe(new SubscriberBase<MediaPlayerCompat>() {
                        @Override
                        public void doOnNext(MediaPlayerCompat mediaPlayerCompat) {
                            long audioDuration = mediaPlayerCompat == null ? 0 : mediaPlayerCompat.getDuration();
                            MediaPlayerPool.release(audio.getAbsolutePath());
                            sendComment(uploadResult.getFilename(), audioDuration, content, false);
                        }
                    });
                } else {
                    // A null upload result counts as failure, and no comment request is sent.
                    Toast.makeText(mContext, getResources().getString(R.string.comment_failed), Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(uploadResult);
            }
        };
        uploader.upload(audio, IUpload.FileType.mp3, false);
    }

    private void sendComment(String audio, long timeLen, String text, boolean isSetTop) {
        // If mTargetId is above 0, the comment goes to that id with type 2; otherwise it goes to
        // mMsgId with type 1. For mTargetId 0 and mMsgId 42, the call is createComment(42, 1,
        // ...).
        long targetId = mTargetId > 0 ? mTargetId : mMsgId;
        MicroBlogApi
                .createComment(targetId, mTargetId > 0 ? 2 : 1, audio, timeLen, text, isSetTop)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {

                    // Results arrive on the main thread, so these callbacks can update views. On
                    // completion the host is notified, the send button is restored and the
                    // referenced user is cleared.
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        if (mEvent != null) {
                            mEvent.sendCommentComplete();
                        }
                        mMsgInputer.getSendButton().setEnabled(true);
                        mMsgInputer.getSendButton().setText(mContext.getString(R.string.send));
                        mMsgInputer.setRefUser("");
                    }


                    @Override
                    public void doOnError(Throwable e) {
                        mMsgInputer.getSendButton().setEnabled(true);
                        mMsgInputer.getSendButton().setText(mContext.getString(R.string.send));
                        if (e instanceof ResponseResultException) {
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.show(mContext.getString(R.string.comment_failed), Toast.LENGTH_SHORT);
                        }
                        mMsgInputer.setRefUser("");
                        if (mEvent != null) {
                            mEvent.sendCommentComplete();
                        }
                    }

                    @Override
                    public void doOnNext(HashMap lostCoin) {
                        Toast.makeText(mContext, R.string.mofunshow_cmt_success, Toast.LENGTH_SHORT).show();
                        // inc_coin is converted to text and ".0" is removed; the extra toast
                        // appears only for a single digit from 1 to 9. For 5.0 it shows 5, while
                        // 10.0 becomes "10", fails the match, and no extra toast appears.
                        if (lostCoin!=null && lostCoin.containsKey("inc_coin") && lostCoin.get("inc_coin")!=null){
                            String moli = lostCoin.get("inc_coin").toString().replace(".0","");
                            if (moli.matches("[1-9]")){
                                ToastUtils.show("魔力值+"+moli, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }

    /**
     * Text comments carry an empty audio name and a duration of zero.
     */
    private void sendPlainTxtComment(String text) {
        sendComment("", 0, text, false);
    }

}
