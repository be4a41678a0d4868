/*
 * Robolectric tests drive the app through AppDriver and TestPhone to check private messages. They
 * cover a conversation where text, voice and a picture are sent and then come back from the server
 * when the conversation is reopened. They also check that a received voice stays marked new until
 * it is played, and that a read conversation no longer lights the message dot. Two helpers support
 * them: one finds the first check box in a picker, and one signs in and opens a talk.
 */
package com.gallabex.me.ui.primsg;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.media.TestDevice;
import com.gallabex.me.dto.primsg.PriMsgBean;
import com.gallabex.me.ui.TestPhone;
import com.gallabex.me.widget.PrimsgPullToAddHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picture's header as a phone does (its MIME type too)
public class PriMsgsDetailsActivityTest {

    @Test
    public void aConversationSendsTextVoiceAndPictureAndKeepsThemOnTheServer() throws Exception {
        TestDevice.microphone(3000);
        // The microphone and picture are set up before the app launches, so the recorder and
        // picker find them.
        TestPhone.picture();
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.click("我的");
        app.click("message_view");
        app.click("私信");
        app.waitFor(1500);
        assertEquals("Carol's welcome is unread", View.VISIBLE, app.find("imageViewUnread").getVisibility());
        app.click("Carol");
        app.waitFor(1500);

        app.type("reply_primsg_content", "How do I use 'used to'?");
        app.click("reply");
        app.waitFor(1500);

        app.click("input_type_change");
        View hold = app.find("btn_reply_voice");
        // Down and up are sent at the same point, 1600 ms apart, to hold the voice button like a
        // finger would; the check below only needs at least 1000 ms.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        app.waitFor(1600);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        app.waitFor(2500);

        app.click("image_wrapper");
        app.waitFor(1000);
        // After image_wrapper is clicked, the picker is the top activity, and its first check box
        // selects one picture.
        Activity picker = app.top();
        firstCheckBox(picker.getWindow().getDecorView()).performClick();
        app.click("OK");
        app.waitFor(3000);

        // Opened again, the conversation is what the server kept.
        app.back();
        app.click("Carol");
        app.waitFor(2000);
        List<Integer> types = new ArrayList<>();
        ListAdapter messages = ((PrimsgPullToAddHistory) app.find("primsg_details_list")).getRefreshableView().getAdapter();
        // The instanceof filter skips adapter items that are not PriMsgBean, so only message rows
        // are collected.
        for (int i = 0; i < messages.getCount(); i++) {
            if (messages.getItem(i) instanceof PriMsgBean) {
                PriMsgBean m = (PriMsgBean) messages.getItem(i);
                types.add(m.type);
                if (m.type == PriMsgBean.PRIMSG_TYPE_AUDIO) {
                    assertTrue("the voice lasts about 1.6 s: " + m.data.millisecond, m.data.millisecond >= 1000);
                }
                if (m.type == PriMsgBean.PRIMSG_TYPE_IMAGE) {
                    assertTrue(m.data.file_s.startsWith("http"));
                }
            }
        }
        // The type codes of every message row are compared as one string in adapter order, so both
        // the count and the order must match.
        assertEquals("[0, 0, 2, 1]", types.toString());
    }

    /** Alice's voice reaches Carol marked new (the dot by the voice) until she plays it. */
    @Test
    public void aVoiceFromAFriendShowsAsNewUntilPlayed() {
        TestDevice.microphone(3000);
        AppDriver app = new AppDriver();
        app.launch();
        openTalk(app, "alice@example.com", "alice123", "Carol");
        app.click("input_type_change");
        View hold = app.find("btn_reply_voice");
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        app.waitFor(1600);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        app.waitFor(2500);

        openTalk(app, "carol@example.com", "carol123", "Alice");
        View row = app.find("audio");
        // Climbs from the audio view to its PrimsgItem row, so the new-voice dot is looked up in
        // that same row before and after playing.
        while (!(row instanceof PrimsgItem)) {
            row = (View) row.getParent();
        }
        assertEquals("the voice is new", View.VISIBLE, row.findViewById(R.id.recipient_new_audio).getVisibility());
        app.click("audio");
        app.waitFor(1000);
        assertEquals("played, it is no longer new", View.GONE, row.findViewById(R.id.recipient_new_audio).getVisibility());
    }

    /** Carol's welcome, once read, no longer counts as a new message: a later notice leaves 我的's message dot off. */
    @Test
    public void aReadConversationNoLongerCountsAsNew() {
        AppDriver app = new AppDriver();
        app.launch();
        openTalk(app, "alice@example.com", "alice123", "Carol");
        // Two backs leave the talk, so the notice below reaches a screen whose top activity has
        // message_red.
        app.back();
        app.back();
        // The pushed notice is a praise, not a private message; with the welcome already read,
        // nothing should turn the dot on.
        TestPhone.push(app, "{\"id\":8,\"title\":\"Bob\",\"content\":\"Bob praised your show\",\"action\":\"praised\",\"data\":{}}");
        app.waitFor(1500);
        assertEquals("no unread message is left", View.GONE, app.top().findViewById(R.id.message_red).getVisibility());
    }

    /**
     * Searches depth-first in child order and returns the first CheckBox found, or null when the
     * tree has none.
     */
    static CheckBox firstCheckBox(View v) {
        if (v instanceof CheckBox) {
            return (CheckBox) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox c = firstCheckBox(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Signs in and opens the talk with another user: 我的 → 消息 → 私信 → that user. */
    static void openTalk(AppDriver app, String account, String password, String talker) {
        TestPhone.signIn(app, account, password);
        app.click("我的");
        app.click("message_view");
        app.click("私信");
        // Each wait lets the list load before the next click looks for the talker's name.
        app.waitFor(1500);
        app.click(talker);
        app.waitFor(1500);
    }
}
