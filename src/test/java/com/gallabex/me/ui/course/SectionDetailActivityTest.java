package com.gallabex.me.ui.course;

import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.server.Api;
import com.gallabex.me.ui.profile.WordOvenActivity;
import com.gallabex.me.ui.study4learn.Learner;
import com.gallabex.me.ui.study4learn.Microphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = Microphone.RealSleep.class)
public class SectionDetailActivityTest {

    @Test
    public void aSectionIsReadLineByLineAndAWordOfItGoesToTheWordBox() throws Exception {
        Learner.signUp();
        Learner.playableMedia();
        Microphone.install();
        AppDriver app = Learner.open();
        SectionDetailActivity.start(app.top(), 201);
        app.pump();
        app.waitFor(2000);
        app.click("goto_play");
        // the section has two roles: read them all
        popup().getContentView().findViewById(R.id.selectAllRoles).performClick();
        app.waitFor(2000);
        LearningActivity learning = (LearningActivity) app.top();

        Microphone.hold(app, "btn_voice_record", 1200);
        assertTrue("the take is kept", new File(learning.getCurDialogItem().getRecordFilePath()).length() > 44);

        tapWord((TextView) app.find("course_dialog_card_en"), "latte");
        app.waitFor(1500);
        View word = popup().getContentView();
        word.findViewById(R.id.course_learn_dialog_card_add_to_word_box).performClick();
        app.waitFor(1500);
        boolean kept = false;
        for (WordDefinition w : Api.Course().getOvenWords(20, 0)) {
            kept |= "latte".equals(w.word);
        }
        assertTrue("latte is in the word box", kept);
    }

    @Test
    public void aSectionWithoutCardsOffersNothingToStudy() {
        Learner.signUp();
        AppDriver app = Learner.open();
        SectionDetailActivity.start(app.top(), 202);
        app.pump();
        app.waitFor(2000);
        assertEquals(View.GONE, ((SectionDetailActivity) app.top()).findViewById(R.id.goto_wrapper).getVisibility());
    }

    /** My tab → word box: the kept word shows; in edit mode its delete removes it here and on the server. */
    @Test
    public void theWordBoxShowsAWordAndRemovesIt() throws Exception {
        Learner.signUp();
        Api.Course().addOvenWord(901, 101, 201);
        AppDriver app = Learner.open();
        app.click("我的");
        app.waitFor(1000);
        app.click("words_wrapper");
        app.waitFor(1500);
        assertTrue(app.top() instanceof WordOvenActivity);
        app.find("latte");
        app.click("editbtn");
        app.click("word_delete");
        app.waitFor(1500);
        assertEquals(View.VISIBLE, app.find("word_empty").getVisibility());
        assertTrue(Api.Course().getOvenWords(20, 0).isEmpty());
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the word on the subtitle as the text's link handling does: selects the word's span, then clicks it. */
    static void tapWord(TextView text, String word) {
        Spannable s = (Spannable) text.getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().replaceAll("\\W", "").equals(word)) {
                Selection.setSelection(s, s.getSpanStart(span), s.getSpanEnd(span));
                span.onClick(text);
                return;
            }
        }
        throw new AssertionError("no word " + word + " on " + s);
    }
}
