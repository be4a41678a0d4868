/*
 * Base for fragment screens that use no window title bar and an optional bottom action bar.
 * setContentView finds that bar's back button and title in each layout, and setTitle mirrors
 * titles into it. It also offers a loading dialog and reports lifecycle to Umeng and Testin.
 */
package com.gallabex.me.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.widget.LoadingDialog;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

public class MEFragmentActivity extends FragmentActivity 
{

	protected TextView bottomABTitle;
	protected View bottomABBack;
	protected LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is added, so it comes before
		// super.onCreate and any setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);		
	}

	/**
	 * Both bottom-bar views are optional; when present, the back view finishes the activity. A
	 * title set before this call reaches only the window title, because bottomABTitle is still
	 * null then.
	 */
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		bottomABBack = findViewById(R.id.bottom_action_bar_return);
		if (bottomABBack != null) {
			bottomABBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}
		bottomABTitle = (TextView) findViewById(R.id.bottom_action_bar_title);
	}

	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (bottomABTitle != null) {
			bottomABTitle.setText(title);
		}
	}


	/**
	 * Each call builds a new dialog and overwrites the field, and hideLoadingDialog dismisses only
	 * the latest one, so every show should be paired with a hide.
	 */
	public LoadingDialog showLoadingDialog() {
		loadingDialog = new LoadingDialog(this, R.style.Widget_Midetia_LoadingDialog);
		loadingDialog.show();
		return loadingDialog;
	}

	public void hideLoadingDialog() {
		if (this.loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		TestinAgent.onStart(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		TestinAgent.onStop(this);
	}
}
