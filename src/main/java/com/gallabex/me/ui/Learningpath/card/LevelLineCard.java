/*
 * Draws one level bar whose height grows with its position in the row. The bar is 65 dp tall for
 * the first level and 10 dp taller for each later one, with a fixed width of 17 dp. The card's
 * selected state mirrors the level's select flag. The last computed height is kept in a static
 * field that is shared by every instance.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.learningpath.LearningLevelLine;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class LevelLineCard extends BaseCardFrameCard<LearningLevelLine> {

    int width;
    View mLine;
    int first_height;
    int item_height;
    /**
     * Static, so it holds the height from the most recent setData(data, position) call on any
     * instance, or 65 dp after any init.
     */
    static int height;

    public LevelLineCard(Context context) {
        super(context);
    }

    public LevelLineCard(Context context, int last_width) {
        super(context, last_width);
    }

    public LevelLineCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        super.init();
        first_height = DisplayAdapter.dip2px(65);
        item_height  = DisplayAdapter.dip2px(10);
        width = DisplayAdapter.dip2px(17);
        height = first_height;
    }

    public void setLineBackgroundR(int n) {
        mLine.setBackgroundResource(n);
    }

    /**
     * Updates only the selected state and leaves the bar's size alone; LevelCard uses this
     * overload when the selection moves.
     */
    public void setData(LearningLevelLine data) {
        if(data.select) {
            view.setSelected(true);
        }else{
            view.setSelected(false);
        }
    }

    public void setData(LearningLevelLine data,int position) {
        // For example, position 3 gives 65 + 3 × 10 = 95 dp, converted to pixels.
        height = first_height + position* item_height;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
        mLine.setLayoutParams(params);
        if(data.select) {
            view.setSelected(true);
        }else{
            view.setSelected(false);
        }
    }


    /**
     * Returns the shared static height, not the height of a particular bar.
     */
    public static int getItemHeight() {
        return height;
    }

    @Override
    public int Rid() {
        return R.layout.level_test_line;
    }


}
