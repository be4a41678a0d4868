/*
 * Makes registered views draggable inside a RelativeLayout and reports each drag phase on its own
 * EventBus: start on touch-down, moving with the drop receiver under the view's centre, end on
 * release, then either a drop or a rollback. On release the view's on-screen centre is hit-tested
 * against the registered drop receivers. If none contains it, the view animates back to the
 * position recorded at its first touch-down. Positions are held both as RelativeLayout margins and
 * through direct layout() calls. Rollback frames are posted to a Handler bound to the thread that
 * built the manager.
 */
package com.gallabex.me.widget;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 拖拽事件管理器
 * 用来处理常用的拖拽事件
 *
 */
public class DragNDropManager {

    /**
     * A private bus instance, so subscribers must register through getEventBus() to receive the
     * event classes declared below.
     */
    EventBus eventBus = new EventBus();

    public DragNDropManager() {

    }

    /**
     * Keys are the drop targets that getDropReceiver hit-tests; HashMap iteration order decides
     * which one wins when receivers overlap.
     */
    HashMap<View, List<View>> dropReceiverChildrenMap = new HashMap<View, List<View>>();
    /**
     * Home position per draggable: null from registration until the first touch-down records left
     * and top, then kept until the view is registered again, so each rollback returns to where the
     * first drag began.
     */
    HashMap<View, Integer[]> dragableLocMap = new HashMap<View, Integer[]>();
    Handler handler = new Handler();

    /**
     * Animates a view back to targetLocation in about ten steps, 20 ms apart, reposting itself
     * until it snaps into place and posts OnRollbackEvent.
     */
    class TaskToRollback implements Runnable {
        public View targetView;
        /**
         * Null until the first run, which fills it with the view's current left and top; each
         * later run moves it one step.
         */
        public Integer[] startLocation;
        public Integer[] targetLocation = new Integer[2];

        public TaskToRollback(View v, Integer[] targetLocation) {
            this.targetView = v;
            this.targetLocation = targetLocation;
        }

        int stepX = 0;
        int stepY = 0;

        @Override
        public void run() {
            if (targetView != null) {
                if (startLocation == null) {
                    startLocation = new Integer[2];
                    startLocation = new Integer[]{targetView.getLeft(), targetView.getTop()};
                    // Each step is a tenth of the starting distance, e.g. moving from left 250 to
                    // 50 gives stepX = 20, so the target is reached after about ten frames.
                    stepX = (startLocation[0] - targetLocation[0]) / 10;
                    stepY = (startLocation[1] - targetLocation[1]) / 10;
                }

                // Finishes once either axis is within one step of its target, or when both steps
                // are 0; both axes then snap exactly and OnRollbackEvent is posted. Integer
                // division turns a distance under 10 into a step of 0.
                if (stepX == 0 && stepY == 0 ||
                        startLocation[0] - targetLocation[0] <= stepX && stepX >= 0 ||
                        startLocation[0] - targetLocation[0] > stepX && stepX < 0 ||
                        startLocation[1] - targetLocation[1] <= stepY && stepY >= 0 ||
                        startLocation[1] - targetLocation[1] > stepY && stepY < 0
                        ) {
                    // The cast needs the view to be inside a RelativeLayout; margins make the
                    // final position survive the next layout pass, while layout() moves the view
                    // at once.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
                    lp.leftMargin = targetLocation[0];
                    lp.topMargin = targetLocation[1];
                    targetView.requestLayout();
                    targetView.layout(targetLocation[0], targetLocation[1], targetLocation[0] + targetView.getWidth(), targetLocation[1] + targetView.getHeight());
                    targetView.postInvalidate();
                    OnRollbackEvent event = new OnRollbackEvent();
                    event.dragElement = targetView;
                    getEventBus().post(event);
                } else {
                    // Intermediate frames move the view with layout() only; its margins are
                    // changed just at the final snap.
                    targetView.layout(startLocation[0] - stepX, startLocation[1] - stepY, startLocation[0] - stepX + targetView.getWidth(), startLocation[1] - stepY + targetView.getHeight());
                    targetView.postInvalidate();
                    startLocation[0] -= stepX;
                    startLocation[1] -= stepY;
                    handler.postDelayed(this, 20);
                }
            }
        }
    }

    /**
     * Replaces any touch listener the view already had and resets its home position to null; a
     * null view is ignored.
     */
    public void registerDragable(final View dragable) {
        if (dragable != null) {
            dragableLocMap.put(dragable, null);
            dragable.setOnTouchListener(new View.OnTouchListener() {
                // Offset of the finger from the view's top-left corner, taken on touch-down so the
                // view does not jump to put its corner under the finger.
                int[] temp = new int[2];

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int eventaction = event.getAction();
                    Log.i("&amp;&amp;&amp;", "onTouchEvent:" + eventaction);

                    int x;
                    // With an axis locked, the view's own left or top stands in for the touch
                    // coordinate, making the grab offset on that axis 0 so a move keeps the view's
                    // position there.
                    if (isAllowXChange) {
                        // Raw screen coordinates work because only differences matter: grabbing at
                        // rawX 300 with left 100 stores offset 200, and a finger at 350 then puts
                        // left at 150.
                        x = (int) event.getRawX();
                    } else {
                        x = v.getLeft();
                    }
                    int y;
                    if (isAllowYChange) {
                        y = (int) event.getRawY();
                    } else {
                        y = v.getTop();
                    }

                    switch (eventaction) {

                        case MotionEvent.ACTION_DOWN: // 按下事件，记录当前位置
                            temp[0] = x - v.getLeft();
                            temp[1] = y - v.getTop();
                            // Only the first touch-down sets the home position, so later drags
                            // still roll back to the original spot.
                            if (dragableLocMap.get(dragable) == null) {
                                dragableLocMap.put(dragable, new Integer[]{v.getLeft(), v.getTop()});
                            }

                            //重设RelativeLayout布局参数，以边距保持当前位置
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // A fresh WRAP_CONTENT params object drops any alignment rules the
                            // view had, leaving the margins alone to place it.
                            lp.leftMargin = v.getLeft();
                            lp.topMargin = v.getTop();
                            v.setLayoutParams(lp);

                            startDrag(v);
                            break;

                        case MotionEvent.ACTION_MOVE: // 移动View实例

                            // This cast works because touch-down has already set RelativeLayout
                            // params.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                            layoutParams.leftMargin = x - temp[0];
                            layoutParams.topMargin = y - temp[1];
                            v.requestLayout();
                            v.layout(x - temp[0], y - temp[1], x - temp[0] + v.getWidth(), y - temp[1] + v.getHeight());
                            onMoving(v, x - temp[0], y - temp[1], x - temp[0] + v.getWidth(), y - temp[1] + v.getHeight());
                            break;

                        // A cancelled gesture is handled exactly like a release.
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP: // 离开View实例，判断拖拽释放事件
                            // 判断v的中心是否在放置区内
                            int[] vLoc = new int[2];
                            // On-screen coordinates match getDropReceiver, which compares against
                            // the receivers' on-screen rectangles.
                            v.getLocationOnScreen(vLoc);
                            int centerX = vLoc[0] + v.getWidth() / 2;
                            int centerY = vLoc[1] + v.getHeight() / 2;
                            OnEndDragEvent e = new OnEndDragEvent();
                            e.dragElement = v;
                            // OnEndDragEvent is posted before the drop or rollback, so subscribers
                            // see the end of the drag first.
                            eventBus.post(e);

                            View dropReceiver = getDropReceiver(centerX, centerY);
                            if (dropReceiver != null) {
                                doDrop(v, dropReceiver);
                            } else {
                                TaskToRollback taskToRollback = new TaskToRollback(v, dragableLocMap.get(dragable));
                                // Rollback waits 500 ms before it starts and heads for the
                                // position recorded at the first touch-down.
                                handler.postDelayed(taskToRollback, 500);
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Sends every dragged view home; the first frame of each runs at once on the caller's thread
     * and the rest follow through the handler, and views never touched are skipped.
     */
    public void rollback() {
        Iterator<View> dragableIterator = dragableLocMap.keySet().iterator();
        while (dragableIterator.hasNext()) {
            View dragable = dragableIterator.next();
            Integer[] location = dragableLocMap.get(dragable);
            if (location == null) {
                // 尚未被拖动过，无需回滚
                continue;
            }
            TaskToRollback taskToRollback = new TaskToRollback(dragable, location);
            taskToRollback.run();
        }
    }

    /**
     * Finds the receiver under the view's centre on every move, so subscribers can highlight a
     * target before release; it is null when no receiver is hit.
     */
    private void onMoving(View v, int left, int top, int right, int bottom) {
        int[] vLoc = new int[2];
        v.getLocationOnScreen(vLoc);
        int centerX = vLoc[0] + v.getWidth() / 2;
        int centerY = vLoc[1] + v.getHeight() / 2;
        OnMovingEvent event = new OnMovingEvent();
        event.dragElement = v;
        event.dropReceiver = getDropReceiver(centerX, centerY);
        event.left = left;
        event.top = top;
        event.right = right;
        event.bottom = bottom;
        eventBus.post(event);
    }

    public class OnMovingEvent {
        public View dragElement;
        public View dropReceiver;
        public int left, top, right, bottom;//View被拖动后的坐标
    }

    private void doDrop(View dragable, View dropReceiver) {
        OnDropEvent event = new OnDropEvent();
        event.dragElement = dragable;
        event.dropReceiver = dropReceiver;
        eventBus.post(event);
    }

    public class OnDropEvent {
        public View dragElement;
        public View dropReceiver;
    }

    private void startDrag(View dragElement) {
        OnStartDragEvent event = new OnStartDragEvent();
        event.dragElement = dragElement;
        eventBus.post(event);
    }

    public class OnStartDragEvent {
        public View dragElement;
    }

    public class OnEndDragEvent {
        public View dragElement;
    }

    public class OnRollbackEvent {
        public View dragElement;
    }


    /**
     * Returns the first registered receiver whose on-screen bounds contain the point, or null; a
     * receiver not yet laid out has zero size and never matches.
     */
    public View getDropReceiver(int x, int y) {
        View dropReceiver = null;
        Iterator<View> iterator = dropReceiverChildrenMap.keySet().iterator();
        while (iterator.hasNext()) {
            View item = iterator.next();
            int[] locationOnScreen = new int[2];
            item.getLocationOnScreen(locationOnScreen);
            Rect r = new Rect();
            r.set(locationOnScreen[0], locationOnScreen[1], locationOnScreen[0] + item.getWidth(), locationOnScreen[1] + item.getHeight());
            if (r.contains(x, y)) {
                dropReceiver = item;
                break;
            }
        }
        return dropReceiver;
    }

    /**
     * Registering the same view again replaces its entry rather than adding a duplicate.
     */
    public void registerDropReceiver(View dropReceiver) {
        dropReceiverChildrenMap.put(dropReceiver, new ArrayList<View>());
    }

    public void unregisterDropReceiver(View dropReceiver) {
        dropReceiverChildrenMap.remove(dropReceiver);
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * Read on every touch event, so changing either flag mid-drag takes effect on the next move.
     */
    private boolean isAllowYChange = true;

    /**
     * false : y轴上不允许变化
     * true : y轴上允许变化
     */

    public boolean isAllowYChange() {
        return isAllowYChange;
    }

    public void setAllowYChange(boolean isAllowYChange) {
        this.isAllowYChange = isAllowYChange;
    }

    private boolean isAllowXChange = true;

    /**
     * false : x轴上不允许变化
     * true : x轴上允许变化
     */

    public boolean isAllowXChange() {
        return isAllowXChange;
    }

    public void setAllowXChange(boolean isAllowXChange) {
        this.isAllowXChange = isAllowXChange;
    }

}
