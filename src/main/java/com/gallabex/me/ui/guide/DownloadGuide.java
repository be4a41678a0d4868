/*
 * Shows a one-time download guide as a dialog. Callers check isFirstShow before showing it, and
 * onCreate clears the "DownloadGuide" preference flag, so each later check returns false. Tapping
 * the guide layout closes the dialog.
 */
package com.gallabex.me.ui.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.gallabex.me.R;
import com.gallabex.me.core.Database;

public class DownloadGuide extends AlertDialog{

	public DownloadGuide(Context context, int theme) {
		super(context, theme);
	}
	
	protected DownloadGuide(Context context) {
		super(context);
	}
	
	protected DownloadGuide(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * Returns true until onCreate has run once, because a missing key falls back to the default
	 * true.
	 */
	public static boolean isFirstShow(){
		return Database.getSharedPreferences().getBoolean("DownloadGuide", true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is cleared before the layout is set, and commit writes it synchronously.
		Database.getSharedPreferences().edit().putBoolean("DownloadGuide", false).commit();
		setContentView(R.layout.guide_download);
		// Anchors the dialog window to the top edge of the screen.
		getWindow().setGravity(android.view.Gravity.TOP);
		findViewById(R.id.guide_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
