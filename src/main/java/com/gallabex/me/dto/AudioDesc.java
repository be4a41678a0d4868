/*
 * Holds three strings named slow, normal and bg, each paired with a long byte count, behind plain
 * get/set pairs that make no checks.
 */
package com.gallabex.me.dto;

public class AudioDesc {
    private String slow;
    private String normal;
    private String bg;
    /**
     * Byte counts default to 0 and the strings default to null until they are set; nothing here
     * ties a count to its string's content.
     */
    private long slow_byte;
    private long normal_byte;
    private long bg_byte;

    public long getSlow_byte() {
        return slow_byte;
    }

    public void setSlow_byte(long slow_byte) {
        this.slow_byte = slow_byte;
    }

    public long getNormal_byte() {
        return normal_byte;
    }

    public void setNormal_byte(long normal_byte) {
        this.normal_byte = normal_byte;
    }

    public long getBg_byte() {
        return bg_byte;
    }

    public void setBg_byte(long bg_byte) {
        this.bg_byte = bg_byte;
    }

    /**
     * An explicit no-argument constructor that only calls Object's constructor.
     */
    public AudioDesc() {
        super();
    }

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
