/*
 * Binds the read-only profile layout to UserInfoShowActivity. The photo view is stored in a field
 * and its taps go to showUserImage, nine other views are stored as plain fields, and the back
 * wrapper only forwards taps to back. unbind, allowed once, clears the fields and removes both
 * listeners.
 */
package com.gallabex.me.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoShowActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call throws.
   */
  private UserInfoShowActivity target;

  private View photoView;
  private View backButtonWrapperView;

  public UserInfoShowActivity_ViewBinding(UserInfoShowActivity target) {
    // The decor view is the search root, so every id must be in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoShowActivity_ViewBinding(final UserInfoShowActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time with this description if the layout lacks the id, and castView fails if
    // the view is not a CircleImageView.
    view = Utils.findRequiredView(source, R.id.setting_user_info_photo, "field 'mSettingUserInfoPhoto' and method 'showUserImage'");
    target.mSettingUserInfoPhoto = Utils.castView(view, R.id.setting_user_info_photo, "field 'mSettingUserInfoPhoto'", CircleImageView.class);
    photoView = view;
    // Debounced, so rapid taps open the photo pager once; showUserImage itself ignores taps made
    // before data arrives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUserImage();
      }
    });
    target.mSettingUserInfoNickName = Utils.findRequiredViewAsType(source, R.id.setting_user_info_nick_name, "field 'mSettingUserInfoNickName'", TextView.class);
    target.mGenderSelect = Utils.findRequiredViewAsType(source, R.id.gender_select, "field 'mGenderSelect'", TextView.class);
    target.mBirthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'mBirthday'", TextView.class);
    target.mSettingCity = Utils.findRequiredViewAsType(source, R.id.setting_city, "field 'mSettingCity'", TextView.class);
    target.mSettingUserInfoLines = Utils.findRequiredViewAsType(source, R.id.setting_user_info_lines, "field 'mSettingUserInfoLines'", TextView.class);
    target.mIdentityTag = Utils.findRequiredViewAsType(source, R.id.identity_tag, "field 'mIdentityTag'", TextView.class);
    target.mInterestTag = Utils.findRequiredViewAsType(source, R.id.interest_tag, "field 'mInterestTag'", TextView.class);
    target.mMofunteacherWrapper = Utils.findRequiredViewAsType(source, R.id.mofunteacher_wrapper, "field 'mMofunteacherWrapper'", LinearLayout.class);
    target.mHowWrapper = Utils.findRequiredViewAsType(source, R.id.how_wrapper, "field 'mHowWrapper'", LinearLayout.class);
    // Bound for its click only: the activity has no field for this view, so this object is the
    // only place it is kept.
    view = Utils.findRequiredView(source, R.id.back_button_wrapper, "method 'back'");
    backButtonWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes a repeated unbind fail fast at the check above.
    this.target = null;

    target.mSettingUserInfoPhoto = null;
    target.mSettingUserInfoNickName = null;
    target.mGenderSelect = null;
    target.mBirthday = null;
    target.mSettingCity = null;
    target.mSettingUserInfoLines = null;
    target.mIdentityTag = null;
    target.mInterestTag = null;
    target.mMofunteacherWrapper = null;
    target.mHowWrapper = null;

    // The anonymous listeners capture target, so they are removed to stop the views keeping the
    // activity reachable.
    photoView.setOnClickListener(null);
    photoView = null;
    backButtonWrapperView.setOnClickListener(null);
    backButtonWrapperView = null;
  }
}
