/*
 * Hooks an IdeTagView up to its image wrapper, image, name text and check box by finding each by
 * id in the given root, and releases them on unbind.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

/**
 * Binds IdeTagView's image wrapper, image, name and check box; unbind clears them.
 */
public class IdeTagView_ViewBinding implements Unbinder {
  private IdeTagView target;

  public IdeTagView_ViewBinding(IdeTagView target) {
    // Passing target as both arguments searches the view's own tree. The two-argument form serves
    // a root other than the view.
    this(target, target);
  }

  public IdeTagView_ViewBinding(IdeTagView target, View source) {
    this.target = target;

    target.mImageWrapper = Utils.findRequiredViewAsType(source, R.id.image_wrapper, "field 'mImageWrapper'", FrameLayout.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    // The check box has the id checked while the field is mCheck, so a rename must change both.
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.checked, "field 'mCheck'", CheckBox.class);
  }

  @Override
  public void unbind() {
    IdeTagView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageWrapper = null;
    target.mImage = null;
    target.mName = null;
    target.mCheck = null;
  }
}
