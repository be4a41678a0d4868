package com.gallabex.me.ui.share;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.dto.primsg.PriMsgBean;
import com.gallabex.me.server.api3.PrimsgApi;
import com.gallabex.me.ui.TestPhone;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.profile.UserProfileActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ShareFriendActivityTest {

    /** A dubbing's share panel lists its targets; WeChat needs its app; 私信 sends the dubbing to a friend on the server. */
    @Test
    public void sharesADubbingToAFriend() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");

        DubbingShowActivity.start(app.top(), 404);
        app.waitFor(1500);
        app.click("mfs_detail_share");
        app.waitFor(1000);
        for (String target : new String[]{"朋友圈", "微信好友", "QQ", "新浪微博", "私信"}) {
            assertTrue(target, app.find(target).isShown());
        }
        app.click("微信好友");
        app.waitFor(500);
        assertEquals(app.top().getString(com.gallabex.me.R.string.no_weixin_client), ShadowToast.getTextOfLatestToast());

        app.click("mfs_detail_share");
        app.waitFor(1000);
        app.click("私信");
        app.waitFor(1000);
        assertTrue(app.on(ShareFriendActivity.class));
        clickRow(app, "Carol");
        app.type("message_to_friend", "Listen to Bob!");
        app.click("edit_action_yes");
        app.waitFor(1000);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        boolean found = false;
        for (PriMsgBean m : PrimsgApi.fetchPrimsgs(1, 3, 20, 0, false).toBlocking().single().primsg_list) {
            found |= m.sender_id == 1 && m.msg_id == 404 && "Listen to Bob!".equals(m.share_info);
        }
        assertTrue(found);
    }

    /** 发现 → an explanation → 分享 → 私信 → Carol: Carol finds it under 消息 → 私信 → Alice, and its card opens the explanation. */
    @Test
    public void aSharedExplanationOpensFromTheFriendsMessages() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        TestPhone.signIn(app, "alice@example.com", "alice123");
        app.click("发现");
        app.click("Make or do?");
        app.waitFor(1500);
        app.click("share");
        app.waitFor(1000);
        app.click("私信");
        app.waitFor(1000);
        clickRow(app, "Carol");
        app.click("edit_action_yes");
        app.waitFor(1000);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        app.back(); // the page's onKeyDown closes its share panel first
        app.back();

        TestPhone.signIn(app, "carol@example.com", "carol123");
        app.click("发现");
        app.click("message_view");
        app.click("buttonPrimsg");
        app.waitFor(1000);
        app.click("Alice");
        app.waitFor(1500);
        app.click("recipient_program_outter_wrapper");
        assertTrue(app.on(MicroblogContentActivity.class));
        assertEquals(406, app.top().getIntent().getLongExtra("msg_id", 0));
        // the page's loads land now, not on the main thread while the next test sets up
        app.waitFor(1500);
    }

    /** A lesson's page → ⋯ → 分享 → 私信 → Carol: the card to send carries the server's share letter text (its "sub"), and so does the message. */
    @Test
    public void aSharedLessonCarriesTheShareLetterText() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        TestPhone.signIn(app, "alice@example.com", "alice123");
        SectionDetailActivity.start(app.top(), 203);
        app.waitFor(1500);
        app.click("btn_clip_more_wrapper");
        UserProfileActivityTest.popupClick("share_wrapper");
        app.waitFor(1000);
        app.click("私信");
        app.waitFor(1000);
        clickRow(app, "Carol");
        assertEquals("用电影片段练口语", app.text("share_video_describe"));
        app.click("edit_action_yes");
        app.waitFor(1000);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        boolean found = false;
        for (PriMsgBean m : PrimsgApi.fetchPrimsgs(1, 3, 20, 0, false).toBlocking().single().primsg_list) {
            found |= m.msg_id == 203 && "用电影片段练口语".equals(m.data.attach_content);
        }
        assertTrue(found);
    }

    /** Another app shares a photo with a caption and no link: tapping Carol opens the send dialog and sends it. */
    @Test
    public void aPhotoWithACaptionFromAnotherAppIsSent() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        Uri photo = Uri.parse("content://media/external/images/media/1");
        Intent intent = new Intent(app.top(), ShareFriendActivity.class);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, photo);
        intent.setClipData(new ClipData("photo", new String[]{"image/jpeg"}, new ClipData.Item("Look at this", null, photo)));
        app.top().startActivity(intent);
        app.waitFor(1000);
        clickRow(app, "Carol");
        app.click("edit_action_yes");
        app.waitFor(1000);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    /** A message sent to several friends, one of whom the server no longer has: the batch send fails, it does not answer null as if sent. */
    @Test
    public void aBatchSendThatTheServerRefusesFails() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "alice@example.com", "alice123");
        PriMsgBean msg = new PriMsgBean();
        msg.type = PriMsgBean.PRIMSG_TYPE_PLAIN_TXT;
        msg.sender_id = 1;
        try {
            PrimsgApi.send(msg, new ArrayList<>(Arrays.asList(3L, 999L))).toBlocking().last();
            fail("the send to 999 was reported as done");
        } catch (RuntimeException expected) {
        }
    }

    /** Taps the list row that shows text, as a finger does (the list gets the item click). */
    static void clickRow(AppDriver app, String text) {
        View v = app.find(text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        app.pump();
    }
}
