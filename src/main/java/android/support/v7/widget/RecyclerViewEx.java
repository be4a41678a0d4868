/*
 * Adapts RecyclerView scroll callbacks to a listener type that receives the RecyclerViewEx.
 * setOnScrollListener keeps at most one wrapper registered. It first removes the previous wrapper;
 * then, for a non-null listener, it registers a new platform listener whose callbacks forward to
 * that listener with this view. Passing null only clears the wrapper, and listeners added directly
 * with addOnScrollListener are left alone.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's RecyclerView for card pagers. Its scroll listener is handed the RecyclerViewEx itself.
 */
public class RecyclerViewEx extends RecyclerView {

    /** Scroll callbacks that receive the RecyclerViewEx; override the ones needed. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
        }

        public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
        }
    }

    /**
     * The wrapper currently registered, kept so that a later call can remove it.
     */
    private RecyclerView.OnScrollListener mScrollListener;

    public RecyclerViewEx(Context context) {
        super(context);
    }

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Replaces the listener set by an earlier call. */
    public void setOnScrollListener(final OnScrollListener listener) {
        if (mScrollListener != null) {
            removeOnScrollListener(mScrollListener);
            mScrollListener = null;
        }
        if (listener == null) {
            return;
        }
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Forwards this view rather than the callback's argument, which is typed only as
                // RecyclerView.
                listener.onScrollStateChanged(RecyclerViewEx.this, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled(RecyclerViewEx.this, dx, dy);
            }
        };
        addOnScrollListener(mScrollListener);
    }
}
