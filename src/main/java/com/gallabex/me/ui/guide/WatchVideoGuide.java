/*
 * Shows a one-time watch-video guide dialog. isFirstShow reads the "WatchVideoGuide" key with a
 * default of true. onCreate sets the content, moves the window to the top and stores false under
 * that key, so only the first display happens for callers that check first.
 */
package com.gallabex.me.ui.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.gallabex.me.R;
import com.gallabex.me.core.Database;

public class WatchVideoGuide extends AlertDialog{

	protected WatchVideoGuide(Context context) {
		super(context);
	}

	public WatchVideoGuide(Context context, int theme) {
		super(context, theme);
	}
	
	protected WatchVideoGuide(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * True until the first onCreate of this dialog stores false.
	 */
	public static boolean isFirstShow(){
		return Database.getSharedPreferences().getBoolean("WatchVideoGuide", true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_watch_video);
		getWindow().setGravity(android.view.Gravity.TOP);
		// Stored with commit, so the change persists before the listener below is attached.
		Database.getSharedPreferences().edit().putBoolean("WatchVideoGuide", false).commit();
		
		// Any tap on the guide layout closes the dialog.
		findViewById(R.id.guide_watch_video).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
