/*
 * Holds one video-viewing statistics record: device details, user and content identifiers,
 * timestamps for page load, buffering and playback, and counts and file facts about the video.
 * Each private field is reached only through a plain getter and setter pair with no checks or
 * conversion, so a value a caller sets is stored and returned unchanged. Primitive fields start at
 * zero and strings at null until they are set.
 */
package com.gallabex.me.dto.statistics;

/**
 * 学习相关统计 视频
 *
 */

public class StatVideo {

    /**
     * Type codes for the kind of video; no field of this class stores a type, so callers pass
     * these values around themselves.
     */
    public static final int SECTION_SHOW=1; //讲解视频
    public static final int DUBBING_SHOW=2; //配音展示视频
    private String client; //浏览设备
    private String version; //浏览设备版本
    private String model;//浏览设备型号
    private long user_id;//用户ID
    private String ip;//用户唯一标识
    private int item_id;//内容ID
    /**
     * The five timestamps are independent longs; nothing here orders them or derives a duration,
     * so a buffering time must be computed by the caller, for example buffer_complete_timestamp
     * minus buffer_begin_timestamp, and any timestamp never set stays 0.
     */
    private long init_timestamp;//页面初始化时间戳
    private long buffer_begin_timestamp;//开始缓冲时间戳
    private long buffer_complete_timestamp;//完成缓冲时间戳
    private long play_timestamp;//开始播放时间戳
    private long play_complete_timestamp;//播放完成时间戳，若用户手动离开页面也记录
    private long video_length;//视频时长（s）
    /**
     * A plain int counter that callers overwrite through the setter; nothing here increments it.
     */
    private int buffer_times; //缓冲次数
    private String video_url;//视频地址
    /**
     * A float, so a fractional size such as 12.5 is kept as given.
     */
    private float video_size; //视频文件大小 M

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public long getInit_timestamp() {
        return init_timestamp;
    }

    public void setInit_timestamp(long init_timestamp) {
        this.init_timestamp = init_timestamp;
    }

    public long getBuffer_begin_timestamp() {
        return buffer_begin_timestamp;
    }

    public void setBuffer_begin_timestamp(long buffer_begin_timestamp) {
        this.buffer_begin_timestamp = buffer_begin_timestamp;
    }

    public long getBuffer_complete_timestamp() {
        return buffer_complete_timestamp;
    }

    public void setBuffer_complete_timestamp(long buffer_complete_timestamp) {
        this.buffer_complete_timestamp = buffer_complete_timestamp;
    }

    public long getPlay_timestamp() {
        return play_timestamp;
    }

    public void setPlay_timestamp(long play_timestamp) {
        this.play_timestamp = play_timestamp;
    }

    public long getPlay_complete_timestamp() {
        return play_complete_timestamp;
    }

    public void setPlay_complete_timestamp(long play_complete_timestamp) {
        this.play_complete_timestamp = play_complete_timestamp;
    }

    public long getVideo_length() {
        return video_length;
    }

    public void setVideo_length(long video_length) {
        this.video_length = video_length;
    }

    public int getBuffer_times() {
        return buffer_times;
    }

    public void setBuffer_times(int buffer_times) {
        this.buffer_times = buffer_times;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public float getVideo_size() {
        return video_size;
    }

    public void setVideo_size(float video_size) {
        this.video_size = video_size;
    }
}
