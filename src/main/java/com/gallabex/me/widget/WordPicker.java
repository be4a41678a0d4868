/*
 * Turns each space-separated word of a TextView's spannable text into its own clickable span, so
 * that a tap hands the word to a listener, and words the optional matcher accepts are drawn in a
 * highlight color. markWordsToPickable is the entry point. doWord cuts the trimmed text at the
 * positions from getIndices and chooses, for each word, the span from getClickableSpan or the one
 * from getHighlightClickableSpan. WordPickerOptions carries the listener, colors and matcher that
 * these spans read. countEn separately counts English words across a list of dialog items.
 */
package com.gallabex.me.widget;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class WordPicker {

    /**
     * Settings shared by every span made in one pass. Each span copies the listener when it is
     * created, but the highlight span reads highLightColor every time it draws.
     */
    public static class WordPickerOptions {
        public OnWordPickListener wordPickListener;
        public int selectedTextColor = Color.DKGRAY;
        public int highLightColor = Color.CYAN;
        public IHighlightMatcher highlightMatcher;
    }

    /**
     * Decides, for a word already stripped of punctuation, whether it gets the highlight span
     * instead of the plain one.
     */
    public interface IHighlightMatcher {
        boolean match(String s);
    }

    /**
     * Only text that is already a Spannable gets spans, and plain text is left unchanged, but the
     * tap highlight color is set in every case.
     */
    public static void markWordsToPickable(TextView textview, WordPickerOptions wordPickerOptions) {
        if (textview.getText() instanceof SpannableString) {
            SpannableString spannableString = (SpannableString) textview.getText();
            doWord(spannableString, textview, wordPickerOptions);
        } else if (textview.getText() instanceof Spannable) {
            Spannable spannableString = (Spannable) textview.getText();
            doWord(spannableString, textview, wordPickerOptions);
        }
        textview.setHighlightColor(Color.parseColor("#c8c8c8"));
    }

    private static void doWord(Spannable spannable, TextView textview, WordPickerOptions wordPickerOptions) {
        // Offsets come from the trimmed text and are shifted by the leading whitespace before they
        // are applied to the full text.
        String fullText = textview.getText().toString();
        String trimmedText = fullText.trim();
        int offset = fullText.indexOf(trimmedText);
        Integer[] indexs = getIndices(trimmedText, ' ');
        int index = offset;
        // The loop runs once more than there are spaces, so the last word, which has no space
        // after it, runs to the end of the text. For "  hi there" the offset is 2 and the single
        // space in "hi there" is at 2, so the spans cover 2 to 4 ("hi") and 5 to 10 ("there").
        for (int i = 0; i <= indexs.length; i++) {
            ClickableSpan clickableSpan = getClickableSpan(wordPickerOptions);
            int endIndex;
            if (i < indexs.length) {
                endIndex = indexs[i] + offset;
            } else {
                endIndex = spannable.length();
            }
            // Punctuation is removed only for the matcher check; the span itself still covers the
            // raw characters, punctuation included.
            String word = textview.getText().toString().substring(index, endIndex).replaceAll("[\\pP‘’“”,，.。!！？?]", ""); //去除标点符号
            if (wordPickerOptions.highlightMatcher != null && wordPickerOptions.highlightMatcher.match(word)) {
                clickableSpan = getHighlightClickableSpan(wordPickerOptions);
            }
            spannable.setSpan(clickableSpan, index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Steps over one space, so two spaces in a row yield an empty word and a zero-length
            // span between them.
            index = endIndex + 1;
        }
    }

    /**
     * 可点击的span
     *
     * @param wordPickerOptions
     * @return
     */
    public static ClickableSpan getClickableSpan(final WordPickerOptions wordPickerOptions) {
        // The tapped word is read back from the TextView's selection range rather than from the
        // span's own bounds. Any exception raised along the way is printed and swallowed.
        return new ClickableSpan() {
            private OnWordPickListener mOnWordPickListener = wordPickerOptions.wordPickListener;

            @Override
            public void onClick(View widget) {
                try {
                    TextView tv = (TextView) widget;
                    String s = tv.getText()
                            .subSequence(tv.getSelectionStart(), tv.getSelectionEnd())
                            .toString();
                    LogUtil.dWhenDebug("tapped on:", s);
                    if (mOnWordPickListener != null) {
                        mOnWordPickListener.onWordPick(s, (TextView) widget);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Because the super call is skipped, the underline is dropped and the text keeps its
            // own color instead of the link color.
            public void updateDrawState(TextPaint ds) {// 改变文字的样式（无样式的文字）
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * @param wordPickerOptions
     * @return 高亮的span
     */
    public static ClickableSpan getHighlightClickableSpan(final WordPickerOptions wordPickerOptions) {
        // Handles a tap the same way as getClickableSpan but has no try/catch, so an exception
        // propagates out of onClick. It also paints the word in highLightColor.
        return new ClickableSpan() {
            private OnWordPickListener mOnWordPickListener = wordPickerOptions.wordPickListener;

            public void onClick(View widget) {
                TextView tv = (TextView) widget;
                String s = tv.getText()
                        .subSequence(tv.getSelectionStart(), tv.getSelectionEnd())
                        .toString();
                LogUtil.dWhenDebug("tapped on:", s);
                if (mOnWordPickListener != null) {
                    mOnWordPickListener.onWordPick(s, tv);
                }
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(wordPickerOptions.highLightColor);
                ds.setUnderlineText(false);

            }
        };
    }

    /**
     * Returns every position of c in s in ascending order, restarting indexOf just past each hit.
     * For "a b c" and ' ' the result is [1, 3]; a string without c gives an empty array.
     */
    public static Integer[] getIndices(String s, char c) {
        int pos = s.indexOf(c, 0);
        List<Integer> indices = new ArrayList<>();
        while (pos != -1) {
            indices.add(pos);
            pos = s.indexOf(c, pos + 1);
        }
        return indices.toArray(new Integer[0]);
    }

    public interface OnWordPickListener {
        void onWordPick(String s, TextView textview);
    }

    /**
     * 统计英文单词数
     */
    public static long countEn(List<DialogItem> strList) {
        String str = "";
        for (DialogItem s : strList) {
            str += " " + s.content_en;
        }
        long count = 0;
        //这里是分隔词之后的数组，在这个数组里面过滤不是字符的字段
        String[] arrs = str.replaceAll("[ ,.!@#$%^&]", " ").toLowerCase().split(" ");
        for (int j = 0; j < arrs.length; j++) {
            if (!TextUtils.isEmpty(arrs[j].trim())) {
                count += 1;
            }

        }
        return count;
    }




    public static String trimInterpunction(String str) {

        return str;
    }

}
