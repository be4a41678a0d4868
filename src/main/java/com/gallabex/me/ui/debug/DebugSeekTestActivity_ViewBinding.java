/*
 * Binds the views of DebugSeekTestActivity's layout into that activity's fields, and later clears
 * them. The one-argument constructor looks everything up under the window's decor view. The
 * two-argument constructor finds each id under a given root view and stores it in the matching
 * field. unbind() nulls the same fields. The activity's content view must already be set when
 * binding starts. unbind() may run only once per binding.
 */
package com.gallabex.me.ui.debug;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.VideoControllerView;

/**
 * Holds the activity between construction and unbind; each field assignment below pairs with a
 * null assignment in unbind().
 */
public class DebugSeekTestActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind() sets it to null, and that null is how a second
   * unbind() is detected.
   */
  private DebugSeekTestActivity target;

  /**
   * Uses the decor view as the root, so every id below must be reachable from the activity's whole
   * window hierarchy.
   */
  public DebugSeekTestActivity_ViewBinding(DebugSeekTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id, or a view of the wrong class, fails here, and the
   * quoted field description names the field in the error.
   */
  public DebugSeekTestActivity_ViewBinding(DebugSeekTestActivity target, View source) {
    this.target = target;

    target.mVideoSurface = Utils.findRequiredViewAsType(source, R.id.video_surface, "field 'mVideoSurface'", SurfaceView.class);
    target.mSectionName = Utils.findRequiredViewAsType(source, R.id.course_a_sectin_name, "field 'mSectionName'", TextView.class);
    target.mVideoSurfaceWrapper = Utils.findRequiredViewAsType(source, R.id.video_surface_wrapper, "field 'mVideoSurfaceWrapper'", FrameLayout.class);
    target.mVideoMask = Utils.findRequiredViewAsType(source, R.id.video_mask, "field 'mVideoMask'", ImageView.class);
    target.mVideoSubtitleCn = Utils.findRequiredViewAsType(source, R.id.course_a_video_subtitle_cn, "field 'mVideoSubtitleCn'", TextView.class);
    target.mVideoSubtitleEn = Utils.findRequiredViewAsType(source, R.id.course_a_video_subtitle_en, "field 'mVideoSubtitleEn'", TextView.class);
    target.mCourseGradientMaskContainer = Utils.findRequiredViewAsType(source, R.id.course_gradient_mask_container, "field 'mCourseGradientMaskContainer'", RelativeLayout.class);
    target.mVideoControllerView = Utils.findRequiredViewAsType(source, R.id.video_controller_view, "field 'mVideoControllerView'", VideoControllerView.class);
    // Bound as a plain View with no cast, so any view class is accepted for this id.
    target.mFloatReturn = Utils.findRequiredView(source, R.id.float_return, "field 'mFloatReturn'");
    target.mFloatTitleBar = Utils.findRequiredViewAsType(source, R.id.float_title_bar, "field 'mFloatTitleBar'", LinearLayout.class);
    target.no_card_description = Utils.findRequiredViewAsType(source, R.id.no_card_description, "field 'no_card_description'", TextView.class);
    target.mSectionShareBtn = Utils.findRequiredViewAsType(source, R.id.section_share_btn, "field 'mSectionShareBtn'", RelativeLayout.class);
    target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
    target.mCourseARoot = Utils.findRequiredViewAsType(source, R.id.course_a_root, "field 'mCourseARoot'", FrameLayout.class);
    target.buttonWrapper = Utils.findRequiredViewAsType(source, R.id.button_wrapper, "field 'buttonWrapper'", LinearLayout.class);
    target.optionWrapper = Utils.findRequiredViewAsType(source, R.id.option_wrapper, "field 'optionWrapper'", LinearLayout.class);
    // The view under this id must be a ScrollView, whatever its field name suggests.
    target.noCardPanelViewstub = Utils.findRequiredViewAsType(source, R.id.no_card_panel_viewstub, "field 'noCardPanelViewstub'", ScrollView.class);
    target.starSupportBtnText = Utils.findRequiredViewAsType(source, R.id.star_support_btn_text, "field 'starSupportBtnText'", TextView.class);
    target.timeChangeText = Utils.findRequiredViewAsType(source, R.id.time_change_text, "field 'timeChangeText'", TextView.class);
    target.btnRefreshTime = Utils.findRequiredViewAsType(source, R.id.btn_refresh_time, "field 'btnRefreshTime'", Button.class);
    target.btnRefreshVideo = Utils.findRequiredViewAsType(source, R.id.btn_refresh_video, "field 'btnRefreshVideo'", Button.class);
    target.loadingMask = Utils.findRequiredViewAsType(source, R.id.loading_mask, "field 'loadingMask'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Takes a local copy and clears the field before nulling the views, so a repeated call hits
    // the exception instead of nulling twice.
    DebugSeekTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference, so the activity keeps none of its views once this binding is
    // cleared.
    target.mVideoSurface = null;
    target.mSectionName = null;
    target.mVideoSurfaceWrapper = null;
    target.mVideoMask = null;
    target.mVideoSubtitleCn = null;
    target.mVideoSubtitleEn = null;
    target.mCourseGradientMaskContainer = null;
    target.mVideoControllerView = null;
    target.mFloatReturn = null;
    target.mFloatTitleBar = null;
    target.no_card_description = null;
    target.mSectionShareBtn = null;
    target.mTvSpeed = null;
    target.mCourseARoot = null;
    target.buttonWrapper = null;
    target.optionWrapper = null;
    target.noCardPanelViewstub = null;
    target.starSupportBtnText = null;
    target.timeChangeText = null;
    target.btnRefreshTime = null;
    target.btnRefreshVideo = null;
    target.loadingMask = null;
  }
}
