/*
 * Connects UserProfileActivity's fields to the views in its layout and wires eight of those views
 * to click handlers on the activity. Every lookup is required: a missing id or a view of the wrong
 * type throws, and the message names the field. Each clickable view is found once, cast into its
 * field and kept in a private ClickView field, so unbind can later detach the listener from that
 * exact view. Unbind first nulls every activity field and then removes each listener; a second
 * call throws because the target is already cleared.
 */
package com.gallabex.me.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements Unbinder so the activity can release its views with a single unbind call.
 */
public class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  /**
   * Each of these eight fields holds the raw view that gets a click listener in the constructor;
   * they are read only in unbind, which uses them to remove that listener after the activity's
   * fields are nulled.
   */
  private View mProfileBackgroundClickView;
  private View mReportClickView;
  private View mProfileEditClickView;
  private View mProfileHeadImageClickView;
  private View mFollowCountClickView;
  private View mFansCountClickView;
  private View mFollowClickView;
  private View mPrimsgClickView;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // Binds against the decor view, which holds the whole window content, so setContentView must
    // run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    // Reused for each view that carries both a field and a click method, so that view is looked up
    // once and then cast.
    View view;
    target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'mVipIcon'", ImageView.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    target.amNum = Utils.findRequiredViewAsType(source, R.id.am_num, "field 'amNum'", TextView.class);
    target.profileAmWrapper = Utils.findRequiredViewAsType(source, R.id.profile_am_wrapper, "field 'profileAmWrapper'", RelativeLayout.class);
    // The description names both the field and the method, so a missing view reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.profile_background, "field 'mProfileBackground' and method 'changeBackground'");
    target.mProfileBackground = Utils.castView(view, R.id.profile_background, "field 'mProfileBackground'", SimpleDraweeView.class);
    mProfileBackgroundClickView = view;
    // DebouncingOnClickListener drops clicks on every debounced view until the re-enable it posts
    // after a handled click has run, so a fast double tap calls changeBackground only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBackground();
      }
    });
    // The return button is bound to a field only; no click listener is attached to it here.
    target.mBtnProfileReturn = Utils.findRequiredViewAsType(source, R.id.btn_profile_return, "field 'mBtnProfileReturn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.report, "field 'mReport' and method 'report'");
    target.mReport = Utils.castView(view, R.id.report, "field 'mReport'", FrameLayout.class);
    mReportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // report is the only handler here that receives the clicked view; the others take no
        // argument.
        target.report(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_edit, "field 'mProfileEdit' and method 'editProfile'");
    target.mProfileEdit = Utils.castView(view, R.id.profile_edit, "field 'mProfileEdit'", TextView.class);
    mProfileEditClickView = view;
    // The profile edit TextView acts as a button and calls editProfile on each click that gets
    // through the debounce.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfile();
      }
    });
    target.mBtnProfileReturnHide = Utils.findRequiredViewAsType(source, R.id.btn_profile_return_hide, "field 'mBtnProfileReturnHide'", ImageView.class);
    target.mBtnProfileMoreHide = Utils.findRequiredViewAsType(source, R.id.btn_profile_more_hide, "field 'mBtnProfileMoreHide'", ImageView.class);
    target.mUserNameHide = Utils.findRequiredViewAsType(source, R.id.user_name_hide, "field 'mUserNameHide'", TextView.class);
    target.mTitleBarHide = Utils.findRequiredViewAsType(source, R.id.title_bar_hide, "field 'mTitleBarHide'", RelativeLayout.class);
    target.mProfilePagerWrapper = Utils.findRequiredViewAsType(source, R.id.profile_pager_wrapper, "field 'mProfilePagerWrapper'", RelativeLayout.class);
    // Bound as a plain View with no cast, so a view of any type with this id is accepted; the
    // other split and the album cursor work the same way.
    target.mProfileBackgroundSplit = Utils.findRequiredView(source, R.id.profile_background_split, "field 'mProfileBackgroundSplit'");
    // The head image is cast to CircleImageView; a plain ImageView with this id would make
    // castView throw.
    view = Utils.findRequiredView(source, R.id.profile_head_image, "field 'mProfileHeadImage' and method 'showUserImage'");
    target.mProfileHeadImage = Utils.castView(view, R.id.profile_head_image, "field 'mProfileHeadImage'", CircleImageView.class);
    mProfileHeadImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // showUserImage takes no argument, so it cannot tell which view was tapped; in this class
        // only the head image calls it.
        target.showUserImage();
      }
    });
    target.mGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mGender'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mLevelIcon = Utils.findRequiredViewAsType(source, R.id.level_icon, "field 'mLevelIcon'", ImageView.class);
    target.mLevelIconWrapper = Utils.findRequiredViewAsType(source, R.id.level_icon_wrapper, "field 'mLevelIconWrapper'", RelativeLayout.class);
    target.mDecade = Utils.findRequiredViewAsType(source, R.id.decade, "field 'mDecade'", TextView.class);
    target.mLevel = Utils.findRequiredViewAsType(source, R.id.level, "field 'mLevel'", TextView.class);
    target.mMoshiLevelIcon = Utils.findRequiredViewAsType(source, R.id.moshi_level_icon, "field 'mMoshiLevelIcon'", ImageView.class);
    target.mMoshiLevel = Utils.findRequiredViewAsType(source, R.id.moshi_level, "field 'mMoshiLevel'", TextView.class);
    target.mMoshiLevelWrapper = Utils.findRequiredViewAsType(source, R.id.moshi_level_wrapper, "field 'mMoshiLevelWrapper'", LinearLayout.class);
    target.mMoshiDecade = Utils.findRequiredViewAsType(source, R.id.moshi_decade, "field 'mMoshiDecade'", TextView.class);
    target.mMoshiGender = Utils.findRequiredViewAsType(source, R.id.moshi_gender, "field 'mMoshiGender'", ImageView.class);
    target.mMoshiExtinfoWrapper = Utils.findRequiredViewAsType(source, R.id.moshi_extinfo_wrapper, "field 'mMoshiExtinfoWrapper'", LinearLayout.class);
    // The follow and fans counters are both text fields and click targets, and they call
    // followList and fansList.
    view = Utils.findRequiredView(source, R.id.follow_count, "field 'mFollowCount' and method 'followList'");
    target.mFollowCount = Utils.castView(view, R.id.follow_count, "field 'mFollowCount'", TextView.class);
    mFollowCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followList();
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_count, "field 'mFansCount' and method 'fansList'");
    target.mFansCount = Utils.castView(view, R.id.fans_count, "field 'mFansCount'", TextView.class);
    mFansCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fansList();
      }
    });
    target.mFoWrapper = Utils.findRequiredViewAsType(source, R.id.fo_wrapper, "field 'mFoWrapper'", LinearLayout.class);
    target.mProfileMotto = Utils.findRequiredViewAsType(source, R.id.profile_motto, "field 'mProfileMotto'", TextView.class);
    target.mProductNum = Utils.findRequiredViewAsType(source, R.id.product_num, "field 'mProductNum'", TextView.class);
    target.mProfileProductWrapper = Utils.findRequiredViewAsType(source, R.id.profile_product_wrapper, "field 'mProfileProductWrapper'", RelativeLayout.class);
    target.mProfileGallerySplit = Utils.findRequiredView(source, R.id.profile_gallery_split, "field 'mProfileGallerySplit'");
    target.mMbNum = Utils.findRequiredViewAsType(source, R.id.mb_num, "field 'mMbNum'", TextView.class);
    target.mProfileMbWrapper = Utils.findRequiredViewAsType(source, R.id.profile_mb_wrapper, "field 'mProfileMbWrapper'", RelativeLayout.class);
    target.mAlbumNum = Utils.findRequiredViewAsType(source, R.id.album_num, "field 'mAlbumNum'", TextView.class);
    target.mProfileAlbumCursor = Utils.findRequiredView(source, R.id.profile_album_cursor, "field 'mProfileAlbumCursor'");
    target.mProfileAlbumWrapper = Utils.findRequiredViewAsType(source, R.id.profile_album_wrapper, "field 'mProfileAlbumWrapper'", RelativeLayout.class);
    target.mProfileTabsWrapper = Utils.findRequiredViewAsType(source, R.id.profile_tabs_wrapper, "field 'mProfileTabsWrapper'", LinearLayout.class);
    target.mProfileInfoWrapper = Utils.findRequiredViewAsType(source, R.id.profile_info_wrapper, "field 'mProfileInfoWrapper'", RelativeLayout.class);
    target.mTopWrapper = Utils.findRequiredViewAsType(source, R.id.top_wrapper, "field 'mTopWrapper'", RelativeLayout.class);
    // The pager must be the support-library ViewPager; a pager of any other class with this id
    // fails the type check.
    target.mProfilePager = Utils.findRequiredViewAsType(source, R.id.profile_pager, "field 'mProfilePager'", ViewPager.class);
    target.mFollowTitle = Utils.findRequiredViewAsType(source, R.id.follow_title, "field 'mFollowTitle'", TextView.class);
    // mFollow and mPrimsg are RelativeLayout containers whose whole area is the click target for
    // follow and primsg.
    view = Utils.findRequiredView(source, R.id.follow, "field 'mFollow' and method 'follow'");
    target.mFollow = Utils.castView(view, R.id.follow, "field 'mFollow'", RelativeLayout.class);
    mFollowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
    // Lookups run in this fixed order and do not change behaviour, but when several views are
    // missing the first one in this order is the one reported.
    view = Utils.findRequiredView(source, R.id.primsg, "field 'mPrimsg' and method 'primsg'");
    target.mPrimsg = Utils.castView(view, R.id.primsg, "field 'mPrimsg'", RelativeLayout.class);
    mPrimsgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.primsg();
      }
    });
    // The remaining fields are display-only; nothing in this class attaches listeners to them.
    target.mBottomBtnWrapper = Utils.findRequiredViewAsType(source, R.id.bottom_btn_wrapper, "field 'mBottomBtnWrapper'", LinearLayout.class);
    target.mHideUserName = Utils.findRequiredViewAsType(source, R.id.hide_user_name, "field 'mHideUserName'", TextView.class);
    target.mPersonalHome = Utils.findRequiredViewAsType(source, R.id.personal_home, "field 'mPersonalHome'", FrameLayout.class);
    target.mProductTitle = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'mProductTitle'", TextView.class);
    // If a lookup throws, the constructor never finishes and no binding reaches the caller;
    // otherwise every field is non-null at this point.
    target.mProgramTitle = Utils.findRequiredViewAsType(source, R.id.program_title, "field 'mProgramTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the fields can still be cleared after this.target is set to null.
    UserProfileActivity target = this.target;
    // Checking and clearing target first makes a repeated unbind fail fast instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the activity no longer holds its
    // views; activity code that touches them after unbind sees null.
    target.mVipIcon = null;
    target.albumTitle = null;
    target.amNum = null;
    target.profileAmWrapper = null;
    target.mProfileBackground = null;
    target.mBtnProfileReturn = null;
    target.mReport = null;
    target.mProfileEdit = null;
    target.mBtnProfileReturnHide = null;
    target.mBtnProfileMoreHide = null;
    target.mUserNameHide = null;
    target.mTitleBarHide = null;
    target.mProfilePagerWrapper = null;
    target.mProfileBackgroundSplit = null;
    target.mProfileHeadImage = null;
    target.mGender = null;
    target.mUserName = null;
    target.mLevelIcon = null;
    target.mLevelIconWrapper = null;
    target.mDecade = null;
    target.mLevel = null;
    target.mMoshiLevelIcon = null;
    target.mMoshiLevel = null;
    target.mMoshiLevelWrapper = null;
    target.mMoshiDecade = null;
    target.mMoshiGender = null;
    target.mMoshiExtinfoWrapper = null;
    target.mFollowCount = null;
    target.mFansCount = null;
    target.mFoWrapper = null;
    target.mProfileMotto = null;
    target.mProductNum = null;
    target.mProfileProductWrapper = null;
    target.mProfileGallerySplit = null;
    target.mMbNum = null;
    target.mProfileMbWrapper = null;
    target.mAlbumNum = null;
    target.mProfileAlbumCursor = null;
    target.mProfileAlbumWrapper = null;
    target.mProfileTabsWrapper = null;
    target.mProfileInfoWrapper = null;
    target.mTopWrapper = null;
    target.mProfilePager = null;
    target.mFollowTitle = null;
    target.mFollow = null;
    target.mPrimsg = null;
    target.mBottomBtnWrapper = null;
    target.mHideUserName = null;
    target.mPersonalHome = null;
    target.mProductTitle = null;
    target.mProgramTitle = null;

    // Listeners are removed through the saved views because the activity's fields were just
    // nulled; this also drops each listener's captured reference to the activity.
    mProfileBackgroundClickView.setOnClickListener(null);
    mProfileBackgroundClickView = null;
    mReportClickView.setOnClickListener(null);
    mReportClickView = null;
    mProfileEditClickView.setOnClickListener(null);
    mProfileEditClickView = null;
    mProfileHeadImageClickView.setOnClickListener(null);
    mProfileHeadImageClickView = null;
    mFollowCountClickView.setOnClickListener(null);
    mFollowCountClickView = null;
    mFansCountClickView.setOnClickListener(null);
    mFansCountClickView = null;
    mFollowClickView.setOnClickListener(null);
    mFollowClickView = null;
    // After these calls the binding holds no views, so it keeps nothing alive once unbound.
    mPrimsgClickView.setOnClickListener(null);
    mPrimsgClickView = null;
  }
}
