/*
 * Fills PhotoAlbumFragment's PageRecycleView grid and empty-album ImageView from required ids in
 * source, and sets both back to null on unbind. source must be a view that contains both ids, such
 * as the fragment's root. Either lookup throws if its id is missing or has another type.
 */
package com.gallabex.me.ui.photoAlbum;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.PageRecycleView;

/**
 * Binds the photo grid and the picture shown when the album is empty.
 */
public class PhotoAlbumFragment_ViewBinding implements Unbinder {
  private PhotoAlbumFragment target;

  public PhotoAlbumFragment_ViewBinding(PhotoAlbumFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.page_recyclerView, "field 'recyclerView'", PageRecycleView.class);
    target.no_pic = Utils.findRequiredViewAsType(source, R.id.no_pic, "field 'no_pic'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotoAlbumFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.no_pic = null;
  }
}
