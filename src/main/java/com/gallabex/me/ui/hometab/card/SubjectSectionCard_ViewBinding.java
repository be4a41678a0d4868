/*
 * Looks up the seven views of a SubjectSectionCard by id in a source view, casts each to its
 * field's type and stores it on the card. unbind() later nulls the same seven fields and forgets
 * the card, and a second unbind throws.
 */
package com.gallabex.me.ui.hometab.card;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class SubjectSectionCard_ViewBinding implements Unbinder {
  private SubjectSectionCard target;

  public SubjectSectionCard_ViewBinding(SubjectSectionCard target) {
    // Searches the card's own view tree for the ids.
    this(target, target);
  }

  public SubjectSectionCard_ViewBinding(SubjectSectionCard target, View source) {
    this.target = target;

    // A missing id or a wrong view type raises an exception naming the field, so the layout
    // searched must keep all seven ids with these types.
    target.mMovieImage = Utils.findRequiredViewAsType(source, R.id.movie_image, "field 'mMovieImage'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mTimeLength = Utils.findRequiredViewAsType(source, R.id.time_length, "field 'mTimeLength'", TextView.class);
    target.mViewCount = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'mViewCount'", TextView.class);
    target.moyinIndicator = Utils.findRequiredViewAsType(source, R.id.moyinIndicator, "field 'moyinIndicator'", ImageButton.class);
    target.categoryRole = Utils.findRequiredViewAsType(source, R.id.categoryRole, "field 'categoryRole'", ImageButton.class);
    target.rolePanel = Utils.findRequiredViewAsType(source, R.id.role_panel, "field 'rolePanel'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SubjectSectionCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind hits the check above.
    this.target = null;

    target.mMovieImage = null;
    target.mName = null;
    target.mTimeLength = null;
    target.mViewCount = null;
    target.moyinIndicator = null;
    target.categoryRole = null;
    target.rolePanel = null;
  }
}
