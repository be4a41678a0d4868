/*
 * Persists one section of a course through the afinal ORM and answers questions about its clips
 * and dialogs. Several methods walk the lazy chain from movieClips to each clip's dialog list,
 * either to total recording lengths or to check whether recording files exist on disk. Course
 * lookups go through Database.get().findById with course_rid. They are used both to build the
 * storage folder and to find the next section in the course's list. Equality and hashing use the
 * id field, not the rid key.
 */
package com.gallabex.me.entities;

import android.util.Log;

import com.gallabex.me.core.Database;
import com.gallabex.me.entities.parser.EntityParser;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Index;
import net.tsz.afinal.annotation.sqlite.OneToMany;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.OneToManyLazyLoader;

public class Section implements Serializable {
	@Transient
	private static final long serialVersionUID = 914L;

	/**
	 * Adds up the record file length of every dialog in every clip; with no clips or no dialogs
	 * the sum is 0. Example: one clip with dialog lengths 3 and 4 and another with 5 gives 12.
	 */
	public long getAllRecordVoiceLength() {
		long record_file_length = 0;
		for (MovieClip movieClip : getMovieClips().getList()) {
			for (DialogItem dialogItem : movieClip.getDialogList().getList()) {
				record_file_length += dialogItem.getDialog_record_file_length();
			}
		}
		return record_file_length;
	}

	/**
	 * Two sections are equal when their id values match, even if their rid keys differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof Section)) {
			return false;
		}
		Section section = (Section) o;
		return section.getId() == this.getId();
	}

	/**
	 * Returns id directly, so sections that are equal share a hash, which keeps Section usable as
	 * a key in HashMap or HashSet.
	 */
	@Override
	public int hashCode() {
		return this.getId();
	}

	/**
	 * Counts the dialog items whose record file path does not exist on disk; for example, five
	 * dialogs with two files present give 3.
	 */
	public int getUnrecordCount() {
		int unrecCount = 0;
		for (MovieClip movieClip : getMovieClips().getList()) {
			for (DialogItem dialogItem : movieClip.getDialogList().getList()) {
				if (!new File(dialogItem.getRecordFilePath()).exists()) {
					unrecCount++;
				}
			}
		}
		return unrecCount;

	}

	/**
	 * Stops at the first dialog that has no file; a section with no clips or no dialogs counts as
	 * fully recorded.
	 */
	public boolean isAllDialogRecorded() {
		for (MovieClip movieClip : getMovieClips().getList()) {
			for (DialogItem dialogItem : movieClip.getDialogList().getList()) {
				if (!new File(dialogItem.getRecordFilePath()).exists()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Joins the course folder, a slash and this section's id, so a course folder /c7 with id 12
	 * gives /c7/12. Returns an empty string when course_rid matches no stored course.
	 */
	public String getStoreDir() {
		Course course = Database.get().findById(this.getCourse_rid(),
				Course.class);
		if (course != null) {
			return course.getStoreDir() + "/" + this.getId();
		}
		return "";
	}

	/**
	 * Finds this section in the course's list by id and returns the one after it, in the order
	 * getList gives. The result is null if this is the last section, if no course is found, or if
	 * the id is not in the list. In that last case the loop runs to the end and index equals the
	 * size. Example: ids 3, 5, 8 with this id 5 stop at index 1, and since 1 < 2 the section with
	 * id 8 is returned.
	 */
	public Section getNextSection() {
		Course course = Database.get().findById(this.getCourse_rid(),
				Course.class);
		if (course != null) {
			List<Section> sections = course.getSections().getList();
			int index = 0;
			for (Section section : sections) {
				if (section.getId() == this.getId()) {
					break;
				}
				index++;
			}
			if (index < sections.size() - 1) {
				return sections.get(index + 1);
			}
		}
		return null;
	}

	/**
	 * Local primary key; clips point back to it through their section_rid column.
	 */
	@Id
	private int rid;
	/**
	 * Indexed id, separate from rid, used for equality, as the storage folder name and to find the
	 * next section.
	 */
	@Index
	private int id;
	/**
	 * Local key of the owning course, passed to findById.
	 */
	private int course_rid;
	private String name;
	private double sn;
	/**
	 * JSON text that getSectionStatInfo parses into a SectionStatInfo.
	 */
	private String cont_count_json;
	private int is_free;
	private int is_locked;
	private int is_fav;

	/**
	 * Cache flags for each kind of media, kept as stored columns and changed only through the
	 * setters below.
	 */
	private boolean isVideoCached;
	private boolean isSlowAudioCached;
	private boolean isNormalAudioCached;

	/**
	 * Not stored; getSectionStatInfo returns it whenever it is non-null.
	 */
	@Transient
	private SectionStatInfo sectionStatInfo;

	/**
	 * Clips whose section_rid column points at this section, loaded lazily from the database.
	 */
	@OneToMany(manyColumn = "section_rid")
	private OneToManyLazyLoader<Section, MovieClip> movieClips = new OneToManyLazyLoader<Section, MovieClip>(
			this, Section.class, MovieClip.class, Database.get());

	/**
	 * Stored as a plain int; no range is checked here.
	 */
	private int downloadProgress;

	/**
	 * Returns null when there is no JSON text and returns the held field when it is set. Otherwise
	 * it parses cont_count_json anew on each call. A parse failure prints the stack trace, logs
	 * the parser's error info together with the message, and returns null.
	 */
	public SectionStatInfo getSectionStatInfo() {
		if (cont_count_json == null) {
			return null;
		}
		if (sectionStatInfo != null) {
			return sectionStatInfo;
		}
		try {
			EntityParser<SectionStatInfo> parser = new EntityParser<SectionStatInfo>();
			return parser.fromJson(cont_count_json, SectionStatInfo.class);
		} catch (EntityParser.ParserException e) {
			e.printStackTrace();
			Log.e("Section统计信息转换失败", e.getErrorInfo() + e.getMessage());
			return null;
		}
	}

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getSn() {
		return sn;
	}

	public void setSn(double sn) {
		this.sn = sn;
	}

	public String getCont_count_json() {
		return cont_count_json;
	}

	public void setCont_count_json(String cont_count) {
		this.cont_count_json = cont_count;
	}

	public int getIs_free() {
		return is_free;
	}

	public void setIs_free(int is_free) {
		this.is_free = is_free;
	}

	public int getIs_locked() {
		return is_locked;
	}

	public void setIs_locked(int is_locked) {
		this.is_locked = is_locked;
	}

	/**
	 * Returns the stored int as it is; there is no conversion to boolean.
	 */
	public int isIs_fav() {
		return is_fav;
	}

	public void setIs_fav(int is_fav) {
		this.is_fav = is_fav;
	}

	public OneToManyLazyLoader<Section, MovieClip> getMovieClips() {
		return movieClips;
	}

	public void setMovieClips(
			OneToManyLazyLoader<Section, MovieClip> movieClips) {
		this.movieClips = movieClips;
	}

	public int getCourse_rid() {
		return course_rid;
	}

	public void setCourse_rid(int course_rid) {
		this.course_rid = course_rid;
	}

	public boolean isVideoCached() {
		return isVideoCached;
	}

	public void setVideoCached(boolean isVideoCached) {
		this.isVideoCached = isVideoCached;
	}

	public boolean isSlowAudioCached() {
		return isSlowAudioCached;
	}

	public void setSlowAudioCached(boolean isSlowAudioCached) {
		this.isSlowAudioCached = isSlowAudioCached;
	}

	public boolean isNormalAudioCached() {
		return isNormalAudioCached;
	}

	public void setNormalAudioCached(boolean isNormalAudioCached) {
		this.isNormalAudioCached = isNormalAudioCached;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

}
