package com.gallabex.me.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.microblog.DubbingShowActivityTest;
import com.gallabex.me.R;
import com.gallabex.me.ui.TestPhone;
import com.gallabex.me.util.LiveUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    /**
     * The teacher enters her live's room. Nothing in the app starts the room: the only code that
     * does is GroupActivity's group list (itself started by nothing), so the room gets the Intent
     * that list builds for a group. The courseware's pages come from the server, the stream
     * reports that it could not start, and a chat line is kept in the group on the server.
     */
    @Test
    public void roomShowsCoursewareReportsNoStreamAndKeepsChat() {
        AppDriver app = new AppDriver();
        app.launch();
        TestPhone.signIn(app, "carol@example.com", "carol123");
        Bundle bundle = new Bundle();
        bundle.putInt("course_av_live_id", 10);
        bundle.putLong("course_ware_id", 19);
        bundle.putString("group_id", "@TGS#2801");
        bundle.putString("group_name", "Ordering in a cafe: live class");
        bundle.putLong("section_id", 1);
        app.start(new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtras(bundle));

        assertTrue(app.on(LiveActivity.class));
        DubbingShowActivityTest.await(app, "Welcome to the cafe!", 20000);
        app.find("1/2");
        assertTrue(ShadowToast.showedToast("出错了在：ACTION_START_CONTEXT_COMPLETE"));
        assertNotEquals(View.VISIBLE, app.top().findViewById(R.id.live_surface_wrapper).getVisibility());

        app.type("message", "Good evening, class");
        app.click("reply");
        DubbingShowActivityTest.await(app, "Good evening, class", 20000);

        final List<String> kept = new ArrayList<>();
        LiveUtil.getMessage(TIMManager.getInstance().getConversation(TIMConversationType.Group, "@TGS#2801"), 20)
                .subscribe(new Action1<List<TIMMessage>>() {
                    @Override
                    public void call(List<TIMMessage> messages) {
                        for (TIMMessage m : messages) {
                            if (m.getElement(0) instanceof TIMTextElem
                                    && ((TIMTextElem) m.getElement(0)).getText().contains("Good evening, class")) {
                                kept.add(m.getSender());
                            }
                        }
                    }
                });
        app.until(() -> !kept.isEmpty());
        assertEquals("kept once, from Carol", "[3]", kept.toString());
    }
}
