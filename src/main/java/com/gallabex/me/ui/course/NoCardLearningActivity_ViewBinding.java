/*
 * Finds the NoCardLearningActivity views by resource id and assigns them to the activity's fields,
 * then sets those fields back to null on unbind. The one-argument constructor searches from the
 * window's decor view, and the two-argument constructor does all the lookups. A binding can be
 * unbound only once, because a second unbind call throws.
 */
package com.gallabex.me.ui.course;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.VideoControllerView;

public class NoCardLearningActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. It is set to null there, which marks the binding as
   * cleared.
   */
  private NoCardLearningActivity target;

  public NoCardLearningActivity_ViewBinding(NoCardLearningActivity target) {
    // Searches the whole window, so the activity's content view must already be set before this
    // runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public NoCardLearningActivity_ViewBinding(NoCardLearningActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the source view or the view is not of
    // the given class. The quoted text names the field in that error.
    target.mVideoSurface = Utils.findRequiredViewAsType(source, R.id.video_surface, "field 'mVideoSurface'", SurfaceView.class);
    target.mSectionName = Utils.findRequiredViewAsType(source, R.id.course_a_sectin_name, "field 'mSectionName'", TextView.class);
    target.mVideoSurfaceWrapper = Utils.findRequiredViewAsType(source, R.id.video_surface_wrapper, "field 'mVideoSurfaceWrapper'", FrameLayout.class);
    target.mVideoMask = Utils.findRequiredViewAsType(source, R.id.video_mask, "field 'mVideoMask'", ImageView.class);
    target.mVideoSubtitleCn = Utils.findRequiredViewAsType(source, R.id.course_a_video_subtitle_cn, "field 'mVideoSubtitleCn'", TextView.class);
    target.mVideoSubtitleEn = Utils.findRequiredViewAsType(source, R.id.course_a_video_subtitle_en, "field 'mVideoSubtitleEn'", TextView.class);
    target.mCourseGradientMaskContainer = Utils.findRequiredViewAsType(source, R.id.course_gradient_mask_container, "field 'mCourseGradientMaskContainer'", RelativeLayout.class);
    target.mVideoControllerView = Utils.findRequiredViewAsType(source, R.id.video_controller_view, "field 'mVideoControllerView'", VideoControllerView.class);
    // This is the only untyped lookup, so mFloatReturn is stored as a plain View with no type
    // check.
    target.mFloatReturn = Utils.findRequiredView(source, R.id.float_return, "field 'mFloatReturn'");
    target.mFavSection = Utils.findRequiredViewAsType(source, R.id.fav_section, "field 'mFavSection'", ImageView.class);
    target.mFavSectionWrapper = Utils.findRequiredViewAsType(source, R.id.fav_section_wrapper, "field 'mFavSectionWrapper'", LinearLayout.class);
    target.mFloatTitleBar = Utils.findRequiredViewAsType(source, R.id.float_title_bar, "field 'mFloatTitleBar'", LinearLayout.class);
    target.no_card_description = Utils.findRequiredViewAsType(source, R.id.no_card_description, "field 'no_card_description'", TextView.class);
    target.mSectionShareBtn = Utils.findRequiredViewAsType(source, R.id.section_share_btn, "field 'mSectionShareBtn'", RelativeLayout.class);
    target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
    target.mCourseARoot = Utils.findRequiredViewAsType(source, R.id.course_a_root, "field 'mCourseARoot'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Copying the field to a local and nulling it before clearing the views means a repeated
    // unbind reaches the exception instead of clearing twice.
    NoCardLearningActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Dropping each reference lets the views be collected even if the activity object outlives its
    // layout.
    target.mVideoSurface = null;
    target.mSectionName = null;
    target.mVideoSurfaceWrapper = null;
    target.mVideoMask = null;
    target.mVideoSubtitleCn = null;
    target.mVideoSubtitleEn = null;
    target.mCourseGradientMaskContainer = null;
    target.mVideoControllerView = null;
    target.mFloatReturn = null;
    target.mFavSection = null;
    target.mFavSectionWrapper = null;
    target.mFloatTitleBar = null;
    target.no_card_description = null;
    target.mSectionShareBtn = null;
    target.mTvSpeed = null;
    target.mCourseARoot = null;
  }
}
