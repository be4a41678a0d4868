/*
 * Base class for the app's activities. onCreate turns on Umeng crash collection and attaches the
 * custom top action bar. setContentView then wires up the optional bottom bar and a loading mask,
 * and onResume/onPause report the session to Umeng. The bottom bar and mask only exist once a
 * subclass calls setContentView with a layout id.
 */
package com.gallabex.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.gallabex.me.R;
import com.gallabex.me.widget.LoadingDialog;
import com.gallabex.me.widget.LoadingMask;
import com.umeng.analytics.MobclickAgent;

/**
 * Base activity that wires up Umeng error and session reporting, the custom action bar on top,
 * the optional bottom action bar and a loading mask over the content.
 */
public class MEActivity extends SherlockActivity {
    protected View bottomABBack;
    protected TextView bottomABTitle;
    protected LoadingDialog loadingDialog;
    protected MEActionBar meActionBar;
    protected LoadingMask loadingMask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// This runs before super.onCreate, so errors thrown during the rest of creation are
    	// already collected.
    	MobclickAgent.onError(this);// 友盟未捕捉异常收集
        super.onCreate(savedInstanceState);
        meActionBar = new MEActionBar();
        meActionBar.attachTo(this);
    }

    @Override
    public void setContentView(int id) {
        super.setContentView(id);
        bottomABBack = findViewById(R.id.bottom_action_bar_return);
        // Layouts may leave out the bottom bar. When it is present, its return view just closes
        // the activity.
        if (bottomABBack != null) {
            bottomABBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    finish();
                }
            });
        }
        bottomABTitle = (TextView) findViewById(R.id.bottom_action_bar_title);
        loadingMask = new LoadingMask(this);
        // The mask covers android.R.id.content, the FrameLayout that holds the inflated layout, so
        // it can only be attached after super.setContentView.
        loadingMask.attachTo((FrameLayout) findViewById(android.R.id.content));
    }

    @Override
    public void setTitle(CharSequence s) {
        super.setTitle(s);
        // This stays null until setContentView finds a bottom title, so a title set earlier
        // reaches only the regular title.
        if (bottomABTitle != null) {
            bottomABTitle.setText(s);
        }
    }

    public LoadingDialog showLoadingDialog() {
        // Each call creates a new dialog, and hideLoadingDialog dismisses only the one created
        // last.
        loadingDialog = new LoadingDialog(this, R.style.Widget_Midetia_LoadingDialog);
        loadingDialog.show();
        return loadingDialog;
    }
    
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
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
    protected void onResume() {    	
    	super.onResume();
    	MobclickAgent.onResume(this);
    }
}
