package com.gallabex.me.ui.study4learn.activity;

import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.dto.study.StudyCollection;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.study4learn.Learner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StudyPPTActivityTest {

    @Test
    public void theLectureIsPagedThroughAndItsEndIsSentToTheServer() {
        Learner.signUp();
        Learner.playableMedia();
        AppDriver app = Learner.open();
        Learner.openLesson(app, "Phrases");
        app.click("Phrases");
        app.waitFor(2000);
        assertTrue(app.on(StudyPPTActivity.class));
        assertEquals("1/2", ((TextView) app.find("mPageNum")).getText().toString());
        app.click("mNext");
        app.waitFor(1000);
        assertEquals("2/2", ((TextView) app.find("mPageNum")).getText().toString());
        app.click("mNextStep");
        app.waitFor(1500);
        assertEquals("the lecture is done on the server", 2, state(2103));
    }

    static int state(long part) {
        for (StudyCollection c : StudyApi.getLessionDetail(201).toBlocking().first().collections.list) {
            if (c.id == part) {
                return c.state;
            }
        }
        throw new AssertionError("no part " + part);
    }
}
