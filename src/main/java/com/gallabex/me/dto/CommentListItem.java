package com.gallabex.me.dto;

/**
 * A comment of a dubbing show or microblog. top 1 is pinned; status is the screen's send state
 * (not from the server); intv is the display time.
 */
public class CommentListItem extends com.gallabex.me.entities.CommentListItem {
    private int approve;
    private int top;
    private String intv;
    private int status;

    public int getApprove() {
        return approve;
    }

    public void setApprove(int approve) {
        this.approve = approve;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getIntv() {
        return intv;
    }

    public void setIntv(String intv) {
        this.intv = intv;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
