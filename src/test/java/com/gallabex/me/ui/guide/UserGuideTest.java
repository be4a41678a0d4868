package com.gallabex.me.ui.guide;

import android.Manifest;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.ui.course.LearningActivity;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.ui.study4learn.Learner;
import com.github.amlcurran.showcaseview.ShowcaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UserGuideTest {

    /** The first swipe to another line shows the learning screen's four guides one after another; the next section shows none. */
    @Test
    public void learningGuidesShowOnceEach() {
        Learner.signUp();
        Learner.playableMedia();
        // the learner let the app store its media
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver app = Learner.open();
        LearningActivity learning = learn(app);
        int shown = 0;
        for (ShowcaseView guide = guide(learning); guide != null; guide = guide(learning)) {
            shown++;
            // a tap away from what it points at closes it
            guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            guide.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
            // the next one comes half a second later
            app.waitFor(800);
            assertTrue(shown <= 4);
        }
        assertEquals(app.tree(), 4, shown);
        app.back();
        app.waitFor(500);
        app.back();
        app.waitFor(500);
        assertNull(guide(learn(app)));
    }

    /** On a fresh install the speed and explanation guides wait until the recording guide, then the search-word guide, are done. */
    @Test
    public void laterGuidesWaitForTheRecordingGuide() {
        assertFalse(UserGuide.isFirstChangePlaySpeed());
        Database.getSharedPreferences().edit().putBoolean(UserGuide.FIRST_USER_GUIDE_RECODING, false).commit();
        assertFalse(UserGuide.isFirstWatchExpl());
        assertTrue(UserGuide.isFirstSearchWord());
    }

    private static LearningActivity learn(AppDriver app) {
        SectionDetailActivity.start(app.top(), 201);
        app.waitFor(2000);
        app.click("goto_play");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.selectAllRoles).performClick();
        app.waitFor(2000);
        LearningActivity learning = (LearningActivity) app.top();
        // the learner swipes to the next line
        ((android.support.v7.widget.RecyclerView) learning.findViewById(R.id.dialog_cards)).smoothScrollToPosition(1);
        app.waitFor(1500);
        return learning;
    }

    /** The guide showing over the screen, if any. */
    private static ShowcaseView guide(LearningActivity a) {
        return find(a.getWindow().getDecorView());
    }

    private static ShowcaseView find(View v) {
        if (v instanceof ShowcaseView && v.getVisibility() == View.VISIBLE) {
            return (ShowcaseView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ShowcaseView s = find(((ViewGroup) v).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }
}
