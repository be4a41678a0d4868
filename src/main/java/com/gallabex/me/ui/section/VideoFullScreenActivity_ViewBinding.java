/*
 * Assigns VideoFullScreenActivity's view fields to views found by id under a root view. Clicks on
 * float_return go through a debouncing listener to back2SectionList. unbind reverses this: it
 * clears every field and removes that click listener. Bindings can be cleared only once, and a
 * second unbind throws.
 */
package com.gallabex.me.ui.section;

import android.view.SurfaceView;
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
import com.gallabex.me.widget.VideoControllerView;

public class VideoFullScreenActivity_ViewBinding implements Unbinder {
  private VideoFullScreenActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View floatReturnView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public VideoFullScreenActivity_ViewBinding(VideoFullScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoFullScreenActivity_ViewBinding(final VideoFullScreenActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is absent or the view has the wrong
    // type.
    target.mMfsVideoSurface = Utils.findRequiredViewAsType(source, R.id.mfs_video_surface, "field 'mMfsVideoSurface'", SurfaceView.class);
    target.mMfsVideoMask = Utils.findRequiredViewAsType(source, R.id.mfs_video_mask, "field 'mMfsVideoMask'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.float_return, "field 'mFloatReturn' and method 'back2SectionList'");
    target.mFloatReturn = Utils.castView(view, R.id.float_return, "field 'mFloatReturn'", LinearLayout.class);
    floatReturnView = view;
    // The Butterknife debouncing listener drops a repeat click that lands before the next frame,
    // so rapid taps call back2SectionList once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back2SectionList();
      }
    });
    target.mMfsSectionName = Utils.findRequiredViewAsType(source, R.id.mfs_section_name, "field 'mMfsSectionName'", TextView.class);
    target.mFloatTitleBar = Utils.findRequiredViewAsType(source, R.id.float_title_bar, "field 'mFloatTitleBar'", RelativeLayout.class);
    target.mVideoControllerView = Utils.findRequiredViewAsType(source, R.id.video_controller_view, "field 'mVideoControllerView'", VideoControllerView.class);
    target.mMfsVideoSurfaceWrapper = Utils.findRequiredViewAsType(source, R.id.mfs_video_surface_wrapper, "field 'mMfsVideoSurfaceWrapper'", RelativeLayout.class);
    target.mVideoSubtitleEn = Utils.findRequiredViewAsType(source, R.id.video_subtitle_en, "field 'mVideoSubtitleEn'", TextView.class);
    target.mVideoSubtitleCn = Utils.findRequiredViewAsType(source, R.id.video_subtitle_cn, "field 'mVideoSubtitleCn'", TextView.class);
    target.mFavSectionWrapper = Utils.findRequiredViewAsType(source, R.id.fav_section_wrapper, "field 'mFavSectionWrapper'", LinearLayout.class);
    target.mDownloadVideoWrapper = Utils.findRequiredViewAsType(source, R.id.download_video_wrapper, "field 'mDownloadVideoWrapper'", FrameLayout.class);
    target.mFavDubbingShow = Utils.findRequiredViewAsType(source, R.id.fav_dubbing_show, "field 'mFavDubbingShow'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoFullScreenActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeat call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMfsVideoSurface = null;
    target.mMfsVideoMask = null;
    target.mFloatReturn = null;
    target.mMfsSectionName = null;
    target.mFloatTitleBar = null;
    target.mVideoControllerView = null;
    target.mMfsVideoSurfaceWrapper = null;
    target.mVideoSubtitleEn = null;
    target.mVideoSubtitleCn = null;
    target.mFavSectionWrapper = null;
    target.mDownloadVideoWrapper = null;
    target.mFavDubbingShow = null;

    // The anonymous listener holds the activity, so removing it lets go of the last reference this
    // binding keeps.
    floatReturnView.setOnClickListener(null);
    floatReturnView = null;
  }
}
