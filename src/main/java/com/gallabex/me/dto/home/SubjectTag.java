/*
 * Minimal tag record with a string id and title.
 */
package com.gallabex.me.dto.home;

public class SubjectTag {
    public String id;
    public String title;
}
