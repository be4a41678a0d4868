/*
 * A SeekBar that draws a small drawable marker at each of a list of progress values. init reads
 * the initial positions and the drawable from XML attributes, and addDot and setDotsDrawable
 * change them at runtime. onDraw paints markers only for positions still ahead of the current
 * progress. Each marker sits at the horizontal offset proportional to its value over getMax.
 */
package com.midetia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;

import java.util.ArrayList;

public class DottedSeekBar extends SeekBar {

	/**
	 * Values are in progress units, not pixels; duplicates are kept and drawn twice.
	 */
	private ArrayList<Integer> mDotsPositions = new ArrayList<Integer>();
	private Drawable mDotDrawable = null;

	public DottedSeekBar(Context context) {
		super(context);
		// With a null AttributeSet, the styled attributes fall back to their defaults, so no dots
		// or drawable are loaded here.
		init(null);
	}
	public DottedSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public DottedSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {

		TypedArray styled = getContext().obtainStyledAttributes(attrs, R.styleable.DottedSeekBar, 0, 0);
		// 索引1：点位置数组资源
		int dotsPosition = styled.getResourceId(R.styleable.DottedSeekBar_dots_positions, 0);
		if(dotsPosition != 0){
			int[] dotsArray = getResources().getIntArray(dotsPosition  );
			for (int dp : dotsArray) {
				mDotsPositions.add(dp);
			}
		}
		// 索引0：点的Drawable资源
		int dotDrawable = styled.getResourceId(R.styleable.DottedSeekBar_dots_drawable, 0);
		// Recycled once both resource IDs are read; the drawable is then loaded from Resources,
		// not from the TypedArray.
		styled.recycle();
		if(dotDrawable != 0) {
			mDotDrawable = getResources().getDrawable(dotDrawable);
		}


	}

	/**
	 * 加入一个点
	 *
	 * @param position
	 *            以progress取值
	 */
	public void addDot(int position) {

		// No range or duplicate check; invalidate triggers onDraw so the new dot appears on the
		// next frame.
		mDotsPositions.add(position);
		this.invalidate();
	}

	/**
	 *
	 * @param dotsIDRes
	 *            点的Drawable资源ID
	 */
    	public void setDotsDrawable(int dotsIDRes) {
		mDotDrawable = this.getResources().getDrawable(dotsIDRes);
		this.invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// Guards the division below against a zero max.
		if (this.getMax() > 0) {
			int width = this.getMeasuredWidth();
			if (this.mDotsPositions != null && this.mDotsPositions.size() != 0 && this.mDotDrawable != null) {

				for (int dotPosition : mDotsPositions) {
					// Strictly greater, so a dot equal to the current progress is hidden.
					if (dotPosition > this.getProgress()) {
						// Maps progress to x across the measured width: with max 100, width 500
						// and dot 40, x is 40 * 500 / 100 = 200.
						int x = (int) (dotPosition * width * 1.0F / this.getMax());
						// The left edge sits at x, not centred on it; the box is 6 wide and 6 tall
						// around the vertical middle, sizes passed through DisplayAdapter.dip2px.
						mDotDrawable.setBounds(x, this.getHeight() / 2 - DisplayAdapter.dip2px(this.getContext(), 3),
								x + DisplayAdapter.dip2px(this.getContext(), 6), this.getHeight() / 2 + DisplayAdapter.dip2px(this.getContext(), 3));
						mDotDrawable.draw(canvas);
					}
				}
			}
		}
	}
}
