/*
 * Wires DaySectionCard's five view fields to the views in the card's layout by id, and clears them
 * on unbind. findRequiredViewAsType throws IllegalStateException when an id is missing or the view
 * has the wrong type.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class DaySectionCard_ViewBinding implements Unbinder {
  private DaySectionCard target;

  public DaySectionCard_ViewBinding(DaySectionCard target) {
    // Uses the card itself as both the target and the view to search.
    this(target, target);
  }

  public DaySectionCard_ViewBinding(DaySectionCard target, View source) {
    this.target = target;

    target.mMovieImage = Utils.findRequiredViewAsType(source, R.id.movie_image, "field 'mMovieImage'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mTimeLength = Utils.findRequiredViewAsType(source, R.id.time_length, "field 'mTimeLength'", TextView.class);
    target.mViewCount = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'mViewCount'", TextView.class);
    target.mFreeTg = Utils.findRequiredViewAsType(source, R.id.free_tg, "field 'mFreeTg'", TextView.class);
  }

  @Override
  public void unbind() {
    DaySectionCard target = this.target;
    // target is set to null below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the card's references to its views.
    target.mMovieImage = null;
    target.mName = null;
    target.mTimeLength = null;
    target.mViewCount = null;
    target.mFreeTg = null;
  }
}
