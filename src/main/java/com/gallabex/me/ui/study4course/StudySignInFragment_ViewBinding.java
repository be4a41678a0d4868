/*
 * Binds eleven views from source to fields of StudySignInFragment by id and clears them again in
 * unbind. Unlike the _9_2 binding, it attaches no click listeners, so any behavior of these views
 * comes from the fragment itself.
 */
package com.gallabex.me.ui.study4course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class StudySignInFragment_ViewBinding implements Unbinder {
  private StudySignInFragment target;

  public StudySignInFragment_ViewBinding(StudySignInFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all eleven views with these types.
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mTotalTime'", TextView.class);
    target.mTimeDetail = Utils.findRequiredViewAsType(source, R.id.time_detail, "field 'mTimeDetail'", TextView.class);
    target.mPower = Utils.findRequiredViewAsType(source, R.id.power, "field 'mPower'", TextView.class);
    // The five share button images are bound only as fields; no clicks are wired for them here.
    target.mShareBtnTimeLine = Utils.findRequiredViewAsType(source, R.id.share_btn_time_line, "field 'mShareBtnTimeLine'", ImageView.class);
    target.mShareBtnWechat = Utils.findRequiredViewAsType(source, R.id.share_btn_wechat, "field 'mShareBtnWechat'", ImageView.class);
    target.mShareBtnWeibo = Utils.findRequiredViewAsType(source, R.id.share_btn_weibo, "field 'mShareBtnWeibo'", ImageView.class);
    target.mShareBtnQq = Utils.findRequiredViewAsType(source, R.id.share_btn_qq, "field 'mShareBtnQq'", ImageView.class);
    target.mShareBtnQqzone = Utils.findRequiredViewAsType(source, R.id.share_btn_qqzone, "field 'mShareBtnQqzone'", ImageView.class);
    target.mWindowWrapper = Utils.findRequiredViewAsType(source, R.id.window_wrapper, "field 'mWindowWrapper'", LinearLayout.class);
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StudySignInFragment target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are nulled, since this binding registered no listeners to remove.
    target.mTotalTime = null;
    target.mTimeDetail = null;
    target.mPower = null;
    target.mShareBtnTimeLine = null;
    target.mShareBtnWechat = null;
    target.mShareBtnWeibo = null;
    target.mShareBtnQq = null;
    target.mShareBtnQqzone = null;
    target.mWindowWrapper = null;
    target.mBtnClose = null;
    target.mRootView = null;
  }
}
