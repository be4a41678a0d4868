/*
 * Stores a movie clip keyed by movie_clip_id, with names, timing, speed, remote video data, local
 * media paths and links to its dialogue lines, its section and its highlighted words. movie_id and
 * the three local path columns are indexed. DialogItem reads time_begin from here to turn its own
 * times into offsets within the clip.
 */
package com.gallabex.me.dao;

import com.google.gson.JsonObject;
import com.gallabex.me.dto.AudioDesc;

import se.emilsjolander.sprinkles.LazyModel;
import se.emilsjolander.sprinkles.LazyModelList;
import se.emilsjolander.sprinkles.Model;
import se.emilsjolander.sprinkles.ModelList;
import se.emilsjolander.sprinkles.annotations.AutoGen;
import se.emilsjolander.sprinkles.annotations.Ignore;
import se.emilsjolander.sprinkles.annotations.Index;
import se.emilsjolander.sprinkles.annotations.Key;
import se.emilsjolander.sprinkles.annotations.ManyToOne;
import se.emilsjolander.sprinkles.annotations.OneToMany;
import se.emilsjolander.sprinkles.annotations.Table;

@AutoGen
@Table
public class MovieClip extends Model {

    /**
     * Holds the dialogue lines of this clip, matched through movie_clip_id and the clip_rid
     * column, the same pair that DialogItem.movieClip uses.
     */
    @OneToMany(oneColumn = "movie_clip_id", manyColumn = "clip_rid")
    public ModelList<DialogItem> dialog_list;
    private String movie_clip_name;

    public String getMovie_clip_name() {
        return movie_clip_name;
    }

    public void setMovie_clip_name(String movie_clip_name) {
        this.movie_clip_name = movie_clip_name;
    }

    private double length;


    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    /**
     * DialogItem multiplies this by 1000 and subtracts it from its own scaled times, so a clip
     * starting at 10.0 lowers each dialog offset by 10000.
     */
    private double time_begin;

    public double getTime_begin() {
        return time_begin;
    }

    public void setTime_begin(double time_begin) {
        this.time_begin = time_begin;
    }

    private int speed;

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    private String video;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    private long video_byte;

    public long getVideo_byte() {
        return video_byte;
    }

    public void setVideo_byte(long video_byte) {
        this.video_byte = video_byte;
    }

    private String movie_name;

    public String getMovie_name() {
        return movie_name;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    private String movie_name_en;

    public String getMovie_name_en() {
        return movie_name_en;
    }

    public void setMovie_name_en(String movie_name_en) {
        this.movie_name_en = movie_name_en;
    }

    @Key
    private int movie_clip_id;

    public int getMovie_clip_id() {
        return movie_clip_id;
    }

    public void setMovie_clip_id(int movie_clip_id) {
        this.movie_clip_id = movie_clip_id;
    }

    private double mfs_time_begin;

    public double getMfs_time_begin() {
        return mfs_time_begin;
    }

    public void setMfs_time_begin(double mfs_time_begin) {
        this.mfs_time_begin = mfs_time_begin;
    }

    private double mfs_time_end;

    public double getMfs_time_end() {
        return mfs_time_end;
    }

    public void setMfs_time_end(double mfs_time_end) {
        this.mfs_time_end = mfs_time_end;
    }

    /**
     * Links to the Section whose id column equals this clip's section_id, held as a LazyModel
     * rather than a plain field.
     */
    @ManyToOne(oneColumn = "id", manyColumn = "section_id")
    public LazyModel<Section> section;

    /**
     * The section relation matches this value against Section's id column.
     */
    public int section_id;

    @Index
    private int movie_id;

    public int getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(int movie_id) {
        this.movie_id = movie_id;
    }

    private int ref_count;

    public int getRef_count() {
        return ref_count;
    }

    public void setRef_count(int ref_count) {
        this.ref_count = ref_count;
    }

    private int is_for_mofunshow;

    public int getIs_for_mofunshow() {
        return is_for_mofunshow;
    }

    public void setIs_for_mofunshow(int is_for_mofunshow) {
        this.is_for_mofunshow = is_for_mofunshow;
    }

    /**
     * Indexed like the two audio paths below, so rows can be found by their local file path.
     */
    @Index
    private String localVideoPath;

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    @Index
    private String localSlowAudioPath;

    public String getLocalSlowAudioPath() {
        return localSlowAudioPath;
    }

    public void setLocalSlowAudioPath(String localSlowAudioPath) {
        this.localSlowAudioPath = localSlowAudioPath;
    }

    @Index
    private String localNormalAudioPath;

    public String getLocalNormalAudioPath() {
        return localNormalAudioPath;
    }

    public void setLocalNormalAudioPath(String localNormalAudioPath) {
        this.localNormalAudioPath = localNormalAudioPath;
    }

    public JsonObject thumbnail;

    public AudioDesc audio;

    /**
     * Matches words by movie_clip_id on both sides and holds them as a LazyModelList.
     */
    @OneToMany(oneColumn = "movie_clip_id", manyColumn = "movie_clip_id")
    public LazyModelList<Word> highLightWords;
    @Ignore
    private static final long serialVersionUID = 913L;
}
