package com.gallabex.me.ui.learningcontent.widget;

/**
 * A blank (or an answer word) in a sentence: characters start (inclusive) to end (exclusive).
 */
public class AnswerRange {
    public int start;
    public int end;

    public AnswerRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
