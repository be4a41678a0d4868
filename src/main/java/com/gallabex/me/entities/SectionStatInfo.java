/*
 * Holds six integer counts for a section and is filled by Section.getSectionStatInfo from the
 * cont_count_json text. Each count stays 0 until it is set, and the class has no behaviour beyond
 * getters and setters.
 */
package com.gallabex.me.entities;

public class SectionStatInfo {

	private static final long serialVersionUID = 915L;

	private int word;
	private int topic;
	private int video;
	private int speaking;
	private int sentence;

	private int listening;// 听力

	public int getWord() {
		return word;
	}

	public void setWord(int word) {
		this.word = word;
	}

	public int getTopic() {
		return topic;
	}

	public void setTopic(int topic) {
		this.topic = topic;
	}

	public int getVideo() {
		return video;
	}

	public void setVideo(int video) {
		this.video = video;
	}

	public int getSpeaking() {
		return speaking;
	}

	public void setSpeaking(int speaking) {
		this.speaking = speaking;
	}

	public int getSentence() {
		return sentence;
	}

	public void setSentence(int sentence) {
		this.sentence = sentence;
	}

	public int getListening() {
		return listening;
	}

	public void setListening(int listening) {
		this.listening = listening;
	}
}
