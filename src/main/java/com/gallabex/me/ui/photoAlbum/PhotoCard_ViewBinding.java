/*
 * Butter Knife binding that looks up rootView, delete_icon and photo in the source view and
 * assigns them to the card's fields; unbind clears them again.
 */
package com.gallabex.me.ui.photoAlbum;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class PhotoCard_ViewBinding implements Unbinder {
  private PhotoCard target;

  public PhotoCard_ViewBinding(PhotoCard target) {
    // Uses the card itself as the view to search.
    this(target, target);
  }

  public PhotoCard_ViewBinding(PhotoCard target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.delete_icon = Utils.findRequiredViewAsType(source, R.id.delete_icon, "field 'delete_icon'", ImageView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    PhotoCard target = this.target;
    // A second unbind throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.delete_icon = null;
    target.photo = null;
  }
}
