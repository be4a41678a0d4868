/*
 * Connects CourseCompleteActivity to its layout. Stats and score views go into fields. The
 * sharing, invite, detail, plan, back and help views get click listeners that call the activity's
 * methods. Lookups run in a fixed order and stop at the first missing or mistyped view with an
 * IllegalStateException. The binding keeps its own reference to each clickable view so that
 * unbind() can clear the listeners, and it must be unbound once, when the activity is done with
 * its views.
 */
package com.gallabex.me.ui.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.learningcontent.card.DAdsBannerView;
import com.gallabex.me.widget.HProgress;

/**
 * Every click handler here is a DebouncingOnClickListener. A second tap that arrives before the
 * main thread re-enables clicks is dropped rather than calling the activity twice.
 */
public class CourseCompleteActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind(). Null means already unbound.
   */
  private CourseCompleteActivity target;

  /**
   * Each of these fields pairs with one listener registration below. unbind() clears it after
   * removing its listener.
   */
  private View shareQqButtonView;

  private View shareQqZoneButtonView;

  private View shareWechatButtonView;

  private View shareTimelineButtonView;

  private View shareWeiboButtonView;

  private View inviteFriendView;

  private View inviteTeacherView;

  private View showDetailView;

  private View showShareActionView;

  private View shareActionWrapperView;

  private View goPlanView;

  /**
   * The back and help views get no activity field, so these references are the only way unbind()
   * can reach them.
   */
  private View backBtnView;

  private View helpBtnView;

  /**
   * Uses the decor view as the search root, which covers the whole window. Call it only after the
   * content view is set, otherwise the first required lookup throws.
   */
  public CourseCompleteActivity_ViewBinding(CourseCompleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners capture it and call its methods on click.
   */
  public CourseCompleteActivity_ViewBinding(final CourseCompleteActivity target, View source) {
    this.target = target;

    target.dubbingTime = Utils.findRequiredViewAsType(source, R.id.dubbing_time, "field 'dubbingTime'", TextView.class);
    target.sentenceUsed = Utils.findRequiredViewAsType(source, R.id.sentence_used, "field 'sentenceUsed'", TextView.class);
    target.learnedWords = Utils.findRequiredViewAsType(source, R.id.learned_words, "field 'learnedWords'", TextView.class);
    target.percentText = Utils.findRequiredViewAsType(source, R.id.percent_text, "field 'percentText'", TextView.class);
    // Reused for every clickable view. Each view is fetched untyped first so the listener can be
    // attached, then cast for the field.
    View view;
    // The description names both the field and the method, so a missing id reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.share_btn_qq, "field 'shareBtnQq' and method 'shareQQ'");
    target.shareBtnQq = Utils.castView(view, R.id.share_btn_qq, "field 'shareBtnQq'", ImageView.class);
    shareQqButtonView = view;
    // The listener holds target, so this view keeps the activity reachable until unbind() removes
    // the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn_qqzone, "field 'shareBtnQqzone' and method 'shareQQZone'");
    target.shareBtnQqzone = Utils.castView(view, R.id.share_btn_qqzone, "field 'shareBtnQqzone'", ImageView.class);
    shareQqZoneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareQQZone();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn_wechat, "field 'shareBtnWechat' and method 'shareWechat'");
    target.shareBtnWechat = Utils.castView(view, R.id.share_btn_wechat, "field 'shareBtnWechat'", ImageView.class);
    shareWechatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn_time_line, "field 'shareBtnTimeLine' and method 'shareTimeline'");
    target.shareBtnTimeLine = Utils.castView(view, R.id.share_btn_time_line, "field 'shareBtnTimeLine'", ImageView.class);
    shareTimelineButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTimeline();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn_weibo, "field 'shareBtnWeibo' and method 'shareWeibo'");
    target.shareBtnWeibo = Utils.castView(view, R.id.share_btn_weibo, "field 'shareBtnWeibo'", ImageView.class);
    shareWeiboButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareWeibo();
      }
    });
    // The invite and detail rows must be RelativeLayouts. castView throws if the layout declares
    // another class for these ids.
    view = Utils.findRequiredView(source, R.id.invite_friend_wrapper, "field 'inviteFriendWrapper' and method 'inviteFriend'");
    target.inviteFriendWrapper = Utils.castView(view, R.id.invite_friend_wrapper, "field 'inviteFriendWrapper'", RelativeLayout.class);
    inviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_teacher_wrapper, "field 'inviteTeacherWrapper' and method 'inviteTeacher'");
    target.inviteTeacherWrapper = Utils.castView(view, R.id.invite_teacher_wrapper, "field 'inviteTeacherWrapper'", RelativeLayout.class);
    inviteTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteTeacher();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_show_detail_wrapper, "field 'toShowDetailWrapper' and method 'toShowDetail'");
    target.toShowDetailWrapper = Utils.castView(view, R.id.to_show_detail_wrapper, "field 'toShowDetailWrapper'", RelativeLayout.class);
    showDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowDetail();
      }
    });
    // Display-only views: they are bound to fields with no listener, so unbind() only nulls them.
    target.activityMainRoot = Utils.findRequiredViewAsType(source, R.id.activity_main_root, "field 'activityMainRoot'", FrameLayout.class);
    target.mScoreTextOverall = Utils.findRequiredViewAsType(source, R.id.score_text_overall, "field 'mScoreTextOverall'", TextView.class);
    target.mScoreTextIntegrity = Utils.findRequiredViewAsType(source, R.id.score_text_integrity, "field 'mScoreTextIntegrity'", TextView.class);
    target.mProgressIntegerity = Utils.findRequiredViewAsType(source, R.id.progress_integerity, "field 'mProgressIntegerity'", HProgress.class);
    target.mScoreTextFluency = Utils.findRequiredViewAsType(source, R.id.score_text_fluency, "field 'mScoreTextFluency'", TextView.class);
    target.mProgressFluency = Utils.findRequiredViewAsType(source, R.id.progress_fluency, "field 'mProgressFluency'", HProgress.class);
    target.mScoreTextPronunciation = Utils.findRequiredViewAsType(source, R.id.score_text_pronunciation, "field 'mScoreTextPronunciation'", TextView.class);
    target.mProgressPronunciation = Utils.findRequiredViewAsType(source, R.id.progress_pronunciation, "field 'mProgressPronunciation'", HProgress.class);
    target.mDataWrapper = Utils.findRequiredViewAsType(source, R.id.data_wrapper, "field 'mDataWrapper'", LinearLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
    // DAdsBannerView and HProgress come from the app's own packages. The lookup checks that the
    // view is an instance of the declared class.
    target.mAdsWrapper = Utils.findRequiredViewAsType(source, R.id.ads_wrapper, "field 'mAdsWrapper'", DAdsBannerView.class);
    view = Utils.findRequiredView(source, R.id.show_share_action, "field 'mShowShareAction' and method 'showShareAction'");
    target.mShowShareAction = Utils.castView(view, R.id.show_share_action, "field 'mShowShareAction'", RelativeLayout.class);
    showShareActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showShareAction();
      }
    });
    // A tap on share_action_wrapper calls hideShareAction, pairing with the showShareAction
    // binding just above.
    view = Utils.findRequiredView(source, R.id.share_action_wrapper, "field 'mShareActionWrapper' and method 'hideShareAction'");
    target.mShareActionWrapper = Utils.castView(view, R.id.share_action_wrapper, "field 'mShareActionWrapper'", FrameLayout.class);
    shareActionWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideShareAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_plan, "field 'mGoPlan' and method 'goPlan'");
    target.mGoPlan = Utils.castView(view, R.id.go_plan, "field 'mGoPlan'", TextView.class);
    goPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPlan();
      }
    });
    // Only a method is bound here, so the description names no field. A tap on back_btn calls
    // onBtnShareMfsClick.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBtnShareMfsClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnShareMfsClick();
      }
    });
    // Like back_btn, help_btn has a click binding and no field.
    view = Utils.findRequiredView(source, R.id.help_btn, "method 'help'");
    helpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the method keep working on the target after the field is cleared.
    // Clearing it first makes a second call throw.
    CourseCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity holds no views after unbinding.
    target.dubbingTime = null;
    target.sentenceUsed = null;
    target.learnedWords = null;
    target.percentText = null;
    target.shareBtnQq = null;
    target.shareBtnQqzone = null;
    target.shareBtnWechat = null;
    target.shareBtnTimeLine = null;
    target.shareBtnWeibo = null;
    target.inviteFriendWrapper = null;
    target.inviteTeacherWrapper = null;
    target.toShowDetailWrapper = null;
    target.activityMainRoot = null;
    target.mScoreTextOverall = null;
    target.mScoreTextIntegrity = null;
    target.mProgressIntegerity = null;
    target.mScoreTextFluency = null;
    target.mProgressFluency = null;
    target.mScoreTextPronunciation = null;
    target.mProgressPronunciation = null;
    target.mDataWrapper = null;
    target.mRoot = null;
    target.mAdsWrapper = null;
    target.mShowShareAction = null;
    target.mShareActionWrapper = null;
    target.mGoPlan = null;

    // Listeners must be removed through the stored views: the target's fields were just nulled,
    // and back and help never had fields. Removing them also drops each listener's hold on the
    // activity.
    shareQqButtonView.setOnClickListener(null);
    shareQqButtonView = null;
    shareQqZoneButtonView.setOnClickListener(null);
    shareQqZoneButtonView = null;
    shareWechatButtonView.setOnClickListener(null);
    shareWechatButtonView = null;
    shareTimelineButtonView.setOnClickListener(null);
    shareTimelineButtonView = null;
    shareWeiboButtonView.setOnClickListener(null);
    shareWeiboButtonView = null;
    inviteFriendView.setOnClickListener(null);
    inviteFriendView = null;
    inviteTeacherView.setOnClickListener(null);
    inviteTeacherView = null;
    showDetailView.setOnClickListener(null);
    showDetailView = null;
    showShareActionView.setOnClickListener(null);
    showShareActionView = null;
    shareActionWrapperView.setOnClickListener(null);
    shareActionWrapperView = null;
    goPlanView.setOnClickListener(null);
    goPlanView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    helpBtnView.setOnClickListener(null);
    helpBtnView = null;
  }
}
