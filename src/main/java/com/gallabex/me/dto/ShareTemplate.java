package com.gallabex.me.dto;

/**
 * Texts of a share, with {user_name} / {course_name} tags: title and content for a first share,
 * repost_title and repost_content for sharing again.
 */
public class ShareTemplate {
    private String title;
    private String content;
    private String repost_title;
    private String repost_content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRepostTitle() {
        return repost_title;
    }

    public void setRepostTitle(String repostTitle) {
        this.repost_title = repostTitle;
    }

    public String getRepostContent() {
        return repost_content;
    }

    public void setRepostContent(String repostContent) {
        this.repost_content = repostContent;
    }
}
