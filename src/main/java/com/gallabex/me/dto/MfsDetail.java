/*
 * A Serializable detail record for one Mfs entry. It holds ids, media strings, int counters and
 * flags, nested user, partner, section and role objects, and a thumbnail kept as JSON text.
 * Besides plain accessor pairs, getThumbnailMap turns the thumbnail text into a key-value map
 * through the DTOBase helper, which caches that map on the instance.
 */
package com.gallabex.me.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * DTOBase is not Serializable, so its cache is not written out. On deserialization the DTOBase
 * constructor runs again and the cache comes back empty.
 */
public class MfsDetail extends DTOBase implements Serializable {

    private int id;
    private int msg_id;
    private String audio;
    private int time_length;
    private String time;
    private String video;
    private int up;
    private int allow_dubbing;
    private int comment_num;
    private int partner_count;
    private String intv;
    private int isup;
    private int mofunshow_type;
    private int media_type;
    /**
     * Serializing an instance throws NotSerializableException if any non-null object in these
     * fields, or in the roleInfos list, is not Serializable.
     */
    private UserInfo user;
    private PartnerInfo partnerInfo;
    private CourseSection course_section;
    private int video_time_length;
    private List<RoleInfo> roleInfos;
    /**
     * Raw JSON text for the thumbnail, which getThumbnailMap parses on demand.
     */
    private String thumbnail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getTime_length() {
        return time_length;
    }

    public void setTime_length(int time_length) {
        this.time_length = time_length;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public int getAllow_dubbing() {
        return allow_dubbing;
    }

    public void setAllow_dubbing(int allow_dubbing) {
        this.allow_dubbing = allow_dubbing;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getPartner_count() {
        return partner_count;
    }

    public void setPartner_count(int partner_count) {
        this.partner_count = partner_count;
    }

    public String getIntv() {
        return intv;
    }

    public void setIntv(String intv) {
        this.intv = intv;
    }

    public int getIsup() {
        return isup;
    }

    public void setIsup(int isup) {
        this.isup = isup;
    }

    public int getMofunshow_type() {
        return mofunshow_type;
    }

    public void setMofunshow_type(int mofunshow_type) {
        this.mofunshow_type = mofunshow_type;
    }

    public int getMedia_type() {
        return media_type;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public PartnerInfo getPartnerInfo() {
        return partnerInfo;
    }

    public void setPartnerInfo(PartnerInfo partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    public CourseSection getCourse_section() {
        return course_section;
    }

    public void setCourse_section(CourseSection course_section) {
        this.course_section = course_section;
    }

    public int getVideo_time_length() {
        return video_time_length;
    }

    public void setVideo_time_length(int video_time_length) {
        this.video_time_length = video_time_length;
    }

    public List<RoleInfo> getRoleInfos() {
        return roleInfos;
    }

    public void setRoleInfos(List<RoleInfo> roleInfos) {
        this.roleInfos = roleInfos;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * Replacing the text does not clear the cached map, so the next getThumbnailMap call merges
     * the new keys over those already stored.
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Parses thumbnail into the map cached under "thumbnail" and returns that shared instance; for
     * example, {"s":"a","l":"b"} gives {s=a, l=b}. Null or empty text returns the cached map
     * unchanged. Malformed text is reported, and the map keeps whatever was copied before the
     * error.
     */
    public Map<String, String> getThumbnailMap() {
        return getMapFromJsonField("thumbnail", thumbnail);
    }

}
