/*
 * A reusable comment input panel, inflated from message_input_panel, that switches between text,
 * voice and recommend modes and reports user actions to one EventListener. Clicks arrive through
 * onClick and presses on the voice button through onTouch: a press starts an MP3Recorder and a
 * timer thread, and release or drag-off decides whether the recording is stopped or discarded. The
 * timer thread polls record_state every 200 ms and posts codes to anim_handler, which turns them
 * into mic level and countdown callbacks on the UI thread and stops the recording when the maximum
 * duration runs out. record_state and the maximum duration are static, so every instance shares
 * them.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.util.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageInputer implements View.OnClickListener, View.OnTouchListener {

    /**
     * Recorder for the current press; replaced on each ACTION_DOWN and set to null when a
     * recording is aborted or reset.
     */
    MP3Recorder mp3Recorder;

    ImageButton back;

    ImageButton switch_type;

    EditText comment_text;

    Button send;

    Button voice;

    String targetUser;
    String lastUser;
    /**
     * Set just after the recorder starts and read by its stop callback to reject recordings of
     * 1000 ms or less.
     */
    Date startRecTime;
    Context context;
    private MessageType messageType;
    private Object tag;


    ImageButton btn_show_emoji_panel;
    private EventListener eventListener;
    /**
     * Screen bounds of the voice button, computed on the first touch and reused for every later
     * ACTION_MOVE test.
     */
    private Rect recordBtnRect;
    /**
     * True while the finger is outside the voice button, so lifting it discards the recording
     * instead of stopping it normally.
     */
    private boolean isApplyAbort;
    private static final int RECORD_NO = 1; // 不在录音
    private static final int RECORD_ING = 2; // 正在录音
    private static final int RECODE_ED = 3; // 完成录音

    /**
     * Static and volatile: the timer thread reads it in its loop while the UI thread writes it,
     * and all instances share the one value.
     */
    private static volatile int record_state = RECORD_NO; // 录音状态
    /**
     * Seconds; the timer counts down against this value.
     */
    private static int MAX_RECORD_DURATION = 60; // 最大录音时长

    /**
     * Writes the static limit through an instance, so it changes the limit for every
     * MessageInputer.
     */
    public void setMaxRecordDuration(int mMaxRecordDuration) {
        this.MAX_RECORD_DURATION = mMaxRecordDuration;
    }

    View viewRoot;

    /**
     * Latest amplitude sampled on the timer thread and read by anim_handler when code 17 arrives.
     */
    private double voice_value = 0;

    /**
     * Like anim_handler, built on the looper of the thread that constructs this object, so
     * construction needs a thread with a looper, normally the main thread.
     */
    Handler handler = new Handler();
    /**
     * Wall-clock start of the press, used at ACTION_UP to spot presses shorter than 1000 ms.
     */
    long recStartTime = 0;

    /**
     * Set during the 500 ms delayed abort of a too-short recording; onTouch ignores every touch
     * until it clears.
     */
    boolean isAborting = false;
    private static final int COUNT_DOWN_MAX = 10;

    /**
     * Elapsed seconds, advanced by 0.2 per 200 ms tick on the timer thread.
     */
    private float record_time = 0; // 录音的时间
    /**
     * Runs on its own thread from ACTION_DOWN until record_state leaves RECORD_ING. Each tick
     * works out whole seconds left and posts one code: 16 at zero, 19 at exactly COUNT_DOWN_MAX,
     * 18 below it, otherwise it samples amplitude and posts 17. With the default 60 s, record_time
     * 50.0 gives 10 and code 19; 52.4 gives 8 and code 18. A whole second spans five ticks, so
     * each code repeats about five times.
     */
    private Runnable RecordTimeThread = new Runnable() {

        @Override
        public void run() {
            record_time = 0;
            while (record_state == RECORD_ING) {

                int time = MAX_RECORD_DURATION - (int) record_time;
                try {
                    if(time==0){
                        anim_handler.sendEmptyMessage(16);
                    }else if(time==COUNT_DOWN_MAX){
                        anim_handler.sendEmptyMessage(19);
                    }else if (time < COUNT_DOWN_MAX) {
                        anim_handler.sendEmptyMessage(18);
                    } else {
                        // Rechecks the state because the UI thread may have ended the recording
                        // since the loop test.
                        if (record_state == RECORD_ING
                                && mp3Recorder != null) {
                            voice_value = mp3Recorder.getMaxAmplitude();
                            // 更新界面显示
                            anim_handler.sendEmptyMessage(17);
                        }
                    }

                    Thread.sleep(200);
                    record_time += 0.2;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // 录音时录音动画的Handler
        Handler anim_handler = new Handler() {
            // Runs on the constructing thread's looper and turns the timer's codes into
            // EventListener calls and button text.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 18://小于预设低值，开始倒计时
                        // Shows the remaining whole seconds, for example 60 - (int) 52.4 = 8.
                        getEventListener().onSetCountDownNum(MAX_RECORD_DURATION - (int) record_time);
                        break;
                    case 19:
                        getEventListener().onShowCountDownPanel();
                        getEventListener().onSetCountDownNum(COUNT_DOWN_MAX);
                        break;
                    case 16://倒计时为零，停止录制
                        // Acts only while recording is still running, so a finger lift that
                        // already ended it is not stopped a second time.
                        if (record_state == RECORD_ING) {
                            // Leaving RECORD_ING here also ends the timer loop at its next check.
                            record_state = RECODE_ED;
                            voice_value = 0;
                            mp3Recorder.stop();
                            getEventListener().onHideCountDownPanel();
                            getEventListener().onHideMicPanel();
                            voice.setText(MEApplication.get().getString(R.string.midetia_comment_btn_voice));
                        }

                        break;
                    case 17://实时显示
                        LogUtil.dWhenDebug("voice",""+voice_value);
                        // Clamps to AudioRecordMicView.MAX_LEVEL, then reports anything under 3000
                        // as 0: 2500 becomes 0, while 4000 stays 4000 if within the maximum.
                        voice_value = voice_value > AudioRecordMicView.MAX_LEVEL ? AudioRecordMicView.MAX_LEVEL : voice_value;
                        voice_value = voice_value < 3000 ? 0 : voice_value;
                        getEventListener().onSetMicLevel((int) voice_value);
                        break;
                    default:
                        break;
                }
            }
        };

    };

    /**
     * The view fields stay null until ButterKnife.bind fills them, so bind has to come before
     * every listener registration below.
     */
    public MessageInputer(Context context) {
        this.context = context;
        this.viewRoot = LayoutInflater.from(context).inflate(R.layout.message_input_panel, null);
        ButterKnife.bind(this, viewRoot);

        getBackButton().setOnClickListener(this);

        getSwitchButton().setOnClickListener(this);

        getSendButton().setOnClickListener(this);
        getVoiceButton().setOnTouchListener(this);

        getShowEmoticonButton().setOnClickListener(this);

        getEditText().setOnClickListener(this);
        // Any focus change hides the emoji panel; gaining focus also opens the keyboard.
        getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (getEventListener() != null)
                    getEventListener().onHideEmojiPanel();
                if (hasFocus) {
                    showSoftInput();
                }
            }
        });
        //隐藏表情
        getEditText().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isEmojiShown) {
                    getEventListener().onHideEmojiPanel();
                    setShowEmojiFlag(false);
                }
                // Returning false lets the EditText still handle the touch itself, such as cursor
                // placement and focus.
                return false;
            }
        });
        isEmojiShown = false;
    }

    public View getViewRoot() {
        return viewRoot;
    }

    /**
     * viewRoot was inflated with a null parent, so the layout_ attributes on its XML root are not
     * applied; addView gives it the group's default layout params.
     */
    public void attachTo(ViewGroup viewGroup) {
        viewGroup.addView(viewRoot);
    }

    //切换内容输入模式
    public void switchMessageType(MessageType messageType) {
        // The listener is told of the new type in every case, including a type that matches no
        // branch.
        this.messageType = messageType;
        if (messageType == MessageType.Text) {
            getSendButton().setVisibility(View.VISIBLE);
            getEditText().setVisibility(View.VISIBLE);
            getSendButton().setText(context.getString(R.string.setting_fb_send_button));
            getShowEmoticonButton().setVisibility(View.VISIBLE);
            getVoiceButton().setVisibility(View.GONE);
            switch_type.setImageResource(R.drawable.btn_emoji_voice_normal);
            switch_type.setVisibility(View.VISIBLE);
            getEditText().requestFocus();
            showSoftInput();
        } else if (messageType == MessageType.Voice) {
            // Voice mode hides the keyboard and every text control and clears the emoji flag so
            // its icon resets.
            hideSoftInput();
            getSendButton().setVisibility(View.GONE);
            getEditText().setVisibility(View.GONE);
            getSendButton().setText(context.getString(R.string.setting_fb_send_button));
            getShowEmoticonButton().setVisibility(View.GONE);
            setShowEmojiFlag(false);
            getVoiceButton().setVisibility(View.VISIBLE);
            switch_type.setImageResource(R.drawable.btn_emoji_tpye_normal);
            switch_type.setVisibility(View.VISIBLE);
        } else if (messageType == MessageType.Recommend) {
            // INVISIBLE keeps the switch button's space in the row while it takes no clicks, so
            // the panel stays in Recommend mode.
            switch_type.setVisibility(View.INVISIBLE);
            getSendButton().setVisibility(View.VISIBLE);
            getSendButton().setText("推荐");
            getEditText().setVisibility(View.VISIBLE);
            getShowEmoticonButton().setVisibility(View.VISIBLE);
            getVoiceButton().setVisibility(View.GONE);
            getEditText().requestFocus();
            showSoftInput();

        }

        if (getEventListener() != null) {
            getEventListener().onSwitchInputType(messageType);
        }
    }

    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.getEditText(), 0);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getEditText().getWindowToken(), 0);
    }

    /**
     * Whether the emoji panel is open; read by the EditText touch listener and the emoji button
     * case in onClick.
     */
    private boolean isEmojiShown;
    ContentActionListener contentActionListener;

    @Override
    public void onClick(View v) {
        // Once a ContentActionListener is set, the mode switching, sending and emoji handling
        // below is skipped; the back button has no case below, so only such a listener gives it
        // behaviour.
        if (contentActionListener != null) {
            contentActionListener.onClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.message_input_panel_switch:
                // Switches to Voice only from Text; Voice, Recommend or a type never set all
                // switch to Text.
                switchMessageType(messageType == MessageType.Text ? MessageType.Voice : MessageType.Text);
                break;
            case R.id.message_input_panel_send:
                setShowEmojiFlag(false);
                getShowEmoticonButton().setImageResource(R.drawable.btn_emoji_normal);
                if (getEventListener() != null) {
                    // The text is passed as typed and the field is not cleared here.
                    getEventListener().onTextMessageSend(getEditText().getText().toString(), messageType);
                }
                break;
            case R.id.message_input_panel_text:
                if (getEventListener() != null) {
                    setShowEmojiFlag(false);
                    getEventListener().onEditTextClick();
                }
                break;
            case R.id.btn_show_emoji_panel:
                if (getEventListener() != null) {
                    // Opening hides the keyboard and shows the emoji panel 200 ms after the hide
                    // request; closing shows the keyboard first, then hides the panel.
                    if (!isEmojiShown) {
                        hideSoftInput();
                        getShowEmoticonButton().setImageResource(R.drawable.btn_emoji_selected);
                        setShowEmojiFlag(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getEventListener().onShowEmojiPanel();
                            }
                        }, 200);
                    } else {
                        setShowEmojiFlag(false);
                        showSoftInput();
                        getShowEmoticonButton().setImageResource(R.drawable.btn_emoji_normal);
                        getEventListener().onHideEmojiPanel();
                    }
                }
                break;
        }
    }

    /**
     * Drives recording from presses on the voice button. It returns false in every case, so the
     * Button's own handling still runs, and being clickable the Button takes the down event and
     * keeps receiving the gesture's later events. The listener is called here without a null
     * check, so it has to be set before the button can be pressed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isAborting) return false;

        if (this.recordBtnRect == null) {
            int[] location = new int[2];
            this.voice.getLocationOnScreen(location);
            this.recordBtnRect = new Rect(
                    location[0], location[1],
                    location[0] + this.voice.getWidth(),
                    location[1] + this.voice.getHeight()
            );
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isApplyAbort = false;
            voice.setText(MEApplication.get().getString(R.string.up_cancel_record));
            getEventListener().onShowMicPanel();
            // recStartTime is taken before the recorder starts and startRecTime after it;
            // ACTION_UP tests the first with < 1000 ms, the stop callback the second with <= 1000
            // ms.
            recStartTime = System.currentTimeMillis();
            mp3Recorder = new MP3Recorder();
            mp3Recorder.setOnStopListener(new MP3Recorder.OnStopListener() {
                @Override
                public void onStop(String file) {
                    // When the stop callback fires, a recording of 1000 ms or less is deleted with
                    // a toast; a longer one goes to onVoiceRecordEnd.
                    if (new Date().getTime() - startRecTime.getTime() <= 1000) { //录音未满1秒
                        //删除录音文件
                        mp3Recorder.delete();
                        Toast.makeText(context, R.string.record_alert_need_more_time, Toast.LENGTH_SHORT).show();
                    } else if (getEventListener() != null) {
                        getEventListener().onVoiceRecordEnd(mp3Recorder);
                        getEventListener().onHideMicPanel();
                    }
                }
            });
            mp3Recorder.start();
            startRecTime = new Date();
            // The state has to be RECORD_ING before the timer thread starts, or its loop test
            // fails at once and no level or countdown updates are sent.
            record_state = RECORD_ING;
            new Thread(RecordTimeThread).start();
            if (getEventListener() != null) getEventListener().onVoiceRecordStart();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug("onTouch", "ACTION_MOVE:" + v.getId());
            }
            // Raw coordinates are screen coordinates, matching the rect built from
            // getLocationOnScreen.
            if (!recordBtnRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                //移出按钮区域，松开时取消录音
                isApplyAbort = true;
                if (AppConfig.DEBUG) {
                    LogUtil.dWhenDebug("onTouch", "applyAbort:" + v.getId());
                }
                getEventListener().onHideCountDownPanel();
                getEventListener().onHideMicPanel();
            } else {
                // Moving back inside re-arms normal stopping but does not show the mic panel
                // again.
                isApplyAbort = false;
                if (AppConfig.DEBUG) {
                    LogUtil.dWhenDebug("onTouch", "cancelAbort:" + v.getId());
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            voice.setText(MEApplication.get().getString(R.string.midetia_comment_btn_voice));
            // A cancelled gesture discards the recording whether or not the finger left the
            // button.
            record_state = RECODE_ED;
            if (mp3Recorder != null) {
                mp3Recorder.abort();
                mp3Recorder = null;
                Toast.makeText(context, R.string.record_alert_cancel, Toast.LENGTH_SHORT).show();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            voice.setText(MEApplication.get().getString(R.string.midetia_comment_btn_voice));
            getEventListener().onHideCountDownPanel();
            getEventListener().onHideMicPanel();
            record_state = RECODE_ED;
            // Release has three outcomes: dragged outside, discard now; held under 1000 ms,
            // discard after 500 ms; otherwise stop normally. A 1200 ms press that stays inside the
            // button reaches stop().
            if (mp3Recorder != null && isApplyAbort) {
                mp3Recorder.abort();
                mp3Recorder = null;
                Toast.makeText(context, R.string.record_alert_cancel, Toast.LENGTH_SHORT).show();
            } else if (mp3Recorder != null && (System.currentTimeMillis() - recStartTime) < 1000) {
                // isAborting blocks new presses and RECORD_NO ends the timer loop; clearing
                // pending callbacks leaves this delayed abort as the only one queued.
                isAborting = true;
                record_state = RECORD_NO;
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mp3Recorder.abort();
                        mp3Recorder = null;
                        isAborting = false;
                        Toast.makeText(MessageInputer.this.context,
                                R.string.record_alert_need_more_time,
                                Toast.LENGTH_SHORT).show();

                    }
                }, 500);
            } else if (mp3Recorder != null) {
                mp3Recorder.stop();
            }
        }
        return false;
    }

    /**
     * 设置引用用户
     *
     * @param targetUser
     */
    public void setRefUser(String targetUser) {
        // Null or empty clears the reply hint and restores the default voice label; otherwise the
        // name fills the reply_to format and is appended to the voice label. The value is stored
        // as given, so getTargetUser can return null or an empty string.
        if (targetUser != null && targetUser.length() != 0) {
            comment_text.setHint(String.format(MEApplication.get().getString(R.string.reply_to), targetUser));
            voice.setText(MEApplication.get().getString(R.string.pressed_commend_to) + targetUser);
        } else {
            comment_text.setHint("");
            voice.setText(MEApplication.get().getString(R.string.midetia_comment_btn_voice));
        }
        this.targetUser = targetUser;
    }

    public String getTargetUser() {
        return targetUser;
    }


    /**
     * 重置引用信息
     */
    public void reset() {
        // Leaves targetUser as an empty string, not null; a live recorder is stopped rather than
        // aborted.
        setRefUser("");
        setTag(null);
        if (mp3Recorder != null) {
            mp3Recorder.stop();
            mp3Recorder = null;
        }
        startRecTime = null;
    }

    /**
     * 获取录音文件存放路径
     *
     * @return
     */
    public String getTempPathForRecord() {
        // Names the file by local time to the second, so two calls within one second return the
        // same path; the directory string is joined with no separator added.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String file_name = sdf.format(new Date());

        String filePath = AppConfig.getRecordDir() + file_name + ".mp3";

        return filePath;
    }

    public ImageButton getBackButton() {
        return back;
    }

    /**
     * The pin-to-top row that teachers get; hidden until the caller shows it.
     */
    public View getTeacherFlagWrapper() {
        return viewRoot.findViewById(R.id.input_teacher_flag_wrapper);
    }

    /**
     * Looked up by id on every call rather than bound, like getTeacherFlagWrapper.
     */
    public CheckBox getCkIsSetTop() {
        return (CheckBox) viewRoot.findViewById(R.id.ck_is_set_top);
    }

    public ImageButton getSwitchButton() {
        return switch_type;
    }

    public EditText getEditText() {
        return comment_text;
    }

    public Button getSendButton() {
        return send;
    }

    public ImageButton getShowEmoticonButton() {
        return btn_show_emoji_panel;
    }

    public Button getVoiceButton() {
        return voice;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Sets the flag and swaps the emoji button's icon to match it.
     */
    public void setShowEmojiFlag(boolean showEmojiFlag) {
        this.isEmojiShown = showEmojiFlag;
        if (showEmojiFlag) {
            getShowEmoticonButton().setImageResource(R.drawable.btn_emoji_selected);
        } else {
            getShowEmoticonButton().setImageResource(R.drawable.btn_emoji_normal);
        }
    }

    public static enum MessageType {
        Text, Voice, Recommend
    }

    /**
     * The panel's events. A listener of the older form takes the sent text alone and leaves the
     * panel events alone: those are no-ops unless overridden.
     */
    public static interface EventListener {
        default void onEditTextClick() {}

        default void onShowEmojiPanel() {}

        default void onHideEmojiPanel() {}

        default void onSwitchInputType(MessageType messageType) {}

        /**
         * The panel calls this two-argument form; by default it forwards to the one-argument form,
         * so older listeners still receive the text.
         */
        default void onTextMessageSend(String text, MessageType messageType) {
            onTextMessageSend(text);
        }

        default void onTextMessageSend(String text) {}

        default void onShowMicPanel() {}

        default void onHideMicPanel() {}

        /**
         * The only method without a default, so an implementation needs just this one.
         */
        void onVoiceRecordStart();

        /**
         * Called by the panel's stop callback when a recording lasted more than 1000 ms.
         */
        default void onVoiceRecordEnd(MP3Recorder recorder) {}

        /** The older form, for the app's own recorder; this panel records with the other one. */
        default void onVoiceRecordEnd(com.gallabex.me.media.MP3Recorder recorder) {}

        default void onSetMicLevel(int level) {}

        default void onSetCountDownNum(int num) {}

        default void onShowCountDownPanel() {}

        default void onHideCountDownPanel() {}

    }


    /**
     * 设置后，所有点击事件都交由该监听处理
     */
    public void setContentActionListener(ContentActionListener contentActionListener) {
        this.contentActionListener = contentActionListener;
    }

    public static interface ContentActionListener {
        void onClick(View view);
    }
}
