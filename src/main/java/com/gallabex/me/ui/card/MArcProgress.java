/*
 * Adds nothing to the circleprogress library's ArcProgress: each constructor forwards its
 * arguments unchanged to the matching superclass constructor.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.circleprogress.ArcProgress;

public class MArcProgress extends ArcProgress
{
    public MArcProgress(Context context)
    {
        super(context);
    }

    public MArcProgress(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MArcProgress(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
