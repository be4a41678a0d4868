/*
 * An RxListFragment whose layout manager is a vertical StaggeredGridLayoutManager with SPAN_COUNT
 * columns. SGridLayoutManager also implements ILayoutManager: it gives the list one last-visible
 * position across all columns and returns itself as the RecyclerView layout manager.
 */
package com.gallabex.me.ui.rx.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.gallabex.me.ui.rx.core.ILayoutManager;

/**
 * RxListFragment laid out as a two-column staggered grid, for the RxSGrid screens.
 */
public class RxSGridListFragment extends RxListFragment {

    public static final int SPAN_COUNT = 2;

    @Override
    public ILayoutManager getLayoutManager() {
        // A new manager on each call; a RecyclerView can hold only one layout manager at a time,
        // so callers should not share the result between lists.
        return new SGridLayoutManager();
    }

    static class SGridLayoutManager extends StaggeredGridLayoutManager implements ILayoutManager {

        SGridLayoutManager() {
            super(SPAN_COUNT, VERTICAL);
        }

        /**
         * The largest of the columns' last visible positions.
         */
        @Override
        public int findLastVisiblePosition() {
            // Example: columns whose last visible rows are 7 and 8 give 8. With no visible rows in
            // any column the result stays NO_POSITION, which is -1.
            int last = RecyclerView.NO_POSITION;
            for (int position : findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }

        @Override
        public RecyclerView.LayoutManager getLayoutManager() {
            return this;
        }
    }
}
