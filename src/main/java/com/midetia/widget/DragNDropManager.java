/*
 * Makes registered views draggable inside a RelativeLayout and reports the drag lifecycle as
 * events on a private EventBus: start, move, end, then either drop or rollback. Each touch
 * listener remembers the finger's offset from the view's corner and moves the view by rewriting
 * its margins and calling layout directly. On release, the view's on-screen centre is tested
 * against the registered drop receivers. With no hit, a TaskToRollback started through the shared
 * Handler animates the view back to the position recorded at its first touch. Subscribers must
 * register on getEventBus(), not the default bus.
 */
package com.midetia.widget;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.gallabex.me.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DragNDropManager {

    /**
     * A private instance, so events posted here reach only subscribers registered on this bus.
     */
    EventBus eventBus = new EventBus();

    HashMap<View,List<View>> dropReceiverChildrenMap = new HashMap<View,List<View>>();
    /**
     * Maps each draggable to its home {left, top}; the value is null from registration until the
     * first ACTION_DOWN records it.
     */
    HashMap<View,Integer[]> dragableLocMap = new HashMap<View,Integer[]>();
    /**
     * The no-argument Handler binds to the constructing thread's Looper, which runs the delayed
     * rollback steps.
     */
    Handler handler = new Handler();

    private boolean isAllowYChange = true;
    private boolean isAllowXChange = true;
    public void registerDragable(final View dragable){
        if (dragable == null) return;
        // Re-registering a view resets its recorded home to null.
        dragableLocMap.put(dragable,null);
        dragable.setOnTouchListener(new View.OnTouchListener() {

            // Finger offset from the view's left/top at ACTION_DOWN, reused by every later move.
            int[] temp =new int[]{0,0};
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                LogUtil.iWhenDebug("&amp;&amp;&amp;","onTouchEvent:" + action);
                // With an axis locked, the coordinate is the view's current edge, so the offset is
                // 0 on down and that edge never changes.
                int x = isAllowXChange ?(int) event.getRawX() : v.getLeft() ;
                int y = isAllowYChange ?(int) event.getRawY() :  v.getTop();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates minus parent-relative edges; the difference
                        // cancels on move: down at raw 300 with left 100 gives offset 200, and a
                        // move to raw 350 puts left at 150.
                        temp[0] = x - v.getLeft();
                        temp[1] = y - v.getTop();
                        if(dragableLocMap.get(dragable) == null){
                            dragableLocMap.put(dragable, new Integer[]{v.getLeft(), v.getTop()});
                        }
                        // Replaces the view's layout params with wrap-content RelativeLayout
                        // params pinned by margins, dropping any previous rules; later casts in
                        // ACTION_MOVE depend on this.
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = v.getLeft();
                        layoutParams.topMargin = v.getTop();
                        v.setLayoutParams(layoutParams);
                        startDrag(v);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        ((RelativeLayout.LayoutParams)v.getLayoutParams()).leftMargin = x
                                - temp[0];
                        ((RelativeLayout.LayoutParams)v.getLayoutParams()).topMargin = y
                                - temp[1];
                        // layout() moves the view at once, while the updated margins keep that
                        // position when the next layout pass runs.
                        v.requestLayout();
                        v.layout(x - temp[0], y - temp[1], x
                                - temp[0] + v.getWidth(), y - temp[1]
                                + v.getHeight());
                        onMoving(v,x - temp[0], y
                                - temp[1], x+v.getWidth() - temp[0], y - temp[1]
                                + v.getHeight());
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        int[] loc = new int[2];
                        v.getLocationOnScreen(loc);

                        int centerX = loc[0] + (v.getWidth()/2);
                        int centerY = loc[1] + (v.getHeight()/2);

                        OnEndDragEvent endDragEvent = new OnEndDragEvent();
                        endDragEvent.dragElement = v;
                        // End-drag is posted before the drop test, so it fires whether or not a
                        // drop follows.
                        eventBus.post(endDragEvent);

                        View dropReciver = getDropReceiver(centerX, centerY);
                        if(dropReciver != null){
                            DragNDropManager.this.doDrop(v, dropReciver);
                        }else{
                            TaskToRollback targetToRollback = new TaskToRollback(v,dragableLocMap.get(dragable));
                            // With no receiver under the centre, the view returns home after 500
                            // ms.
                            handler.postDelayed(targetToRollback, 500);
                        }
                        break;
                }
                // Consumes every event so the drag is never handed to other listeners.
                return true;
            }
        });

    }

    /**
     * 当需要程序主动让所有拖拽对象滚动时需
     */
    public void rollback(){
        // Runs each first step synchronously; views never touched have a null home and the task
        // returns at once.
        Iterator iterator = dragableLocMap.keySet().iterator();
        while(iterator.hasNext()){
            View targetView = (View) iterator.next();
            TaskToRollback targetToRollback = new TaskToRollback(targetView, dragableLocMap.get(targetView));

            targetToRollback.run();
        }
    }


    public class OnRollbackEvent {
        public View dragElement;
    }

    //触发一个事件，用来进行拖拽控件之上是否有响应拖拽释放控件的容器
    public class OnEndDragEvent{
        public View dragElement;
    }

    //当拖拽控件经过响应拖拽释放控件容器上空时触发事件
    public class OnMovingEvent{
        /**
         * dropReceiver is null when the centre is over no registered receiver;
         * left/top/right/bottom are the parent-relative frame just applied.
         */
        public View dragElement;
        public View dropReceiver;
        public int left,top,right,bottom;
    }

    public class OnDropEvent{
        public View dragElement;
        public View dropReceiver;
    }

    public class OnStartDragEvent{
        public View dragElement;
    }

    private void onMoving(View dragView,int left,int top,int right,int bottom ){
        int[] loc = new int[2];
        dragView.getLocationOnScreen(loc);

        int centerX = loc[0] + (dragView.getWidth()/2);
        int centerY = loc[1] + (dragView.getHeight()/2);

        OnMovingEvent evt = new OnMovingEvent();
        evt.dragElement = dragView;
        evt.dropReceiver = getDropReceiver(centerX, centerY);
        evt.left = left;
        evt.top = top;
        evt.right = right;
        evt.bottom = bottom;
        eventBus.post(evt);
    }

    private void doDrop(View dragable,View dropReceiver){
        OnDropEvent evt = new OnDropEvent();
        evt.dragElement = dragable;
        evt.dropReceiver = dropReceiver;
        eventBus.post(evt);
    }

    private void startDrag(View dragable){
        OnStartDragEvent evt = new OnStartDragEvent();
        evt.dragElement = dragable;
        eventBus.post(evt);

    }
    //寻找坐标所在的接收容器
    public View getDropReceiver(int x,int y){

        // Returns the first receiver whose on-screen rectangle contains the point, in HashMap
        // order, so the winner among overlapping receivers is not fixed; Rect.contains excludes
        // the right and bottom edges.
        Iterator iterator = dropReceiverChildrenMap.keySet().iterator();

        while(iterator.hasNext()){
            View rec = (View) iterator.next();
            int[] wordLoc = new int[2] ;
            wordLoc[0] = 0;
            wordLoc[1] = 0;
            rec.getLocationOnScreen(wordLoc);

            Rect rect = new Rect();
            rect.set(wordLoc[0], wordLoc[1], wordLoc[0] + rec.getWidth(), wordLoc[1] + rec.getHeight());
            if(rect.contains(x, y)){
                return rec;
            }
        }

        return null;

    }

    /**
     * 注册一个接收拖拽释放的容器
     * @param dropReceiver 接收容器
     */
    public void registerDropReceiver(View dropReceiver){
        dropReceiverChildrenMap.put(dropReceiver,new ArrayList<View>());
    }

    public void unregisterDropReceiver(View dropReceiver){
        dropReceiverChildrenMap.remove(dropReceiver);
    }

    public EventBus getEventBus(){
        return eventBus;
    }

    class TaskToRollback implements Runnable {

        public View targetView;
        public Integer[] startLocation;
        public Integer[] targetLocation = new Integer[2];
        int stepX = 0;
        int stepY = 0;

        public TaskToRollback(View targetView, Integer[] targetLocation) {
            this.targetView = targetView;
            this.targetLocation = targetLocation;
        }

        @Override
        public void run() {
            if (targetView == null || targetLocation == null) return;

            // First run only: captures the current position and splits the distance into tenths,
            // truncated toward zero.
            if (startLocation == null) {
                startLocation = new Integer[2];
                startLocation[0] = targetView.getLeft();
                startLocation[1] = targetView.getTop();
                stepX = (startLocation[0] - targetLocation[0]) / 10;
                stepY = (startLocation[1] - targetLocation[1]) / 10;
            }

            // Any axis within one step, or both steps zero, ends the animation; moving left 250 to
            // 100 gives stepX 15 and snaps after nine steps at remaining 15, but a view with zero
            // vertical distance meets 0 <= 0 and snaps on the first run.
            if ((startLocation[0] - targetLocation[0] <= stepX && stepX >= 0) || (startLocation[0] - targetLocation[0] > stepX && stepX < 0)
                    || (startLocation[1] - targetLocation[1] <= stepY && stepY >= 0) || (startLocation[1] - targetLocation[1] > stepY && stepY < 0)
                    || (stepX == 0 && stepY == 0)) {
                // Margins are updated only at the snap, so the final position survives later
                // layout passes.
                if (targetView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) targetView.getLayoutParams()).leftMargin = targetLocation[0];
                    ((RelativeLayout.LayoutParams) targetView.getLayoutParams()).topMargin = targetLocation[1];
                }
                targetView.layout(targetLocation[0], targetLocation[1], targetLocation[0] + targetView.getWidth(), targetLocation[1] + targetView.getHeight());
                targetView.postInvalidate();
                OnRollbackEvent evt = new OnRollbackEvent();
                evt.dragElement = targetView;
                getEventBus().post(evt);
                return;
            }

            targetView.layout(startLocation[0] - stepX, startLocation[1] - stepY, startLocation[0] - stepX + targetView.getWidth(), startLocation[1] - stepY + targetView.getHeight());
            targetView.postInvalidate();
            startLocation[0] = startLocation[0] - stepX;
            startLocation[1] = startLocation[1] - stepY;
            // Each intermediate step reschedules itself every 20 ms on the shared Handler.
            handler.postDelayed(this, 20);
        }
    }

    public boolean isAllowYChange() {
        return isAllowYChange;
    }

    public void setAllowYChange(boolean allowYChange) {
        isAllowYChange = allowYChange;
    }

    public boolean isAllowXChange() {
        return isAllowXChange;
    }

    public void setAllowXChange(boolean allowXChange) {
        // False freezes horizontal movement for drags that start afterwards, as the touch listener
        // reads this flag on each event.
        isAllowXChange = allowXChange;
    }
}
