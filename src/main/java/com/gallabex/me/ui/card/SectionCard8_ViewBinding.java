/*
 * Binds SectionCard8's child views by id and clears them again. The two-argument constructor finds
 * each id under the source view, checks its type and stores it in the card's field;
 * ButterKnife.bind(this, view) in SectionCard8 reaches that constructor. unbind later nulls the
 * same fields and may run only once.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class SectionCard8_ViewBinding implements Unbinder {
  private SectionCard8 target;

  /**
   * Uses the card itself as the root for every id lookup.
   */
  public SectionCard8_ViewBinding(SectionCard8 target) {
    this(target, target);
  }

  public SectionCard8_ViewBinding(SectionCard8 target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted field
    // name only feeds that error message.
    target.mSectionPhoto = Utils.findRequiredViewAsType(source, R.id.sectionPhoto, "field 'mSectionPhoto'", SimpleDraweeView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMoyinIndicator = Utils.findRequiredViewAsType(source, R.id.moyinIndicator, "field 'mMoyinIndicator'", ImageButton.class);
    target.mCategoryRole = Utils.findRequiredViewAsType(source, R.id.categoryRole, "field 'mCategoryRole'", ImageButton.class);
    target.mRolePanel = Utils.findRequiredViewAsType(source, R.id.role_panel, "field 'mRolePanel'", LinearLayout.class);
    target.mTitlePanel = Utils.findRequiredViewAsType(source, R.id.title_panel, "field 'mTitlePanel'", LinearLayout.class);
    target.mFrom = Utils.findRequiredViewAsType(source, R.id.from, "field 'mFrom'", TextView.class);
    target.mDifficultyIndicator = Utils.findRequiredViewAsType(source, R.id.difficulty_indicator, "field 'mDifficultyIndicator'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    // The field is a plain View, so this lookup skips the type check.
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", RelativeLayout.class);
    target.mDubBt = Utils.findRequiredViewAsType(source, R.id.dub_bt, "field 'mDubBt'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SectionCard8 target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call counts as already cleared.
    this.target = null;

    target.mSectionPhoto = null;
    target.mTitle = null;
    target.mMoyinIndicator = null;
    target.mCategoryRole = null;
    target.mRolePanel = null;
    target.mTitlePanel = null;
    target.mFrom = null;
    target.mDifficultyIndicator = null;
    target.mContent = null;
    target.mBottomLine = null;
    target.mRootView = null;
    target.mDubBt = null;
    target.mCount = null;
  }
}
