package com.gallabex.me.ui.learningcontent;

import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.gallabex.me.ui.learningcontent.LearningContentTest.openFreeLesson;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Words looked up on a day's cards. Apart from LearningContentTest so it runs in a JVM of its own, as
 * LearningAnswersTest does (a second lesson in the same JVM would wait on the first one's downloader).
 */
@RunWith(RobolectricTestRunner.class)
public class LearningWordsTest {

    /** A word tapped on a card: the popup shows that word, or the dictionary's "being collected" note for one it lacks. */
    @Test
    public void aTappedWordShowsItselfOrTheNoteForAWordNotInTheDictionary() {
        AppDriver app = openFreeLesson();
        TextView line = (TextView) app.find("course_dialog_card_en");
        for (String word : new String[]{"a", "Hi"}) {
            tapWord(line, word);
            app.waitFor(1500);
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals(View.VISIBLE, popup.findViewById(R.id.course_learn_word_show_content).getVisibility());
            assertEquals(word, ((TextView) popup.findViewById(R.id.course_learn_dialog_card_word_title)).getText().toString());
            assertEquals("魔方词库正在收录这一词汇~", ((TextView) popup.findViewById(R.id.course_learn_dialog_card_word_translation)).getText().toString());
            assertEquals(View.GONE, popup.findViewById(R.id.course_learn_dialog_card_add_to_word_box).getVisibility());
        }
    }

    /** Taps the word on the line as the text's link handling does: selects the word's span, then clicks it. */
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
