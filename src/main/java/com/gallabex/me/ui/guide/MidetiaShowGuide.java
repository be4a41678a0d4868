/*
 * Shows a one-time guide dialog for the show screen. Callers gate it with isFirstShow, which reads
 * the "MidetiaShowGuide" preference. onCreate writes false under that key, so the next isFirstShow
 * returns false. The whole guide layout acts as the close button.
 */
package com.gallabex.me.ui.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.gallabex.me.R;
import com.gallabex.me.core.Database;

public class MidetiaShowGuide extends AlertDialog{

	protected MidetiaShowGuide(Context context) {
		super(context);
	}

	public MidetiaShowGuide(Context context, int theme) {
		super(context, theme);
	}
	
	protected MidetiaShowGuide(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * A missing key counts as not yet shown, because the default is true.
	 */
	public static boolean isFirstShow(){
		return Database.getSharedPreferences().getBoolean("MidetiaShowGuide", true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_mofunshow);
		getWindow().setGravity(android.view.Gravity.TOP);
		// Writing with commit persists the flag before onCreate returns.
		Database.getSharedPreferences().edit().putBoolean("MidetiaShowGuide", false).commit();
		
		// Any tap on the layout root dismisses the dialog.
		findViewById(R.id.guide_mofunshow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
