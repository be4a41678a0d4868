/*
 * Draws one node of a vertical timeline: a ring centred horizontally, an optional line above it
 * and a line running from below it to the bottom edge. The colours and the top line's length come
 * from circle_view XML attributes. Stroke widths and the ring radius are fixed dp values converted
 * by DisplayAdapter. setAboveShow switches the top segment on or off and redraws.
 */
package com.gallabex.me.ui.Learningpath.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;

public class CircleView extends View{

    private Paint mCirclePaint,mLinePaint;

    private int width;
    private int heigth;

    // 线的颜色
    private int line_color;
    private int circle_color;

    //圆点之前的线
    private float above_length;

    //圆点半径
    private float circle_r;

    private boolean isShow=true;

    public CircleView(Context context) {
        this(context,null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before initPaint because the paints take circle_color and
        // line_color; the TypedArray is recycled straight after reading, as the framework expects.
        TypedArray ta=context.getTheme().obtainStyledAttributes(attrs, R.styleable.circle_view,defStyleAttr,0);
        initAttributes(ta);
        ta.recycle();
        initPaint();
    }

    private void initAttributes(TypedArray ta){
        circle_color=ta.getColor(R.styleable.circle_view_circle_color, Color.parseColor("#3f3f3f"));
        line_color=ta.getColor(R.styleable.circle_view_line_color, Color.parseColor("#f0f0f0"));
        // above_length defaults to 0, which puts the ring's top edge at y 0 and leaves the upper
        // line with zero length.
        above_length= ta.getDimension(R.styleable.circle_view_above_length,0);
    }
    public void initPaint(){

        mCirclePaint=new Paint();
        mCirclePaint.setColor(circle_color);
        mCirclePaint.setStrokeWidth(DisplayAdapter.dip2px(3));
        // STROKE style makes the circle a ring 3 dp wide rather than a filled dot.
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeCap(Paint.Cap.BUTT);
        mCirclePaint.setAntiAlias(true);

        mLinePaint=new Paint();
        mLinePaint.setColor(line_color);
        mLinePaint.setStrokeWidth(DisplayAdapter.dip2px(3));
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStrokeCap(Paint.Cap.BUTT);
        mLinePaint.setAntiAlias(true);

        circle_r=DisplayAdapter.dip2px(5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
        width=MeasureSpec.getSize(widthMeasureSpec);
        // width and heigth are kept for onDraw, which centres on width and ends the lower line at
        // heigth.
        heigth=MeasureSpec.getSize(heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The origin moves to the horizontal centre, so every x below is 0. With above_length 20
        // and circle_r 10, the top line spans y 0 to 20, the ring is centred at y 30 and covers 20
        // to 40, and the lower line runs from 40 to heigth.
        canvas.translate(width/2,0);
        //绘制上面的线
        if(isShow) {
            canvas.drawLine(0, 0, 0, above_length, mLinePaint);
        }
        //绘制下面的线
        canvas.drawLine(0, above_length+circle_r*2, 0, heigth, mLinePaint);

        canvas.drawCircle(0,above_length+circle_r,circle_r,mCirclePaint);
    }

    /**
     * 是否在圆点前绘制线
     */
    public void setAboveShow(boolean b){
        isShow=b;
        invalidate();
    }
}
