package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;

/**
 * Sort bar of the film list: all (with the category filter), hot and new. The film list shows it
 * twice, once scrolling as a list header and once pinned above the list, and reads type from the
 * pinned one whichever was tapped; so type is shared by all sort bars.
 */
public class FilmSortCard extends LinearLayout {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_HOT = 1;
    public static final int TYPE_NEW = 2;

    /**
     * The chosen sort: TYPE_ALL, TYPE_HOT or TYPE_NEW.
     */
    public static int type = TYPE_ALL;

    private TextView[] mSorts;
    private View mFilter;
    private DoSortActionListener mListener;

    public FilmSortCard(Context context) {
        this(context, null);
    }

    public FilmSortCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        type = TYPE_ALL;
        LayoutInflater.from(context).inflate(R.layout.film_sort_card, this, true);
        mSorts = new TextView[]{(TextView) findViewById(R.id.sort_all), (TextView) findViewById(R.id.sort_hot),
                (TextView) findViewById(R.id.sort_new)};
        mFilter = findViewById(R.id.sort_filter);
        for (int i = 0; i < mSorts.length; i++) {
            final int sort = i;
            mSorts[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = sort;
                    showType();
                    if (mListener == null) {
                        return;
                    }
                    if (sort == TYPE_HOT) {
                        mListener.doHotSort();
                    } else if (sort == TYPE_NEW) {
                        mListener.doNewSort();
                    } else {
                        mListener.doAll();
                    }
                }
            });
        }
        mFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.doShowPanel();
                }
            }
        });
        showType();
    }

    public void setDoSortActionListener(DoSortActionListener listener) {
        mListener = listener;
    }

    /**
     * Marks the chosen sort; the category filter only applies to "all".
     */
    private void showType() {
        for (int i = 0; i < mSorts.length; i++) {
            mSorts[i].setSelected(i == type);
        }
        mFilter.setVisibility(type == TYPE_ALL ? VISIBLE : GONE);
    }

    /**
     * The other sort bar may have changed type while this one was out of sight.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mSorts != null && visibility == VISIBLE) {
            showType();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showType();
    }

    public interface DoSortActionListener {
        void doHotSort();

        void doNewSort();

        void doAll();

        void doShowPanel();
    }
}
