/*
 * Shows a tips dialog whose content depends on two saved flags. On creation it checks the
 * "VoteGuide" preference, which reads as true until it is cleared, and shows the first tip panel.
 * Otherwise it checks the second-show flag and shows the second panel. It clears whichever flag it
 * used, so each panel appears only once, and tapping the tips view dismisses the dialog.
 */
package com.gallabex.me.ui.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.util.PreferenceUtils;

public class RecGuide extends AlertDialog {
	private View mTips1;
	private View mTips2;

	protected RecGuide(Context context) {
		super(context);
	}

	public RecGuide(Context context, int theme) {
		super(context, theme);
	}

	protected RecGuide(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips);
		mTips1 = findViewById(R.id.tips1);
		mTips2 = findViewById(R.id.tips2);
		if (isFirstShow()) {
			getWindow().setGravity(Gravity.TOP);
			// commit writes synchronously, so a later isFirstShow call already sees false.
			Database.getSharedPreferences().edit().putBoolean("VoteGuide", false).commit();
			mTips1.setVisibility(View.VISIBLE);
			mTips2.setVisibility(View.GONE);
		} else if (isSecendShow()) {
			getWindow().setGravity(Gravity.TOP);
			PreferenceUtils.setSecondShowFlag(false);
			mTips1.setVisibility(View.GONE);
			mTips2.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.tips).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public static boolean isFirstShow() {
		return Database.getSharedPreferences().getBoolean("VoteGuide", true);
	}

	public static boolean isSecendShow() {
		// This can be true only after the first guide has been shown, so the two panels never
		// compete.
		return !isFirstShow() && PreferenceUtils.getSecondShowFlag();
	}
}
