/*
 * Maps a list position to one of four placeholder drawables in a repeating cycle, or picks one of
 * the four at random.
 */
package com.gallabex.me.util;

import com.gallabex.me.R;

public class ColorfulPlaceHolder {

    /**
     * position % 4 picks the drawable, e.g. 6 gives 2 and placeholder3; a negative position gives
     * a negative remainder such as -1, which falls through to the default placeholder1.
     */
    public static int getPlaceHolderRIDByPosition(int position) {
        switch (position % 4) {
            case 0:
                return R.drawable.home_list_item_place_holder1;
            case 1:
                return R.drawable.home_list_item_place_holder2;
            case 2:
                return R.drawable.home_list_item_place_holder3;
            case 3:
                return R.drawable.home_list_item_place_holder4;
            default:
                return R.drawable.home_list_item_place_holder1;
        }
    }

    // 获取0-3的随机数作为placeholder颜色
    public static int randomPlaceHolderRID() {
        // Math.random() is below 1, so the cast yields 0 to 3 and the default case is never
        // reached from here.
        return getPlaceHolderRIDByPosition((int) (Math.random() * 4));
    }
}
