/*
 * Holds an int count alongside a list of QuestionItem entries.
 */
package com.gallabex.me.dto.question;

import java.util.List;

public class QuestionsWrapper {
    public int count;
    public List<QuestionItem> list;
}
