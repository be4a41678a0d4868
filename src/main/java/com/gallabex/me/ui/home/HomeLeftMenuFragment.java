/*
 * Side menu fragment for HomeActivity. Its buttons swap the activity's content fragment and then
 * slide the menu closed, or start settings, help or login for a result. My courses requires an
 * authorized user and otherwise offers a login dialog. onActivityResult routes what those
 * activities return: it opens courses after a login, quits the app on exit, resets the home page
 * on refresh, and otherwise closes the menu.
 */
package com.gallabex.me.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.gallabex.me.R;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.LoginActivity;
import com.gallabex.me.ui.course.MyCoursesFragment;
import com.gallabex.me.ui.pk.PKMainFragment;
import com.gallabex.me.ui.setting.HelpActivity;
import com.gallabex.me.ui.setting.SettingActivity;
import com.gallabex.me.util.AlertDialogUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Views are bound through the afinal injection annotations, so each field stays null until
 * initInjectedView runs in onCreateView.
 */
public class HomeLeftMenuFragment extends SherlockFragment implements View.OnClickListener {
	@ViewInject(id = R.id.home_left_menu_home)
	LinearLayout open_home;

	@ViewInject(id = R.id.home_left_menu_mofunshow)
	LinearLayout open_mofunshow;

	@ViewInject(id = R.id.home_left_menu_my_course)
	LinearLayout open_my_course;

	@ViewInject(id = R.id.home_left_menu_settings)
	ImageButton open_settings;

	@ViewInject(id = R.id.home_left_menu_btn_help)
	ImageButton btn_help;

	@ViewInject(id = R.id.home_left_menu_tv_help)
	TextView tv_help;

	
	View viewRoot;
	/**
	 * Request code for the login activity. It differs from 0, which is the code used for settings
	 * and help, so onActivityResult can tell a login return apart from the others.
	 */
	public static int REQUEST_LOGIN = 2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params are not taken from the container.
		viewRoot = inflater.inflate(R.layout.home_left_menu, null);
		// Fills every @ViewInject field from viewRoot. The listener setup below depends on this
		// having run.
		FinalActivity.initInjectedView(this, viewRoot);

		BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(
				R.drawable.side_menu_bg1);
		// Tiles the side menu bitmap in both directions instead of stretching it over the root
		// view.
		bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		viewRoot.setBackgroundDrawable(bg);

		open_home.setOnClickListener(this);
		open_mofunshow.setOnClickListener(this);
		open_my_course.setOnClickListener(this);
		open_settings.setOnClickListener(this);
        btn_help.setOnClickListener(this);
        // Renders the help label as italic, underlined text.
        tv_help.setText(Html.fromHtml("<i><u>帮助</u></i>"));
		tv_help.setOnClickListener(this);
		return viewRoot;
	}

	@Override
	public void onClick(View v) {
		HomeActivity parentActivity = (HomeActivity) getActivity();
		// A click can arrive after the fragment has been detached, when no activity is available
		// to switch content in.
		if (parentActivity == null) {
			return;
		} else {
			switch (v.getId()) {
			case R.id.home_left_menu_home:
				// Only the home entry resets the title. The later title comparison in
				// onActivityResult depends on this title.
				parentActivity.getMeActionBar().setTitle(R.string.home_title);
				parentActivity.setContent(new HomeContentFragment());
				parentActivity.getSlidingMenu().showContent();
				break;
			case R.id.home_left_menu_mofunshow:
				parentActivity.setContent(new PKMainFragment());
				parentActivity.getSlidingMenu().showContent();
				break;
			case R.id.home_left_menu_my_course:
				// Unauthorized users get a confirm dialog instead of the course list. Yes starts
				// login for a result, and No only dismisses the dialog.
				if (!Personalization.get().getSelfInfoProvider().isAuthorized()) {
					AlertDialogUtil.buildLoginAlert(getActivity())
							.setTitle("需要登录")
							.setMessage("登录后才可以查看我的课程哦，现在登录?").setPositiveButton(
									R.string.common_alert_yes,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Started from the fragment, so the result comes back
											// to this fragment's onActivityResult with requestCode
											// 2.
											startActivityForResult(
													new Intent(
															getActivity(),
															LoginActivity.class),
													REQUEST_LOGIN);

										}
									}).setNegativeButton(
									R.string.common_alert_no,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				} else {
					parentActivity.setContent(new MyCoursesFragment());
					parentActivity.getSlidingMenu().showContent();
				}
				break;
			case R.id.home_left_menu_settings:
				// Settings and help both use request code 0, which reaches the final branch of
				// onActivityResult unless settings returns its exit or refresh code.
				Intent intent= new Intent(getActivity(),SettingActivity.class);
				startActivityForResult(intent, 0);
				break;
            case R.id.home_left_menu_btn_help:
            case R.id.home_left_menu_tv_help:
                intent= new Intent(getActivity(),HelpActivity.class);
                startActivityForResult(intent, 0);
                break;
			default:
				break;
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		HomeActivity parentActivity = (HomeActivity) getActivity();
		// A login return is matched on requestCode alone. Authorization is checked again, so a
		// cancelled login leaves the current content in place, and the exit and refresh codes are
		// never tested here.
		if (requestCode == REQUEST_LOGIN) {
			if (Personalization.get().getSelfInfoProvider().isAuthorized()) {
				parentActivity.setContent(new MyCoursesFragment());
				parentActivity.getSlidingMenu().showContent();
			}
		}else if (resultCode == SettingActivity.RESULT_EXIT && getActivity() != null) {
			// Finishes the activity and then ends the whole process with System.exit(0).
			getActivity().finish();
			System.exit(0);
		} else if (resultCode == SettingActivity.RESULT_REFRESH && getActivity() != null) {
			parentActivity.getMeActionBar().setTitle(R.string.home_title);
			parentActivity.setContent(new HomeContentFragment());
			parentActivity.getSlidingMenu().showContent();
		} else {		
			// For request code 0, the login state is refreshed only while the home title is shown.
			// For example, returning from help while my courses is open just closes the menu.
			if(requestCode==0 && parentActivity !=null){
				if(parentActivity.getMeActionBar().getTitle().equals(getResources().getString(R.string.home_title)))
					parentActivity.refreshLoginState();
				parentActivity.getSlidingMenu().showContent();
				
			}
			// The superclass call happens only in this fallback branch.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
