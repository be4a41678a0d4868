/*
 * Makes a vertical ListView of cards settle with one card aligned to its top after each drag or
 * programmatic scroll. Touches pass through dispatchTouchEvent, which tracks vertical velocity,
 * reports the start of a drag to the OnCardScrollListener and, on release, hands the drag
 * direction to adjustAfterScroll. That method waits until any fling ends, picks the card to land
 * on and calls adjustToPosition. adjustToPosition starts the smooth scroll and posts a
 * ScrollOverRunnable that polls until the card under the top edge is the target, then reports
 * onItemScrollOver. All of these share one Handler, and each touch-down or new adjustment clears
 * its pending callbacks so only the newest plan runs.
 */
package com.gallabex.me.ui.course;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.OverScroller;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.widget.ListViewUtil;

import hugo.weaving.DebugLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class CardsListView extends ListView {
    private static final String TAG = "CardsListView";
    /**
     * Used both as the default smooth-scroll duration in adjustToPosition and as the polling
     * period of ScrollOverRunnable, in milliseconds.
     */
    public static final int CHECK_SCROLL_STATE_INTERVAL = 400;

    private Handler mHandler = new Handler();
    /**
     * Set on touch-down and cleared on release; while it is set, ScrollOverRunnable returns
     * without rescheduling, so a new drag cancels the current snap.
     */
    private boolean mAbortedAutoScroll;
    /**
     * Lets onItemScrollStart fire at most once per drag; it is reset when the finger lifts.
     */
    private boolean mNeedTriggerScrollStart = true;

    private float mStartTouchY;
    /**
     * Vertical velocity in pixels per second at release, kept after the tracker is recycled so
     * adjustAfterScroll can size its wait.
     */
    private float mLastMoveVelocity;
    private OnCardScrollListener onCardScrollListener;

    /**
     * These stay null when the single-argument constructor is used or the reflection below fails;
     * with mScroller null, adjustAfterScroll treats the fling as finished and ScrollOverRunnable
     * does nothing.
     */
    OverScroller mScroller;
    Runnable mFlingRunnable;
    Runnable mPositionScroller;

    /**
     * Skips the reflective fling setup, so the completion check in ScrollOverRunnable, whose run
     * needs mScroller, never reports for lists built this way.
     */
    public CardsListView(Context context) {
        super(context);
    }

    public CardsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFastScrollEnabled(false);
        setVerticalScrollBarEnabled(false);

        try {
            // Replaces AbsListView's private fling runnable with a fresh instance built through
            // its own constructor, so that instance's scroller can then be reached and swapped.
            Field filed4mFlingRunnable = AbsListView.class.getDeclaredField("mFlingRunnable");
            filed4mFlingRunnable.setAccessible(true);

            Class<?> class4mFlingRunnable = filed4mFlingRunnable.getType();

            @SuppressWarnings("rawtypes")
            Constructor ctor = class4mFlingRunnable.getDeclaredConstructor(AbsListView.class);
            ctor.setAccessible(true);
            mFlingRunnable = (Runnable) ctor.newInstance(this);
            filed4mFlingRunnable.set(this, mFlingRunnable);

            Field filed4mScroller = class4mFlingRunnable.getDeclaredField("mScroller");
            filed4mScroller.setAccessible(true);
            // Every fling goes through this scroller with its vertical velocity halved, so a 4000
            // px/s swipe travels as if it were 2000 px/s; the horizontal velocity passes
            // unchanged.
            mScroller = new OverScroller(context) {
                @Override
                public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                        int minY, int maxY, int overX, int overY) {
                    super.fling(startX, startY, velocityX, velocityY / 2, minX, maxX, minY, maxY, overX, overY);
                }

                @Override
                public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
                        int maxY) {
                    super.fling(startX, startY, velocityX, velocityY / 2, minX, maxX, minY, maxY);
                }
            };
            filed4mScroller.set(mFlingRunnable, mScroller);

            // Builds an instance of AbsListView's position-scroller class through its first
            // declared constructor and keeps it in mPositionScroller; unlike the fling runnable,
            // it is not written back into the list.
            Field filed4mPositionScroller = AbsListView.class.getDeclaredField("mPositionScroller");
            filed4mPositionScroller.setAccessible(true);

            Class<?> class4mPositionScroller = filed4mPositionScroller.getType();

            @SuppressWarnings("rawtypes")
            Constructor constructor = class4mPositionScroller.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            mPositionScroller = (Runnable) constructor.newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads AbsListView's private last scroll state by reflection; on any failure it returns 0,
     * the value of SCROLL_STATE_IDLE, so adjustAfterScroll then treats the list as idle.
     */
    public int getLastScrollState() {
        int mLastScrollState = 0;
        try {
            Field filed4mLastScrollState = AbsListView.class.getDeclaredField("mLastScrollState");
            filed4mLastScrollState.setAccessible(true);
            mLastScrollState = filed4mLastScrollState.getInt(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLastScrollState;
    }

    public OnCardScrollListener getOnCardScrollListener() {
        return onCardScrollListener;
    }

    public void setOnCardScrollListener(OnCardScrollListener onCardScrollListener) {
        this.onCardScrollListener = onCardScrollListener;
    }

    @DebugLog
    public void scrollCardsToPosition(final int cardPosition) {
        scrollCardsToPosition(cardPosition, null);
    }

    /**
     * The second argument is ignored; both overloads end in adjustToPosition with the default
     * duration.
     */
    public void scrollCardsToPosition(final int targetCardPosition, Object arg) {
        adjustToPosition(targetCardPosition);
    }

    public void adjustToPosition(final int cardPosition) {
        adjustToPosition(cardPosition, CHECK_SCROLL_STATE_INTERVAL);
    }

    /**
     * Positions at or past the card count (adapter count minus headers and footers) are reached by
     * scrolling whole first-child heights: height 300 and position 4 scroll 1500 px. After the
     * scroll starts, every pending callback is dropped and a ScrollOverRunnable is posted for the
     * new target, which is never past the list's last position.
     */
    public void adjustToPosition(final int cardPosition, int animDuration) {
        if (AppConfig.DEBUG) {
            Log.d(TAG, "adjustToPosition " + cardPosition);
        }
        if (cardPosition >= getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
            if (this.getChildAt(0) == null) {
                return;
            }
            int distance = getChildAt(0).getHeight() * (cardPosition + 1);
            smoothScrollBy(distance, animDuration);
        } else {
            // Before API 11 the timed smoothScrollToPositionFromTop does not exist, so a
            // hand-computed smoothScrollBy is used; that path does not report onItemScrollStart.
            if (Build.VERSION.SDK_INT < 11) {
                smoothScrollToPositionFromTopOldNine(cardPosition, 0);
            }
            else {
                smoothScrollToPositionFromTop(cardPosition, 0, animDuration);
            }
        }
        // Clearing here cancels any earlier ScrollOverRunnable or a retry queued by
        // adjustAfterScroll, so only the check for this target stays queued.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new ScrollOverRunnable(Math.min(cardPosition, getCount() - 1)), animDuration);
    }

    private int getAnimDuration() {
        return 0;
    }

    /**
     * Reports onItemScrollStart before delegating, so every timed position scroll on API 11 and
     * later, including those from adjustToPosition, notifies the listener.
     */
    @Override
    public void smoothScrollToPositionFromTop(int position, int offset, int duration) {
        if (getOnCardScrollListener() != null) {
            getOnCardScrollListener().onItemScrollStart(position);
        }
        super.smoothScrollToPositionFromTop(position, offset, duration);
    }

    /**
     * Approximates a scroll to a position with a top offset on old platforms, using a fixed 400 ms
     * and assuming every row is as tall as the first visible child.
     */
    public void smoothScrollToPositionFromTopOldNine(int position, int offsetFromTop) {
        final int childCount = getChildCount();
        if (childCount == 0) {
            // Can't scroll without children.
            return;
        }

        offsetFromTop += getPaddingTop();

        final int firstPos = Math.max(0, Math.min(getCount() - 1, position));
        final int listStart = getFirstVisiblePosition();
        final int lastPos = listStart + childCount - 1;
        int viewTravelCount;

        if (firstPos < listStart) {
            viewTravelCount = listStart - firstPos;
        } else if (firstPos > lastPos) {
            viewTravelCount = listStart - firstPos;
        } else {
            // A visible target is reached exactly by moving its current top to the padded offset.
            final int targetTop = getChildAt(firstPos - listStart).getTop();
            smoothScrollBy(targetTop - offsetFromTop, 400);
            return;
        }
        // viewTravelCount is positive for targets above the visible rows and negative below. With
        // first visible 5, target 2, row height 300, first child top -100 and no padding, distance
        // = 0 - 900 - 100 = -1000, moving back 1000 px toward earlier rows.
        int distance = offsetFromTop - getChildAt(0).getHeight() * viewTravelCount + getChildAt(0).getTop();
        smoothScrollBy(distance, 400);
    }

    /**
     * Receives every touch event after the list's own handling and the snap logic; its return
     * value is ignored.
     */
    View.OnTouchListener onTouchListener;
    public void setOnListViewTouchListener(View.OnTouchListener onTouchListener){
        this.onTouchListener = onTouchListener;
    }

    /**
     * Obtained lazily by trackEventVelocity and recycled on each release, so each gesture is
     * measured by a fresh tracker.
     */
    private VelocityTracker mVTracker;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The list handles the event first, so its own scrolling and fling start before the snap
        // bookkeeping below.
        boolean flag = super.dispatchTouchEvent(event);
        trackEventVelocity(event);
        if (AppConfig.DEBUG) {
            Log.e(TAG, "the y velocity is " + mVTracker.getYVelocity());
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mVTracker.addMovement(event);
            // A new touch stops any pending snap: queued runnables are dropped, and a
            // ScrollOverRunnable already running sees the abort flag.
            mAbortedAutoScroll = true;
            mHandler.removeCallbacksAndMessages(null);
            mStartTouchY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (getOnCardScrollListener() != null) {
                if (mNeedTriggerScrollStart) {
                    // The drag counts as started once the finger has moved more than 50 px from
                    // where it went down.
                    if (Math.abs(event.getY() - mStartTouchY) > 50.0F) {
                        mNeedTriggerScrollStart = false;
                        getOnCardScrollListener().onItemScrollStart(getSelectedItemPosition());
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mLastMoveVelocity = mVTracker.getYVelocity();
            releaseVTracker();
            // A release at exactly the starting Y reports an abort for the card under the top
            // edge.
            if (event.getY() == mStartTouchY) {
                if (getOnCardScrollListener() != null) {
                    getOnCardScrollListener().onItemScrollAbort(getSelectedItemPosition());
                }
            }
            mNeedTriggerScrollStart = true;
            mAbortedAutoScroll = false;
            // Releases within 20 px of the start do not snap; otherwise the direction passed is
            // true when the finger ended above where it started.
            if (Math.abs(event.getY() - mStartTouchY) > 20.0F) {
                adjustAfterScroll(event.getY() < mStartTouchY);
            }
        }
        if(onTouchListener != null) {
            onTouchListener.onTouch(this, event);
        }
        return flag;
    }

    /**
     * Feeds every event to the tracker and recomputes velocity in pixels per second, so the value
     * read on release covers the whole gesture.
     */
    private void trackEventVelocity(MotionEvent event) {
        if (mVTracker == null) {
            initVTracker();
        }
        mVTracker.addMovement(event);
        mVTracker.computeCurrentVelocity(1000);
    }

    private void initVTracker() {
        if (mVTracker == null) {
            mVTracker = VelocityTracker.obtain();
        } else {
            mVTracker.clear();
        }
    }

    private void releaseVTracker() {
        if (mVTracker != null) {
            mVTracker.recycle();
            mVTracker = null;
        }
    }

    /**
     * Snaps only once the fling scroller is done and the list reports idle; until then it
     * reschedules itself after a delay scaled to the release velocity, e.g. 2500 px/s gives 2500 *
     * 400 / 5000 = 200 ms. Each reschedule clears the handler first, so only one retry waits at a
     * time.
     */
    private void adjustAfterScroll(final boolean scrollUp) {
        if (AppConfig.DEBUG) {
            Log.d(TAG, "getLastScrollState " + getLastScrollState());
        }
        if ((mScroller == null || mScroller.isFinished()) && getLastScrollState() == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (AppConfig.DEBUG) {
                Log.d(TAG, "direct to scroll ");
            }
            View selectedView = getTargetView(scrollUp);
            if (selectedView != null) {
                int pos = getPositionForView(selectedView);
                int offset = ListViewUtil.getOffsetFromTop(this, selectedView);
                // Duration scales with the distance still to move at 400 ms per full card height,
                // so an offset of 150 px on a 300 px card gives 200 ms.
                int duration = (int) Math.abs(offset * 400 * 1.0f / selectedView.getHeight());
                if (AppConfig.DEBUG) {
                    Log.d(TAG, "direct to scroll duration " + duration);
                }
                if (pos >= 0) {
                    adjustToPosition(pos, duration);
                }
            }
        } else {
            if (AppConfig.DEBUG) {
                Log.d(TAG, "wait to scroll ");
            }
            mHandler.removeCallbacksAndMessages(null);
            long delay = (long) (Math.abs(mLastMoveVelocity) * 400f / 5000f);
            if (AppConfig.DEBUG) {
                Log.d(TAG, "wait to scroll delay " + delay);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustAfterScroll(scrollUp);
                }
            }, delay);
        }
    }

    /**
     * Uses the position of the card found by getSelectedView instead of the list's selection
     * state, and returns null when no adapter is set.
     */
    @Override
    public Object getSelectedItem() {
        int selectedItemPos = getSelectedItemPosition();
        return (selectedItemPos>=0 && getAdapter() != null)?getAdapter().getItem(selectedItemPos):null;
    }

    /**
     * Position of the card under the top edge; falls back to 0 when no child reaches past the
     * threshold, so callers cannot tell that case from the first row.
     */
    @Override
    public int getSelectedItemPosition() {
        View selectedView = getSelectedView();
        return selectedView == null ? 0 : getPositionForView(selectedView);
    }
    
    /**
     * Returns the visible child at the given list position; when it is off screen the first child
     * is returned instead, and null only when the list has no children.
     */
    public View getViewByPosition(int position) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getPositionForView(getChildAt(i)) == position) {
                return getChildAt(i);
            }
        }
        return (getChildCount()>0)?getChildAt(0):null;
    }
    /**
     * Picks the first child whose bottom lies more than 30 px below the list's top on screen. With
     * the list at y=100, bottoms 120 and 420 give a threshold of 130, so the second child is
     * chosen.
     */
    @Override
    public View getSelectedView() {
        int childCount = this.getChildCount();
        int[] lvLocation = new int[2];
        int[] vLocation = new int[2];
        this.getLocationOnScreen(lvLocation);
        int targetY = lvLocation[1] + 30;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View v = getChildAt(i);
                v.getLocationOnScreen(vLocation);
                if (vLocation[1] + v.getHeight() > targetY) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Finds the card crossing the list's top edge, the first child whose visible height (bottom
     * minus list top) is between 0 and its full height, and picks the landing card from the
     * direction. For a 300 px card with 150 px visible, scrollUp takes the next child since 150 <=
     * 200, the other direction the previous child since 150 >= 100; at either end of the visible
     * children the card itself is used.
     */
    private View getTargetView(boolean scrollUp) {
        if (AppConfig.DEBUG) {
            Log.d(TAG, "scrollUp " + scrollUp);
        }
        int childCount = this.getChildCount();
        int[] lvLocation = new int[2];
        int[] vLocation = new int[2];
        this.getLocationOnScreen(lvLocation);
        int targetY = lvLocation[1];
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View v = getChildAt(i);
                v.getLocationOnScreen(vLocation);
                int offset = vLocation[1] + v.getHeight() - targetY;
                if (offset >= 0 && offset <= v.getHeight()) {
                    if (AppConfig.DEBUG) {
                        Log.d(TAG, "offset " + offset);
                    }
                    return scrollUp ? (offset <= v.getHeight() * 2 / 3 ? (i + 1 >= childCount ? getChildAt(i) : getChildAt(i + 1)) : v)
                            : (offset >= v.getHeight() / 3 ? (i - 1 < 0 ? getChildAt(0) : getChildAt(i - 1)) : v);
                }
            }
        }
        return null;
    }

    /**
     * Polls the snap started by adjustToPosition. While the scroller is still moving it re-posts
     * itself every CHECK_SCROLL_STATE_INTERVAL ms; once stopped, it reports onItemScrollOver if
     * the target card is under the top edge, or starts the adjustment again if another card is
     * there.
     */
    class ScrollOverRunnable implements Runnable {
        int mCardPos;

        public ScrollOverRunnable(int cardPosition) {
            mCardPos = cardPosition;
        }

        @Override
        public void run() {
            if (mScroller != null && !mAbortedAutoScroll) {
                if (mScroller.isFinished()) {
                    if (getSelectedItemPosition() == mCardPos) {
                        // Clearing the handler and aborting the scroller keeps anything queued
                        // from moving the list after completion is reported.
                        mHandler.removeCallbacksAndMessages(null);
                        mScroller.abortAnimation();
                        if (getOnCardScrollListener() != null) {
                            getOnCardScrollListener().onItemScrollOver(mCardPos);
                        }
                        return;
                    } else {
                        adjustToPosition(mCardPos);
                    }
                }
                mHandler.postDelayed(this, CHECK_SCROLL_STATE_INTERVAL);
            }
        }
    }

    /**
     * Positions are list positions from getPositionForView; start fires on a 50 px drag or a timed
     * position scroll, abort on a release without movement, and over when a snap settles on its
     * target.
     */
    public interface OnCardScrollListener {
        void onItemScrollStart(int itemPosition);

        void onItemScrollAbort(int itemPosition);

        void onItemScrollOver(int itemPosition);
    }
}
