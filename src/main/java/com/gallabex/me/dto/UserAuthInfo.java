/*
 * Holds the signed-in account's credentials, tokens, profile photo paths and status flags. Most
 * String fields start as empty strings rather than null; the three photo paths and phonenum start
 * as null. A new instance starts as an active guest without VIP. VIP status is derived on read:
 * isVip() recomputes the stored flag from the vip bean whenever one is present and otherwise
 * returns the last stored value.
 */
package com.gallabex.me.dto;

public class UserAuthInfo {

    private static final long serialVersionUID = 9L;

    private String email = "";
    private String password = "";
    private long id;
    private String name = "";
    private String token = "";
    private String remote_token = "";
    private String type = "";
    private String indent = "";
    /**
     * Cached result; only isVip() writes it and there is no setter, so while vip is null it stays
     * false.
     */
    private boolean isVip = false;
    private boolean isActive = true;
    private boolean isGuest = true;
    private String photo_s;
    private String photo_m;
    private String photo_l;
    public UserInfo.VipBean vip;
    public String phonenum;

    private int approve = 0;

    public void setIsActive(boolean active) {
        isActive = active;
    }

    public boolean isActive() {
        return this.isActive;
    }

    public int getApprove() {
        return approve;
    }

    public void setApprove(int approve) {
        this.approve = approve;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemote_token() {
        return remote_token;
    }

    public void setRemote_token(String remote_token) {
        this.remote_token = remote_token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIndent() {
        return indent;
    }

    public void setIndent(String indent) {
        this.indent = indent;
    }

    public String getPhoto_s() {
        return photo_s;
    }

    public void setPhoto_s(String photo_s) {
        this.photo_s = photo_s;
    }

    public String getPhoto_m() {
        return photo_m;
    }

    public void setPhoto_m(String photo_m) {
        this.photo_m = photo_m;
    }

    public String getPhoto_l() {
        return photo_l;
    }

    public void setPhoto_l(String photo_l) {
        this.photo_l = photo_l;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    /**
     * Example: a vip bean whose type is "no_vip" yields false; any other type, null included,
     * yields true; with vip null the previous cached value is returned unchanged.
     */
    public boolean isVip() {
        if (vip != null) {
            isVip = !"no_vip".equals(vip.type);
        }
        return isVip;
    }

}
