/*
 * Persists a clip as one database row through the afinal ORM. The row holds plain columns, JSON
 * kept as text, and lazily loaded links to the clip's dialog items, its highlighted words and its
 * owning section. Each new instance builds its three loaders with Database.get(), so creating a
 * clip, even from a parser or a query, calls that method three times. Thumbnail JSON is parsed
 * once into a map that is not stored. Audio JSON is parsed again through EntityParser on every
 * call. Section walks a clip's dialogs through getDialogList when it totals lengths or checks for
 * recordings.
 */
package com.gallabex.me.entities;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gallabex.me.core.Database;
import com.gallabex.me.entities.parser.EntityParser;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Index;
import net.tsz.afinal.annotation.sqlite.ManyToOne;
import net.tsz.afinal.annotation.sqlite.OneToMany;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.ManyToOneLazyLoader;
import net.tsz.afinal.db.sqlite.OneToManyLazyLoader;

public class MovieClip {

	/**
	 * Local primary key; the one-to-many links find child rows whose clip_rid or movieClip_rid
	 * column holds this value.
	 */
	@Id
	private int rid;
	private String movie_clip_name;
	private double length;
	private double time_begin;
	private int speed;
	private String video;

	@Transient
	Map<String, String> thumbnailMap;

	/**
	 * Raw JSON object text; getThumbnail needs every value in it to be a plain string.
	 */
	private String thumbnail_json;

	/**
	 * Dialog items whose clip_rid column points at this clip, loaded on demand and ordered by
	 * their time_begin column.
	 */
	@OneToMany(manyColumn = "clip_rid", orderColumn = "time_begin")
	private OneToManyLazyLoader<MovieClip, DialogItem> dialogList = new OneToManyLazyLoader<MovieClip, DialogItem>(
			this, MovieClip.class, DialogItem.class, Database.get());
	private String movie_name;
	private String movie_name_en;
	private int movie_clip_id;
	/**
	 * A second begin and end pair kept beside time_begin; nothing here checks that begin comes
	 * before end.
	 */
	private double mfs_time_begin;
	private double mfs_time_end;
	/**
	 * Indexed so that rows can be looked up by movie id.
	 */
	@Index
	private int movie_id;
	private int ref_count;
	private int is_for_mofunshow;
	/**
	 * Raw JSON text that getAudioSpeedDesc parses.
	 */
	private String audio_json;

	/**
	 * Highlighted words that refer back to this clip through their movieClip_rid column.
	 */
	@OneToMany(manyColumn = "movieClip_rid")
	private OneToManyLazyLoader<MovieClip, Word> highLightWords = new OneToManyLazyLoader<MovieClip, Word>(this,
			MovieClip.class, Word.class, Database.get());

	/**
	 * Owning section, resolved lazily from this row's section_rid column; Section.movieClips is
	 * the other side of the same link.
	 */
	@ManyToOne(column = "section_rid")
	private ManyToOneLazyLoader<MovieClip, Section> section = new ManyToOneLazyLoader<MovieClip, Section>(this,
			MovieClip.class, Section.class, Database.get());

	/**
	 * Indexed local file paths for the cached video and the two audio tracks; each stays null
	 * until its setter is called.
	 */
	@Index
	private String localVideoPath;

	@Index
	private String localSlowAudioPath;

	@Index
	private String localNormalAudioPath;

	private static final long serialVersionUID = 913L;

	public int getRid() {
		return rid;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public String getMovie_clip_name() {
		return movie_clip_name;
	}

	public void setMovie_clip_name(String movie_clip_name) {
		this.movie_clip_name = movie_clip_name;
	}

	public double getLength() {
		return length;
	}

	public void setLength(double length) {
		this.length = length;
	}

	public double getTime_begin() {
		return time_begin;
	}

	public void setTime_begin(double time_begin) {
		this.time_begin = time_begin;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	/**
	 * Builds the map only on the first call and then returns that same instance, even if
	 * thumbnail_json changes later. Any failure turns into an empty map, which later calls also
	 * return. Failures include null text, text that is not a JSON object, and a value that is not
	 * a primitive, such as a nested object. Example: {"s":"a.jpg"} gives a one-entry map from s to
	 * a.jpg.
	 */
	public Map<String, String> getThumbnail() {
		try {
			if (thumbnailMap == null) {
				thumbnailMap = new HashMap<String, String>();
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(this.thumbnail_json)
						.getAsJsonObject();
				for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
					thumbnailMap.put(entry.getKey(), entry.getValue()
							.getAsString());
				}
			}
			return thumbnailMap;
		} catch (Exception e) {
			// A map left partly filled by a failed loop is replaced here, so callers get a
			// non-null, empty map on both paths.
			thumbnailMap = new HashMap<String, String>();
			return thumbnailMap;
		}
	}

	/**
	 * Returns the loader itself, not a list; callers such as Section call getList on it to get the
	 * items.
	 */
	public OneToManyLazyLoader<MovieClip, DialogItem> getDialogList() {
		return dialogList;
	}

	public void setDialogList(
			OneToManyLazyLoader<MovieClip, DialogItem> dialogList) {
		this.dialogList = dialogList;
	}

	public String getMovie_name() {
		return movie_name;
	}

	public void setMovie_name(String movie_name) {
		this.movie_name = movie_name;
	}

	public String getMovie_name_en() {
		return movie_name_en;
	}

	public void setMovie_name_en(String movie_name_en) {
		this.movie_name_en = movie_name_en;
	}

	public int getMovie_clip_id() {
		return movie_clip_id;
	}

	public void setMovie_clip_id(int movie_clip_id) {
		this.movie_clip_id = movie_clip_id;
	}

	public double getMfs_time_begin() {
		return mfs_time_begin;
	}

	public void setMfs_time_begin(double mfs_time_begin) {
		this.mfs_time_begin = mfs_time_begin;
	}

	public double getMfs_time_end() {
		return mfs_time_end;
	}

	public void setMfs_time_end(double mfs_time_end) {
		this.mfs_time_end = mfs_time_end;
	}

	public int getMovie_id() {
		return movie_id;
	}

	public void setMovie_id(int movie_id) {
		this.movie_id = movie_id;
	}

	public int getRef_count() {
		return ref_count;
	}

	public void setRef_count(int ref_count) {
		this.ref_count = ref_count;
	}

	public int getIs_for_mofunshow() {
		return is_for_mofunshow;
	}

	public void setIs_for_mofunshow(int is_for_mofunshow) {
		this.is_for_mofunshow = is_for_mofunshow;
	}

	public String getAudio_json() {
		return audio_json;
	}

	public void setAudio_json(String audio_json) {
		this.audio_json = audio_json;
	}

	/**
	 * Parses audio_json anew on every call, so each call builds a new AudioDesc. A ParserException
	 * is printed and becomes null, which callers have to check for.
	 */
	public AudioDesc getAudioSpeedDesc() {
		try {
			EntityParser<AudioDesc> parser = new EntityParser<AudioDesc>();
			return parser.fromJson(audio_json, AudioDesc.class);
		} catch (EntityParser.ParserException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getThumbnail_json() {
		return thumbnail_json;
	}

	public void setThumbnail_json(String thumbnail_json) {
		this.thumbnail_json = thumbnail_json;
	}

	public String getLocalVideoPath() {
		return localVideoPath;
	}

	public void setLocalVideoPath(String localVideoPath) {
		this.localVideoPath = localVideoPath;
	}

	public String getLocalSlowAudioPath() {
		return localSlowAudioPath;
	}

	public void setLocalSlowAudioPath(String localSlowAudioPath) {
		this.localSlowAudioPath = localSlowAudioPath;
	}

	public String getLocalNormalAudioPath() {
		return localNormalAudioPath;
	}

	public void setLocalNormalAudioPath(String localNormalAudioPath) {
		this.localNormalAudioPath = localNormalAudioPath;
	}

	public OneToManyLazyLoader<MovieClip, Word> getHighLightWords() {
		return highLightWords;
	}

	public void setHighLightWords(OneToManyLazyLoader<MovieClip, Word> highLightWords) {
		this.highLightWords = highLightWords;
	}

	public ManyToOneLazyLoader<MovieClip, Section> getSection() {
		return section;
	}

	public void setSection(ManyToOneLazyLoader<MovieClip, Section> section) {
		this.section = section;
	}
}
