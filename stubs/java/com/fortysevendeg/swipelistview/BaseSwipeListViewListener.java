package com.fortysevendeg.swipelistview;

/**
 * Stand-in for SwipeListView (com.fortysevendeg.swipelistview) BaseSwipeListViewListener: the
 * events of a SwipeListView, all empty here. Positions are list positions (headers included);
 * SwipeListView.toDataPosition turns them into adapter positions.
 */
public class BaseSwipeListViewListener {

    public void onOpened(int position, boolean toRight) {
    }

    public void onClosed(int position, boolean fromRight) {
    }

    public void onListChanged() {
    }

    public void onMove(int position, float x) {
    }

    public void onStartOpen(int position, int action, boolean right) {
    }

    public void onStartClose(int position, boolean right) {
    }

    public void onClickFrontView(int position) {
    }

    public void onClickBackView(int position) {
    }

    public void onDismiss(int[] reverseSortedPositions) {
    }

    /**
     * The swipe mode for this row, or SwipeListView.SWIPE_MODE_DEFAULT for the list's own.
     */
    public int onChangeSwipeMode(int position) {
        return SwipeListView.SWIPE_MODE_DEFAULT;
    }

    public void onChoiceChanged(int position, boolean selected) {
    }

    public void onChoiceStarted() {
    }

    public void onChoiceEnded() {
    }

    public void onFirstListItem() {
    }

    public void onLastListItem() {
    }
}
