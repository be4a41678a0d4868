/*
 * Builds its layout in code: a grey title above a FlowLayout that wraps keyword chips onto new
 * rows as width runs out. initData rebuilds the chips from a list. Each tap passes its word to the
 * Event set with setEvent.
 */
package com.gallabex.me.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.devices.DisplayAdapter;
import com.wefika.flowlayout.FlowLayout;

import java.util.List;

/**
 * The hot keywords under the search history: a title and one tappable word each. With no words
 * the block is hidden.
 */
public class HotKeyWordView extends LinearLayout {

    public interface Event {
        void onClick(String str);
    }

    private final FlowLayout mWords;
    private Event mEvent;

    public HotKeyWordView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 15dp converted to pixels for the screen's density, used on every side.
        int pad = DisplayAdapter.dip2px(context, 15);
        setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("热门搜索");
        title.setTextColor(Color.parseColor("#999999"));
        title.setTextSize(14);
        addView(title);

        mWords = new FlowLayout(context);
        mWords.setPadding(0, DisplayAdapter.dip2px(context, 10), 0, 0);
        addView(mWords, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden; only initData with words shows it.
        setVisibility(GONE);
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    /**
     * Replaces the words shown; null or empty hides the block.
     */
    public void initData(List<String> words) {
        // Old chips are removed first, so an empty list also clears what was shown before.
        mWords.removeAllViews();
        if (words == null || words.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        int gap = DisplayAdapter.dip2px(getContext(), 8);
        // The word is captured per chip, so each listener reports its own text.
        for (final String word : words) {
            TextView item = new TextView(getContext());
            item.setText(word);
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(14);
            // Horizontal padding is twice the vertical: an 8dp gap gives 16dp left and right and
            // 8dp top and bottom.
            item.setPadding(gap * 2, gap, gap * 2, gap);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#f0f0f0"));
            bg.setCornerRadius(DisplayAdapter.dip2px(getContext(), 16));
            item.setBackgroundDrawable(bg);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Event is read at tap time, so setEvent may come before or after
                    // initData; without one, a tap does nothing.
                    if (mEvent != null) {
                        mEvent.onClick(word);
                    }
                }
            });
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                    FlowLayout.LayoutParams.WRAP_CONTENT);
            // Right and bottom margins only, giving the gap between chips in a row and between
            // rows.
            params.setMargins(0, 0, gap, gap);
            mWords.addView(item, params);
        }
        setVisibility(VISIBLE);
    }
}
