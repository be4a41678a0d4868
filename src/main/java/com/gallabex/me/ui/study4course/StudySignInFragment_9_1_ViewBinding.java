/*
 * Copies 27 views from an inflated layout into fields of StudySignInFragment_9_1 and later nulls
 * them again. The constructor finds each view by resource ID and checks that it exists and has the
 * declared type, so a layout missing any ID fails when binding rather than on first use. unbind
 * releases every reference and clears the stored target, so a binding can be released once; a
 * second call throws.
 */
package com.gallabex.me.ui.study4course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.ArcCursorProgress;
import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StudySignInFragment_9_1_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. The constructor sets it and unbind resets it to null, using that
   * null to mark that the bindings are already released.
   */
  private StudySignInFragment_9_1 target;

  /**
   * Must run on the UI thread, and source is the root view searched for every ID. Fields are
   * assigned in the order below, so a failure partway through leaves the earlier fields set and
   * the later ones untouched.
   */
  @UiThread
  public StudySignInFragment_9_1_ViewBinding(StudySignInFragment_9_1 target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the ID is absent under source or the view is not
    // of the given class. The quoted text names the field in that error message.
    target.personalHomeUserPhoto = Utils.findRequiredViewAsType(source, R.id.personal_home_user_photo, "field 'personalHomeUserPhoto'", CircleImageView.class);
    target.signInUserImage = Utils.findRequiredViewAsType(source, R.id.sign_in_user_image, "field 'signInUserImage'", RelativeLayout.class);
    target.arcProgress = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'arcProgress'", ArcCursorProgress.class);
    target.shareBtnTimeLine = Utils.findRequiredViewAsType(source, R.id.share_btn_time_line, "field 'shareBtnTimeLine'", ImageView.class);
    target.shareBtnWechat = Utils.findRequiredViewAsType(source, R.id.share_btn_wechat, "field 'shareBtnWechat'", ImageView.class);
    target.shareBtnWeibo = Utils.findRequiredViewAsType(source, R.id.share_btn_weibo, "field 'shareBtnWeibo'", ImageView.class);
    target.shareBtnQq = Utils.findRequiredViewAsType(source, R.id.share_btn_qq, "field 'shareBtnQq'", ImageView.class);
    target.shareBtnQqzone = Utils.findRequiredViewAsType(source, R.id.share_btn_qqzone, "field 'shareBtnQqzone'", ImageView.class);
    target.windowWrapper = Utils.findRequiredViewAsType(source, R.id.window_wrapper, "field 'windowWrapper'", LinearLayout.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.signInNoInterrupt = Utils.findRequiredViewAsType(source, R.id.sign_in_no_interrupt, "field 'signInNoInterrupt'", TextView.class);
    target.mPoints1 = Utils.findRequiredViewAsType(source, R.id.points1, "field 'mPoints1'", TextView.class);
    target.mPoints2 = Utils.findRequiredViewAsType(source, R.id.points2, "field 'mPoints2'", TextView.class);
    // Unlike the other lookups, this one has no cast, so any View type with this ID satisfies it.
    target.signInExplAll = Utils.findRequiredView(source, R.id.sign_in_expl_all, "field 'signInExplAll'");
    target.headSmile = Utils.findRequiredViewAsType(source, R.id.head_smile, "field 'headSmile'", ImageView.class);
    target.signInStatus = Utils.findRequiredViewAsType(source, R.id.sign_in_status, "field 'signInStatus'", TextView.class);
    target.signInAddMoli = Utils.findRequiredViewAsType(source, R.id.sign_in_add_moli, "field 'signInAddMoli'", TextView.class);
    target.signInAddMobi = Utils.findRequiredViewAsType(source, R.id.sign_in_add_mobi, "field 'signInAddMobi'", TextView.class);
    target.signInDetail = Utils.findRequiredViewAsType(source, R.id.sign_in_detail, "field 'signInDetail'", LinearLayout.class);
    target.signInTips = Utils.findRequiredViewAsType(source, R.id.sign_in_tips, "field 'signInTips'", TextView.class);
    target.sunshineBg = Utils.findRequiredViewAsType(source, R.id.sunshine_bg, "field 'sunshineBg'", ImageView.class);
    target.signInExplNow = Utils.findRequiredViewAsType(source, R.id.sign_in_expl_now, "field 'signInExplNow'", TextView.class);
    target.signInExplNowFull = Utils.findRequiredViewAsType(source, R.id.sign_in_expl_now_full, "field 'signInExplNowFull'", TextView.class);
    target.levelValue = Utils.findRequiredViewAsType(source, R.id.level_value, "field 'levelValue'", TextView.class);
    target.moliWrapper = Utils.findRequiredViewAsType(source, R.id.moli_wrapper, "field 'moliWrapper'", LinearLayout.class);
    target.mobiWrapper = Utils.findRequiredViewAsType(source, R.id.mobi_wrapper, "field 'mobiWrapper'", LinearLayout.class);
  }

  /**
   * Marked CallSuper, so a subclass that overrides it must still call this implementation or the
   * fields below stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    StudySignInFragment_9_1 target = this.target;
    // The first call clears this.target, so any later call finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is dropped before the fragment's references are cleared, and the local copy is
    // used for the nulling below.
    this.target = null;

    // Nulling every bound field means the fragment no longer holds the views of a layout it has
    // let go of.
    target.personalHomeUserPhoto = null;
    target.signInUserImage = null;
    target.arcProgress = null;
    target.shareBtnTimeLine = null;
    target.shareBtnWechat = null;
    target.shareBtnWeibo = null;
    target.shareBtnQq = null;
    target.shareBtnQqzone = null;
    target.windowWrapper = null;
    target.btnClose = null;
    target.rootView = null;
    target.signInNoInterrupt = null;
    target.mPoints1 = null;
    target.mPoints2 = null;
    target.signInExplAll = null;
    target.headSmile = null;
    target.signInStatus = null;
    target.signInAddMoli = null;
    target.signInAddMobi = null;
    target.signInDetail = null;
    target.signInTips = null;
    target.sunshineBg = null;
    target.signInExplNow = null;
    target.signInExplNowFull = null;
    target.levelValue = null;
    target.moliWrapper = null;
    target.mobiWrapper = null;
  }
}
