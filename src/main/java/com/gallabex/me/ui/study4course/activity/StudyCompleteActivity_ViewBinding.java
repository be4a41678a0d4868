/*
 * Binds the views of the study-complete screen to fields of a StudyCompleteActivity and connects
 * eight of them to click handlers on that activity. The constructor looks up each view by id under
 * a source view, checks its type and assigns it to the activity. For each clickable view it also
 * keeps the View in one of the view fields. unbind undoes this: it nulls every view field on the
 * activity, removes the click listeners from the kept views and drops the target. It may run only
 * once per binding.
 */
package com.gallabex.me.ui.study4course.activity;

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

public class StudyCompleteActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private StudyCompleteActivity target;

  /**
   * Each view field holds one clickable view so that unbind can remove the listener installed on
   * it. All eight are assigned together in the constructor.
   */
  private View view2131296339;

  private View view2131296341;

  private View view2131296667;

  private View view2131298330;

  private View view2131296317;

  private View view2131296647;

  private View view2131296642;

  private View view2131296655;

  public StudyCompleteActivity_ViewBinding(StudyCompleteActivity target) {
    // Searches from the window's decor view, so the activity must already have its content view
    // set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public StudyCompleteActivity_ViewBinding(final StudyCompleteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class. The quoted text names the field in that error message.
    target.mCourseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'mCourseName'", TextView.class);
    target.mMinCount = Utils.findRequiredViewAsType(source, R.id.min_count, "field 'mMinCount'", TextView.class);
    target.mSentenceCount = Utils.findRequiredViewAsType(source, R.id.sentence_count, "field 'mSentenceCount'", TextView.class);
    target.mWordCount = Utils.findRequiredViewAsType(source, R.id.word_count, "field 'mWordCount'", TextView.class);
    target.mAdImage = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'mAdImage'", SimpleDraweeView.class);
    target.mCursePhoto = Utils.findRequiredViewAsType(source, R.id.curse_photo, "field 'mCursePhoto'", FrameLayout.class);
    // A clickable view is looked up once, castView checks its type for the field, and that same
    // View gets the listener and is kept for unbind. The field and the listener therefore always
    // refer to one object.
    view = Utils.findRequiredView(source, R.id.action_share, "field 'mActionShare' and method 'showShareAction'");
    target.mActionShare = Utils.castView(view, R.id.action_share, "field 'mActionShare'", LinearLayout.class);
    view2131296339 = view;
    // DebouncingOnClickListener drops a repeated click that arrives before it has re-enabled
    // itself after the previous one, so a fast double tap runs showShareAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showShareAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_study, "field 'mActionStudy' and method 'startNextLesson'");
    target.mActionStudy = Utils.castView(view, R.id.action_study, "field 'mActionStudy'", LinearLayout.class);
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startNextLesson();
      }
    });
    target.mActionWrapper = Utils.findRequiredViewAsType(source, R.id.action_wrapper, "field 'mActionWrapper'", LinearLayout.class);
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'mBackImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'onBack'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    view2131296667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.mShareBtnWechat = Utils.findRequiredViewAsType(source, R.id.share_btn_wechat, "field 'mShareBtnWechat'", FrameLayout.class);
    target.mShareBtnPengyouquan = Utils.findRequiredViewAsType(source, R.id.share_btn_pengyouquan, "field 'mShareBtnPengyouquan'", FrameLayout.class);
    target.mShareBtnQq = Utils.findRequiredViewAsType(source, R.id.share_btn_qq, "field 'mShareBtnQq'", FrameLayout.class);
    target.mShareBtnQqzone = Utils.findRequiredViewAsType(source, R.id.share_btn_qqzone, "field 'mShareBtnQqzone'", FrameLayout.class);
    target.mShareBtnWeibo = Utils.findRequiredViewAsType(source, R.id.share_btn_weibo, "field 'mShareBtnWeibo'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.share_wrapper, "field 'mShareWrapper' and method 'hideShareAction'");
    target.mShareWrapper = Utils.castView(view, R.id.share_wrapper, "field 'mShareWrapper'", FrameLayout.class);
    view2131298330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideShareAction();
      }
    });
    target.mMinWrapper = Utils.findRequiredViewAsType(source, R.id.min_wrapper, "field 'mMinWrapper'", RelativeLayout.class);
    target.mSentenceWrapper = Utils.findRequiredViewAsType(source, R.id.sentence_wrapper, "field 'mSentenceWrapper'", RelativeLayout.class);
    target.mWordWrapper = Utils.findRequiredViewAsType(source, R.id.word_wrapper, "field 'mWordWrapper'", RelativeLayout.class);
    // action_exit is wired to startNextLesson, the same handler as action_study, so both views
    // lead to the same call.
    view = Utils.findRequiredView(source, R.id.action_exit, "field 'mActionExit' and method 'startNextLesson'");
    target.mActionExit = Utils.castView(view, R.id.action_exit, "field 'mActionExit'", LinearLayout.class);
    view2131296317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startNextLesson();
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_help, "field 'mBuyHelp' and method 'click'");
    target.mBuyHelp = Utils.castView(view, R.id.buy_help, "field 'mBuyHelp'", TextView.class);
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the only handler that receives the clicked view. The other handlers take no
        // argument.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_btn, "field 'mBuyBtn' and method 'buy'");
    target.mBuyBtn = Utils.castView(view, R.id.buy_btn, "field 'mBuyBtn'", TextView.class);
    view2131296642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
    target.mBuyWrapper = Utils.findRequiredViewAsType(source, R.id.buy_wrapper, "field 'mBuyWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_vip_bt, "field 'mBuyVipBt' and method 'goVip'");
    target.mBuyVipBt = Utils.castView(view, R.id.buy_vip_bt, "field 'mBuyVipBt'", LinearLayout.class);
    view2131296655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goVip();
      }
    });
  }

  @Override
  public void unbind() {
    StudyCompleteActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding stops referencing the activity.
    this.target = null;

    // Nulling the fields releases the activity's references to its views. Any later use of these
    // fields by the activity gets null.
    target.mCourseName = null;
    target.mMinCount = null;
    target.mSentenceCount = null;
    target.mWordCount = null;
    target.mAdImage = null;
    target.mCursePhoto = null;
    target.mActionShare = null;
    target.mActionStudy = null;
    target.mActionWrapper = null;
    target.mBackImage = null;
    target.mCancelButtonWrapper = null;
    target.mShareBtnWechat = null;
    target.mShareBtnPengyouquan = null;
    target.mShareBtnQq = null;
    target.mShareBtnQqzone = null;
    target.mShareBtnWeibo = null;
    target.mShareWrapper = null;
    target.mMinWrapper = null;
    target.mSentenceWrapper = null;
    target.mWordWrapper = null;
    target.mActionExit = null;
    target.mRootView = null;
    target.mBuyHelp = null;
    target.mBuyBtn = null;
    target.mBuyWrapper = null;
    target.mBuyVipBt = null;

    // Each listener is an anonymous class that captures target, so removing it stops the views
    // from keeping the activity reachable or calling its methods after unbind.
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296667.setOnClickListener(null);
    view2131296667 = null;
    view2131298330.setOnClickListener(null);
    view2131298330 = null;
    view2131296317.setOnClickListener(null);
    view2131296317 = null;
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
  }
}
