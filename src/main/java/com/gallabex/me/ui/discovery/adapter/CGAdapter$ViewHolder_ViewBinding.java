/*
 * Binds the four views of a CGAdapter.ViewHolder from an inflated row: the constructor looks each
 * one up by id and casts it into the holder's field, and unbind clears them again. All lookups are
 * required, so a layout missing any of these ids fails at bind time with a message naming the
 * field.
 */
package com.gallabex.me.ui.discovery.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class CGAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CGAdapter.ViewHolder target;

  public CGAdapter$ViewHolder_ViewBinding(CGAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mChooseIcon = Utils.findRequiredViewAsType(source, R.id.choose_icon, "field 'mChooseIcon'", ImageView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CGAdapter.ViewHolder target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mName = null;
    target.mChooseIcon = null;
    target.mRootView = null;
  }
}
