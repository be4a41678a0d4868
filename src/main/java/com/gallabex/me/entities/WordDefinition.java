/*
 * Data holder for one dictionary word: the word and its id, short description, _dj/_kk phonetics
 * and voices, part of speech, synonyms, base and changed forms, a local state, and the course and
 * section it came from, keyed for afinal by rid. The simple_desc_zh accessors share storage with
 * simp_desc, so both accessor pairs read and write one value. The static from method builds an
 * instance out of the dto type of the same name by copying its fields one at a time.
 */
package com.gallabex.me.entities;

import net.tsz.afinal.annotation.sqlite.Id;

public class WordDefinition {
    @Id
    private int rid;

    /**
     * 词
     */
    private String word;
    /**
     * 词ID
     */
    private int id;
    /**
     * 简单释义
     */
    private String simp_desc;
    /**
     * Neither its getter nor its setter touches this field; both use simp_desc instead.
     */
    @Deprecated
    private String simple_desc_zh;
    /**
     * 英式音标
     */
    private String phonetic_dj;
    /**
     * 美式音标
     */
    private String phonetic_kk;
    /**
     * 词性
     */
    private String part_of_speech;
    /**
     * 同义词
     */
    private String synonyms;

    /**
     * 原型
     */
    private String basic_form;

    /**
     * 变形
     */
    private String trans_form;
    /**
     * 本地状态
     */
    private int localState;
    /**
     * 来源课程章节
     */
    private int from_section_id;
    /**
     * 来源课程ID
     */
    private int from_course_id;
    /**
     * 英式发音
     */
    private String voice_dj;
    /**
     * 美式发音
     */
    private String voice_kk;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * Returns simp_desc; for example, after setSimp_desc("to eat") this returns "to eat".
     */
    public String getSimple_desc_zh() {
        return simp_desc;
    }

    /**
     * Overwrites simp_desc and replaces any value set through setSimp_desc, since the two setters
     * share one field.
     */
    public void setSimple_desc_zh(String simple_desc_zh) {
        this.simp_desc = simple_desc_zh;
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

    public String getPart_of_speech() {
        return part_of_speech;
    }

    public void setPart_of_speech(String part_of_speech) {
        this.part_of_speech = part_of_speech;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    public String getBasic_form() {
        return basic_form;
    }

    public void setBasic_form(String basic_form) {
        this.basic_form = basic_form;
    }

    public String getTrans_form() {
        return trans_form;
    }

    public void setTrans_form(String trans_form) {
        this.trans_form = trans_form;
    }

    public int getLocalState() {
        return localState;
    }

    public void setLocalState(int localState) {
        this.localState = localState;
    }

    public int getFrom_section_id() {
        return from_section_id;
    }

    public void setFrom_section_id(int from_section_id) {
        this.from_section_id = from_section_id;
    }

    public int getFrom_course_id() {
        return from_course_id;
    }

    public void setFrom_course_id(int from_course_id) {
        this.from_course_id = from_course_id;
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

    public String getSimp_desc() {
        return simp_desc;
    }

    public void setSimp_desc(String simp_desc) {
        this.simp_desc = simp_desc;
    }

    /** The same word as the word box hands it on (dto), for the screens kept in this model. */
    public static WordDefinition from(com.gallabex.me.dto.WordDefinition word) {
        // A null argument fails with NullPointerException on the first field read. rid is not
        // copied and keeps its default 0.
        WordDefinition w = new WordDefinition();
        w.setId(word.id);
        w.setWord(word.word);
        // Fills the shared description field, so getSimple_desc_zh on the copy returns this same
        // text.
        w.setSimp_desc(word.simp_desc);
        w.setPhonetic_dj(word.phonetic_dj);
        w.setPhonetic_kk(word.phonetic_kk);
        w.setPart_of_speech(word.part_of_speech);
        w.setSynonyms(word.synonyms);
        w.setBasic_form(word.basic_form);
        w.setTrans_form(word.trans_form);
        // Copied as is; nothing in this class interprets its values.
        w.setLocalState(word.localState);
        // The casts narrow the dto's course and section ids to int, and a value outside the int
        // range does not come through unchanged.
        w.setFrom_course_id((int) word.from_course_id);
        w.setFrom_section_id((int) word.from_section_id);
        w.setVoice_dj(word.voice_dj);
        w.setVoice_kk(word.voice_kk);
        return w;
    }
}
