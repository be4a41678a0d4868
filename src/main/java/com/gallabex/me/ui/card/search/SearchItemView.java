/*
 * Shows one string in its content view, using the section_search_item layout; SectionSearchView
 * builds one of these for each hot word and each history entry.
 */
package com.gallabex.me.ui.card.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class SearchItemView extends BaseCardFrameCard<String> {

    TextView content;

    public SearchItemView(Context context) {
        super(context);
    }

    public SearchItemView(Context context, int style) {
        super(context, style);
    }

    public SearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(String history_context) {
         // The content view must already be bound when this runs, or this line throws
         // NullPointerException.
         content.setText(history_context);
    }

    @Override
    public int Rid() {
        return R.layout.section_search_item;
    }
}
