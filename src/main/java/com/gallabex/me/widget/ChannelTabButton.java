/*
 * Builds a four-tab strip by inflating its own layout and letting ButterKnife fill the view fields
 * and wire clicks on the four wrapper views to click(). click() maps each wrapper id to a tab
 * index from 0 to 3, logging an analytics event first for indexes 2 and 3, and passes the index to
 * changeTab. changeTab first clears every tab's selected state, then notifies the registered Event
 * listener, and only then marks the chosen tab's layout and text as selected. An index outside 0
 * to 3 still reaches the listener but leaves no tab selected.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.event.AppEvent;

public class ChannelTabButton extends LinearLayout {

    private Context mContext;

    TextView mProgramText;

    FrameLayout mProgramLayout;

    FrameLayout mTabProgramWrapper;

    TextView mRecommendText;

    FrameLayout mRecommendLayout;

    FrameLayout mTabRecommendWrapper;

    TextView mSectionText;

    FrameLayout mSectionLayout;

    FrameLayout mTabSectionWrapper;

    TextView mShowText;

    FrameLayout mShowLayout;

    FrameLayout mTabShowWrapper;

    public interface Event {
        void changeTab(int type);
    }

    private Event mEvent;

    public ChannelTabButton(Context context) {
        this(context, null);
    }

    public ChannelTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        final View view = LayoutInflater.from(context).inflate(R.layout.channel_tab_button, this, true);
        // ButterKnife.bind fills the view fields and attaches the wrapper click listeners, so the
        // fields are null until this returns and chaneNormal or changeTab must not run before it.
        ButterKnife.bind(this, view);
    }

    /**
     * Only one listener is held; a second call replaces the first, and passing null stops
     * tab-change notifications.
     */
    public void setEvent(Event event) {
        mEvent = event;
    }

    /**
     * Reached from the click listeners on the four wrapper views; an id that matches none of them
     * is ignored, so the selection stays as it was.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tab_program_wrapper:
                changeTab(0);
                break;
            case R.id.tab_recommend_wrapper:
                changeTab(1);
                break;
            case R.id.tab_section_wrapper:
                AppEvent.onEvent("channel_clips_7_1_4");
                changeTab(2);
                break;
            case R.id.tab_show_wrapper:
                AppEvent.onEvent("channel_show_7_1_4");
                changeTab(3);
                break;
            default:
                break;
        }
    }

    /**
     * Can also be called directly, for example to choose the starting tab, and then no analytics
     * event is logged; the listener runs after the reset but before the new tab is marked, so
     * while it runs no tab is selected.
     */
    public void changeTab(int tabIndex) {
        chaneNormal();
        if (mEvent != null) {
            mEvent.changeTab(tabIndex);
        }
        switch (tabIndex) {
            case 0:
                mProgramLayout.setSelected(true);
                mProgramText.setSelected(true);
                break;
            case 1:
                mRecommendLayout.setSelected(true);
                mRecommendText.setSelected(true);
                break;
            case 2:
                mSectionLayout.setSelected(true);
                mSectionText.setSelected(true);
                break;
            case 3:
                mShowLayout.setSelected(true);
                mShowText.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Sets selected to false on all eight layout and text views, which is what makes at most one
     * tab appear selected after changeTab.
     */
    public void chaneNormal() {
        mProgramLayout.setSelected(false);
        mProgramText.setSelected(false);
        mRecommendLayout.setSelected(false);
        mRecommendText.setSelected(false);
        mSectionLayout.setSelected(false);
        mSectionText.setSelected(false);
        mShowLayout.setSelected(false);
        mShowText.setSelected(false);
    }
}
