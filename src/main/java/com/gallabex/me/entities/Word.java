/*
 * Plain data holder for a word entry: its text and word_id, explanation text and audio, level,
 * original and basic forms, short descriptions, and _dj/_kk voice and phonetic pairs, plus a
 * movieClip_rid int. It has no logic of its own. rid, marked with afinal's @Id, is the key afinal
 * uses for its table.
 */
package com.gallabex.me.entities;

import net.tsz.afinal.annotation.sqlite.Id;

public class Word {
    /**
     * rid is the row key and is independent of word_id; nothing in this class keeps the two in
     * step or unique.
     */
    @Id
	private int rid;
	/**
	 * An int set only through its setter; nothing in this class checks that it matches an existing
	 * row.
	 */
	private int movieClip_rid;
	private String word;
	private int word_id;
	private String expl_text;
	private String expl_audio;
	private String ori_word;
	private String simp_desc;
	private int level;
	private String basic_form;
	private String voice_dj;
	private String voice_kk;
	/**
	 * Unlike WordDefinition, here simple_desc_zh is a field of its own, so setSimp_desc and
	 * setSimple_desc_zh store separate values.
	 */
	private String simple_desc_zh;
	private String phonetic;
	private String phonetic_dj;
	private String phonetic_kk;
	
	public int getRid() {
		return rid;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public int getWord_id() {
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

	public int getMovieClip_rid() {
		return movieClip_rid;
	}

	public void setMovieClip_rid(int movieClip_rid) {
		this.movieClip_rid = movieClip_rid;
	}
}
