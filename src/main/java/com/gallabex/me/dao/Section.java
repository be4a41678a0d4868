/*
 * Section is a Sprinkles table entity for one section of a course, with lazy links to its Course
 * through course_id and to its MovieClip rows through their section_id. getStoreDir builds a
 * storage path under the loaded course, getSectionStatInfo turns the cont_count_json blob into a
 * SectionStatInfo, and getContainedRoles turns the containedRoleIds array into one OR query over
 * MofunshowRole rows. getLocalInfo returns the matching SectionLocalInfo row and creates one if
 * none exists. The DownloadState enum maps download states to int codes and back.
 */
package com.gallabex.me.dao;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.SectionStatInfo;
import com.gallabex.me.exceptions.SectionMustBelongACourseException;
import com.gallabex.me.entities.parser.EntityParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import se.emilsjolander.sprinkles.LazyModel;
import se.emilsjolander.sprinkles.LazyModelList;
import se.emilsjolander.sprinkles.Query;
import se.emilsjolander.sprinkles.annotations.AutoGen;
import se.emilsjolander.sprinkles.annotations.Ignore;
import se.emilsjolander.sprinkles.annotations.Key;
import se.emilsjolander.sprinkles.annotations.ManyToOne;
import se.emilsjolander.sprinkles.annotations.OneToMany;
import se.emilsjolander.sprinkles.annotations.Table;

@Table
@AutoGen
public class Section extends EntityBase implements Serializable {
    @Key
    public int id;
    /**
     * Role ids read by getContainedRoles; each element must be readable as an int. A null value
     * makes that observable fail rather than emit an empty list.
     */
    public JsonArray containedRoleIds;
    public int course_id;
    /**
     * Resolved through course_id; getStoreDir needs it to load a Course.
     */
    @ManyToOne(oneColumn = "id", manyColumn = "course_id")
    public LazyModel<Course> course;
    @OneToMany(oneColumn = "id", manyColumn = "section_id")
    public LazyModelList<MovieClip> movieClips;
    String intro;

    public JsonObject thumbnail;

    /**
     * Starts as an empty array, so it is non-null until something assigns it.
     */
    public JsonArray video = new JsonArray();
    /**
     * Input to getSectionStatInfo; while it is null, that method returns null.
     */
    private JsonObject cont_count_json;
    int has_card;
    @Ignore
    private static final long serialVersionUID = 914L;
    @Ignore
    private SectionStatInfo sectionStatInfo;
    private int mfs_share_count;
    public int getMfs_share_count() {
        return mfs_share_count;
    }

    public void setMfs_share_count(int mfs_share_count) {
        this.mfs_share_count = mfs_share_count;

    }

    /**
     * Calls course.load() twice: once to check it and once to read its directory. For a course
     * directory D and section id 12 the result is "D/12". It throws
     * SectionMustBelongACourseException when the relation is null or loads nothing.
     */
    public String getStoreDir() {
        if (course == null || course.load() == null) {
            throw new SectionMustBelongACourseException();
        }
        String res = course.load().getStoreDir() + "/" + getId();
        return res;
    }

    public enum DownloadState {
        //未被加入下载队列，无状态
        Nope(0),

        //已下载,valule永远小于0
        Downloaded(-1),


        //已加入等待下载队列
        Wait(1),


        /**
         * Download in progress.
         */
        Downloading(2),

        //已暂停，可恢复下载
        Pause(3),
        ;
        int value=0;
        DownloadState(int val){
            value = val;
        }
        /**
         * Maps -1, 1, 2 and 3 to their constants, and every other value, 0 included, to Nope.
         * Because each constant's toInt value is one of these cases, fromInt(s.toInt()) returns s
         * for every state.
         */
        public static DownloadState fromInt(int val) {
            switch (val) {
                case -1:
                    return DownloadState.Downloaded;
                case 1:
                    return DownloadState.Wait;
                case 2:
                    return DownloadState.Downloading;
                case 3:
                    return DownloadState.Pause;
                default:
                    return DownloadState.Nope;

            }
        }

        public int toInt() {
            return this.value;
        }

    }


    /**
     * Returns a non-null sectionStatInfo field as-is. Otherwise it parses cont_count_json with
     * EntityParser. A ParserException is logged and yields null, so callers must handle null both
     * when the blob is missing and when parsing fails.
     */
    public SectionStatInfo getSectionStatInfo() {
        if (cont_count_json == null) {
            return null;
        }
        if (sectionStatInfo != null) {
            return sectionStatInfo;
        }

        EntityParser<SectionStatInfo> sectionStatInfoEntityParser = new EntityParser<>();
        SectionStatInfo sectionStatInfo = null;
        try {

            sectionStatInfo = sectionStatInfoEntityParser.fromJson(cont_count_json, SectionStatInfo.class);
        } catch (EntityParser.ParserException e) {
            e.printStackTrace();
            Log.e("Section统计信息转换失败", e.getErrorInfo() + e.getMessage());
        }

        return sectionStatInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private String name;
    private int section_id;
    private String section_name;
    private int mfs_pub_count;
    private double sn;
    private int is_free;
    private int is_locked;

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    private int is_fav;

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


    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public int getMfs_pub_count() {
        return mfs_pub_count;
    }

    public void setMfs_pub_count(int mfs_pub_count) {
        this.mfs_pub_count = mfs_pub_count;
    }

    public int getStar_level() {
        return star_level;
    }

    public void setStar_level(int star_level) {
        this.star_level = star_level;
    }


    public int getMulti_role() {
        return multi_role;
    }

    public void setMulti_role(int multi_role) {
        this.multi_role = multi_role;
    }


    public int getHas_card() {
        return has_card;
    }

    public void setHas_card(int has_card) {
        this.has_card = has_card;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    private int star_level;
    private int multi_role;
    private int difficulty;

    public int getClick_count() {
        return click_count;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    public int getUsed_count() {
        return used_count;
    }

    public void setUsed_count(int used_count) {
        this.used_count = used_count;
    }

    private int click_count;
    private int used_count;

    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    private Date create_time;


    private int bg_audio;

    public int getBg_audio() {
        return bg_audio;
    }

    public void setBg_audio(int bg_audio) {
        this.bg_audio = bg_audio;
    }


    /**
     * The query runs only when the Observable is subscribed, on Schedulers.computation(). It emits
     * one list and then completes. It errors when containedRoleIds is null or when find() returns
     * null.
     */
    public Observable<List<MofunshowRole>> getContainedRoles(){
        Observable<List<MofunshowRole>> result = Observable.create(new Observable.OnSubscribe<List<MofunshowRole>>() {
            @Override
            public void call(Subscriber<? super List<MofunshowRole>> subscriber) {
                if (containedRoleIds == null ) {
                    subscriber.onError(new MEException.MEUserFriendlyException("empty data on Section.getMofunshowRoles "));
                    return ;
                }
                Query<MofunshowRole> query = Query.where(MofunshowRole.class);
                Log.d("getMofunshowRoles", "roleIds:"+containedRoleIds.size());
                // For ids [4, 7, 9] this builds id=4 OR id=7 OR id=9. or() is added only between
                // terms, so the last term has no trailing OR.
                for (int i = 0; i < containedRoleIds.size(); i++) {
                    query.equalTo("id", containedRoleIds.get(i).getAsInt());
                    if (i != containedRoleIds.size()-1) {
                        query.or();
                    }
                }
                // An empty id array would leave the query without any condition, so the query is
                // skipped and an empty list is emitted.
                List<MofunshowRole> roles = containedRoleIds.size() == 0 ? new ArrayList<MofunshowRole>() : query.find();
                if (roles!=null) {
                    Log.d("getMofunshowRoles", "roles:"+roles.size());
                    subscriber.onNext(roles);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new MEException.MEUserFriendlyException("empty data on Section.getMofunshowRoles "));
                }
            }
        }).subscribeOn(Schedulers.computation());
        return result;
    }

    /**
     * Runs the database lookup on the caller's thread. If no row exists, it creates one with only
     * sectionId set and saves it at once, so later calls find that same row.
     */
    public SectionLocalInfo getLocalInfo() {
        SectionLocalInfo sectionLocalInfo = Query.where(SectionLocalInfo.class).equalTo("sectionId", id).findSingle();
        if (sectionLocalInfo == null) {
            sectionLocalInfo = new SectionLocalInfo();
            sectionLocalInfo.sectionId = id;
            sectionLocalInfo.save();
        }
        return sectionLocalInfo;
    }
}
