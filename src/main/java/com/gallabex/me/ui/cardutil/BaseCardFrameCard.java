package com.gallabex.me.ui.cardutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gallabex.me.devices.DisplayAdapter;

/**
 * Card base: inflates the layout from Rid() as its only child (view), binds the subclass's views
 * with the card itself as the search root, then calls init(). setData draws one item.
 */
public abstract class BaseCardFrameCard<T> extends FrameLayout {

    public Context context;

    /**
     * The inflated Rid() layout, the card's only child.
     */
    public View view;

    /**
     * Set by the (Context, int) constructor before the layout is inflated; 0 otherwise.
     */
    public int type;

    /**
     * Told after the card handled a click; optional.
     */
    public AppEventCallBack mBack;

    public BaseCardFrameCard(Context context) {
        super(context);
        initCard(context);
    }

    public BaseCardFrameCard(Context context, int type) {
        super(context);
        this.type = type;
        initCard(context);
    }

    public BaseCardFrameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCard(context);
    }

    public BaseCardFrameCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCard(context);
    }

    private void initCard(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(Rid(), this, false);
        addView(view);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Runs once at the end of construction, after the views are bound.
     */
    public void init() {
    }

    public void setBack(AppEventCallBack back) {
        mBack = back;
    }

    public abstract int Rid();

    public abstract void setData(T data);

    public int getFullWidh() {
        return DisplayAdapter.getWidthPixels();
    }

    public int dp2px(int dp) {
        return DisplayAdapter.dip2px(dp);
    }

    /**
     * Full width less margin dp on each side, height by the width:height ratio, as in
     * LessonListActivity_9_3. For example 16:9 with margin 0 on a 1080 px screen gives 1080 x 607.
     */
    public LinearLayout.LayoutParams getScaleParasLinearLayout(float scaleWidth, float scaleHight, int margin) {
        int width = getScaleWidth(margin);
        return new LinearLayout.LayoutParams(width, getScaleHeight(width, scaleWidth, scaleHight));
    }

    public FrameLayout.LayoutParams getScaleParasFrameLayoutLayout(float scaleWidth, float scaleHight, int margin) {
        int width = getScaleWidth(margin);
        return new FrameLayout.LayoutParams(width, getScaleHeight(width, scaleWidth, scaleHight));
    }

    public RelativeLayout.LayoutParams getScaleParasRelativeLayout(float scaleWidth, float scaleHight, int margin) {
        int width = getScaleWidth(margin);
        return new RelativeLayout.LayoutParams(width, getScaleHeight(width, scaleWidth, scaleHight));
    }

    private int getScaleWidth(int margin) {
        return getFullWidh() - dp2px(margin) * 2;
    }

    private int getScaleHeight(int width, float scaleWidth, float scaleHight) {
        return (int) (width / (scaleWidth + 0.0) * (scaleHight + 0.0));
    }

    public interface AppEventCallBack {
        void callback();
    }
}
