package com.gallabex.me.ui.study4learn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallabex.me.devices.DisplayAdapter;

/**
 * A dark bubble with a short text shown just above a view, e.g. the answer of a blank in the
 * exercise. One tooltip per screen: getInstance hands out the same one for the same context, so
 * dissmiss() before show() leaves only the new one visible. A touch outside closes it.
 */
public class ToolTip {

    private static ToolTip sInstance;

    private final Context mContext;
    private final TextView mText;
    private final PopupWindow mPopup;
    private final View.OnAttachStateChangeListener mDetachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            dissmiss();
            if (sInstance == ToolTip.this) {
                sInstance = null;
            }
        }
    };

    private ToolTip(Context context) {
        mContext = context;
        int padding = DisplayAdapter.dip2px(context, 8);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(16);
        mText.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding);
        mText.setBackground(background);
        mPopup = new PopupWindow(mText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setOutsideTouchable(true);
    }

    public static ToolTip getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context) {
            if (sInstance != null) {
                sInstance.dissmiss();
            }
            sInstance = new ToolTip(context);
        }
        return sInstance;
    }

    /**
     * Shows text centred above anchor; where there is no room above, the bubble goes below it.
     */
    public void show(View anchor, String text) {
        mText.setText(text);
        mText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (anchor.getWidth() - mText.getMeasuredWidth()) / 2;
        int y = location[1] - mText.getMeasuredHeight();
        if (y < 0) {
            y = location[1] + anchor.getHeight();
        }
        anchor.removeOnAttachStateChangeListener(mDetachListener);
        anchor.addOnAttachStateChangeListener(mDetachListener);
        mPopup.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, Math.max(0, x), y);
    }

    public void dissmiss() {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }
}
