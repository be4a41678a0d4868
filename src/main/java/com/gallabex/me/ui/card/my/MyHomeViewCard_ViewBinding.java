/*
 * Fills MyHomeViewCard's view fields with views looked up by id in a source view, and routes six
 * clickable views to the card's handler methods. Every lookup is required, so the constructor
 * fails if an id is absent from the source or the view has another type; the quoted strings only
 * feed those error messages. Views that get listeners are also kept in fields of their own. unbind
 * nulls the card's view fields and then detaches those listeners, and an instance can be unbound
 * only once.
 */
package com.gallabex.me.ui.card.my;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.DrawableTextView;
import com.gallabex.me.widget.HProgress;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyHomeViewCard_ViewBinding implements Unbinder {
  /**
   * Card being bound. It is set to null by unbind, which is how a second unbind is detected.
   */
  private MyHomeViewCard target;

  /**
   * Views carrying click listeners, kept only so unbind can remove their listeners later.
   */
  private View fllowListenerView;
  private View fansListenerView;
  private View nextPageListenerView;
  private View studyTargerListenerView;
  private View studyHistoryListenerView;
  private View blogDetailListenerView;

  /**
   * Uses the card itself as the root view for every lookup.
   */
  public MyHomeViewCard_ViewBinding(MyHomeViewCard target) {
    this(target, target);
  }

  public MyHomeViewCard_ViewBinding(final MyHomeViewCard target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the card's field, stored for
    // unbind and then given a listener.
    View view;
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
    target.mThumbnailsWrapper = Utils.findRequiredViewAsType(source, R.id.thumbnails_wrapper, "field 'mThumbnailsWrapper'", FrameLayout.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", DrawableTextView.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", TextView.class);
    target.mFollowCount = Utils.findRequiredViewAsType(source, R.id.follow_count, "field 'mFollowCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_fllow, "field 'mActionFllow' and method 'follows'");
    target.mActionFllow = Utils.castView(view, R.id.action_fllow, "field 'mActionFllow'", LinearLayout.class);
    fllowListenerView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a quick double tap
    // runs follows once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follows();
      }
    });
    target.mFansCount = Utils.findRequiredViewAsType(source, R.id.fans_count, "field 'mFansCount'", TextView.class);
    target.mFansCountAdd = Utils.findRequiredViewAsType(source, R.id.fans_count_add, "field 'mFansCountAdd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_fans, "field 'mActionFans' and method 'fans'");
    target.mActionFans = Utils.castView(view, R.id.action_fans, "field 'mActionFans'", LinearLayout.class);
    fansListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fans();
      }
    });
    target.mBindingWrapper = Utils.findRequiredViewAsType(source, R.id.binding_wrapper, "field 'mBindingWrapper'", TextView.class);
    // The whole next-page wrapper triggers nextPage, which can start a network fetch; debouncing
    // keeps a double tap from starting two.
    view = Utils.findRequiredView(source, R.id.next_page_wrapper, "field 'mNextPageWrapper' and method 'nextPage'");
    target.mNextPageWrapper = Utils.castView(view, R.id.next_page_wrapper, "field 'mNextPageWrapper'", FrameLayout.class);
    nextPageListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextPage();
      }
    });
    target.mUserInfoWrapper = Utils.findRequiredViewAsType(source, R.id.user_info_wrapper, "field 'mUserInfoWrapper'", LinearLayout.class);
    target.mLearnData = Utils.findRequiredViewAsType(source, R.id.learn_data, "field 'mLearnData'", TextView.class);
    target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'mVipIcon'", ImageView.class);
    target.mLevelIcon = Utils.findRequiredViewAsType(source, R.id.level_icon, "field 'mLevelIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.action_study_targer, "field 'mActionStudyTarger' and method 'studyTarget'");
    target.mActionStudyTarger = Utils.castView(view, R.id.action_study_targer, "field 'mActionStudyTarger'", LinearLayout.class);
    studyTargerListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.studyTarget();
      }
    });
    target.mLearnProgress = Utils.findRequiredViewAsType(source, R.id.learn_progress, "field 'mLearnProgress'", HProgress.class);
    target.mLearnImg = Utils.findRequiredViewAsType(source, R.id.learn_img, "field 'mLearnImg'", ImageView.class);
    target.mLearnImgEnable = Utils.findRequiredViewAsType(source, R.id.learn_img_enable, "field 'mLearnImgEnable'", ImageView.class);
    target.mLearnFinishState = Utils.findRequiredViewAsType(source, R.id.learn_finish_state, "field 'mLearnFinishState'", TextView.class);
    target.mFinishState = Utils.findRequiredViewAsType(source, R.id.finish_state, "field 'mFinishState'", ImageView.class);
    target.mCoinWrapper = Utils.findRequiredViewAsType(source, R.id.coin_wrapper, "field 'mCoinWrapper'", LinearLayout.class);
    target.mLearnTotalData = Utils.findRequiredViewAsType(source, R.id.learn_total_data, "field 'mLearnTotalData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_study_history, "field 'mActionStudyHistory' and method 'studyHistory'");
    target.mActionStudyHistory = Utils.castView(view, R.id.action_study_history, "field 'mActionStudyHistory'", LinearLayout.class);
    studyHistoryListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.studyHistory();
      }
    });
    target.mGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mGender'", ImageView.class);
    // This view has no field on the card; it is looked up only to attach toDetail.
    view = Utils.findRequiredView(source, R.id.blog_detail_wrapper, "method 'toDetail'");
    blogDetailListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDetail();
      }
    });
  }

  @Override
  public void unbind() {
    MyHomeViewCard target = this.target;
    // The target is read and cleared first, so a repeated call throws here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound view fields are nulled; mUserInfo, mStudyComplete and mMyInfoMicroText keep
    // their values.
    target.mUserPhoto = null;
    target.mThumbnailsWrapper = null;
    target.mName = null;
    target.mLv = null;
    target.mFollowCount = null;
    target.mActionFllow = null;
    target.mFansCount = null;
    target.mFansCountAdd = null;
    target.mActionFans = null;
    target.mBindingWrapper = null;
    target.mNextPageWrapper = null;
    target.mUserInfoWrapper = null;
    target.mLearnData = null;
    target.mVipIcon = null;
    target.mLevelIcon = null;
    target.mActionStudyTarger = null;
    target.mLearnProgress = null;
    target.mLearnImg = null;
    target.mLearnImgEnable = null;
    target.mLearnFinishState = null;
    target.mFinishState = null;
    target.mCoinWrapper = null;
    target.mLearnTotalData = null;
    target.mActionStudyHistory = null;
    target.mGender = null;

    // Each anonymous listener holds the target, so removing the listeners lets the card be
    // released even if these views stay alive.
    fllowListenerView.setOnClickListener(null);
    fllowListenerView = null;
    fansListenerView.setOnClickListener(null);
    fansListenerView = null;
    nextPageListenerView.setOnClickListener(null);
    nextPageListenerView = null;
    studyTargerListenerView.setOnClickListener(null);
    studyTargerListenerView = null;
    studyHistoryListenerView.setOnClickListener(null);
    studyHistoryListenerView = null;
    blogDetailListenerView.setOnClickListener(null);
    blogDetailListenerView = null;
  }
}
