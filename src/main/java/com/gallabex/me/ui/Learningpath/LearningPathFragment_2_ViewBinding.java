/*
 * Connects the fragment's layout to its fields and click handlers: the constructor looks up each
 * view by id, casts it to the field's type and stores it in the fragment. It also attaches
 * debounced click listeners that call the fragment's action methods. Views bound only for clicks
 * are kept in this class's own fields so unbind can detach their listeners. unbind nulls every
 * fragment view field and listener, after which the binding cannot be used again.
 */
package com.gallabex.me.ui.Learningpath;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.gallabex.me.R;
import com.gallabex.me.ui.learningcontent.card.WechatCard;

public class LearningPathFragment_2_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; it is set to null in unbind, which marks the binding as cleared.
   */
  private LearningPathFragment_2 target;

  /**
   * Views kept only so unbind can remove the click listeners set on them.
   */
  private View mLevelTestActionView;
  private View mLevelPathActionView;
  private View mLevelPlanActionView;
  private View mAddWechatBtView;
  private View mAddPreferentialBtView;
  private View mInviteFriendWrapperView;
  private View mHonourWrapperView;
  private View mAddPreferentialImgView;
  private View mClosePreferentialView;
  private View mCloseFloatingInviteView;

  /**
   * Each Utils lookup throws if the id is missing from the layout or the view has the wrong type.
   * The quoted description names the field or method in that error.
   */
  public LearningPathFragment_2_ViewBinding(final LearningPathFragment_2 target, View source) {
    this.target = target;

    View view;
    target.mDialogCardsView = Utils.findRequiredViewAsType(source, R.id.dialog_cards, "field 'mDialogCardsView'", RecyclerViewPager.class);
    target.mLearningTestIcon = Utils.findRequiredViewAsType(source, R.id.learning_test_icon, "field 'mLearningTestIcon'", ImageView.class);
    target.mLearningTestLabel = Utils.findRequiredViewAsType(source, R.id.learning_test_label, "field 'mLearningTestLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.level_test_action, "field 'mLevelTestAction' and method 'levelTest'");
    target.mLevelTestAction = Utils.castView(view, R.id.level_test_action, "field 'mLevelTestAction'", LinearLayout.class);
    mLevelTestActionView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous click has been
    // processed, so a quick double tap starts levelTest only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.level_path_action, "field 'mLevelPathAction' and method 'levelPath'");
    target.mLevelPathAction = Utils.castView(view, R.id.level_path_action, "field 'mLevelPathAction'", LinearLayout.class);
    mLevelPathActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelPath();
      }
    });
    view = Utils.findRequiredView(source, R.id.level_plan_action, "field 'mLevelPlanAction' and method 'levelPlan'");
    target.mLevelPlanAction = Utils.castView(view, R.id.level_plan_action, "field 'mLevelPlanAction'", LinearLayout.class);
    mLevelPlanActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelPlan();
      }
    });
    target.mWechatCard = Utils.findRequiredViewAsType(source, R.id.wechat_card, "field 'mWechatCard'", WechatCard.class);
    view = Utils.findRequiredView(source, R.id.add_wechat_bt, "field 'mAddWechatBt' and method 'addWechat'");
    target.mAddWechatBt = Utils.castView(view, R.id.add_wechat_bt, "field 'mAddWechatBt'", ImageView.class);
    mAddWechatBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addWechat();
      }
    });
    // The container's click goes to setAddPreferentialBt. Opening the offer is bound separately to
    // add_preferential_img, which calls setAddPreferential.
    view = Utils.findRequiredView(source, R.id.add_preferential_bt, "field 'mAddPreferentialBt' and method 'setAddPreferentialBt'");
    target.mAddPreferentialBt = Utils.castView(view, R.id.add_preferential_bt, "field 'mAddPreferentialBt'", FrameLayout.class);
    mAddPreferentialBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAddPreferentialBt();
      }
    });
    target.mWechatWrapper = Utils.findRequiredViewAsType(source, R.id.wechat_wrapper, "field 'mWechatWrapper'", FrameLayout.class);
    target.mHonourText = Utils.findRequiredViewAsType(source, R.id.honour_text, "field 'mHonourText'", TextView.class);
    // The whole invite wrapper is clickable, and close_floating_invite inside it hides it through
    // closeInviteFriend.
    view = Utils.findRequiredView(source, R.id.invite_friend_wrapper, "field 'mInviteFriendWrapper' and method 'inviteFriend'");
    target.mInviteFriendWrapper = Utils.castView(view, R.id.invite_friend_wrapper, "field 'mInviteFriendWrapper'", FrameLayout.class);
    mInviteFriendWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriend();
      }
    });
    // The honour, offer-image and close views have no fragment field; they are looked up only to
    // attach a click handler.
    view = Utils.findRequiredView(source, R.id.honour_wrapper, "method 'toHonour'");
    mHonourWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHonour();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_preferential_img, "method 'setAddPreferential'");
    mAddPreferentialImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAddPreferential();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_preferential, "method 'closePrefer'");
    mClosePreferentialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePrefer();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_floating_invite, "method 'closeInviteFriend'");
    mCloseFloatingInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeInviteFriend();
      }
    });
  }

  @Override
  public void unbind() {
    LearningPathFragment_2 target = this.target;
    // A second unbind call throws because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases its references to the view hierarchy; any later
    // fragment method that touches these views fails.
    target.mDialogCardsView = null;
    target.mLearningTestIcon = null;
    target.mLearningTestLabel = null;
    target.mLevelTestAction = null;
    target.mLevelPathAction = null;
    target.mLevelPlanAction = null;
    target.mWechatCard = null;
    target.mAddWechatBt = null;
    target.mAddPreferentialBt = null;
    target.mWechatWrapper = null;
    target.mHonourText = null;
    target.mInviteFriendWrapper = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the fragment.
    mLevelTestActionView.setOnClickListener(null);
    mLevelTestActionView = null;
    mLevelPathActionView.setOnClickListener(null);
    mLevelPathActionView = null;
    mLevelPlanActionView.setOnClickListener(null);
    mLevelPlanActionView = null;
    mAddWechatBtView.setOnClickListener(null);
    mAddWechatBtView = null;
    mAddPreferentialBtView.setOnClickListener(null);
    mAddPreferentialBtView = null;
    mInviteFriendWrapperView.setOnClickListener(null);
    mInviteFriendWrapperView = null;
    mHonourWrapperView.setOnClickListener(null);
    mHonourWrapperView = null;
    mAddPreferentialImgView.setOnClickListener(null);
    mAddPreferentialImgView = null;
    mClosePreferentialView.setOnClickListener(null);
    mClosePreferentialView = null;
    mCloseFloatingInviteView.setOnClickListener(null);
    mCloseFloatingInviteView = null;
  }
}
