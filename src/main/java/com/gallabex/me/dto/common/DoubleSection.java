/*
 * Holds two Section objects side by side, plus a flag for whether a title is shown.
 */
package com.gallabex.me.dto.common;

public class DoubleSection {

    public boolean isShowTitle;
    public Section section_1;
    public Section section_2;

}
