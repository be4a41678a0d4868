/*
 * Connects the views of an inflated user-info editing layout to the matching fields and handler
 * methods of a UserInfoActivity, and later undoes that link. The constructor looks up each id
 * under the source view and checks its type. It stores the view into a target field and, for
 * clickable or touchable views, installs a listener that forwards to a target method. Views that
 * get listeners are also kept in this object's own fields, so unbind can detach them after it has
 * cleared every target field. unbind may run only once per binding, and a second call throws.
 */
package com.gallabex.me.ui.setting;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private UserInfoActivity target;

  /**
   * Views that carry listeners installed here, kept only so unbind can remove those listeners;
   * views bound to a field alone are not stored in this object.
   */
  private View photoView;
  private View changePhotoView;
  private View linesView;
  private View emojiPanelView;
  private View backButtonWrapperView;
  private View saveView;
  private View birthdayWrapperView;
  private View locationWrapperView;
  private View identityWrapperView;
  private View interestWrapperView;
  private View howWrapperView;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description if the id is missing,
    // so a layout without it fails at bind time rather than with a later NullPointerException.
    view = Utils.findRequiredView(source, R.id.setting_user_info_photo, "field 'photo' and method 'onClick'");
    // castView throws if the found view is not a CircleImageView, again putting the field name in
    // the message.
    target.photo = Utils.castView(view, R.id.setting_user_info_photo, "field 'photo'", CircleImageView.class);
    photoView = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a double tap reaches onClick once. The photo and the change-photo
    // button both call the same onClick and pass the clicked view, so onClick has to tell them
    // apart by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_change_photo, "field 'mChangePhoto' and method 'onClick'");
    target.mChangePhoto = Utils.castView(view, R.id.setting_change_photo, "field 'mChangePhoto'", Button.class);
    changePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound to a field only, with no listener, so this object keeps no reference to it.
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.setting_user_info_nick_name, "field 'mNickName'", EditText.class);
    // This view gets both a click listener and a touch listener, and unbind must clear both.
    view = Utils.findRequiredView(source, R.id.setting_user_info_lines, "field 'lines', method 'showSignature', and method 'onTouch'");
    target.lines = Utils.castView(view, R.id.setting_user_info_lines, "field 'lines'", TextView.class);
    linesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSignature();
      }
    });
    // Android hands touches to this listener before the view's own handling. If target.onTouch
    // returns true, the event is consumed and the click listener above, and so showSignature, does
    // not fire for that gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    // Each clickable view from here on follows the same steps: find it, cast it into the target
    // field, remember it locally, then attach a listener that calls one no-argument target method,
    // so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.btn_show_emoji_panel, "field 'mBtnShowEmojiPanel' and method 'emoji'");
    target.mBtnShowEmojiPanel = Utils.castView(view, R.id.btn_show_emoji_panel, "field 'mBtnShowEmojiPanel'", ImageButton.class);
    emojiPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emoji();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button_wrapper, "field 'mBackButtonWrapper' and method 'back'");
    target.mBackButtonWrapper = Utils.castView(view, R.id.back_button_wrapper, "field 'mBackButtonWrapper'", RelativeLayout.class);
    backButtonWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'save'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // Gender is a plain TextView field with no handler bound here.
    target.mGenderSelect = Utils.findRequiredViewAsType(source, R.id.gender_select, "field 'mGenderSelect'", TextView.class);
    target.mBirthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'mBirthday'", TextView.class);
    // The wrapper row, not the inner birthday text, receives the click that runs selectBirthday.
    view = Utils.findRequiredView(source, R.id.birthday_wrapper, "field 'mBirthdayWrapper' and method 'selectBirthday'");
    target.mBirthdayWrapper = Utils.castView(view, R.id.birthday_wrapper, "field 'mBirthdayWrapper'", LinearLayout.class);
    birthdayWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBirthday();
      }
    });
    target.mSettingCity = Utils.findRequiredViewAsType(source, R.id.setting_city, "field 'mSettingCity'", EditText.class);
    // The location image button is bound without a listener; taps are handled by its enclosing
    // wrapper through location().
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.location_wrapper, "field 'mLocationWrapper' and method 'location'");
    target.mLocationWrapper = Utils.castView(view, R.id.location_wrapper, "field 'mLocationWrapper'", FrameLayout.class);
    locationWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location();
      }
    });
    target.mCityWrapper = Utils.findRequiredViewAsType(source, R.id.cityWrapper, "field 'mCityWrapper'", LinearLayout.class);
    target.mSettingSchool = Utils.findRequiredViewAsType(source, R.id.setting_school, "field 'mSettingSchool'", EditText.class);
    target.mSchoolWrapper = Utils.findRequiredViewAsType(source, R.id.schoolWrapper, "field 'mSchoolWrapper'", LinearLayout.class);
    target.mIntroString = Utils.findRequiredViewAsType(source, R.id.introString, "field 'mIntroString'", TextView.class);
    view = Utils.findRequiredView(source, R.id.identity_wrapper, "field 'mIdentityWrapper' and method 'toIdentity'");
    target.mIdentityWrapper = Utils.castView(view, R.id.identity_wrapper, "field 'mIdentityWrapper'", LinearLayout.class);
    identityWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toIdentity();
      }
    });
    view = Utils.findRequiredView(source, R.id.interest_wrapper, "field 'mInterestWrapper' and method 'toInterest'");
    target.mInterestWrapper = Utils.castView(view, R.id.interest_wrapper, "field 'mInterestWrapper'", LinearLayout.class);
    interestWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInterest();
      }
    });
    view = Utils.findRequiredView(source, R.id.how_wrapper, "field 'mHowWrapper' and method 'howClick'");
    target.mHowWrapper = Utils.castView(view, R.id.how_wrapper, "field 'mHowWrapper'", LinearLayout.class);
    howWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.howClick();
      }
    });
    // The remaining views are field-only bindings, so unbind just nulls them on the target.
    target.mEmojicons = Utils.findRequiredViewAsType(source, R.id.emojicons, "field 'mEmojicons'", LinearLayout.class);
    target.mScrollView2 = Utils.findRequiredViewAsType(source, R.id.scrollView2, "field 'mScrollView2'", ScrollView.class);
    target.mSettingMainUserInfo = Utils.findRequiredViewAsType(source, R.id.setting_main_user_info, "field 'mSettingMainUserInfo'", LinearLayout.class);
    target.mMofunteacherWrapper = Utils.findRequiredViewAsType(source, R.id.mofunteacher_wrapper, "field 'mMofunteacherWrapper'", LinearLayout.class);
    target.mIdentityTag = Utils.findRequiredViewAsType(source, R.id.identity_tag, "field 'mIdentityTag'", TextView.class);
    target.mInterestTag = Utils.findRequiredViewAsType(source, R.id.interest_tag, "field 'mInterestTag'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // Because this.target is cleared right after this check, any later call fails here instead of
    // touching the released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields lets the activity drop its view references even if it outlives
    // its layout.
    target.photo = null;
    target.mChangePhoto = null;
    target.mNickName = null;
    target.lines = null;
    target.mBtnShowEmojiPanel = null;
    target.mBackButtonWrapper = null;
    target.mSave = null;
    target.mGenderSelect = null;
    target.mBirthday = null;
    target.mBirthdayWrapper = null;
    target.mSettingCity = null;
    target.mLocation = null;
    target.mLocationWrapper = null;
    target.mCityWrapper = null;
    target.mSettingSchool = null;
    target.mSchoolWrapper = null;
    target.mIntroString = null;
    target.mIdentityWrapper = null;
    target.mInterestWrapper = null;
    target.mHowWrapper = null;
    target.mEmojicons = null;
    target.mScrollView2 = null;
    target.mSettingMainUserInfo = null;
    target.mMofunteacherWrapper = null;
    target.mIdentityTag = null;
    target.mInterestTag = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable.
    photoView.setOnClickListener(null);
    photoView = null;
    changePhotoView.setOnClickListener(null);
    changePhotoView = null;
    linesView.setOnClickListener(null);
    linesView.setOnTouchListener(null);
    linesView = null;
    emojiPanelView.setOnClickListener(null);
    emojiPanelView = null;
    backButtonWrapperView.setOnClickListener(null);
    backButtonWrapperView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    birthdayWrapperView.setOnClickListener(null);
    birthdayWrapperView = null;
    locationWrapperView.setOnClickListener(null);
    locationWrapperView = null;
    identityWrapperView.setOnClickListener(null);
    identityWrapperView = null;
    interestWrapperView.setOnClickListener(null);
    interestWrapperView = null;
    howWrapperView.setOnClickListener(null);
    howWrapperView = null;
  }
}
