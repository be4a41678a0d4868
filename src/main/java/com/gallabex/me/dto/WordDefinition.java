/*
 * Holds one dictionary entry for a word: its phonetics, descriptions, voice paths, word forms and
 * error fields. It also carries a scoring result bean, an int localState and the course and
 * section ids it came from.
 */
package com.gallabex.me.dto;

import com.tt.entity.ScoreResult;

import se.emilsjolander.sprinkles.annotations.Key;

public class WordDefinition {

    @Key
    public int id;

    public int word_id;

    public String word;

    public String part_of_speech;

    public String phonetic_kk;

    public String phonetic_dj;

    public String simple_desc_zh;

    public String simp_desc;

    public String synonyms;

    public String basic_form;

    public String trans_form;

    public String voice_dj;

    public String voice_kk;

    //is error
    public int error_code;

    public String error;

    public ScoreResult.WordsBean wordsBean;

    public int localState;

    public long from_course_id;
    public long from_section_id;
}
