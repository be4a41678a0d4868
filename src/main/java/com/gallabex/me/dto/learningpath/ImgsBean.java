/*
 * Describes one image: its file path with integer height h and width w.
 */
package com.gallabex.me.dto.learningpath;

public class ImgsBean {
    /**
     * file :
     * h : 50
     * w : 50
     */

    public String file;
    public int h;
    public int w;

}
