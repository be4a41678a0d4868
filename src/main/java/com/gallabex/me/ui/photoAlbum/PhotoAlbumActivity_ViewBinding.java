/*
 * Fills PhotoAlbumActivity's title placeholder and content FrameLayouts from required ids and sets
 * them back to null on unbind. The one-argument constructor searches the window's decor view, so
 * setContentView must already have run. Each lookup throws if its id is missing or is not a
 * FrameLayout.
 */
package com.gallabex.me.ui.photoAlbum;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the title placeholder and the content frame the album fragment is added to.
 */
public class PhotoAlbumActivity_ViewBinding implements Unbinder {
  private PhotoAlbumActivity target;

  public PhotoAlbumActivity_ViewBinding(PhotoAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoAlbumActivity_ViewBinding(PhotoAlbumActivity target, View source) {
    this.target = target;

    target.mTitlePlaceholder = Utils.findRequiredViewAsType(source, R.id.title_placeholder, "field 'mTitlePlaceholder'", FrameLayout.class);
    target.mCourseContent = Utils.findRequiredViewAsType(source, R.id.course_content, "field 'mCourseContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PhotoAlbumActivity target = this.target;
    // Only one unbind is allowed; after it target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlePlaceholder = null;
    target.mCourseContent = null;
  }
}
