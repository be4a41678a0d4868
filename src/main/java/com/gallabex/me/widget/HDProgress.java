/*
 * Draws a horizontal progress bar: a grey track, a coloured fill proportional to a progress
 * fraction, and a cursor bitmap above the fill's end. The constructor reads colours, the initial
 * fraction and the maximum from XML attributes. onMeasure records the size and builds the paints
 * and the cursor bitmap that draw then uses, so draw depends on a measure pass having run first.
 * Progress is kept as a fraction, either set directly or computed by setProgress as position
 * divided by h_max.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gallabex.me.R;

/**
 * 水平进度条
 *  
 */
public class HDProgress extends View {

	private Context mContext;
	private float h_max; // 最大值
	/**
	 * Fraction of the track that is filled; setH_target_progress caps it at 1 but leaves negative
	 * values as they are.
	 */
	private float h_target_progress; // 目标进度
	private int h_unfinish_color; // 完成和未完成的颜色
	private int h_finish_color;

	private static final String TAG = "HProgress";
	Paint unfinishLinePaint;
	Paint finishLinePaint;
	Paint cursorpaint;
	/**
	 * Starts at 3, but initPainters overwrites it with 20 on every measure pass.
	 */
	private int mStrokeWidth = 3; // 进度条线的宽度
	private int padding = 5; // 指针和线之间的padding
	Bitmap cursorBitmap;
	private int curWidth;
	private int curHeight; // 指针宽高
	private int width, height;

	public HDProgress(Context context) {
		this(context, null);
	}

	public HDProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HDProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		TypedArray attributes = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.h_attr, defStyleAttr, 0);

		initAttributes(attributes);
		attributes.recycle();
	}

	private void initAttributes(TypedArray attributes) {
		h_target_progress = attributes.getFloat(R.styleable.h_attr_h_target_progress, 0);
		h_unfinish_color = attributes.getColor(R.styleable.h_attr_h_unfinish_color, Color.parseColor("#e8e8e8"));
		h_finish_color = attributes.getColor(R.styleable.h_attr_h_finish_color, Color.parseColor("#0095ff"));
		h_max = attributes.getFloat(R.styleable.h_attr_h_max, 10);
	}

	/**
	 * Only stores the colour; it reaches unfinishLinePaint the next time initPainters runs during
	 * onMeasure, and no redraw is requested here.
	 */
	public void setH_unfinish_color(int h_unfinish_color) {
		this.h_unfinish_color = h_unfinish_color;
	}

	public void setH_finish_color(int h_finish_color) {
		this.h_finish_color = h_finish_color;
		// The paint exists only after the first measure; before that, initPainters picks up the
		// stored colour when it builds the paint.
		if (finishLinePaint != null) {
			finishLinePaint.setColor(h_finish_color);
		}
		invalidate();
	}

	private void initPainters() {
		// 初始化指针
		cursorpaint = new Paint();
		// Decoded again on each measure pass; its size sets the cursor width and height used by
		// onMeasure and draw.
		cursorBitmap = BitmapFactory.decodeResource(
				this.mContext.getResources(), R.drawable.pic_dingwei);
		curHeight = cursorBitmap.getHeight();
		curWidth = cursorBitmap.getWidth();
		mStrokeWidth = 20;
		unfinishLinePaint = new Paint();
		unfinishLinePaint.setAntiAlias(true);// 设置抗锯齿
		unfinishLinePaint.setStrokeWidth(mStrokeWidth);// 设置线宽
		unfinishLinePaint.setStyle(Paint.Style.FILL);// 设置填充样式
		unfinishLinePaint.setStrokeCap(Paint.Cap.ROUND);// 笔触样式

		finishLinePaint = new Paint();
		finishLinePaint.setAntiAlias(true);// 设置抗锯齿
		finishLinePaint.setStrokeWidth(mStrokeWidth);// 设置线宽
		finishLinePaint.setStyle(Paint.Style.FILL);// 设置填充样式
		finishLinePaint.setStrokeCap(Paint.Cap.ROUND);

		unfinishLinePaint.setColor(h_unfinish_color);
		finishLinePaint.setColor(h_finish_color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		// 确定高度
		if (height < curHeight + mStrokeWidth) {
			height = curHeight + mStrokeWidth;
		}

		initPainters();
	}

	@Override
	public synchronized void draw(Canvas canvas) {
		// The cursor's left edge is mStrokeWidth + fraction * (width - 2 * mStrokeWidth) -
		// curWidth / 2 + mStrokeWidth / 2; with width 500, stroke 20, a 40-wide cursor and
		// fraction 0.5 that is 20 + 230 - 20 + 10 = 240. The canvas is then shifted down by half
		// the stroke plus the cursor height plus 5 so the thick line sits below the bitmap, and
		// both lines run from mStrokeWidth to width - mStrokeWidth, leaving room for the round
		// caps.
		super.draw(canvas);
		// 指针
		canvas.drawBitmap(cursorBitmap, mStrokeWidth
				+ h_target_progress * (width - mStrokeWidth * 2) - curWidth / 2
				+ mStrokeWidth / 2, 0, cursorpaint);
		// 平移
		canvas.translate(0, mStrokeWidth / 2 + curHeight + 5);

		// 画未完成
		canvas.drawLine(mStrokeWidth, 0, width - mStrokeWidth, 0,
				unfinishLinePaint);
		// 画完成
		if (h_target_progress > 0) {
			// Drawn only for a positive fraction because a zero-length line with a round cap would
			// still paint a dot; with the numbers above the fill ends at 20 + 230 = 250.
			canvas.drawLine(mStrokeWidth, 0, mStrokeWidth
					+ h_target_progress * (width - mStrokeWidth * 2), 0,
					finishLinePaint);
		}
	}

	public void setH_target_progress(float target_progress) {
		// Only values above 1 are capped.
		this.h_target_progress = target_progress > 1.0 ? 1.0f : target_progress;
		invalidate();
	}

	public void setProgress(int position) {
		// Float division because h_max is a float: with h_max 10, position 4 gives 0.4.
		setH_target_progress(position / h_max);
	}

	public int dp2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 11dp at density 2.75 is 30.25,
		// giving 30.
		return (int) (dpValue * scale + 0.5f);
	}

	public void setH_max(float h_max) {
		// The current fraction is not recomputed; the new maximum applies from the next
		// setProgress call.
		this.h_max = h_max;
	}

	public float getH_max() {
		return h_max;
	}
}
