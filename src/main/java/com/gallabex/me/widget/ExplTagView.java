/*
 * Shows tags parsed from comma-separated strings as clickable rows and reports the text of a
 * tapped tag. Each add call inflates a fresh container layout, appends it to this LinearLayout and
 * fills it with one inflated item per tag. setEvent installs the single callback that every item's
 * click listener consults when it is tapped.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;

/**
 * 以逗号分隔的标签列表的view
 */

public class ExplTagView extends LinearLayout {
    private LayoutInflater inflater;
    private LinearLayout radioGroup;
    private Context mContext;
    private Event mEvent;
    public ExplTagView(Context context) {
        // Chains to the two-argument constructor with null attributes, so the inflater and context
        // are set on both paths.
        this(context,null);
    }

    public ExplTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        mContext=context;
    }

    public void add(String itemStr) {

        if (!TextUtils.isEmpty(itemStr)) {
            View view = inflater.inflate(R.layout.expl_tag_view, null);
            this.addView(view);
            // radioGroup is overwritten on each non-empty add, so it refers only to the container
            // added most recently.
            radioGroup = (LinearLayout) view
                    .findViewById(R.id.container);
            // String.split drops trailing empty pieces but keeps inner ones: "a,,b," yields "a",
            // "" and "b", so an empty tag row can appear.
            String[] items = itemStr.split(",");
            for (String item : items) {
                LinearLayout rb = newRadioButton(item);
                radioGroup.addView(rb);
            }
        }


    }

    private LinearLayout newRadioButton(String item) {
        final LinearLayout view = (LinearLayout) inflater
                .inflate(R.layout.expl_tag_item, null);
        TextView tag_item = (TextView) view.findViewById(R.id.tag_view);
        tag_item.setText(item);
        view.setTag(item);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mEvent is read at click time, so a listener set after add still receives clicks;
                // with none set, clicks do nothing.
                if(mEvent!=null){
                    mEvent.onItemClick(view.getTag().toString());
                }
            }
        });
        return view;
    }

    public void setEvent(Event event){
        this.mEvent=event;
    }
    public interface Event{
        void onItemClick(String tag);
    }
}
