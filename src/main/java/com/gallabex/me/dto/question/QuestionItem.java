/*
 * Public-field pair of an int question id and its text content.
 */
package com.gallabex.me.dto.question;

public class QuestionItem {
    public int question_id;
    public String content;
}
