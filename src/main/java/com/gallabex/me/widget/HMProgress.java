/*
 * Draws a segmented horizontal track of hm_count equal segments with hm_count + 1 numeric labels
 * at the segment boundaries. One boundary is highlighted as the target with a filled circle behind
 * its label, and the segments before it are coloured as finished. onMeasure lays out the segment
 * and label x positions from the view width, and draw reads those lists together with
 * hm_target_index. Touches move the index to a nearby boundary and report the derived value to an
 * OnChangeListen; getTargetNum and setTargetNum convert between the index and a value scaled by
 * hm_max.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gallabex.me.R;
import com.gallabex.me.util.LogUtil;

import java.util.ArrayList;

/**
 * 水平进度条
 * 进度： 默认未完成
 * 支持xml，可自定义线的数量和颜色，字的颜色，大小，颜色的圆点的颜色
 *
 */
public class HMProgress extends View {
    private int hm_max;  //进度的最大值，默认6
    private int hm_count;//条形进度的数量
    /**
     * Boundary index from 0 to hm_count; draw reads mTextPoints at this index, so values outside
     * that range throw.
     */
    private int hm_target_index;//目标进度,从0开始为0
    private int hm_unfinish_color;  //未完成的颜色
    private int hm_finish_color;  //完成的颜色
    private int hm_text_finish_color; //下面文字颜色
    private int hm_text_unfinish_color; //下面文字颜色
    private int hm_target_circle_color; //目标文字的小圆点颜色

    private int hm_target_text_color; //目标文字颜色
    private int hm_text_size; // 文字大小
    private int mStrokeWidth = 5; //水平线的厚度
    private int textSpace = 8; //文字与水平线之间的间距
    private String mTargetStr;
    private float padding=5; //进度条左右的padding

    private static final String TAG = "HMProgress";
    private int width;
    private int heigth;
    private ArrayList<Float> mLines;// 每一个未完成的线段的起始点，即左边的坐标
    /**
     * Holds hm_count + 1 entries, one per segment start plus one past the last segment; rebuilt
     * together with mLines on every measure.
     */
    private ArrayList<Float> mTextPoints;// 每一个字的起始点，即左边的坐标
    private float paddingf; //自己要内部返回的padding
    private float every_size;// 每一个条目的宽度，即其中未完成的线段 的宽度
    private float bottomTextBaseline; //底部文字的基线
    private float r;//目标的圆的半径

    Paint unfinishLinePaint;
    Paint finishLinePaint;
    Paint textPaint;
    Paint circlePaint;
    OnChangeListen mOnChangeListen;
    public HMProgress(Context context) {
        this(context, null);
    }

    public HMProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HMProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.hm_attr, defStyleAttr, 0);

        initAttributes(attributes);
        attributes.recycle();
        // The paints copy the line and circle colours and the text size here, once, in the
        // constructor.
        initPainters();
    }

    private void initAttributes(TypedArray attributes) {
        hm_max=attributes.getInt(R.styleable.hm_attr_hm_max, 6);  //默认6
        hm_count=attributes.getInt(R.styleable.hm_attr_hm_count, 6);
        hm_target_index = attributes.getInt(R.styleable.hm_attr_hm_target_index, 0);  //默认开始
        hm_unfinish_color = attributes.getColor(R.styleable.hm_attr_hm_unfinish_color, Color.parseColor("#e8e8e8"));
        hm_finish_color = attributes.getColor(R.styleable.hm_attr_hm_finish_color, Color.parseColor("#0095ff"));
        hm_text_finish_color = attributes.getColor(R.styleable.hm_attr_hm_text_finish_color, Color.parseColor("#0095ff"));
        hm_text_unfinish_color = attributes.getColor(R.styleable.hm_attr_hm_text_unfinish_color, Color.parseColor("#a7a7a7"));
        hm_target_circle_color = attributes.getColor(R.styleable.hm_attr_hm_target_circle_color, Color.parseColor("#0095ff"));
        hm_target_text_color = attributes.getColor(R.styleable.hm_attr_hm_target_text_color, Color.parseColor("#ffffff"));
        hm_text_size = attributes.getDimensionPixelSize(R.styleable.hm_attr_hm_text_size,dp2px(11));

    }

    private void initPainters() {
        unfinishLinePaint = new Paint();
        unfinishLinePaint.setColor(hm_unfinish_color);
        unfinishLinePaint.setAntiAlias(true);// 设置抗锯齿
        unfinishLinePaint.setStrokeWidth(dp2px(mStrokeWidth));  // 设置线宽
        unfinishLinePaint.setStyle(Paint.Style.FILL);  // 设置填充样式
        finishLinePaint = new Paint();
        finishLinePaint.setColor(hm_finish_color);
        finishLinePaint.setAntiAlias(true);// 设置抗锯齿
        finishLinePaint.setStrokeWidth(dp2px(mStrokeWidth));  // 设置线宽
        finishLinePaint.setStyle(Paint.Style.FILL);  // 设置填充样式
        //初始化底部文字
        textPaint = new Paint();
        textPaint.setColor(hm_text_finish_color);
        textPaint.setTextSize(hm_text_size);
        textPaint.setAntiAlias(true);
        //初始化目标文字的圆形
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(hm_target_circle_color);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        heigth = MeasureSpec.getSize(heightMeasureSpec);
        mLines = new ArrayList<>();
        mTextPoints = new ArrayList<>();
        paddingf=dp2px(padding);
        // Reserves dp2px(hm_count - 1) pixels for the 1dp gaps between segments. Example: width
        // 1000, density 2, hm_count 6 gives paddingf 10, gaps 10 and every_size (1000 - 20 - 10) /
        // 6 = 161.67, so segments start at 10, 173.67, 337.33 and so on, and the last ends at 990,
        // which is width - paddingf. hm_count must be at least 1, or the get after the loop
        // throws.
        every_size = (width-paddingf*2-dp2px(hm_count-1)) / hm_count;
        // Places the label baseline one stroke width plus textSpace above padding, while the track
        // line is drawn at heigth - paddingf.
        bottomTextBaseline = heigth - dp2px(mStrokeWidth) - dp2px(textSpace) - paddingf;
        for (int i = 0; i < hm_count; i++) {
            LogUtil.dWhenDebug(TAG, "initPainters: i=" + i);
            if (i == 0) {  //第一个要初始化padding
                mLines.add(paddingf);
            } else {
                mLines.add(mLines.get(i - 1) + every_size + dp2px(1));
            }
            if (i == 0) {  //第一个要初始化padding
                mTextPoints.add(paddingf);
            } else {
                mTextPoints.add(mTextPoints.get(i - 1) + every_size + dp2px(1));
            }

        }
        //额外增加最后一个文字的位置
        mTextPoints.add(mTextPoints.get(hm_count - 1) + every_size + dp2px(1));
    }

    @Override
    public synchronized void draw(Canvas canvas) {
        super.draw(canvas);


        // 画未完成的线
        for (int i = 0; i < hm_count; i++) {
            // Segments use the default butt cap; the circles drawn next give the track its round
            // ends.
            canvas.drawLine(mLines.get(i), heigth - paddingf, mLines.get(i) + every_size, heigth - paddingf, unfinishLinePaint);
        }
        //先画末端的圆
        if (hm_target_index!=hm_count){   // 除了最后一个格子
            canvas.drawCircle(mLines.get(hm_count-1) + every_size, heigth -paddingf  , dp2px(mStrokeWidth)/2.0f, unfinishLinePaint);
        }else {
            canvas.drawCircle(mLines.get(hm_count-1) + every_size, heigth -paddingf  , dp2px(mStrokeWidth)/2.0f, finishLinePaint);
        }
        // 在画完成的线
        for (int i = 0; i < hm_target_index; i++) {
            canvas.drawLine(mLines.get(i), heigth - paddingf, mLines.get(i) + every_size, heigth - paddingf, finishLinePaint);
        }
        // 画完成的圆，因为之前第一条线没有圆，所以补画一个
        canvas.drawCircle(mLines.get(0), heigth - paddingf, dp2px(mStrokeWidth) / 2.0f, finishLinePaint);
        //画目标的圆点
        mTargetStr = hm_max * hm_target_index / hm_count + "";
        // The left-end circle drawn just above always uses the finished paint. mTargetStr is
        // hm_max * index / hm_count with integer division; max 10, count 4 and index 3 give 7. The
        // next line raises r to at least half the label width plus half of textSpace, so a
        // 17px-wide label with a 16px textSpace gives 8.5 + 8 = 16.5.
        r = (textPaint.descent() + textPaint.ascent()) / 2 + dp2px(textSpace) / 2.0f;
        r = r < textPaint.measureText(mTargetStr) / 2 + dp2px(textSpace) / 2.0f ? (textPaint.measureText(mTargetStr) / 2 + dp2px(textSpace) / 2.0f) : r;
        // The circle x follows the alignment used for the labels below: the first label starts at
        // its point, middle labels are centred on theirs and the last ends at its point. y is the
        // baseline plus half of ascent + descent, the vertical middle of the text.
        if (hm_target_index==0){
            canvas.drawCircle(mTextPoints.get(hm_target_index)+textPaint.measureText(mTargetStr)/2, bottomTextBaseline + (textPaint.descent() + textPaint.ascent()) / 2, r, circlePaint);
        }else if (hm_target_index<hm_count){
            canvas.drawCircle(mTextPoints.get(hm_target_index), bottomTextBaseline + (textPaint.descent() + textPaint.ascent()) / 2, r, circlePaint);
        }else {//到最侧边
            canvas.drawCircle(mTextPoints.get(hm_target_index)-textPaint.measureText(mTargetStr)/2, bottomTextBaseline + (textPaint.descent() + textPaint.ascent()) / 2, r, circlePaint);
        }


        //画底部的文字
        for (int i = 0; i < hm_count + 1; i++) {
            // The circle was already drawn, so the target label in hm_target_text_color sits on
            // top of it.
            if (i > hm_target_index) {//未完成的用未完成的颜色
                textPaint.setColor(hm_text_unfinish_color);
            } else if (i == hm_target_index) {//目标用目标的
                textPaint.setColor(hm_target_text_color);
            } else {//已经完成的用完成的
                textPaint.setColor(hm_text_finish_color);
            }
            mTargetStr = hm_max * i / hm_count + "";
            if (i == 0) { //强制第一个居右
                // Index 0 always shows the literal "5" instead of mTargetStr, matching
                // getTargetNum, which returns 5 for that index.
                canvas.drawText("5", mTextPoints.get(i),
                        bottomTextBaseline, textPaint);
            } else if (i == hm_count) { //强制最后一个居左
                canvas.drawText(mTargetStr, mTextPoints.get(i) - textPaint.measureText(mTargetStr),
                        bottomTextBaseline, textPaint);
            } else {
                canvas.drawText(mTargetStr, mTextPoints.get(i) - textPaint.measureText(mTargetStr) / 2,
                        bottomTextBaseline, textPaint);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final float x = event.getX();
                // Picks the first boundary whose point plus half a segment lies right of the
                // touch, so a touch snaps to a nearby boundary. In the example layout, x 250 gives
                // index 1 because 250 < 173.67 + 80.83. A touch past every threshold leaves the
                // index unchanged.
                for (int i = 0; i < mTextPoints.size(); i++) {
                    if (x<mTextPoints.get(i)+every_size/2){
                        hm_target_index=i;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 找出x相邻的index
                final float x2 = event.getX();
                for (int i = 0; i < mTextPoints.size(); i++) {
                    if (x2<mTextPoints.get(i)+every_size/2){
                        hm_target_index=i;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
            }
        // Every event, ACTION_UP included, triggers a redraw and a listener callback, so the
        // listener can be called repeatedly with the same value during a drag.
        invalidate();
        if(mOnChangeListen!=null){
            mOnChangeListen.onChangeNum(getTargetNum());
        }
        // Returning true consumes ACTION_DOWN, which is what lets the view receive the rest of the
        // gesture's MOVE and UP events.
        return true;
    }

    /**************************************
     * getter setter 方法
     **************************************/
    /**
     * 直接设置目标图标
     * @param hm_target_index
     */
    public void setHm_target_index(int hm_target_index) {
        // No range check here; callers must keep the value within 0 to hm_count.
        this.hm_target_index = hm_target_index;
        invalidate();
    }

    public void setHm_max(int hm_max) {
        this.hm_max = hm_max;
        invalidate();
    }

    public void setHm_count(int hm_count) {
        this.hm_count = hm_count;
        // The count decides how many entries onMeasure builds, so a layout pass is requested to
        // rebuild mLines and mTextPoints.
        requestLayout();
        invalidate();

    }

    public void setHm_unfinish_color(int hm_unfinish_color) {
        // The line paints took their colour in the constructor, so this value is stored and
        // returned by the getter but is not copied into unfinishLinePaint.
        this.hm_unfinish_color = hm_unfinish_color;
        invalidate();
    }

    public void setHm_finish_color(int hm_finish_color) {
        this.hm_finish_color = hm_finish_color;
        invalidate();
    }

    public void setHm_text_finish_color(int hm_text_finish_color) {
        // draw reads this field for each finished label, so the new colour shows on the next
        // frame.
        this.hm_text_finish_color = hm_text_finish_color;
        invalidate();
    }

    public void setHm_text_unfinish_color(int hm_text_unfinish_color) {
        this.hm_text_unfinish_color = hm_text_unfinish_color;
        invalidate();
    }

    public void setHm_target_circle_color(int hm_target_circle_color) {
        // circlePaint took its colour in the constructor; this value is stored and returned by the
        // getter only.
        this.hm_target_circle_color = hm_target_circle_color;
        invalidate();
    }

    public void setHm_target_text_color(int hm_target_text_color) {
        this.hm_target_text_color = hm_target_text_color;
        invalidate();
    }

    public void setHm_text_size(int hm_text_size) {
        // textPaint's size was set in the constructor; this value is stored and returned by the
        // getter only.
        this.hm_text_size = hm_text_size;
        invalidate();
    }

    public int getHm_max() {
        return hm_max;
    }

    public int getHm_count() {
        return hm_count;
    }

    public int getHm_target_index() {
        return hm_target_index;
    }

    public int getHm_unfinish_color() {
        return hm_unfinish_color;
    }

    public int getHm_finish_color() {
        return hm_finish_color;
    }

    public int getHm_text_finish_color() {
        return hm_text_finish_color;
    }

    public int getHm_text_unfinish_color() {
        return hm_text_unfinish_color;
    }

    public int getHm_target_circle_color() {
        return hm_target_circle_color;
    }

    public int getHm_target_text_color() {
        return hm_target_text_color;
    }

    public int getHm_text_size() {
        return hm_text_size;
    }
    /**
     * 获取目标值
     */
    public int getTargetNum() {
        // Index 0 reports 5; other indices scale with integer division, so max 10, count 4 and
        // index 3 give 30 / 4 = 7.
        if(hm_target_index==0){
            return 5;
        }else {
            return  hm_target_index * hm_max / hm_count;
        }
    }
    /**
     * 设置目标值
     */
    public void setTargetNum(int num){
        // Inverse of getTargetNum: with the defaults of 6 and 6, num 3 gives index 3.
        // Values between steps round down.
        hm_target_index=num*hm_count/hm_max;
        invalidate();
    }

    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Same rounding as HDProgress: at density 2, dp2px(5) is 10.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setOnChangeListen(OnChangeListen onChangeListen){
        // Holds a single listener; a later call replaces the earlier one, and null stops
        // callbacks.
        this.mOnChangeListen = onChangeListen;
    }
    public interface OnChangeListen{
        void onChangeNum(int num);
    }
}
