/*
 * Builds a chat input panel that toggles between typed text and hold-to-talk voice recording. The
 * constructor inflates the layout, binds the annotated fields through afinal's view injection,
 * wires the listeners and starts in text mode. Pressing the voice button creates an MP3Recorder
 * and registers this object on its event bus. Releasing stops the recorder, or aborts it if held
 * under a second, and FileCreatedEvent then passes the recording to the EventListener unless it
 * was too short. A target user changes the voice label, and setRefUser also pre-fills an @mention.
 */
package com.gallabex.me.ui;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.media.MP3Recorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MessageInputer implements View.OnClickListener, View.OnTouchListener{
    @ViewInject(id = R.id.message_input_panel_back)
    private ImageButton back;
    @ViewInject(id = R.id.message_input_panel_switch)
    private ImageButton switch_type;
    @ViewInject(id = R.id.message_input_panel_send)
    private Button send;
    @ViewInject(id = R.id.message_input_panel_text)
    private EditText text;
    @ViewInject(id = R.id.message_input_panel_voice)
    private Button voice;

    private MessageType messageType;
    private EventListener eventListener;
    /**
     * A value owned by the caller; reset clears it.
     */
    private Object tag;

    MP3Recorder mp3Recorder;
    Context context;
    Handler handler = new Handler();

    View viewRoot;

    String targetUser;

    public View getViewRoot() {
        return viewRoot;
    }

    /**
     * Millisecond time of the last ACTION_DOWN, used at release to detect presses shorter than a
     * second.
     */
    long recStartTime = 0;

    /**
     * True while a short press is being aborted. All touches are ignored until the delayed abort
     * finishes.
     */
    boolean isAborting = false;
    /**
     * The same start moment as a Date, checked again when the file event arrives.
     */
    Date startRecTime;

    public MessageInputer(final Context context) {
        this.context = context;

        viewRoot = LayoutInflater.from(context).inflate(R.layout.message_input_panel, null);
        // Must run before the button getters below are used; the injected fields are null until
        // then.
        FinalActivity.initInjectedView(this, viewRoot);
        getBackButton().setOnClickListener(this);
        getSwitchButton().setOnClickListener(this);
        getSendButton().setOnClickListener(this);
        getVoiceButton().setOnTouchListener(this);
        // Sets the initial visibility and switch icon as well as the mode.
        switchMessageType(MessageType.Text);

    }

    public void attachTo(ViewGroup viewGroup) {
        viewGroup.addView(viewRoot);
    }

    /**
     * The switch button shows the other mode's icon: a voice icon in text mode, a keyboard icon in
     * voice mode.
     */
    public void switchMessageType(MessageType type) {
        messageType = type;
        if (type == MessageType.Text) {
            getSendButton().setVisibility(View.VISIBLE);
            getEditText().setVisibility(View.VISIBLE);
            getVoiceButton().setVisibility(View.GONE);
            switch_type.setImageResource(R.drawable.msg_inputer_voice);
        } else if (type == MessageType.Voice) {
            getSendButton().setVisibility(View.GONE);
            getEditText().setVisibility(View.GONE);
            getVoiceButton().setVisibility(View.VISIBLE);
            switch_type.setImageResource(R.drawable.msg_inputer_keyboard);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_input_panel_switch:
                switchMessageType(messageType == MessageType.Text ? MessageType.Voice : MessageType.Text);
                break;
            // Sends the current text as it stands; the field is not cleared here.
            case R.id.message_input_panel_send:
                if (getEventListener() != null)
                    getEventListener().onTextMessageSend(getEditText().getText().toString());
                break;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // While a short press is being aborted, every touch event is ignored.
        if (!isAborting)

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                recStartTime = System.currentTimeMillis();

                // A new recorder is made for each press. Subscribing this object to its events is
                // what delivers onEventMainThread.
                mp3Recorder = new MP3Recorder();
                mp3Recorder.getEventBus().register(this);
                mp3Recorder.start();
                startRecTime = new Date();

                if (getEventListener() != null)
                    getEventListener().onVoiceRecordStart();

            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

                // A cancelled gesture aborts the recording at once and tells the user.
                if (mp3Recorder != null) {
                    mp3Recorder.abort();
                    mp3Recorder = null;
                    Toast.makeText(context, R.string.record_alert_cancel, Toast.LENGTH_SHORT).show();
                }

            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                // On a release within a second, the abort runs after 500 ms instead of now, and
                // touches are blocked meanwhile. Pending handler callbacks are dropped first so
                // only one abort is queued. Example: down at t=0 and up at t=700 gives an abort at
                // about t=1200.
                if (mp3Recorder != null && System.currentTimeMillis() - recStartTime < 1000) {

                    isAborting = true;
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mp3Recorder != null) {
                                mp3Recorder.abort();
                                mp3Recorder = null;
                                Toast.makeText(context, R.string.record_alert_cancel, Toast.LENGTH_SHORT).show();
                            }
                            isAborting = false;
                        }
                    }, 500);

                } else if (mp3Recorder != null)

                    mp3Recorder.stop();

            }

        return false;
    }

    /**
     * Runs when the recorder reports its file. If a second or less has passed since the press, the
     * file is deleted and the user warned; otherwise the recorder itself goes to the listener.
     */
    public void onEventMainThread(MP3Recorder.FileCreatedEvent event) {
        if ((new Date()).getTime() - startRecTime.getTime() <= 1000) {
            mp3Recorder.delete();
            Toast.makeText(context, R.string.record_alert_need_more_time, Toast.LENGTH_SHORT).show();
        } else if (getEventListener() != null)
            getEventListener().onVoiceRecordEnd(mp3Recorder);
    }

    /**
     * Null or empty clears the text field and restores the default voice label. Otherwise only the
     * voice label names the user, and any typed text is kept.
     */
    public void setTargetUser(String targetUser) {
        if(targetUser==null || targetUser.length()==0){
            text.setText("");
            voice.setText("按住 说话");
        }
        else
            voice.setText("按住评论给:" + targetUser);

        this.targetUser = targetUser;
    }

    public void setRefUser(String targetUser) {
        if(targetUser==null || targetUser.length()==0){
            text.setText("");
            voice.setText("按住 说话");
        }
        else{
            text.setText("@" + targetUser + ":");
            voice.setText("按住评论给:" + targetUser);
        }

        this.targetUser = targetUser;
    }
    public String getTargetUser(){
        return targetUser;
    }
    /**
     * Stops rather than aborts any active recorder, then drops it, and clears the target, tag and
     * start time.
     */
    public void reset(){
        setTargetUser("");
        setTag(null);
        if(mp3Recorder!=null) {
            mp3Recorder.stop();
            mp3Recorder = null;
        }
        startRecTime = null;
    }

    /**
     * Builds an .mp3 path under a records directory on external storage, named by the current time
     * to the second, and creates the directories first. Two calls in the same second give the same
     * path.
     */
    public String getTempPathForRecord() {
        String str;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        str = sdf.format(new Date());

        new File(Environment.getExternalStorageDirectory() + "/mofunshow/records/").mkdirs();

        return Environment.getExternalStorageDirectory() + "/mofunshow/records/" + str + ".mp3";
    }

    public ImageButton getBackButton() {
        return back;
    }


    public ImageButton getSwitchButton() {
        return switch_type;
    }

    public EditText getEditText() {
        return text;
    }

    public Button getSendButton() {
        return send;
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


    public enum MessageType {
        Text, Voice;
    }

    /**
     * onVoiceRecordEnd receives the recorder itself, not a file path.
     */
    public static interface EventListener {
        void onTextMessageSend(String text);

        void onVoiceRecordStart();

        void onVoiceRecordEnd(MP3Recorder recorder);
    }

}
