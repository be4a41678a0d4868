/*
 * Shows and edits the user's push-notification preferences. On create it draws check boxes and
 * radio groups from the values in GlobalSettings, fetches the server's push config to overwrite
 * those values and redraw, and separately loads the bound notice phone number. Each toggle writes
 * straight into GlobalSettings, and nothing is sent until back is pressed; onBackPressed then
 * rebuilds a PushConfig from GlobalSettings and uploads it. The daily-study switch is kept apart
 * in AppConfig and goes through a confirmation dialog. The notice number can be changed through a
 * dialog that reports back through updateNoticePhone.
 */
package com.gallabex.me.ui.setting;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.PushConfig;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.profile.ReciverPhoneDialog;
import com.gallabex.me.ui.profile.UserBlackListActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.SubscriberBase;
import com.xiaomi.mipush.sdk.MiPushClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class PushConfigActivity extends ActionBarBaseActivity implements ReciverPhoneDialog.Event {

	@BindView(R.id.setting_new_course) CheckBox mSettingNewCourse;
	@BindView(R.id.course_switch) CheckBox mCourseSwitch;
	@BindView(R.id.setting_new_fans) CheckBox mSettingNewFans;
	@BindView(R.id.setting_cmt) CheckBox mSettingCmt;
	@BindView(R.id.setting_dig) CheckBox mSettingDig;
	@BindView(R.id.setting_dubinvite) CheckBox mSettingDubInvite;
	@BindView(R.id.setting_dubinvite_receive_myfans_and_follow) RadioButton mSettingDubinviteReceiveMyfansAndFollow;
	@BindView(R.id.setting_dubinvite_receive_my_follow) RadioButton mSettingDubinviteReceiveMyFollow;
	@BindView(R.id.setting_subscribe) CheckBox mSettingSubscribe;
	@BindView(R.id.setting_dbu_primsg) CheckBox mSettingDbuPrimsg;
	@BindView(R.id.setting_primsg_receive_all) RadioButton mSettingPrimsgReceiveAll;
	@BindView(R.id.setting_primsg_receive_follow) RadioButton mSettingPrimsgReceiveFollow;
	@BindView(R.id.setting_primsg_receive_follow_fans) RadioButton mSettingPrimsgReceiveFollowFans;
	@BindView(R.id.setting_reciver_phone_button) LinearLayout mSettingReciverPhoneButton;
	@BindView(R.id.setting_notice_number) TextView mNoticeNumber;
	@BindView(R.id.setting_return_view) FrameLayout mSettingReturnView;

	/**
	 * Holds the latest phone dialog; it is replaced each time showReciverPhoneDialog runs.
	 */
	ReciverPhoneDialog mReciverPhoneDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_push);
		ButterKnife.bind(this);
		getSupportActionBar().hide();
		initViews();

		// Views are first drawn from the local settings in initViews and redrawn when the server
		// answer arrives. A slow or failed request leaves the local values on screen.
		Api.User().getPushConfig().subscribe(new SubscriberBase<PushConfig>() {
			@Override public void doOnError(Throwable e) {
				ExceptionUtil.handleException(MEApplication.get(),e);

			}

			// Server counts become flags through a check for > 0, so a new_fans of 3 becomes true
			// and 0 becomes false. Ranges are stored as given. The new-course flag is not among
			// these and keeps its local value.
			@Override public void doOnNext(PushConfig config) {
					if (config != null) {
						GlobalSettings settings = GlobalSettings.get();
						settings.setBoolSetting("canPushNewFans", config.new_fans>0);
						settings.setBoolSetting("canPushNewCmts", config.new_comment>0);
						settings.setBoolSetting("canPushNewDig", config.new_praise>0);
						settings.setBoolSetting("canPushNewDubInvite", config.new_invite>0);
						settings.setBoolSetting("canPushNewPrivateMsg", config.new_primsg>0);
						settings.setBoolSetting("canPushNewSubscribe", config.new_album>0);
						settings.setIntSetting("dubInviteReceiveRange", config.allowed_invite);
						settings.setIntSetting("privateMsgReceiveRange", config.allowed_primsg);
						if (PushConfigActivity.this!=null) {
							initViews();
						}
					}
			}
		});


		// The stored value is set before the listener is attached, so showing it does not open the
		// dialog.
		mCourseSwitch.setChecked(AppConfig.getNoti());
		mCourseSwitch.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Turning the switch on only shows the dialog; AppConfig stays unchanged
						// until the right button is chosen.
						if (isChecked) 
						{
							ExplianDialog.getInstance(PushConfigActivity.this,true,true).setTileAndDes(
									"开启通知权限才能收到\n每日学习提醒哦~"
									,"").setTitleGP(3,0,0,0,0)
									.setLeftAndRightName("暂不开启", "立即开启")
									.setListener(new ExplianDialog.DoAction() {
										// Unchecking here fires this listener again with false,
										// and that call stores false in AppConfig.
										@Override public void doLeft() {
											mCourseSwitch.setChecked(false);

										}

										// The box is already checked, so this call fires no
										// listener, and the flag is stored directly.
										@Override public void doRight() {
											mCourseSwitch.setChecked(true);
											AppConfig.setNoti(true);

										}
									});

						}
						else
						{
							mCourseSwitch.setChecked(false);

							AppConfig.setNoti(false);
						}
					}
				});

		initBindNoticeNum();


	}

	/**
	 * Fills the notice number from the signed-in user's profile. Errors and completion are
	 * ignored, and a missing or empty phone leaves the current text.
	 */
	private void initBindNoticeNum() {
		UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
			@Override public void onCompleted() {

			}

			@Override public void onError(Throwable e) {

			}

			@Override public void onNext(UserInfo userInfo) {
					if (userInfo!=null&&!TextUtils.isEmpty(userInfo.notice_phone))
					{
						mNoticeNumber.setText(userInfo.notice_phone);
					}
			}
		});
	}

	/**
	 * Prefills the dialog with the shown number. The new value comes back through
	 * updateNoticePhone because this activity is set as the dialog's event handler.
	 */
	public void showReciverPhoneDialog(View view) {
		mReciverPhoneDialog = ReciverPhoneDialog.newInstance(getString(R.string.live_bind_phone_desc_setting),mNoticeNumber.getText().toString());
		mReciverPhoneDialog.setEvent(this);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(mReciverPhoneDialog, "notice");
		// Allows the commit even after the activity state was saved, at the cost of the dialog not
		// being restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * The analytics event reflects only the new-fans flag.
	 */
	@Override public void onBackPressed() {
		GlobalSettings settings = GlobalSettings.get();
		if (settings.getBoolSetting("canPushNewFans")) {
			AppEvent.onEvent("user_center_settings_collections_notification_on_7_1");
		} else {
			AppEvent.onEvent("user_center_settings_collections_notification_off_7_1");
		}

		// Each flag is sent as 1 or 0, and an unset range is read as 0.
		PushConfig config = new PushConfig();
		config.new_course = settings.getBoolSetting("canPushNewCourse")?1:0;
		config.new_fans = settings.getBoolSetting("canPushNewFans")?1:0;
		config.new_comment = settings.getBoolSetting("canPushNewCmts")?1:0;
		config.new_praise = settings.getBoolSetting("canPushNewDig")?1:0;
		config.new_invite = settings.getBoolSetting("canPushNewDubInvite")?1:0;
		config.new_album = settings.getBoolSetting("canPushNewSubscribe")?1:0;
		config.new_primsg = settings.getBoolSetting("canPushNewPrivateMsg")?1:0;
		config.allowed_invite = settings.getIntSetting("dubInviteReceiveRange", 0);
		config.allowed_primsg = settings.getIntSetting("privateMsgReceiveRange", 0);
		// The request goes out as the screen is closing. The result toast uses the application
		// context so it can still show after the activity is gone.
		Api.User().updatePushConfig(config).subscribe(new SubscriberBase<Boolean>() {
			@Override public void doOnError(Throwable e) {
				ExceptionUtil.handleException(MEApplication.get(), e);
			}

			@Override public void doOnNext(Boolean isSuccess) {
				if (isSuccess) {
					Toast.makeText(MEApplication.get(), getString(R.string.update_success),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		super.onBackPressed();
	}

	/**
	 * Redraws every switch and radio group from GlobalSettings and reattaches their listeners. It
	 * can be rerun, and the server callback relies on that.
	 */
	private void initViews() {
		initSettingCheckBox(mSettingNewCourse, "canPushNewCourse");
		initSettingCheckBox(mSettingNewFans, "canPushNewFans");
		initSettingCheckBox(mSettingCmt, "canPushNewCmts");
		initSettingCheckBox(mSettingDig, "canPushNewDig");
		initSettingCheckBox(mSettingDubInvite, "canPushNewDubInvite");
		initSettingCheckBox(mSettingDbuPrimsg, "canPushNewPrivateMsg");
		initSettingCheckBox(mSettingSubscribe, "canPushNewSubscribe");
		// The int arrays give the stored value for each button in order; for example, a
		// privateMsgReceiveRange of 0 checks the second button.
		initGroupSetting("dubInviteReceiveRange", new RadioButton[]{mSettingDubinviteReceiveMyfansAndFollow, mSettingDubinviteReceiveMyFollow}, new int[]{1,0});
		initGroupSetting("privateMsgReceiveRange", new RadioButton[]{mSettingPrimsgReceiveAll, mSettingPrimsgReceiveFollow, mSettingPrimsgReceiveFollowFans}, new int[]{-1,0,1});
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Checks the button whose option equals the stored value, taking 1 when the key is unset. If
	 * no option matches, all buttons stay unchecked.
	 */
	private void initGroupSetting(final String settingKey, final RadioButton[] radioButtons, final int[] options) {
		int optionVal = GlobalSettings.get().getIntSetting(settingKey, 1);
		for (int i=0;i<radioButtons.length;i++) {
			RadioButton button = radioButtons[i];
			button.setChecked(optionVal == options[i]);
			final int finalI = i;
			button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked){
						// Stores the chosen option, then reruns to uncheck the other buttons and
						// attach fresh listeners. The unchecked buttons' callbacks receive false
						// and do nothing.
						GlobalSettings.get().setIntSetting(settingKey, options[finalI]);
						initGroupSetting(settingKey, radioButtons, options);
					}
				}
			});
		}
	}

	/**
	 * Mirrors one boolean setting onto a check box and writes each later change back under the
	 * same key.
	 */
	private void initSettingCheckBox(CheckBox checkBox, final String settingKey) {
		checkBox.setChecked(GlobalSettings.get().getBoolSetting(settingKey));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// For the new-course key, the course-push flag and the push SDK topic subscription
				// are switched along with the setting.
				if(settingKey == "canPushNewCourse"){
					if(isChecked){
						GlobalSettings.get().setAllowReceiveCoursePush(true);
						MiPushClient.subscribe(getApplication(), "midetia6", null);
					}else{
						GlobalSettings.get().setAllowReceiveCoursePush(false);
						MiPushClient.unsubscribe(getApplication(), "midetia6", null);
					}
				}
				GlobalSettings.get().setBoolSetting(settingKey, isChecked);
			}
		});
	}

	/**
	 * Runs the same upload as the back key, then finishes.
	 */
	public void click(View view){
		onBackPressed();
		finish();
	}
	
	/**
	 * Opens the list of blocked users.
	 */
	public void black(View view){
		startActivity(new Intent(PushConfigActivity.this,UserBlackListActivity.class));
	}

	/**
	 * Called by the phone dialog with the newly bound number; only the label is updated here.
	 */
	@Override
	public void updateNoticePhone(String bindPhone) {
		mNoticeNumber.setText(bindPhone);
	}
}
