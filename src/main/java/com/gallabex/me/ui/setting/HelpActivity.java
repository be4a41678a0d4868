/*
 * Shows a help page inside a WebView, which is configured after binding and then loaded from a
 * fixed web address.
 */
package com.gallabex.me.ui.setting;

import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.ui.ActionBarBaseActivity;

public class HelpActivity extends ActionBarBaseActivity {
	@BindView(R.id.setting_help_webview) WebView setting_help_webview;

	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_help);
		// Binding has to follow setContentView, since the WebView is looked up in the inflated
		// layout.
		ButterKnife.bind(this);
		
		// Zoom is turned off for gestures and for the built-in controls. The wide viewport lets
		// the page's viewport meta tag set the layout width.
		setting_help_webview.getSettings().setSupportZoom(false);
		setting_help_webview.getSettings().setBuiltInZoomControls(false);
		setting_help_webview.getSettings().setUseWideViewPort(true);		
		setting_help_webview.getSettings().setJavaScriptEnabled(true);
		setting_help_webview.loadUrl("https://www.learningapp.example/index.php?act=about&mdl=mobile_help");
	
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
}
