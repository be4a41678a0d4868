/*
 * A SurfaceView subclass with no behaviour of its own; each of its three constructors only passes
 * its arguments to the matching SurfaceView constructor.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ExceptionSurfaceView  extends SurfaceView
{
	public ExceptionSurfaceView(Context context)
	{
		super(context);
	}
	
	public ExceptionSurfaceView(Context context, AttributeSet attr)
	{
		super(context, attr);
	}
	
	public ExceptionSurfaceView(Context context, AttributeSet attr, int style)
	{
		super(context, attr, style);
	}
}
