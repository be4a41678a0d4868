/*
 * Shows a one-time move-card guide dialog. It shares the guide pattern: isFirstShow reads the
 * "MoveCardGuide" flag, which defaults to true, and onCreate flips the flag to false. The dialog
 * sits at the top of the screen and closes on a tap anywhere in its layout.
 */
package com.gallabex.me.ui.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.gallabex.me.R;
import com.gallabex.me.core.Database;

public class MoveCardGuide extends AlertDialog{

	protected MoveCardGuide(Context context) {
		super(context);
	}

	public MoveCardGuide(Context context, int theme) {
		super(context, theme);
	}
	
	protected MoveCardGuide(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * Returns true until some instance of this dialog has been created.
	 */
	public static boolean isFirstShow(){
		return Database.getSharedPreferences().getBoolean("MoveCardGuide", true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_move_card);
		getWindow().setGravity(android.view.Gravity.TOP);
		// From here on, isFirstShow returns false across app restarts.
		Database.getSharedPreferences().edit().putBoolean("MoveCardGuide", false).commit();
		
		// Dismissal is the only action wired to the layout.
		findViewById(R.id.guide_move_card).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
