/*
 * Wires a SignInFragment to the views of its inflated layout and later detaches them. The
 * constructor looks up each view by resource id under the given root and stores it straight into a
 * field of the fragment, so those fields are usable only once the constructor returns. unbind()
 * reverses this by setting the same fields back to null. The fragment reference is the only state
 * kept, and it is what lets unbind() tell a first call from a repeated one.
 */
package com.gallabex.me.ui.profile;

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

public class SignInFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. It is non-null from construction until the first unbind() and null
   * afterwards.
   */
  private SignInFragment target;

  /**
   * Runs on the main thread. Each required lookup throws an IllegalStateException whose message
   * names the quoted field when the id is missing under source or its view is not of the requested
   * class. Fields assigned before the failing lookup stay set.
   */
  @UiThread
  public SignInFragment_ViewBinding(SignInFragment target, View source) {
    this.target = target;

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
    // Unlike the other lookups, this one passes no class, so the field receives a plain View with
    // no type check.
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
   * Overrides must call super, because this body is what clears the fragment's fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    SignInFragment target = this.target;
    // A second call finds the reference already null and throws rather than doing nothing. This is
    // the only guard against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding stops holding the fragment. The
    // local copy is still used to reach the fields below.
    this.target = null;

    // Each field the constructor assigned is set to null, so the fragment keeps no reference to
    // views of the old layout. Fragment code that reads these fields after unbind() gets null.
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
