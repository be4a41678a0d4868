/*
 * Shows a one-time voting guide dialog. Callers use isFirstShow to decide whether to show it, and
 * onCreate records false under "VoteGuide" so the decision flips after the first display. The
 * window is pinned to the top, and the layout closes it when tapped.
 */
package com.gallabex.me.ui.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.gallabex.me.R;
import com.gallabex.me.core.Database;

public class VoteGuide extends AlertDialog{

	protected VoteGuide(Context context) {
		super(context);
	}

	public VoteGuide(Context context, int theme) {
		super(context, theme);
	}
	
	protected VoteGuide(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * Reads true while the key is absent or still true.
	 */
	public static boolean isFirstShow(){
		return Database.getSharedPreferences().getBoolean("VoteGuide", true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_vote);
		getWindow().setGravity(android.view.Gravity.TOP);
		// A synchronous commit, so the new value is stored as soon as the call returns.
		Database.getSharedPreferences().edit().putBoolean("VoteGuide", false).commit();
		
		// A tap dismisses the guide.
		findViewById(R.id.guide_vote).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
