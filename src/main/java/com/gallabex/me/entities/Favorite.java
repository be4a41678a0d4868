/*
 * Stores one favorite as an ORM row keyed by rid, pointing to a course and a section by their
 * numbers.
 */
package com.gallabex.me.entities;

import net.tsz.afinal.annotation.sqlite.Id;

public class Favorite {

	@Id
	private int rid;
	private int fav_course_id;
	private int fav_section_id;
	
	
	
	public int getRid() {
		return rid;
	}
	
	public void setRid(int rid) {
		this.rid = rid;
	}
	
	public int getFav_course_id() {
		return fav_course_id;
	}
	
	public void setFav_course_id(int fav_course_id) {
		this.fav_course_id = fav_course_id;
	}
	
	public int getFav_section_id() {
		return fav_section_id;
	}
	
	public void setFav_section_id(int fav_section_id) {
		this.fav_section_id = fav_section_id;
	}
	
	
}
