/*
 * Plain holder pairing a day label string with an integer progress value.
 */
package com.gallabex.me.widget.calendarpager.model;

public class Days {
    public String day;
    public int progress;
}
