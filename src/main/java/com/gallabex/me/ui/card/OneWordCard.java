/*
 * Shows a daily quote card in one of two states: a revealed image with detail and back buttons, or
 * a hidden panel. setData picks the state from quotes.is_show, forced to true when the current day
 * number from AppConfig is later than the day stored by saveOpenOneWordDay; opening details stores
 * that day and hides the quote again. Clicks cast context to ActionBarBaseActivity for the content
 * screen, so the card needs such a host.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.study.Quotes;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.study4audio.LessonListActivity_9_3;

import java.util.Date;

public class OneWordCard extends BaseCardFrameCard<Quotes> {

    public OneWordCard(Context context) {
        super(context);
    }

    public OneWordCard(Context context, int layoutId) {
        super(context, layoutId);
    }

    public OneWordCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(final Quotes quotes) {
        if(quotes == null) {
            return;
        }

        int today =AppConfig.getCurDay(new Date());
        // This writes into the passed Quotes, so the caller's object stays marked shown after the
        // call.
        if(today>AppConfig.getOpenOneWordDay())
            quotes.is_show=true;
        if(quotes.is_show) {
            mShowWrapper.setVisibility(View.VISIBLE);
            mHideWrapper.setVisibility(View.GONE);
            int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(10.0F);
            // Height is 560/1000 of the width; multiplying before dividing keeps integer
            // precision, e.g. width 1050 gives height 588.
            int height = width * 560/ 1000;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,height);
            mImage.setLayoutParams(lp);

            if(quotes.thumbnail != null && !TextUtils.isEmpty(quotes.getThumbnail_720x405()))
                mImage.setImageURI(Uri.parse(quotes.getThumbnail_720x405()));
            mImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MicroblogContentActivity.start((ActionBarBaseActivity) context, quotes.binding_expl, quotes.section_id);
                }
            });

                // Saves today as opened and clears is_show before leaving, so a rebind on the same
                // day shows the hidden state until the day number moves past the saved one.
                mDetailWrapper.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConfig.saveOpenOneWordDay();
                        quotes.is_show=false;
                        MicroblogContentActivity.start((ActionBarBaseActivity) context, quotes.binding_expl, quotes.section_id);
                    }
                });

            mBackWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LessonListActivity_9_3.startActivityForOneWord(context, quotes.course_id);
                    AppEvent.onEvent("homepage_everyday_sentence_view_details_button_clicks_11_0_0");
                }
            });

        } else {
            // Only the hidden panel gets a listener here; listeners set by an earlier show-state
            // bind remain, but their views are GONE.
            mShowWrapper.setVisibility(View.GONE);
            mHideWrapper.setVisibility(View.VISIBLE);

            mHideWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LessonListActivity_9_3.startActivityForOneWord(context, quotes.course_id);
                    AppEvent.onEvent("homepage_everyday_sentence_more_button_clicks_11_0_0");
                }
            });
        }

    }

    @Override
    public int Rid() {
        return R.layout.one_word_card;
    }

    LinearLayout mBackWrapper;
    SimpleDraweeView mImage;
    LinearLayout mDetailWrapper;
    FrameLayout mShowWrapper;
    SimpleDraweeView mImageZoom;
    FrameLayout mHideWrapper;
}
