package com.midetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A pull-to-refresh list whose list is a SwipeListView, so rows can be swiped open.
 */
public class PTRListViewWithSwipe extends PullToRefreshListView {
    public PTRListViewWithSwipe(Context context) {
        super(context);
    }

    public PTRListViewWithSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        return new SwipeListView(context, attrs);
    }
}
