/*
 * Plain holder of three audio references, slow, normal and background, kept as strings with a
 * getter and setter each.
 */
package com.gallabex.me.entities;

public class AudioDesc {

	private String slow;
	private String normal;
	private String bg;
	public String getSlow() {
		return slow;
	}
	public void setSlow(String slow) {
		this.slow = slow;
	}
	public String getNormal() {
		return normal;
	}
	public void setNormal(String normal) {
		this.normal = normal;
	}
	public String getBg() {
		return bg;
	}
	public void setBg(String bg) {
		this.bg = bg;
	}
	
	
}
