/*
 * Base for action-bar screens: sets up the home-as-up button, listens on PushMsgReceiver's bus for
 * new private messages, reports lifecycle to Umeng and Testin, and offers a shared loading dialog.
 * Subclasses must call through to onCreate and onDestroy, where the bus registration and
 * unregistration are paired.
 */
package com.gallabex.me.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.devspark.appmsg.AppMsg;
import com.gallabex.me.R;
import com.gallabex.me.event.NewPrimsgEvent;
import com.gallabex.me.widget.LoadingDialog;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MEActionBarActivity extends ActionBarActivity 
{

	protected LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setLogo(android.R.color.transparent);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_return);
		PushMsgReceiver.getNewPrimsgEventBus().register(this);
	}
	// 新私信通知
	public void onEventMainThread(NewPrimsgEvent primsg) {
		// getRunningTasks(1) returns at most the front task. The banner is skipped when that list
		// is empty or when the front activity is one of the two message screens, which are
		// compared by short class name.
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskinfo = am.getRunningTasks(1);
		if( taskinfo.size()>0 && 
				!".ui.primsg.PriMsgsDetailsActivity".equals(taskinfo.get(0).topActivity.getShortClassName()) 
				&&  !".ui.personal.MessageCenterActivity".equals(taskinfo.get(0).topActivity.getShortClassName())
	       ){ 
			AppMsg.makeText(this, "你有一条新私信",AppMsg.STYLE_INFO).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		// The action-bar home button acts exactly like the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			ret = true;
		}
		else
		{
			ret = super.onOptionsItemSelected(item);
		}
		
		return ret ;
	}

	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

	/**
	 * Builds the dialog only when none exists. Cancelling it runs hideLoadingDialog, which
	 * dismisses it and clears the field, so the next call builds a new one.
	 */
	public LoadingDialog showLoadingDialog() {
		if ( loadingDialog == null ){
			loadingDialog = new LoadingDialog(this,R.style.Widget_Midetia_LoadingDialog);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					hideLoadingDialog();
				}
			});
			loadingDialog.show();
		}else{
			loadingDialog.show();
		}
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
	
	protected void onDestroy() {	
		// After this runs, the activity shows empty_layout, so a subclass that looks up its own
		// views after calling super.onDestroy will not find them.
		setContentView(R.layout.empty_layout);
		PushMsgReceiver.getNewPrimsgEventBus().unregister(this);
		super.onDestroy();
	}
}
