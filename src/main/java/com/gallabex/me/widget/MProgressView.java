/*
 * Draws a progress gauge on top of a TextView. The gauge is either a disc filled in the finished
 * color, or a grey arc track with a colored arc over it, plus an optional centred inner string and
 * a string near the bottom edge. The constructors read the circle_attr styleable values into the
 * mpr fields and then build the paints from them. onMeasure caches the width, radius and arc
 * rectangle that onDraw uses. onDraw checks circle mode first, then arc mode when progress display
 * is on, and draws the texts in both cases. Most setters store a value and request a redraw, and
 * the text size and color setters also update their paint.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.util.LogUtil;

public class MProgressView extends TextView
{
    private static final String TAG = "MProgressView";

    /**
     * One stroke paint is shared by the circle and both arcs, so each draw branch sets its own
     * style, color and width before drawing; the two text paints hold the inner and bottom text
     * settings.
     */
    private Paint paint, textPaint, textBottomPaint;
    private float width;
    private float radius;
    private boolean isCircle;
    /**
     * Arc mode is drawn only while this is true and circle mode is off; this starts true, while
     * circle mode starts false and changes only through setCircle.
     */
    private boolean isShowProgress = true;

    // attrs
    private float mpr_stroke_width;
    private float mpr_inner_text_size;
    private int mpr_inner_text_color;
    private String mpr_inner_text;
    private float mpr_bottom_text_size;
    private int mpr_bottom_text_color;
    private String mpr_bottom_text;
    private float mpr_progress;
    private int mpr_max;
    private int mpr_unfinished_stroke_color;
    private int mpr_finished_stroke_color;
    private float mpr_arcAngle;

    private float arcBottomHeight;

    private float bottomTextBaseline;

    /**
     * Set in onMeasure to the view bounds inset by half the stroke width on each side, so a stroke
     * centred on the arc stays inside the view.
     */
    private RectF rectF = new RectF();

    public MProgressView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.circle_attr,
                defStyleAttr, 0);

        // Attributes must be read before initPainters, because the paints copy their colors and
        // sizes from these fields; the typed array is recycled in between and must not be touched
        // afterwards.
        initAttributes(typedArray);
        typedArray.recycle();
        initPainters();
    }

    public MProgressView(Context context)
    {
        this(context, null);
    }

    public MProgressView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void initAttributes(TypedArray attributes)
    {
        // Defaults apply when an attribute is absent: stroke width 0, inner text 15 dp and bottom
        // text 13 dp converted by dp2px, progress 0, max 100 and an arc of 300 degrees; both
        // strings stay null.
        mpr_stroke_width = attributes.getDimension(R.styleable.circle_attr_mpr_stroke_width, 0);
        mpr_inner_text_size = attributes.getDimensionPixelSize(R.styleable.circle_attr_mpr_inner_text_size,
                dp2px(15));
        mpr_inner_text_color = attributes.getColor(R.styleable.circle_attr_mpr_inner_text_color, Color.parseColor("#0093fe"));
        mpr_inner_text = attributes.getString(R.styleable.circle_attr_mpr_inner_text);
        mpr_bottom_text_size = attributes.getDimensionPixelSize(R.styleable.circle_attr_mpr_bottom_text_size,
                dp2px(13));
        mpr_bottom_text_color = attributes.getColor(R.styleable.circle_attr_mpr_bottom_text_color, Color.parseColor("#0093fe"));
        mpr_bottom_text = attributes.getString(R.styleable.circle_attr_mpr_bottom_text);
        mpr_progress = attributes.getFloat(R.styleable.circle_attr_mpr_progress, 0);
        mpr_max = attributes.getInteger(R.styleable.circle_attr_mpr_max, 100);
        mpr_finished_stroke_color = attributes.getColor(R.styleable.circle_attr_mpr_finished_stroke_color, Color.parseColor("#0093fe"));
        mpr_unfinished_stroke_color = attributes.getColor(R.styleable.circle_attr_mpr_unfinished_stroke_color, Color.parseColor("#e8e8e8"));
        mpr_arcAngle = attributes.getFloat(R.styleable.circle_attr_mpr_arc_angle, 300);
    }

    protected void initPainters()
    {
        textPaint = new TextPaint();
        textPaint.setColor(mpr_inner_text_color);
        textPaint.setTextSize(mpr_inner_text_size);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);

        textBottomPaint = new TextPaint();
        textBottomPaint.setColor(mpr_bottom_text_color);
        textBottomPaint.setTextSize(mpr_bottom_text_size);
        textBottomPaint.setTextAlign(Paint.Align.CENTER);

        paint = new Paint();
        paint.setColor(mpr_unfinished_stroke_color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(mpr_stroke_width);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Sizes are taken straight from the specs whatever their mode, without calling the
        // parent's measure.
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);

        width = measureWidth;
        // Circle mode draws at (radius, radius) with this radius, so the full disc fits only when
        // the view is at least as tall as it is wide.
        radius = width / 2f;
        // Half of the gap the arc leaves open: with the default 300 degrees the gap is 60, so this
        // is 30 degrees on each side of the bottom.
        float arcRemainAngle = (360 - mpr_arcAngle) / 2f;
        rectF.set(mpr_stroke_width / 2f, mpr_stroke_width / 2f,
                width - mpr_stroke_width / 2f,
                MeasureSpec.getSize(measureHeight) - mpr_stroke_width / 2f);
        // Distance from the bottom of the circle up to the arc's end points, radius times (1 - cos
        // of the half gap); with 30 degrees and radius 100 this is about 13.4.
        arcBottomHeight = (float) (radius * (1 - Math.cos(arcRemainAngle
                / 180 * Math.PI)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The TextView paints its own text first, so the gauge and both strings are drawn over it.
        super.onDraw(canvas);

        if (isCircle)
        {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(mpr_stroke_width);
            paint.setColor(mpr_finished_stroke_color);

            // In circle mode a progress of exactly 0 leaves the disc undrawn, and any other value,
            // however small, fills it completely in the finished color.
            if (mpr_progress != 0)
            {
                canvas.drawCircle(radius, radius, radius, paint);
            }

        }
        else if (isShowProgress)
        {
            // the length of the finished angle
            float startAngle = 270 - mpr_arcAngle / 2f;
            // Canvas angles run clockwise from three o'clock, so 270 is the top; with 300 degrees
            // the arc starts at 120 and ends at 60, leaving the gap centred at the bottom.
            // Progress 50 of max 100 sweeps 150 degrees.
            float finishedSweepAngle = mpr_progress / (float) mpr_max
                    * mpr_arcAngle;
            // Progress above max is clamped to the full arc; 150 of 100 would otherwise sweep 450
            // degrees.
            if (finishedSweepAngle > mpr_arcAngle)
            {
                finishedSweepAngle = mpr_arcAngle;
            }
            LogUtil.dWhenDebug(TAG, "onDraw: finishedSweepAngle ="
                    + finishedSweepAngle);
            // draw unfinished area
            paint.setStyle(Paint.Style.STROKE);
            // The style is reset to stroke here because circle mode switches the shared paint to
            // fill and the paint keeps that between draws.
            paint.setColor(mpr_unfinished_stroke_color);
            paint.setStrokeWidth(mpr_stroke_width);
            canvas.drawArc(rectF, startAngle, mpr_arcAngle, false, paint);
            // draw finished area
            paint.setColor(mpr_finished_stroke_color);
            // The finished arc has the same start angle and is drawn second, so it covers the
            // beginning of the grey track.
            canvas.drawArc(rectF, startAngle, finishedSweepAngle, false, paint);
        }

        if (!TextUtils.isEmpty(mpr_inner_text))
        {
            bottomTextBaseline = textPaint.descent() + textPaint.ascent();
            // Half the height plus getBaseline puts the middle of the glyph box on the view's
            // vertical centre; x is the horizontal centre because the paint is centre aligned.
            float textBaseline = getHeight() / 2 + getBaseline(textPaint);
            canvas.drawText(mpr_inner_text, getWidth() / 2f, textBaseline,
                    textPaint);
        }

        if (!TextUtils.isEmpty(mpr_bottom_text))
        {
            // With ascent -30 and descent 10 the offset is 10, so the baseline sits at height - 10
            // and the descent reaches down to the bottom edge.
            bottomTextBaseline = getHeight() - getBaseline(textPaint);
            canvas.drawText(mpr_bottom_text, getWidth() / 2f,
                    bottomTextBaseline, textBottomPaint);
        }
    }

    /**
     * Returns how far below a centre line the baseline must go for the ascent-to-descent box to be
     * centred on it; ascent is negative, so ascent -30 and descent 10 give 40 / 2 - 10 = 10.
     */
    public static float getBaseline(Paint p)
    {
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        return (fontMetrics.descent - fontMetrics.ascent) / 2
                - fontMetrics.descent;
    }

    /**
     * Only stores the flag; unlike the other setters it does not invalidate, so the change shows
     * at the next redraw.
     */
    public void setCircle(boolean circle)
    {
        isCircle = circle;
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density 1.5,
     * 15 dp gives 22.5 + 0.5 = 23 px.
     */
    public int dp2px(float dpValue)
    {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * onDraw reapplies this width to the shared paint on every draw; the arc rectangle's inset is
     * recomputed only in onMeasure.
     */
    public void setMpr_stroke_width(float mpr_stroke_width)
    {
        this.mpr_stroke_width = mpr_stroke_width;
        invalidate();
    }

    /**
     * The text size and color setters push the value into their paint as well, because onDraw uses
     * the paints without re-reading these fields.
     */
    public void setMpr_inner_text_size(float mpr_inner_text_size)
    {
        this.mpr_inner_text_size = mpr_inner_text_size;
        textPaint.setTextSize(mpr_inner_text_size);
        invalidate();
    }

    public void setMpr_inner_text_color(int mpr_inner_text_color)
    {
        this.mpr_inner_text_color = mpr_inner_text_color;
        textPaint.setColor(mpr_inner_text_color);
        invalidate();
    }

    public void setMpr_inner_text(String mpr_inner_text)
    {
        this.mpr_inner_text = mpr_inner_text;
        invalidate();
    }

    public void setMpr_bottom_text_size(float mpr_bottom_text_size)
    {
        this.mpr_bottom_text_size = mpr_bottom_text_size;
        textBottomPaint.setTextSize(mpr_bottom_text_size);
        invalidate();
    }

    public void setMpr_bottom_text_color(int mpr_bottom_text_color)
    {
        this.mpr_bottom_text_color = mpr_bottom_text_color;
        textBottomPaint.setColor(mpr_bottom_text_color);
        invalidate();
    }

    public void setMpr_bottom_text(String mpr_bottom_text)
    {
        this.mpr_bottom_text = mpr_bottom_text;
        invalidate();
    }

    /**
     * Any value is stored; in arc mode onDraw clamps only a sweep above max, and in circle mode
     * only zero versus nonzero matters.
     */
    public void setMpr_progress(float mpr_progress)
    {
        this.mpr_progress = mpr_progress;
        invalidate();
    }

    public void setMpr_max(int mpr_max)
    {
        this.mpr_max = mpr_max;
        invalidate();
    }

    public void setMpr_finished_stroke_color(int mpr_finished_stroke_color)
    {
        this.mpr_finished_stroke_color = mpr_finished_stroke_color;
        invalidate();
    }

    public void setMpr_unfinished_stroke_color(int mpr_unfinished_stroke_color)
    {
        this.mpr_unfinished_stroke_color = mpr_unfinished_stroke_color;
        invalidate();
    }

    /**
     * Changes the start angle and both sweeps at the next draw.
     */
    public void setMpr_arcAngle(float mpr_arcAngle)
    {
        this.mpr_arcAngle = mpr_arcAngle;
        invalidate();
    }

    public String getMpr_inner_text()
    {
        return mpr_inner_text;
    }

    public String getMpr_bottom_text()
    {
        return mpr_bottom_text;
    }

    public float getMpr_progress()
    {
        return mpr_progress;
    }

    public int getMpr_max()
    {
        return mpr_max;
    }

    /**
     * Hides or shows the two arcs; circle mode, when on, is drawn regardless of this flag.
     */
    public void setShowProgress(boolean showProgress)
    {
        isShowProgress = showProgress;
        invalidate();
    }

    public boolean isShowProgress()
    {
        return isShowProgress;
    }
}
