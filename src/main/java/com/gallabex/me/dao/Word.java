/*
 * Sprinkles table entity for a highlighted word that belongs to a movie clip. It holds the word's
 * explanation text and audio, level, basic and original forms, British and American voice and
 * phonetic fields, and short descriptions. Apart from the MovieClip relation, it is plain fields
 * with getters and setters.
 */
package com.gallabex.me.dao;

import se.emilsjolander.sprinkles.Model;
import se.emilsjolander.sprinkles.annotations.AutoGen;
import se.emilsjolander.sprinkles.annotations.Key;
import se.emilsjolander.sprinkles.annotations.ManyToOne;
import se.emilsjolander.sprinkles.annotations.Table;

@Table
@AutoGen
public class Word extends Model {
    /**
     * Primary key. The getter widens it to long, while the setter takes an int.
     */
    @Key
    private int word_id;

    private String expl_text;
    private String expl_audio;

    private int level;
    private String basic_form;

    /**
     * Column matched on both sides by the ManyToOne below. A Word links to the MovieClip that has
     * the same movie_clip_id.
     */
    public int movie_clip_id;
    /**
     * SectionDetailDTO.relateWithSection sets this object reference directly on each highlighted
     * word before saving.
     */
    @ManyToOne(oneColumn = "movie_clip_id", manyColumn = "movie_clip_id")
    public MovieClip movieClip;


    private String voice_dj; //英音
    private String voice_kk; //美音
    private String simple_desc_zh;// 简单中文释义


    private String phonetic_dj;//音标-英音
    private String phonetic_kk;//音标-美音

    private String simp_desc;//简单释义
    private String ori_word;//原型词

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    private String word;
    private String phonetic;

    /**
     * Returns the int key as a long, so callers that store the result need a cast to give it back
     * to setWord_id.
     */
    public long getWord_id() {
        return word_id;
    }

    public void setWord_id(int word_id) {
        this.word_id = word_id;
    }

    public String getExpl_text() {
        return expl_text;
    }

    public void setExpl_text(String expl_text) {
        this.expl_text = expl_text;
    }

    public String getExpl_audio() {
        return expl_audio;
    }

    public void setExpl_audio(String expl_audio) {
        this.expl_audio = expl_audio;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getOri_word() {
        return ori_word;
    }

    public void setOri_word(String ori_word) {
        this.ori_word = ori_word;
    }

    public String getSimp_desc() {
        return simp_desc;
    }

    public void setSimp_desc(String simp_desc) {
        this.simp_desc = simp_desc;
    }

    public String getBasic_form() {
        return basic_form;
    }

    public void setBasic_form(String basic_form) {
        this.basic_form = basic_form;
    }

    public String getVoice_dj() {
        return voice_dj;
    }

    public void setVoice_dj(String voice_dj) {
        this.voice_dj = voice_dj;
    }

    public String getVoice_kk() {
        return voice_kk;
    }

    public void setVoice_kk(String voice_kk) {
        this.voice_kk = voice_kk;
    }

    public String getSimple_desc_zh() {
        return simple_desc_zh;
    }

    public void setSimple_desc_zh(String simple_desc_zh) {
        this.simple_desc_zh = simple_desc_zh;
    }


    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getPhonetic_dj() {
        return phonetic_dj;
    }

    public void setPhonetic_dj(String phonetic_dj) {
        this.phonetic_dj = phonetic_dj;
    }



    public String getPhonetic_kk() {
        return phonetic_kk;
    }

    public void setPhonetic_kk(String phonetic_kk) {
        this.phonetic_kk = phonetic_kk;
    }

}
