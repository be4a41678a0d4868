/*
 * Shows a one-time listening-mode guide as a dialog. isFirstShow reports whether the
 * "LsnModeGuide" flag is still unset or true, and onCreate sets it to false so the guide is not
 * offered again. A tap on the guide layout dismisses it.
 */
package com.gallabex.me.ui.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.gallabex.me.R;
import com.gallabex.me.core.Database;

public class LsnModeGuide extends AlertDialog{

	public LsnModeGuide(Context context, int theme) {
		super(context, theme);
	}
	
	public LsnModeGuide(Context context) {
		super(context);
	}
	
	public LsnModeGuide(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * True on a fresh install, since the absent key defaults to true.
	 */
	public static boolean isFirstShow(){
		return Database.getSharedPreferences().getBoolean("LsnModeGuide", true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_listening_mode);
		// Cleared only once the dialog is actually created, not when it is constructed.
		Database.getSharedPreferences().edit().putBoolean("LsnModeGuide", false).commit();
		// Places the window at the top of the screen.
		getWindow().setGravity(android.view.Gravity.TOP);
		findViewById(R.id.guide_listening_mode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
