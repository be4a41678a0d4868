/*
 * Shows 27 index labels stacked in equal-height cells and turns the vertical touch position into a
 * label index. Each move onto a different cell highlights that cell, reports its label to the
 * listener and shows the label in the optional dialog view. Lifting or cancelling clears the
 * highlight and hides that view, and the strip redraws after every touch event.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index strip beside a sorted list. Touching or sliding over a letter reports it and shows
 * it large in the given text view until the finger lifts.
 */
public class SideBar extends View {
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * Index of the highlighted label, or -1 when no finger is down. It also stops the same letter
     * from being reported twice in a row while the finger stays in one cell.
     */
    private int mChoose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            float x = (getWidth() - mPaint.measureText(LETTERS[i])) / 2;
            // The baseline sits at 80% of each cell's height; e.g. 20 px cells put the fourth
            // label's baseline at 60 + 16 = 76.
            canvas.drawText(LETTERS[i], x, cellHeight * i + cellHeight * 0.8f, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Picks the cell from the touch height; e.g. y 150 in a 540 px strip gives 150 / 540 * 27
        // = 7.5, which is cell 7, "H". Dragging well beyond the ends gives an index outside 0..26,
        // which the range check below ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(INVISIBLE);
            }
        } else if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(VISIBLE);
            }
        }
        invalidate();
        // Returning true without calling super consumes every event of the gesture here, so the
        // view's onTouchEvent and touch listeners are never reached.
        return true;
    }
}
