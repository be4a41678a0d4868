/*
 * Wires MECustomTextureView's view fields to the views in its layout by id and routes clicks on
 * the play button to target.play(); unbind reverses both.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MECustomTextureView_ViewBinding implements Unbinder {
  private MECustomTextureView target;

  private View mVideoPlayView;

  public MECustomTextureView_ViewBinding(MECustomTextureView target) {
    // The target view is its own source, since it inflated the layout into itself.
    this(target, target);
  }

  public MECustomTextureView_ViewBinding(final MECustomTextureView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must contain all four views.
    target.mVideoPlayHolder = Utils.findRequiredViewAsType(source, R.id.video_play_holder, "field 'mVideoPlayHolder'", TextureVideoView.class);
    target.mMfsVideoMask = Utils.findRequiredViewAsType(source, R.id.mfs_video_mask, "field 'mMfsVideoMask'", ImageView.class);
    target.mVideoControllerView = Utils.findRequiredViewAsType(source, R.id.video_controller_view, "field 'mVideoControllerView'", VideoControllerView.class);
    View view = Utils.findRequiredView(source, R.id.video_play, "field 'mVideoPlay' and method 'play'");
    target.mVideoPlay = Utils.castView(view, R.id.video_play, "field 'mVideoPlay'", ImageButton.class);
    mVideoPlayView = view;
    // The debouncing listener ignores repeat clicks arriving in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
  }

  @Override
  public void unbind() {
    MECustomTextureView target = this.target;
    // A second unbind throws; the reference kept in mVideoPlayView lets the click handler be
    // detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayHolder = null;
    target.mMfsVideoMask = null;
    target.mVideoControllerView = null;
    target.mVideoPlay = null;

    mVideoPlayView.setOnClickListener(null);
    mVideoPlayView = null;
  }
}
