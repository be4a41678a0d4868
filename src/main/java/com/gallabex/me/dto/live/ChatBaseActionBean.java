/*
 * Base for every chat action: act holds the action code, and v starts with a fixed string shared
 * by all subclasses.
 */
package com.gallabex.me.dto.live;

public class ChatBaseActionBean {

    public int act;
    public String v = "2:10";

}
