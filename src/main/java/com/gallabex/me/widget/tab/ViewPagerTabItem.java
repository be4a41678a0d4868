/*
 * Inflates one tab title with an underline view; setChecked switches between dark text with the
 * line shown and grey text with the line hidden.
 */
package com.gallabex.me.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;

/**
 * One item of a ViewPagerTab: a title that turns dark and gets an underline when checked.
 */
public class ViewPagerTabItem extends FrameLayout {
    TextView mItemText;
    FrameLayout mItemLayout;
    FrameLayout mTabProgramWrapper;
    View mBottomLine;

    public ViewPagerTabItem(Context context) {
        this(context, null);
    }

    public ViewPagerTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_pager_tab_item, this, true);
        ButterKnife.bind(this, view);
    }

    public void setText(CharSequence text) {
        mItemText.setText(text);
    }

    public void setChecked(boolean checked) {
        mItemText.setTextColor(checked ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        // INVISIBLE rather than GONE keeps the line's space, so checking or unchecking an item
        // leaves its height unchanged.
        mBottomLine.setVisibility(checked ? VISIBLE : INVISIBLE);
    }
}
