/*
 * A RelativeLayout subclass with no behaviour of its own; its three constructors just forward
 * their arguments to the matching RelativeLayout constructors.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FilmVideoControllerView extends RelativeLayout
{
    public FilmVideoControllerView(Context context)
    {
        super(context);
    }

    public FilmVideoControllerView(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    public FilmVideoControllerView(Context context, AttributeSet attr, int defStyle)
    {
        super(context, attr, defStyle);
    }
}
