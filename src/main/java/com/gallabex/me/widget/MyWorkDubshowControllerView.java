/*
 * A RelativeLayout with no behaviour of its own: each constructor only forwards context,
 * attributes and default style to the parent, so it can be inflated from XML.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyWorkDubshowControllerView extends RelativeLayout {

    public MyWorkDubshowControllerView(Context context) {
        super(context);
    }

    public MyWorkDubshowControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWorkDubshowControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
