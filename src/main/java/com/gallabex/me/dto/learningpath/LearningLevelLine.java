/*
 * Holds a select flag, an integer level and three title strings.
 */
package com.gallabex.me.dto.learningpath;

public class LearningLevelLine {
    public boolean select;
    public int level;
    public String title1;
    public String title2;
    public String title3;
}
