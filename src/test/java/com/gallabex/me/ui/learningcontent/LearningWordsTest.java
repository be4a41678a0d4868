package com.gallabex.me.ui.learningcontent;

import android.view.View;
import android.widget.TextView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.gallabex.me.ui.course.SectionDetailActivityTest.tapWord;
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
}
