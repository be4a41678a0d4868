/*
 * Helpers for locating and scrolling to rows of a ListView by comparing on-screen coordinates of
 * the list and its visible children, plus pass-throughs to EmptyViewUtils for empty-view setup.
 * getPositionOfCenterView builds on getCenterViewOfList, and scroll2PosFromTop uses
 * getChildAtPosition to skip scrolling when the row is already aligned.
 */
package com.gallabex.me.widget;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ListViewUtil {


    /**
     * Returns the item's top minus the list's top in screen pixels; negative when the item is
     * partly scrolled above the list.
     */
    public static int getOffsetFromTop(final ListView listView, final View itemView){
        int offsetY = 0;
        int[] contentLoc = {0,0};
        int[] childLoc = {0,0};
        //get location
        listView.getLocationOnScreen(contentLoc);
        itemView.getLocationOnScreen(childLoc);

        //count offsetY
        offsetY = childLoc[1] - contentLoc[1];

        return offsetY;
    }

    public static View getCenterViewOfList(final ListView list_view){
        int visible_count = list_view.getChildCount();
        int list_height = list_view.getHeight();
        View centerView = null;
        int[] view_location = new int[]{0,0};
        int[] list_location = new int[]{0,0};
        list_view.getLocationOnScreen(list_location);
        // Screen y of the list's vertical middle, e.g. a list at y 100 and 600 tall gives 400.
        int center = list_location[1] + (list_view.getHeight()/2);
        if(visible_count > 0){
            View child = null;
            for(int i=0; i<visible_count;i++){
                child= list_view.getChildAt(i);

                child.getLocationOnScreen(view_location);
                // Both bounds are inclusive, so when one child ends exactly at the center and the
                // next begins there, the earlier child wins; null results when there are no
                // children or the center falls in a gap such as a divider.
                if(view_location[1]<=center && (view_location[1] + child.getHeight() >= center)){
                    centerView = child;
                    break;
                }

            }
        }
        return centerView;
    }

    public static int getPositionOfCenterView(final ListView list_view){
        View centerView = getCenterViewOfList(list_view);
        if(centerView == null){
            return -1;
        }
        return list_view.getPositionForView(centerView);
    }

    public static void scroll2PosFromTop(final int position, final ListView list_view){
        View child = getChildAtPosition(list_view,position);
        if(child != null) {
            if(child.getTop()==0){
               return;
            }else if(child.getTop()>0){
                // A row below the top can only be raised if the list can still scroll down;
                // otherwise the method gives up.
                if(list_view.canScrollVertically(1)){
                }else{
                    return;
                }
            }
        }


        // Replaces any scroll listener the list had; when scrolling stops it removes itself and
        // posts setSelection, snapping the row to the top after the smooth scroll ends.
        list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
                if(scrollState==SCROLL_STATE_IDLE){

                    view.setOnScrollListener(null);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            view.setSelection(position);
                        }
                    });
                }
            }

            @Override
            public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

       // Handlers created with no arguments use the calling thread's Looper, so this must run on a
       // thread that has one, normally the UI thread.
       new Handler().post(new Runnable() {
           @Override
           public void run() {
               list_view.smoothScrollToPositionFromTop(position,0);
           }
       });
    }

    public static View getChildAtPosition(final AdapterView adapterView, final int position) {
        // Child views are indexed from the first visible row, e.g. position 15 with first visible
        // 12 is child 3; rows off screen give null.
        final int index = position - adapterView.getFirstVisiblePosition();
        if (index >= 0 && index < adapterView.getChildCount()) {
            return adapterView.getChildAt(index);
        } else {
            return null;
        }
    }


    /** The empty-view settings of EmptyViewUtils, for callers that take them from here. */
    public static class EmptyViewConfig extends EmptyViewUtils.EmptyViewConfig {
    }

    public static void setDefaultEmptyView(PullToRefreshListView listView, EmptyViewConfig config) {
        EmptyViewUtils.setDefaultEmptyView(listView, config);
    }

    public static void setDefaultEmptyView(ListView listView, EmptyViewConfig config) {
        EmptyViewUtils.setDefaultEmptyView(listView, config);
    }
}
