/*
 * Binds a MovieClipCard's views from a layout root into the card's fields, and later clears them.
 * The one-argument constructor uses the card itself as the root, while the two-argument form
 * searches whatever view is given. Calling unbind once releases all seven references, and a second
 * call throws.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class MovieClipCard_ViewBinding implements Unbinder {
  private MovieClipCard target;

  public MovieClipCard_ViewBinding(MovieClipCard target) {
    this(target, target);
  }

  public MovieClipCard_ViewBinding(MovieClipCard target, View source) {
    this.target = target;

    // Each lookup finds the view by its ID and checks its class. If the view is absent or of
    // another type, it fails with an exception that names the field.
    target.sectionPhoto = Utils.findRequiredViewAsType(source, R.id.sectionPhoto, "field 'sectionPhoto'", SimpleDraweeView.class);
    target.mKeysent = Utils.findRequiredViewAsType(source, R.id.keysent, "field 'mKeysent'", TextView.class);
    target.from = Utils.findRequiredViewAsType(source, R.id.from, "field 'from'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    target.timeLength = Utils.findRequiredViewAsType(source, R.id.timeLength, "field 'timeLength'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.mBelowLine = Utils.findRequiredView(source, R.id.below_line, "field 'mBelowLine'");
  }

  @Override
  public void unbind() {
    MovieClipCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the card's fields are nulled, which marks this binding as
    // used up.
    this.target = null;

    target.sectionPhoto = null;
    target.mKeysent = null;
    target.from = null;
    target.mContent = null;
    target.timeLength = null;
    target.rootView = null;
    target.mBelowLine = null;
  }
}
