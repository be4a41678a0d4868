/*
 * Binds a LessonItemCard's free tag, name, arrow image and root row to views found by id. unbind
 * undoes this and may be called only once.
 */
package com.gallabex.me.ui.card.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the free tag, name, arrow and root row of a LessonItemCard; unbind clears them.
 */
public class LessonItemCard_ViewBinding implements Unbinder {
  private LessonItemCard target;

  public LessonItemCard_ViewBinding(LessonItemCard target) {
    // Uses the card as the root, so all four ids are searched in its own view tree.
    this(target, target);
  }

  public LessonItemCard_ViewBinding(LessonItemCard target, View source) {
    this.target = target;

    target.mFreeTg = Utils.findRequiredViewAsType(source, R.id.free_tg, "field 'mFreeTg'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", ImageView.class);
    // view_root must name a LinearLayout, or this lookup throws IllegalStateException.
    target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'mViewRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LessonItemCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, marking the binding as spent.
    this.target = null;

    target.mFreeTg = null;
    target.mName = null;
    target.mMore = null;
    target.mViewRoot = null;
  }
}
