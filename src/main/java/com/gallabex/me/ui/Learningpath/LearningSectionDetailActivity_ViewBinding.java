/*
 * Binds the section detail screen's views onto a LearningSectionDetailActivity and releases them
 * again. The screen includes a video surface with mask, subtitles, a controller, a pull-to-refresh
 * list and a "go to play" control. The constructor looks up each required view from the given root
 * and assigns it to the activity's fields. Only the goto_play view gets a click listener, which
 * forwards to mGotoPlay(). unbind() nulls every field and detaches that listener, and it may be
 * called once only.
 */
package com.gallabex.me.ui.Learningpath;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallabex.me.R;
import com.gallabex.me.widget.CustomLoadingLayout;
import com.gallabex.me.widget.VideoControllerView;

/**
 * Implements Unbinder directly instead of extending the list binding, so no base views are bound
 * and unbind() has no super call.
 */
public class LearningSectionDetailActivity_ViewBinding implements Unbinder {
  private LearningSectionDetailActivity target;

  /**
   * Held separately from target.gotoPlay so the listener can still be removed after the field is
   * nulled.
   */
  private View gotoPlayView;

  /**
   * Binds against the window's decor view, so all ids must be present in the activity's content
   * layout.
   */
  public LearningSectionDetailActivity_ViewBinding(LearningSectionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LearningSectionDetailActivity_ViewBinding(final LearningSectionDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or has an unexpected type; custom types such as
    // VideoControllerView and CustomLoadingLayout must match the classes declared in the layout.
    target.mfsVideoSurface = Utils.findRequiredViewAsType(source, R.id.mfs_video_surface, "field 'mfsVideoSurface'", SurfaceView.class);
    target.mfsVideoMask = Utils.findRequiredViewAsType(source, R.id.mfs_video_mask, "field 'mfsVideoMask'", ImageView.class);
    target.floatReturn = Utils.findRequiredViewAsType(source, R.id.float_return, "field 'floatReturn'", LinearLayout.class);
    target.mfsSectionName = Utils.findRequiredViewAsType(source, R.id.mfs_section_name, "field 'mfsSectionName'", TextView.class);
    target.btnClipMore = Utils.findRequiredViewAsType(source, R.id.btn_clip_more, "field 'btnClipMore'", ImageView.class);
    target.btnClipMoreWrapper = Utils.findRequiredViewAsType(source, R.id.btn_clip_more_wrapper, "field 'btnClipMoreWrapper'", LinearLayout.class);
    target.floatTitleBar = Utils.findRequiredViewAsType(source, R.id.float_title_bar, "field 'floatTitleBar'", RelativeLayout.class);
    target.videoSubtitleEn = Utils.findRequiredViewAsType(source, R.id.video_subtitle_en, "field 'videoSubtitleEn'", TextView.class);
    target.videoSubtitleCn = Utils.findRequiredViewAsType(source, R.id.video_subtitle_cn, "field 'videoSubtitleCn'", TextView.class);
    target.videoControllerView = Utils.findRequiredViewAsType(source, R.id.video_controller_view, "field 'videoControllerView'", VideoControllerView.class);
    target.itemVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.item_video_play_btn, "field 'itemVideoPlayBtn'", ImageButton.class);
    target.mfsVideoSurfaceWrapper = Utils.findRequiredViewAsType(source, R.id.mfs_video_surface_wrapper, "field 'mfsVideoSurfaceWrapper'", CustomLoadingLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullToRefreshListView.class);
    // The view is looked up once and then cast, so the description names both the field and the
    // click method it serves.
    view = Utils.findRequiredView(source, R.id.goto_play, "field 'gotoPlay' and method 'mGotoPlay'");
    target.gotoPlay = Utils.castView(view, R.id.goto_play, "field 'gotoPlay'", TextView.class);
    gotoPlayView = view;
    // The debounced listener ignores a repeat tap that arrives within the same short window, so
    // mGotoPlay() is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mGotoPlay();
      }
    });
    target.gotoWrapper = Utils.findRequiredViewAsType(source, R.id.goto_wrapper, "field 'gotoWrapper'", LinearLayout.class);
    target.activityMainRoot = Utils.findRequiredViewAsType(source, R.id.activity_main_root, "field 'activityMainRoot'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LearningSectionDetailActivity target = this.target;
    // Clearing target first makes a repeated unbind() throw here instead of dereferencing already
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mfsVideoSurface = null;
    target.mfsVideoMask = null;
    target.floatReturn = null;
    target.mfsSectionName = null;
    target.btnClipMore = null;
    target.btnClipMoreWrapper = null;
    target.floatTitleBar = null;
    target.videoSubtitleEn = null;
    target.videoSubtitleCn = null;
    target.videoControllerView = null;
    target.itemVideoPlayBtn = null;
    target.mfsVideoSurfaceWrapper = null;
    target.listView = null;
    target.gotoPlay = null;
    target.gotoWrapper = null;
    target.activityMainRoot = null;

    // Detaching the listener drops the anonymous class's hold on the activity, so a view that
    // outlives it cannot still call mGotoPlay().
    gotoPlayView.setOnClickListener(null);
    gotoPlayView = null;
  }
}
