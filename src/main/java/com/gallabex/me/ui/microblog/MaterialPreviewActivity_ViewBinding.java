/*
 * Binds the views of MaterialPreviewActivity by id into its fields and wires the back wrapper,
 * favourite wrapper, return, confirm and play views to the matching activity methods. Each view
 * that gets a click listener is also kept in its own field so that unbind can remove that
 * listener. Unbind then clears every bound field and may run only once.
 */
package com.gallabex.me.ui.microblog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MaterialPreviewActivity_ViewBinding implements Unbinder {
  private MaterialPreviewActivity target;

  /**
   * These fields hold the views that carry click listeners, so unbind can detach them.
   */
  private View view2131296513;

  private View view2131297059;

  private View view2131298059;

  private View view2131296781;

  private View view2131297806;

  /**
   * Uses the window's decor view as the root under which the ids are searched.
   */
  public MaterialPreviewActivity_ViewBinding(MaterialPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MaterialPreviewActivity_ViewBinding(final MaterialPreviewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing or has another type,
    // so the layout must contain all of these views.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.back_wrapper, "field 'mBackWrapper' and method 'back'");
    target.mBackWrapper = Utils.castView(view, R.id.back_wrapper, "field 'mBackWrapper'", FrameLayout.class);
    view2131296513 = view;
    // The debouncing listener ignores rapid repeated clicks, so a quick double tap reaches back()
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mMfsMpComponent = Utils.findRequiredViewAsType(source, R.id.mfs_mp_component, "field 'mMfsMpComponent'", RelativeLayout.class);
    target.mFavVideoPlayer = Utils.findRequiredViewAsType(source, R.id.fav_video_player, "field 'mFavVideoPlayer'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.fav_video_wrapper, "field 'mFavVideoWrapper' and method 'fav'");
    target.mFavVideoWrapper = Utils.castView(view, R.id.fav_video_wrapper, "field 'mFavVideoWrapper'", FrameLayout.class);
    view2131297059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fav();
      }
    });
    target.mVideoPlayerWrapper = Utils.findRequiredViewAsType(source, R.id.video_player_wrapper, "field 'mVideoPlayerWrapper'", FrameLayout.class);
    target.mLineList = Utils.findRequiredViewAsType(source, R.id.line_list, "field 'mLineList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.return_to_modify, "field 'mReturnToModify' and method 'returnToModify'");
    target.mReturnToModify = Utils.castView(view, R.id.return_to_modify, "field 'mReturnToModify'", Button.class);
    view2131298059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnToModify();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'confirm'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", Button.class);
    view2131296781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", LinearLayout.class);
    target.mVideoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'mVideoCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.play, "field 'mPlay' and method 'play'");
    target.mPlay = Utils.castView(view, R.id.play, "field 'mPlay'", ImageButton.class);
    view2131297806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
  }

  @Override
  public void unbind() {
    MaterialPreviewActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mBackWrapper = null;
    target.mMfsMpComponent = null;
    target.mFavVideoPlayer = null;
    target.mFavVideoWrapper = null;
    target.mVideoPlayerWrapper = null;
    target.mLineList = null;
    target.mReturnToModify = null;
    target.mConfirm = null;
    target.mContentWrapper = null;
    target.mVideoCover = null;
    target.mPlay = null;

    // Detaching the listeners drops their references to the activity through the captured target.
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
    view2131297059.setOnClickListener(null);
    view2131297059 = null;
    view2131298059.setOnClickListener(null);
    view2131298059 = null;
    view2131296781.setOnClickListener(null);
    view2131296781 = null;
    view2131297806.setOnClickListener(null);
    view2131297806 = null;
  }
}
