/*
 * Inflates a strip whose items are added at run time with addItem, each tagged with the page
 * position it stands for. A tap checks that item through changeTab and then tells the Event;
 * changeTab called from outside only updates the checks and tells no one. Items are matched by
 * their tag, not by their index in the strip, so positions need not follow the order in which
 * items are added.
 */
package com.gallabex.me.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gallabex.me.R;

/**
 * The tab strip above a ViewPager: equal-width items, the selected one underlined. A tapped item
 * is selected and reported through the Event; changeTab selects without reporting.
 */
public class ViewPagerTab extends FrameLayout {

    public interface Event {
        void changeTab(int position);
    }

    /**
     * Holds the items; addItem appends to it and changeTab walks its children.
     */
    LinearLayout mContentWrapper;
    private Event mEvent;

    public ViewPagerTab(Context context) {
        this(context, null);
    }

    public ViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_pager_tab, this, true);
        ButterKnife.bind(this, view);
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    /** Adds an item; position is the page it stands for. */
    public void addItem(String title, final int position) {
        ViewPagerTabItem item = new ViewPagerTabItem(getContext());
        item.setText(title);
        // The tag stores position as a boxed Integer, which changeTab compares against.
        item.setTag(position);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(position);
                if (mEvent != null) {
                    mEvent.changeTab(position);
                }
            }
        });
        // Equal weights give every item the same width whatever their number.
        mContentWrapper.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void changeTab(int position) {
        for (int i = 0; i < mContentWrapper.getChildCount(); i++) {
            View child = mContentWrapper.getChildAt(i);
            // Other children are skipped; Integer.equals compares values, so a matching tag checks
            // its item, while an untagged item never matches and is unchecked.
            if (child instanceof ViewPagerTabItem) {
                ((ViewPagerTabItem) child).setChecked(Integer.valueOf(position).equals(child.getTag()));
            }
        }
    }
}
