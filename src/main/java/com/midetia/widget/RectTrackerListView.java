/*
 * Lets a ListView header stretch: dragging down makes the header taller, and releasing shrinks it
 * back. dispatchTouchEvent saves the header's bottom and height on ACTION_DOWN. Each ACTION_MOVE
 * then resizes the header through its layout params, and ACTION_UP or ACTION_CANCEL starts a
 * Scroller back toward the saved height. computeScroll steps that Scroller each frame and lays out
 * the header again. No new gesture is tracked until the Scroller finishes.
 */
package com.midetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

public class RectTrackerListView extends ListView {
	
	/**
	 * onTrackStart fires once per gesture, on the first move that resizes the header; onTrackEnd
	 * fires on up or cancel only if a start was reported.
	 */
	public interface OnTrackListener{
		void onTrackStart();
		void onTrackEnd();
	}
	
	View rectTrackerHeadView;
	//Scroller start
	private Scroller mScroller;
	private Context mContext;
	float currentX, currentY;
	float startX, startY;
	boolean scrollerType;//true scrollerReset
	/**
	 * top is the header's bottom edge at ACTION_DOWN; it is both the base of getScrollY and the
	 * smallest height a move may set.
	 */
	int left, top;//初始化标记
	int rootW, rootH;//根View的宽高
	int iv1W;
	/**
	 * Header height at ACTION_DOWN, which is the height the release animation returns to.
	 */
	int bgViewH;
	/**
	 * Used four ways: as the extra pixels a move may add past the current bottom, as the release
	 * animation length in ms, as the computeScroll height threshold, and, divided by 80, as the
	 * drag damping factor.
	 */
	static final int len = 200;//滑动距离像素距离
	//Scroller end
	boolean isStartTrack = false;
	private OnTrackListener onTrackListener;

	public RectTrackerListView(Context context) {
		super(context);
		mContext = context;
		mScroller = new Scroller(mContext);
	}

	public RectTrackerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mScroller = new Scroller(mContext);
	}

	public RectTrackerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mScroller = new Scroller(mContext);
	}
	
	/**
	 * The header must come in through here rather than addHeaderView, because every tracking
	 * branch needs rectTrackerHeadView set.
	 */
	public void addRectTrackerHeadView(View recTrackerHeadView){
		if(recTrackerHeadView.getLayoutParams() != null){
			recTrackerHeadView.setLayoutParams(new AbsListView.LayoutParams(recTrackerHeadView.getLayoutParams().width, recTrackerHeadView.getLayoutParams().height));
		}
		addHeaderView(recTrackerHeadView);
		this.rectTrackerHeadView = recTrackerHeadView;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// While the release animation runs, or before a header is set, events go to the list
		// untouched.
		if (mScroller.isFinished() && rectTrackerHeadView != null) {
			currentX = ev.getX();
			currentY = ev.getY();
		}else{
			return super.dispatchTouchEvent(ev);
		}
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			left = rectTrackerHeadView.getLeft();
			top = rectTrackerHeadView.getBottom();
			rootW = getWidth();
			rootH = getHeight();
			bgViewH = rectTrackerHeadView.getHeight();
			startX = currentX;
			startY = currentY;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!rectTrackerHeadView.isShown() || rectTrackerHeadView.getTop() < 0) {
				break;
			}
			// With top 300 and a 250 px downward drag, 300 + 250 / 2.5 gives a height of 400.
			int scrollY = getScrollY(currentY - startY);
			// An upward drag gives a value below top and is ignored; the upper bound keeps each
			// step within 200 px of the current bottom.
			if (scrollY>=top&&scrollY<=rectTrackerHeadView.getBottom()+len) {
				rectTrackerHeadView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, scrollY));
				if(!isStartTrack){
					if(onTrackListener!=null){
						onTrackListener.onTrackStart();
					}
					isStartTrack = true;
				}
			}
			scrollerType = false;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			scrollerType = true;
			// Moves from the header's current bottom to bgViewH over 200 ms, and this starts on
			// every release, even when nothing was stretched.
			mScroller.startScroll(rectTrackerHeadView.getLeft(), rectTrackerHeadView.getBottom(), 0 - rectTrackerHeadView.getLeft(), bgViewH - rectTrackerHeadView.getBottom(), len);// startScroll
			invalidate();
			if(isStartTrack){
				if(onTrackListener!=null){
					onTrackListener.onTrackEnd();
				}
				isStartTrack = false;
			}
			break;
		}
		// The event is always passed on, so the list keeps scrolling and clicking while the header
		// stretches.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Adds 80 / 200 = 0.4 px of height per pixel of finger travel to top.
	 */
	private int getScrollY(float rawY) {
		return (int) (top + (rawY / (len / 80f)));
	}

	@Override
	public void computeScroll() {
		if (null == mScroller) {
			mScroller = new Scroller(mContext);
		}
		// 先判断mScroller滚动是否完成
		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();
			// 实现View本身的滚动
			rectTrackerHeadView.layout(0, 0, x + rectTrackerHeadView.getWidth(), y);
			// 必须调用该方法，否则不一定能看到滚动效果
			invalidate();
			// Layout params follow the animation only while y is above 200, so lower frames keep
			// the last height set.
			if (scrollerType && y>len) {
				rectTrackerHeadView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, y));
			}
		}
	}

	public OnTrackListener getOnTrackListener() {
		return onTrackListener;
	}

	public void setOnTrackListener(OnTrackListener onTrackListener) {
		this.onTrackListener = onTrackListener;
	}

}
