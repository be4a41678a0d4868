/*
 * Fills the cover, text and divider fields of a MyCourseCard with views found by id, and nulls
 * them all on unbind. Each binding object can be unbound only once.
 */
package com.gallabex.me.ui.card.course;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

/**
 * Binds the cover, name, progress, lesson count and divider of a MyCourseCard; unbind clears
 * them.
 */
public class MyCourseCard_ViewBinding implements Unbinder {
  private MyCourseCard target;

  public MyCourseCard_ViewBinding(MyCourseCard target) {
    this(target, target);
  }

  public MyCourseCard_ViewBinding(MyCourseCard target, View source) {
    this.target = target;

    // A missing id or a wrong view class surfaces here as an IllegalStateException that names the
    // field.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    // Unlike the other views, the divider needs no cast and may be any View.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
  }

  @Override
  public void unbind() {
    MyCourseCard target = this.target;
    // Throws on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mName = null;
    target.mInfo = null;
    target.mCount = null;
    target.mLine = null;
  }
}
