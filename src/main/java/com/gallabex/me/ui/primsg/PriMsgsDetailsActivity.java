/*
 * Shows a private-message conversation with one recipient, loading it page by page from PrimsgApi
 * into a pull-to-refresh list, oldest message at the top. onCreate reads the recipient from the
 * launch extras, wires the composer (PrimsgInputer) callbacks and loads the newest page; pulling
 * down advances mCursor to prepend an older page, and a NewPrimsgEvent for the same recipient
 * resets the cursor and reloads. mPrimsgs is the single list shared by the adapter, the fetch
 * callbacks, the send callbacks and the delete handler, and each change is followed by
 * notifyDataSetChanged. Voice messages share one CustomAudioPlayer, and a proximity sensor
 * switches the audio mode between normal and in-call while the screen is visible.
 */
package com.gallabex.me.ui.primsg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.primsg.PriMsgBean;
import com.gallabex.me.dto.primsg.PrimsgDetailWrapper;
import com.gallabex.me.event.NewPrimsgEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.PrimsgApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AudioRecordMicView;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.gallabex.me.widget.PrimsgAudioItem;
import com.gallabex.me.widget.PrimsgPullToAddHistory;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements the sensor listener for proximity-driven audio routing and both emoji grid listeners,
 * so the emoji panel can type into or delete from the composer's text field.
 */
public class PriMsgsDetailsActivity extends ActionBarBaseActivity implements SensorEventListener
        , EmojiconGridFragment.OnEmojiconClickedListener
        , EmojiconGridFragment.OnEmojiconBackspaceClickedListener {

    @Bind(R.id.close)
    ImageButton mBackBtnWrapper;

    @Bind(R.id.primsg_message_input_wrapper)
    LinearLayout mMessageInputWrapper;

    @Bind(R.id.primsg_list)
    PrimsgPullToAddHistory mPrimsgDetailsList;

    @Bind(R.id.primsg_details_wrapper)
    RelativeLayout mPrimsgDetailsWrapper;

    @Bind(R.id.cover_placeholder)
    View mCoverPlaceholder;

    @Bind(R.id.countdown)
    RelativeLayout mCountdownPanel;

    @Bind(R.id.countdown_count_num)
    TextView mCountdownCountNum;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.primsg_mic_view)
    AudioRecordMicView mMic;

    /**
     * Extra keys written by the static start methods below and read back in fetchBundleParams;
     * both sides must use the same constants.
     */
    public static final String KEY_RECIPIENT_NAME = "recipient_name";
    public static final String KEY_RECIPIENT_ID = "user_id";
    public static final String KEY_RECIPIENT_THUMBNAIL = "recipient_thumbnails";
    public static final String KEY_RECIPIENT_CONTENT = "talker_content";
    private InputMethodManager manager;

    private PrimsgDetailsAdapter mAdapter;

    private String mRecipientName;
    private long mRecipientId;
    private String mRecipientThumbnailUrl;
    private String mCurUserThumbnailsUrl;

    /**
     * Page size for each fetch and the step by which mCursor grows on every pull-down.
     */
    public static final int DETAIL_MSG_COUNT = 20;

    private PrimsgInputer mPrimsgInput;
    private String mTalkerContent;
    private List<PriMsgBean> mPrimsgs;

    /**
     * Offset sent to the server: 0 for the newest page, then 20, 40 and so on after each
     * pull-down.
     */
    private int mCursor = 0;
    /**
     * Row count taken just before an older page is requested, so the new rows can be counted once
     * it arrives.
     */
    private int mOldDataCount = 0;

    private CustomAudioPlayer mAudioPlayer;
    private PrimsgAudioItem mPlayAudioItem;
    /**
     * List position of the voice item that last started playing; -1 until any item has been
     * clicked.
     */
    private int mPlayPosition = -1;

    private double mVoiceValue = 0.0;
    private float mfProximiny;

    private AudioManager mAudioManager = null;

    private SensorManager mSensorManager = null;
    private Sensor mProximiny = null;

    /**
     * Maps a bean's hashCode to the bean, filled in getView; lets the send and audio callbacks
     * find a row already shown instead of adding it again.
     */
    HashMap<Integer, WeakReference<PriMsgBean>> primsgWeakViewMap = new HashMap<>();

    @OnClick(R.id.close)
    public void back() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // initVariables must run first because it creates mPrimsgInput, mPrimsgs and the adapter
        // that the later steps use; the first fetch clears the list, shows the loading animation,
        // scrolls to the bottom and passes triggerUser as true.
        initVariables();
        fetchBundleParams();
        clearPreferences();
        initPrimsgInputEvent();

        fetchPrimsgDetails(true, true, true, true);

    }

    /**
     * Undoes what onResume and playback set up: returns audio to normal mode, stops sensor
     * updates, stops any playback and releases the wake lock, so nothing keeps running once the
     * screen is hidden.
     */
    @Override
    protected void onPause() {

        if (mAudioManager != null) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }

        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }

        if (mPrimsgInput != null)
            mPrimsgInput.hideEmoji();

        DisplayAdapter.releaseWakeLock(this);

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }

        super.onDestroy();
    }

    /**
     * Decides the audio route from the sensor reading: a magnitude of at least 1 selects normal
     * mode, anything smaller selects in-call mode.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null || mAudioManager == null)
            return;

        mfProximiny = event.values[0];

        // With three values the magnitude is sqrt(x²+y²+z²); with fewer only the first is used, so
        // values {5} give 5 (normal mode) and {0} gives 0 (in-call mode).
        double acc = 0f;
        if (event.values.length >= 3) {
            acc = Math.sqrt(event.values[0] * event.values[0]
                    + event.values[1] * event.values[1]
                    + event.values[2] * event.values[2]);
        } else {
            acc = Math.sqrt(event.values[0] * event.values[0]);
        }
        if (acc >= 1) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);

        } else {
            // Switching to in-call mode while audio plays would cut the sound over abruptly, so
            // playback is paused first and resumed 200 ms later, and only if it was playing
            // before.
            final boolean wasPlaying = mAudioPlayer != null && mAudioPlayer.isPlaying();
            if (wasPlaying) {
                mAudioPlayer.pause();
            }

            mAudioManager.setMode(AudioManager.MODE_IN_CALL);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAudioPlayer != null && wasPlaying)
                        mAudioPlayer.start();
                }
            }, 200L);

        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Registers for proximity updates only when the sensor service, a proximity sensor and the
     * audio service all exist, and starts in normal mode; the wake lock taken here is released in
     * onPause.
     */
    @Override
    protected void onResume() {
        if (mSensorManager != null && mProximiny != null
                && mAudioManager != null) {
            mSensorManager.registerListener(this, mProximiny,
                    SensorManager.SENSOR_DELAY_NORMAL);

            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }

        DisplayAdapter.aquireWakeLock(this);

        super.onResume();
    }

    /**
     * Every result is passed to the composer, which decides what to do with it from the request
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPrimsgInput != null)
            mPrimsgInput.handleResult(
                    requestCode,
                    resultCode,
                    data);
    }

    /**
     * Both emoji callbacks edit the composer's text field directly and do nothing before
     * mPrimsgInput exists.
     */
    @Override
    public void onEmojiconBackspaceClicked() {
        if (mPrimsgInput != null)
            EmojiconsFragment.backspace(mPrimsgInput.getPrimsgContent());
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        if (mPrimsgInput != null)
            EmojiconsFragment.input(mPrimsgInput.getPrimsgContent(), emojicon);
    }

    /**
     * The event content is parsed as an integer user id; a non-numeric value makes parseInt throw,
     * and events for other users are ignored.
     */
    @Override
    public void onEventMainThread(NewPrimsgEvent primsg) {
        //当前用户刷新数据
        if (Integer.parseInt(primsg.getContent()) == mRecipientId) {
            // Resetting the cursor and clearing the list reloads the newest page from scratch,
            // scrolled to the bottom with no loading animation and triggerUser false.
            mCursor = 0;
            fetchPrimsgDetails(false, true, true, false);
        }
    }

    /**
     * Creates the composer and adds its view to the input area, then builds the player, the list,
     * the adapter and the pull-to-refresh listener, and looks up the audio and sensor services.
     */
    private void initVariables() {

        mPrimsgInput = new PrimsgInputer(this);
        mMessageInputWrapper.addView(mPrimsgInput.getViewRoot());
        manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        mAudioPlayer = new CustomAudioPlayer(this);
        mPrimsgs = new ArrayList<>();
        mAdapter = new PrimsgDetailsAdapter();
        mPrimsgDetailsList.setAdapter(mAdapter);
        mPrimsgDetailsList.setOnRefreshListener(new PullToRefresh());

        // Touching the message list hides the soft keyboard unless the window's soft input mode is
        // already the hidden state; returning false leaves the touch to the list so scrolling
        // still works.
        mPrimsgDetailsList.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        && getCurrentFocus() != null)
                    manager.hideSoftInputFromWindow(PriMsgsDetailsActivity.this
                                    .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                return false;
            }
        });

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // mProximiny stays null on devices without a proximity sensor, and onResume then skips
        // sensor registration.
        if (mSensorManager != null)
            mProximiny = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * Each extra is read only if present, so a missing id leaves mRecipientId at its default of 0
     * and a missing name leaves the title text unchanged.
     */
    private void fetchBundleParams() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.containsKey(KEY_RECIPIENT_NAME)) {
            mRecipientName = bundle.getString(KEY_RECIPIENT_NAME);

            mTitle.setText(mRecipientName);

        }

        if (bundle != null && bundle.containsKey(KEY_RECIPIENT_ID)) {
            mRecipientId = bundle.getLong(KEY_RECIPIENT_ID);

        }

        if (bundle != null && bundle.containsKey(KEY_RECIPIENT_THUMBNAIL)) {
            mRecipientThumbnailUrl = bundle.getString(KEY_RECIPIENT_THUMBNAIL);
        }

        if (bundle != null && bundle.containsKey(KEY_RECIPIENT_CONTENT)) {
            mTalkerContent = bundle.getString(KEY_RECIPIENT_CONTENT);
        }


    }

    /**
     * Each time the conversation is opened, "old" is stored under the "notify_primsg_state"
     * preference.
     */
    private void clearPreferences() {
        SharedPreferences.Editor editor = Database.getSharedPreferences().edit();
        editor.putString("notify_primsg_state", "old");
        editor.apply();
    }

    private void initPrimsgInputEvent() {
        if (mPrimsgInput != null) {
            // Composer callbacks keep mPrimsgs in step with sending: a new bean is added with the
            // sending status and later set to success or failure, while the recording callbacks
            // show or hide the mic level view and the countdown panel.
            mPrimsgInput.setOnPrimsgInputEventListener(new PrimsgInputer.EventListener() {
                @Override
                public void OnMsgSendSuccess(PriMsgBean primsg) {
                    if (primsg != null) {
                        primsg.status = PrimsgItem.PRIMSG_STATUS_SUCCESS;
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void OnMsgSendFailed(MEException.MEUserFriendlyException e, PriMsgBean primsg) {
                    if (primsg != null) {
                        primsg.status = PrimsgItem.PRIMSG_STATUS_FAILED;
                        mAdapter.notifyDataSetChanged();
                    }
                    ToastUtils.show(e.getErrorInfo(), Toast.LENGTH_SHORT);
                }

                @Override
                public void OnMsgSendStart(PriMsgBean primsg) {

                    // A resent message is already in the list and registered by getView, so its
                    // stored bean is reused rather than appended a second time; a brand-new
                    // message is added at the end.
                    if (primsgWeakViewMap.containsKey(primsg.hashCode())) {
                        primsg = primsgWeakViewMap.get(primsg.hashCode()).get();
                    } else {
                        mPrimsgs.add(primsg);
                    }

                    primsg.status = PrimsgItem.PRIMSG_STATUS_SENDING;
                    mAdapter.notifyDataSetChanged();

                }

                @Override
                public void OnRecordStart() {
                    mMic.setVisibility(View.VISIBLE);
                }

                @Override
                public void OnRecordUpdate(int leftTime, int VoiceValue) {
                    // The raw level is clamped before it reaches the mic view: 15000 becomes
                    // 13000, 2500 becomes 0, and 8000 is passed as is.
                    double v = VoiceValue;
                    if (v > 13000) {
                        v = 13000;
                    } else if (v < 3000) {
                        v = 0;
                    }

                    mMic.setLevel((int) v);

                    // With 10 or fewer seconds left the mic view gives way to a red countdown, so
                    // at leftTime 7 the panel shows "7".
                    if (leftTime <= 10) {
                        mMic.setVisibility(View.GONE);
                        mCountdownPanel.setVisibility(View.VISIBLE);
                        mCountdownCountNum.setTextColor(Color.RED);
                        mCountdownCountNum.setText("" + leftTime);
                    } else
                        mCountdownPanel.setVisibility(View.GONE);

                }

                @Override
                public void OnRecordStop() {
                    mMic.setVisibility(View.GONE);
                    mCountdownPanel.setVisibility(View.GONE);
                }

                @Override
                public void OnRecordAbort() {
                    mMic.setVisibility(View.GONE);
                    mCountdownPanel.setVisibility(View.GONE);
                }

                @Override
                public void OnRecordError(MEException.MEUserFriendlyException e) {
                    mMic.setVisibility(View.GONE);
                    mCountdownPanel.setVisibility(View.GONE);
                }

                @Override
                public void OnInputTouch() {

                    // Posting the scroll lets the list finish any pending layout before it moves
                    // to the last row.
                    mPrimsgDetailsList.getRefreshableView().post(new Runnable() {
                        @Override
                        public void run() {
                            mPrimsgDetailsList.getRefreshableView().setSelection(mPrimsgs.size() - 1);
                        }
                    });
                }
            });
        }
    }

    /**
     * isShowLoading toggles the loading animation, isClear empties mPrimsgs before the request,
     * isToBottom picks how the list is scrolled on completion, and triggerUser is passed straight
     * to the API; the page size and offset come from DETAIL_MSG_COUNT and mCursor.
     */
    private void fetchPrimsgDetails(final boolean isShowLoading, boolean isClear, final boolean isToBottom, boolean triggerUser) {
        if (isShowLoading) {
            showLoadingAnim();
        }

        // Clearing happens before the request, so the list stays empty until the response arrives
        // or the request fails.
        if (isClear) {
            mPrimsgs.clear();
        }

        // The request is skipped only when the id equals -1; in that case a server data error
        // toast is shown instead.
        if (mRecipientId != -1) {
            PrimsgApi.fetchPrimsgs(
                    Personalization.get().getUserAuthInfo().getId(),
                    mRecipientId, DETAIL_MSG_COUNT, mCursor, triggerUser).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PrimsgDetailWrapper>() {
                @Override
                public void onCompleted() {
                    mPrimsgDetailsList.onRefreshComplete();

                    mAdapter.notifyDataSetChanged();

                    // For an older page the selection moves to the first row that was on top
                    // before the load: with 20 rows before and 35 after, pos is 15. The 50 ms
                    // delay lets the list finish relaying out first.
                    if (!isToBottom) {
                        final int pos = mPrimsgs.size() - mOldDataCount;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPrimsgDetailsList.getRefreshableView().setSelection(pos < 0 ? 0 : pos);
                            }
                        }, 50);

                    } else {
                        // Any other load jumps to the newest message at the end of the list.
                        mPrimsgDetailsList.getRefreshableView().post(new Runnable() {
                            @Override
                            public void run() {
                                mPrimsgDetailsList.getRefreshableView().setSelection(mPrimsgs.size() - 1);
                            }
                        });
                    }

                    if (isShowLoading)
                        hideLoadingAnim();
                }

                @Override
                public void onError(Throwable e) {
                    mPrimsgDetailsList.onRefreshComplete();
                    if (isShowLoading)
                        hideLoadingAnim();

                    Toast.makeText(PriMsgsDetailsActivity.this,
                            e.getMessage(), Toast.LENGTH_SHORT)
                            .show();

                    e.printStackTrace();
                }

                @Override
                public void onNext(PrimsgDetailWrapper item) {
                    if (item == null)
                        return;

                    // user_list is keyed by user id as a string; the recipient's name and 80x80
                    // photo and the current user's 80x80 photo are taken from it and used for the
                    // title and the row avatars.
                    mRecipientName = item.user_list.getAsJsonObject(mRecipientId + "").get("name").getAsString();
                    mRecipientThumbnailUrl = item.user_list.getAsJsonObject(mRecipientId + "").get("photo").getAsJsonObject().get("80x80").getAsString();
                    mCurUserThumbnailsUrl = item.user_list.getAsJsonObject(Personalization.get().getUserAuthInfo().getId() + "").get("photo").getAsJsonObject().get("80x80").getAsString();

                    ActionBar ab = getSupportActionBar();
                    if (ab != null) {
                        ab.setTitle(mRecipientName);
                    }

                    // When an older page (mCursor > 0) comes back with fewer than 20 rows, a
                    // toast says there is no more data; its rows are still added below.
                    if (item.primsg_list.size() < DETAIL_MSG_COUNT && mCursor > 0) {
                        Toast.makeText(PriMsgsDetailsActivity.this,
                                getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT)
                                .show();
                    }

                    // Each row is inserted at index 0, so the response order is reversed ahead of
                    // the rows already shown: with [x, y] in the list and a response of [c, b, a],
                    // the result is [a, b, c, x, y].
                    if (item.primsg_list != null) {
                        for (PriMsgBean primsg : item.primsg_list) {
                            mPrimsgs.add(0, primsg);
                        }
                    }

                    // The composer is told the recipient on every page so that sending always
                    // targets this conversation.
                    mPrimsgInput.setRecipient(mRecipientId,
                            Personalization.get().getAuthInfo().getId(),
                            mRecipientName);

                    // A reply text passed in at launch is put into the input and opened once, when
                    // the first page arrives.
                    if (!TextUtils.isEmpty(mTalkerContent)) {
                        mPrimsgInput.mReplyPrimsgContent.setText(mTalkerContent);
                        mPrimsgInput.reply();
                        mTalkerContent = null;
                    }
                }
            });
        } else {
            ToastUtils.show(getString(R.string.server_data_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Row callbacks created per getView call; mPosition is the row position at that moment and is
     * used only to bind the voice item.
     */
    private class PrimsgItemEvent implements PrimsgItem.EventListener {
        private int mPosition;

        public PrimsgItemEvent(int position) {
            mPosition = position;
        }

        @Override
        public void OnReportStart() {

        }

        @Override
        public void OnReportComplete() {
        }

        @Override
        public void OnReportError(MEException.MEUserFriendlyException e) {
            ToastUtils.show(e.getErrorInfo(), Toast.LENGTH_SHORT);
        }

        @Override
        public void OnReportSuccess() {
            ToastUtils.show(getString(R.string.dub_comment_report_success), Toast.LENGTH_SHORT);
        }

        @Override
        public void OnDelStart() {

        }

        @Override
        public void OnDelComplete() {
        }

        @Override
        public void OnDelError(MEException.MEUserFriendlyException e) {
            ToastUtils.show(getString(R.string.delete_failed), Toast.LENGTH_SHORT);
        }

        /**
         * Removes the row at the position the item reports, and only when that position is still
         * inside the list.
         */
        @Override
        public void OnDelSuccess(int position) {
            if (mPrimsgs.size() > position) {
                mPrimsgs.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        }

        /**
         * A failed message is resent through the composer method matching its type, which then
         * runs the send callbacks again for the same bean.
         */
        @Override
        public void OnResend(PriMsgBean primsg) {
            if (mPrimsgInput != null) {
                // 0 = text, 1 = image, 2 = audio
                if (primsg.type == 0) {
                    mPrimsgInput.replyText(primsg);

                } else if (primsg.type == 1) {
                    mPrimsgInput.replyImage(primsg);

                } else if (primsg.type == 2) {
                    mPrimsgInput.replyAudio(primsg);

                }
            }
        }

        /**
         * Each voice row binds its view here through setAudioItem, with the position of the row
         * that created it.
         */
        @Override
        public void OnInitAudioInstance(PrimsgAudioItem audioItem, PriMsgBean primsg) {

            setAudioItem(audioItem, primsg, mPosition);
        }
    }

    /**
     * Binds a voice view that the list may have recycled from another row, keeping the single
     * current item (mPlayAudioItem and mPlayPosition) consistent with the view now on screen.
     */
    private void setAudioItem(final PrimsgAudioItem audioItem, final PriMsgBean primsg,
                              final int position) {
        if (mPlayAudioItem != null) {
            // The tag holds the position this view showed last; if it showed a different row and
            // the current item's isPlay is not 2, the view is reset so it does not keep another
            // row's playing state.
            if (audioItem.getTag() != null
                    && position != (Integer) audioItem.getTag()
                    && mPlayAudioItem.isPlay != 2
                    ) {
                audioItem.stopState();
            }

            // When this is the row that was playing and its isPlay is not 2, the current item is
            // linked to this new view so its playing state continues here.
            if (mPlayAudioItem.isPlay != 2
                    && position == mPlayPosition) {
                mPlayAudioItem.setStatePlayAudioItem(audioItem);
                mPlayAudioItem.startStatePlayAudio();
            }
        }

        // Fills the view from the message data and tags it with its position, which the next
        // rebind compares against.
        audioItem.setVisibility(View.VISIBLE);
        audioItem.setAudioTime(primsg.data.millisecond);
        audioItem.setMediaPath(primsg.data.audio);
        audioItem.setAudioPlayer(mAudioPlayer);
        audioItem.setTag(position);

        audioItem.setAudioClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayAudioItem != null)
                    mPlayAudioItem.stopState();

                // Any previous current item is reset first. If this item's isPlay is 2 it starts
                // playing and becomes the current item at this position; if it is 1, playback is
                // stopped through the current item, or through this item when none is current.
                if (audioItem.isPlay == 2) {
                    audioItem.startPlay();
                    mPlayAudioItem = audioItem;
                    mPlayPosition = position;

                } else if (audioItem.isPlay == 1) {
                    if (mPlayAudioItem != null) {
                        mPlayAudioItem.stopPlay();
                    } else {
                        audioItem.stopPlay();
                    }
                }

                // After a click the message is found again through the weak map and marked as
                // read, and the list refreshes to show it.
                int code = primsg.hashCode();
                if (primsgWeakViewMap.containsKey(code)) {
                    PriMsgBean primsgTemp = primsgWeakViewMap.get(code).get();
                    if (primsgTemp != null) {
                        primsgTemp.unread = 0;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Pulling down loads the next older page without clearing and without jumping to the bottom;
     * pulling up does nothing.
     */
    private class PullToRefresh implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Cursor 0 becomes 20 for the first older page, then 40, and so on; the row count is
            // kept for the scroll-back in onCompleted.
            mCursor += DETAIL_MSG_COUNT;
            mPrimsgDetailsList.setRefreshing(true);
            mOldDataCount = mPrimsgs.size();

            fetchPrimsgDetails(false, false, false, true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }
    }

    /**
     * Presents mPrimsgs in order, so index 0 is the oldest message loaded.
     */
    public class PrimsgDetailsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPrimsgs.size();
        }

        @Override
        public Object getItem(int i) {
            return mPrimsgs.get(i);
        }

        /**
         * Uses the message's own id as the row id.
         */
        @Override
        public long getItemId(int i) {
            return mPrimsgs.get(i).id;
        }

        /**
         * Builds a PrimsgItem for every call, passing convertView in, and gives it its own event
         * listener bound to this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PriMsgBean primsg = mPrimsgs.get(position);

            // Registering each bean when shown is what lets the send and audio callbacks find it
            // again by hashCode.
            primsgWeakViewMap.put(primsg.hashCode(), new WeakReference<PriMsgBean>(primsg));

            // Messages sent by the signed-in user get that user's avatar; all others get the
            // recipient's.
            String userThumbnailUrlThumbnail = null;
            if (primsg.sender_id == Personalization.get().getAuthInfo().getId())
                userThumbnailUrlThumbnail = mCurUserThumbnailsUrl;
            else
                userThumbnailUrlThumbnail = mRecipientThumbnailUrl;

            // The first row gets an empty string as the previous time, and every other row gets
            // the time of the row above it.
            PriMsgBean lastPrimsgBean = null;
            if (position > 0)
                lastPrimsgBean = mPrimsgs.get(position - 1);

            PrimsgItemEvent primsgItemEvent = new PrimsgItemEvent(position);
            PrimsgItem item = new PrimsgItem(PriMsgsDetailsActivity.this, primsg, convertView);
            item.setOnPrimsgItemEventListener(primsgItemEvent);
            item.init(userThumbnailUrlThumbnail, position, lastPrimsgBean != null ? lastPrimsgBean.time : "");

            return item.getViewRoot();
        }

    }

    /**
     * Both of these launchers put the name, thumbnail and id into a Bundle; the second also passes
     * content, which is put into the composer and opened as a reply when the first page arrives.
     */
    public static void start(Context context, String show_dialog_user_name, String show_dialog_user_thumbnails, long talker_id) {
        Intent starter = new Intent(context, PriMsgsDetailsActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(KEY_RECIPIENT_NAME, show_dialog_user_name);
        bundle.putString(KEY_RECIPIENT_THUMBNAIL, show_dialog_user_thumbnails);
        bundle.putLong(KEY_RECIPIENT_ID, talker_id);

        starter.putExtras(bundle);

        context.startActivity(starter);
    }

    public static void start(Context context, String show_dialog_user_name, String show_dialog_user_thumbnails, long talker_id, String content) {
        Intent starter = new Intent(context, PriMsgsDetailsActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(KEY_RECIPIENT_NAME, show_dialog_user_name);
        bundle.putString(KEY_RECIPIENT_THUMBNAIL, show_dialog_user_thumbnails);
        bundle.putLong(KEY_RECIPIENT_ID, talker_id);
        bundle.putString(KEY_RECIPIENT_CONTENT, content);

        starter.putExtras(bundle);

        context.startActivity(starter);
    }

    /**
     * Opens the conversation with a fixed user id and display name through the two-argument
     * launcher.
     */
    public static void startForHelp(Context context) {
        start(context, 118944L, "咨询小魔");
    }

    /**
     * Sets only the name and id, so no thumbnail extra is passed; the avatars still come from the
     * fetched user_list.
     */
    public static void start(Context context, long talker_id, String show_dialog_user_name) {
        Intent starter = new Intent(context, PriMsgsDetailsActivity.class);
        starter.putExtra(KEY_RECIPIENT_NAME, show_dialog_user_name);
        starter.putExtra(KEY_RECIPIENT_ID, talker_id);
        context.startActivity(starter);
    }
}
