package com.gallabex.me.event;

/**
 * Posted when a private message arrives; content is the sender's id.
 */
public class NewPrimsgEvent {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
