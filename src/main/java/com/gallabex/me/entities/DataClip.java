/*
 * Holds one explanation entry for a movie clip, with text, an audio reference and a topic, and is
 * stored as an ORM row keyed by rid.
 */
package com.gallabex.me.entities;

import net.tsz.afinal.annotation.sqlite.Id;

public class DataClip {
	

	/**
	 * ORM primary key.
	 */
	@Id
	private int rid;
	/**
	 * Links to its clip by a plain number, not by a lazy relation as DialogItem does.
	 */
	private int movie_clip_id;
	private String expl_text;
	private String expl_audio;
	private String topic;
	
	
	public int getRid() {
		return rid;
	}
	public void setRid(int rid) {
		this.rid = rid;
	}
	public int getMovie_clip_id() {
		return movie_clip_id;
	}
	public void setMovie_clip_id(int movie_clip_id) {
		this.movie_clip_id = movie_clip_id;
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
	public String getTopic() {
		return topic;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	
	
}
