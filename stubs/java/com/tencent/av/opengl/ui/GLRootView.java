package com.tencent.av.opengl.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Tencent AV SDK's video surface (not available here): no room is ever entered,
 * so there is no video to draw and it is a plain empty view.
 */
public class GLRootView extends View {

    public GLRootView(Context context) {
        super(context);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
