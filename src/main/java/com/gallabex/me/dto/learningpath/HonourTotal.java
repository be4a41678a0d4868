/*
 * Carries an integer honour point total and the label shown for it.
 */
package com.gallabex.me.dto.learningpath;

public class HonourTotal {
    /**
     * total : 300
     * total_desc : 荣誉总积分
     */

    public int total;
    public String total_desc;
}
