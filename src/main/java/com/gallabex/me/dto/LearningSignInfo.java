/*
 * A holder for sign-in content: date, titles, sentences, origin and logo text as strings, with
 * current_day and total as ints.
 */
package com.gallabex.me.dto;

public class LearningSignInfo {

    public String date;
    public String title_cn;
    public String sentence_cn;
    public int current_day;
    public String sentence;
    public String title_en;
    public int total;
    public String origin;
    public String midetia_logo_desc;

}
