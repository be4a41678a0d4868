/*
 * Item whose int type matches one of ALBLUM=1, ARTICLE=2, DUB=3 or LIVE=4, with a thumbnail string
 * and an int status.
 */
package com.gallabex.me.dto.home;

public class Boutiques {
    public static final int ALBLUM = 1;
    public static final int ARTICLE = 2;
    public static final int DUB = 3;
    public static final int LIVE = 4;
    public long id;
    public String title;
    public int type;
    public String thumbnail;
    public int status;
}
