/*
 * Does the same header stretching as a plain list, but inside a PullToRefreshListView, with the
 * header added to the wrapped list from getRefreshableView. dispatchTouchEvent saves the header's
 * bottom and height on ACTION_DOWN and resizes the header on downward ACTION_MOVE events. On
 * ACTION_UP or ACTION_CANCEL it starts a Scroller back to the saved height, but only if a stretch
 * actually began. computeScroll steps that Scroller each frame and lays out the header again.
 * Touches are not tracked while the Scroller runs.
 */
package com.midetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Scroller;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RectTrackerPTRListView extends PullToRefreshListView {
	
	/**
	 * onTrackStart fires on the first move of a gesture that resizes the header, and onTrackEnd
	 * fires on the matching up or cancel.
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
	 * top is the header's bottom at ACTION_DOWN; moves never set a height below it, and getScrollY
	 * adds the damped drag to it.
	 */
	int left, top;//初始化标记
	int rootW, rootH;//根View的宽高
	/**
	 * Header height at ACTION_DOWN, which is where the release animation ends.
	 */
	int bgViewH;
	/**
	 * The same number serves as the per-move growth cap in pixels, the animation length in ms, the
	 * computeScroll threshold and the damping base.
	 */
	static final int len = 200;//滑动距离像素距离
	//Scroller end
	boolean isStartTrack = false;
	private OnTrackListener onTrackListener;
	

	public RectTrackerPTRListView(Context context) {
		super(context);
		mContext = context;
		mScroller = new Scroller(mContext);
	}

	public RectTrackerPTRListView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
		mContext = context;
		mScroller = new Scroller(mContext);
	}

	public RectTrackerPTRListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
		mContext = context;
		mScroller = new Scroller(mContext);
	}

	public RectTrackerPTRListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mScroller = new Scroller(mContext);
	}
	
	public void addRectTrackerHeadView(View recTrackerHeadView){
		if(recTrackerHeadView.getLayoutParams() != null){
			recTrackerHeadView.setLayoutParams(new AbsListView.LayoutParams(recTrackerHeadView.getLayoutParams().width, recTrackerHeadView.getLayoutParams().height));
		}
		// The header goes into the inner list rather than this wrapper, which is why header
		// coordinates are read from the list's own layout.
		super.getRefreshableView().addHeaderView(recTrackerHeadView);
		this.rectTrackerHeadView = recTrackerHeadView;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// No header or an unfinished release animation means the event goes straight to the
		// pull-to-refresh base class.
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
			// Only a finger below its ACTION_DOWN point counts, so upward drags and a header
			// scrolled off the top leave the size alone.
			if (!(currentY > startY)|| !rectTrackerHeadView.isShown() || rectTrackerHeadView.getTop() < 0) {
				break;
			}
			// For a 100 px drag with top 300, this is 300 + 100 / 2.5 = 340.
			int scrollY = getScrollY(currentY - startY);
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
			// Without a stretch, a tap or plain scroll release starts no animation and reports no
			// end.
			if(isStartTrack){
				scrollerType = true;
				// Animates from the current bottom back to bgViewH over 200 ms, with x going to 0.
				mScroller.startScroll(rectTrackerHeadView.getLeft(), rectTrackerHeadView.getBottom(), 0 - rectTrackerHeadView.getLeft(), bgViewH - rectTrackerHeadView.getBottom(), len);// startScroll
				invalidate();
				if(onTrackListener!=null){
					onTrackListener.onTrackEnd();
				}
				isStartTrack = false;
			}
			break;
		}
		// Every event still reaches PullToRefreshListView, so its own pull handling runs alongside
		// the stretch.
		return super.dispatchTouchEvent(ev);
	}

	private int getScrollY(float rawY) {
		// Each pixel of finger travel adds 0.4 px to the header height.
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
			// Heights of 200 or less are only laid out, not written to layout params.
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
