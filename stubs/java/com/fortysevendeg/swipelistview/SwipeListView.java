/*
 * Reads nothing from layout attributes, so the front and back view ids stay 0 and the swipe mode
 * keeps its default, unlike the library, which reads swipeFrontView, swipeBackView, swipeMode and
 * the offsets from the layout.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for SwipeListView (com.fortysevendeg.swipelistview): a ListView whose rows hold a
 * front view over a back view (found by id in each row). Dragging a row sideways moves its front
 * view; released past half the action offset it stays open by that offset, showing the back
 * view. A tap on a closed row is onClickFrontView, on an open row onClickBackView. Methods that
 * take a position want an adapter position; listener events give list positions.
 */
public class SwipeListView extends ListView {

    public static final int SWIPE_MODE_DEFAULT = -1;
    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_RIGHT = 2;
    public static final int SWIPE_MODE_LEFT = 3;

    private final int touchSlop;
    private int frontViewId;
    private int backViewId;
    /**
     * Left-only by default, while the library starts at SWIPE_MODE_BOTH.
     */
    private int swipeMode = SWIPE_MODE_LEFT;
    private int actionOffset;
    private BaseSwipeListViewListener listener = new BaseSwipeListViewListener();
    private final Set<Integer> opened = new HashSet<>();
    private final Set<Integer> openedToRight = new HashSet<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            listener.onListChanged();
        }
    };
    private ListAdapter observedAdapter;

    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private View swipeFront;
    private float swipeStart;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public SwipeListView(Context context, int swipeBackView, int swipeFrontView) {
        this(context, null, swipeBackView, swipeFrontView);
    }

    private SwipeListView(Context context, AttributeSet attrs, int swipeBackView, int swipeFrontView) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        backViewId = swipeBackView;
        frontViewId = swipeFrontView;
        actionOffset = (int) (80 * getResources().getDisplayMetrics().density);
        // Front and back clicks come from the list's item click, chosen by whether the row is
        // open; the library sets click listeners on the front and back views themselves.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (opened.contains(toDataPosition(position))) {
                    listener.onClickBackView(position);
                } else {
                    listener.onClickFrontView(position);
                }
            }
        });
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener == null ? new BaseSwipeListViewListener() : listener;
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    /**
     * How far (px) the front view of an open row is moved aside.
     */
    public void setActionTriggerOffset(int offset) {
        actionOffset = offset;
    }

    public int toDataPosition(int position) {
        return position - getHeaderViewsCount();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(observer);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        opened.clear();
        openedToRight.clear();
        super.setAdapter(adapter);
    }

    private View frontOf(int dataPosition) {
        View row = getChildAt(dataPosition + getHeaderViewsCount() - getFirstVisiblePosition());
        return row == null ? null : row.findViewById(frontViewId);
    }

    /**
     * Moves the front view of an open row; rows are reused, so every layout sets them again.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            View front = getChildAt(i).findViewById(frontViewId);
            if (front != null && front != swipeFront) {
                int dataPosition = toDataPosition(getFirstVisiblePosition() + i);
                front.setTranslationX(opened.contains(dataPosition) ? openX(dataPosition) : 0);
            }
        }
    }

    private float openX(int dataPosition) {
        return openedToRight.contains(dataPosition) ? actionOffset : -actionOffset;
    }

    public void closeAnimate(int dataPosition) {
        if (opened.remove(dataPosition)) {
            boolean fromRight = openedToRight.remove(dataPosition);
            View front = frontOf(dataPosition);
            if (front != null) {
                front.animate().translationX(0);
            }
            listener.onClosed(dataPosition + getHeaderViewsCount(), fromRight);
        }
    }

    public void closeOpenedItems() {
        for (Integer dataPosition : new HashSet<>(opened)) {
            closeAnimate(dataPosition);
        }
    }

    public void closeOpenedItemsImmediately() {
        opened.clear();
        openedToRight.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View front = getChildAt(i).findViewById(frontViewId);
            if (front != null) {
                front.animate().cancel();
                front.setTranslationX(0);
            }
        }
    }

    /**
     * Slides the row's front view out, then reports onDismiss; removing the item is the
     * listener's work.
     */
    public void dismiss(final int dataPosition) {
        final int[] positions = {dataPosition + getHeaderViewsCount()};
        View front = frontOf(dataPosition);
        if (front == null) {
            listener.onDismiss(positions);
            return;
        }
        front.animate().translationX(-getWidth()).withEndAction(new Runnable() {
            @Override
            public void run() {
                listener.onDismiss(positions);
            }
        });
    }

    private boolean allows(boolean toRight, int mode) {
        return mode == SWIPE_MODE_BOTH || mode == (toRight ? SWIPE_MODE_RIGHT : SWIPE_MODE_LEFT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
            swiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (swiping || downPosition == INVALID_POSITION || Math.abs(dx) < touchSlop
                || Math.abs(dx) < Math.abs(ev.getY() - downY)) {
            return swiping;
        }
        int dataPosition = toDataPosition(downPosition);
        View front = frontOf(dataPosition);
        int mode = listener.onChangeSwipeMode(downPosition);
        if (mode == SWIPE_MODE_DEFAULT) {
            mode = swipeMode;
        }
        boolean isOpen = opened.contains(dataPosition);
        if (front == null || (!isOpen && !allows(dx > 0, mode))) {
            return false;
        }
        swiping = true;
        swipeFront = front;
        swipeStart = front.getTranslationX() - dx;
        getParent().requestDisallowInterceptTouchEvent(true);
        // The list's own press and scroll handling of this gesture ends here.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (isOpen) {
            listener.onStartClose(downPosition, dx < 0);
        } else {
            listener.onStartOpen(downPosition, 0, dx > 0);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            float x = Math.max(-actionOffset, Math.min(actionOffset, swipeStart + ev.getX() - downX));
            swipeFront.setTranslationX(x);
            listener.onMove(downPosition, x);
            return true;
        }
        if (swiping && (ev.getActionMasked() == MotionEvent.ACTION_UP
                || ev.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            finishSwipe();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void finishSwipe() {
        int dataPosition = toDataPosition(downPosition);
        float x = swipeFront.getTranslationX();
        View front = swipeFront;
        swiping = false;
        swipeFront = null;
        boolean wasOpen = opened.contains(dataPosition);
        if (Math.abs(x) >= actionOffset / 2f) {
            boolean toRight = x > 0;
            opened.add(dataPosition);
            openedToRight.remove(dataPosition);
            if (toRight) {
                openedToRight.add(dataPosition);
            }
            front.animate().translationX(openX(dataPosition));
            if (!wasOpen) {
                listener.onOpened(downPosition, toRight);
            }
        } else {
            front.animate().translationX(0);
            if (wasOpen) {
                boolean fromRight = openedToRight.remove(dataPosition);
                opened.remove(dataPosition);
                listener.onClosed(downPosition, fromRight);
            }
        }
    }
}
