/*
 * A RelativeLayout adding no behaviour; its three constructors only pass through to the
 * superclass, so code and XML inflation both work.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MicroblogControllerView extends RelativeLayout {
    public MicroblogControllerView(Context context) {
        super(context);
    }

    public MicroblogControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MicroblogControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
