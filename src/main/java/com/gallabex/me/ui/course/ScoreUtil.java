/*
 * Picks one of three colors for a score: red below 40, yellow from 40 up to but not including 70,
 * and green at 70 or above.
 */
package com.gallabex.me.ui.course;

import android.graphics.Color;

import com.gallabex.me.widget.HProgress;

public class ScoreUtil {
    /**
     * The bands are checked from low to high, so 39.9 gives red, 40 and 69.9 give yellow, and 70
     * gives green.
     */
    public static  int getColor(float score) {
        return score < 40
                ? Color.parseColor("#fc6666")
                : (score < 70
                        ? Color.parseColor("#ffcc00")
                        : Color.parseColor("#42c44e"));
    }
    /**
     * Applies the same three bands to the finished color of the given progress bar.
     */
    private void setScoreColor(HProgress mHProgress, float score) {
        if (score < 40) {
            mHProgress.setH_finish_color(Color.parseColor("#fc6666"));
        } else if(score < 70){
            mHProgress.setH_finish_color(Color.parseColor("#ffcc00"));
        } else {
            mHProgress.setH_finish_color(Color.parseColor("#42c44e"));
        }

    }
}
