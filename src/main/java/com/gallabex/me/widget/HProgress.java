/*
 * Draws a horizontal progress bar as two round-capped lines across the view's vertical center: a
 * full-length track in the unfinished color and, over it, a finished segment sized by the progress
 * fraction. Colors, starting fraction and maximum come from the h_attr styleable. onMeasure sizes
 * the bar and rebuilds both paints, and draw uses them, so the paints exist only after the first
 * measure pass.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gallabex.me.R;

public class HProgress extends View {
    private static final String TAG = "HProgress";
    private int width;
    private int heigth;
    private int h_unfinish_color;
    private int h_finish_color;
    private float h_target_progress;
    private int mStrokeWidth=3;
    private int padding=5;
    Paint unfinishLinePaint;//线性绘画
    Paint finishLinePaint;//线性绘画
    private float h_max;

    public HProgress(Context context) {
        this(context,null);

    }

    public HProgress(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public HProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme=context.getTheme();
        TypedArray typedArray=theme.obtainStyledAttributes(attrs,R.styleable.h_attr,defStyleAttr,0);
        initAttributes(typedArray);
        typedArray.recycle();
    }
    private void initAttributes(TypedArray attributes){
        h_target_progress=attributes.getFloat(R.styleable.h_attr_h_target_progress,0f);
        h_unfinish_color=attributes.getColor(R.styleable.h_attr_h_unfinish_color,Color.parseColor("#e8e8e8"));//灰色
        h_finish_color=attributes.getColor(R.styleable.h_attr_h_finish_color,Color.parseColor("#0095ff"));
        h_max=attributes.getFloat(R.styleable.h_attr_h_max,10);
    }
    public void setH_unfinish_color(int h_unfinish_color) {
        this.h_unfinish_color = h_unfinish_color;
    }

    public void setH_finish_color(int h_finish_color) {
        this.h_finish_color = h_finish_color;
        // The paint is null until the first onMeasure; the stored color is then applied by
        // initPainters.
        if(finishLinePaint!=null){
            finishLinePaint.setColor(h_finish_color);
        }
        invalidate();
    }
    private void initPainters(){
        // Example: a measured height of 30 with padding 5 gives a 20px stroke.
        mStrokeWidth=heigth-padding*2;
        unfinishLinePaint=new Paint();
        unfinishLinePaint.setAntiAlias(true);
        unfinishLinePaint.setStrokeWidth(mStrokeWidth);
        unfinishLinePaint.setStyle(Paint.Style.FILL);
        unfinishLinePaint.setStrokeCap(Paint.Cap.ROUND);

        finishLinePaint=new Paint();
        finishLinePaint.setAntiAlias(true);
        finishLinePaint.setStrokeWidth(mStrokeWidth);
        finishLinePaint.setStyle(Paint.Style.FILL);
        finishLinePaint.setStrokeCap(Paint.Cap.ROUND);


        unfinishLinePaint.setColor(h_unfinish_color);
        finishLinePaint.setColor(h_finish_color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
        width= MeasureSpec.getSize(widthMeasureSpec);
        heigth=MeasureSpec.getSize(heightMeasureSpec);
        // Keeps the stroke at least padding wide: a height under 15 becomes 15, giving a 5px
        // stroke.
        if(heigth<padding*3){
            heigth=padding*3;
        }
        initPainters();

    }

    @Override
    public synchronized void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.translate(0,heigth/2);
        // Both ends are inset by the full stroke width, more than the half-width each round cap
        // adds, so the caps stay inside the view; width 200 with stroke 20 gives a track from 20
        // to 180.
        canvas.drawLine(mStrokeWidth,0,width-mStrokeWidth,0,unfinishLinePaint);
        // The finished segment starts at the same inset and spans progress times the inner length;
        // with the example above and progress 0.5 it ends at 20 + 160 * 0.5 = 100.
        if(h_target_progress>0) {
            //绘画进度
            canvas.drawLine(mStrokeWidth, 0, mStrokeWidth+(width-mStrokeWidth*2) * h_target_progress, 0, finishLinePaint);
        }


    }

    public void setH_target_progress(float h_target_progress) {
        // Values above 1 are clamped to 1; negative values are stored and leave only the track
        // drawn.
        this.h_target_progress = h_target_progress>1?1:h_target_progress;
        invalidate();
    }

    public void setProgress(int num){
        // Float division: with the default max of 10, setProgress(3) gives 0.3, and a count beyond
        // max is clamped to a full bar.
        setH_target_progress((float)num/h_max);
    }

    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setH_max(float h_max) {
        this.h_max = h_max;
    }

    public float getH_max() {
        return h_max;
    }
}
