/*
 * Connects twelve view fields of SectionCard to views looked up by id under source, and clears
 * them again. Eleven lookups cast the found view to a given class through ButterKnife's
 * Utils.findRequiredViewAsType; mBottomLine uses findRequiredView, which only checks that the view
 * exists. Both helpers throw when an id is missing, so every id here must be in the card's layout.
 * unbind nulls all twelve fields once.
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

public class SectionCard_ViewBinding implements Unbinder {
  private SectionCard target;

  public SectionCard_ViewBinding(SectionCard target) {
    // Searches the card's own view tree, with the card as both target and root.
    this(target, target);
  }

  public SectionCard_ViewBinding(SectionCard target, View source) {
    this.target = target;

    target.mSectionPhoto = Utils.findRequiredViewAsType(source, R.id.sectionPhoto, "field 'mSectionPhoto'", SimpleDraweeView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMoyinIndicator = Utils.findRequiredViewAsType(source, R.id.moyinIndicator, "field 'mMoyinIndicator'", ImageButton.class);
    target.mCategoryRole = Utils.findRequiredViewAsType(source, R.id.categoryRole, "field 'mCategoryRole'", ImageButton.class);
    target.mRolePanel = Utils.findRequiredViewAsType(source, R.id.role_panel, "field 'mRolePanel'", LinearLayout.class);
    target.mTitlePanel = Utils.findRequiredViewAsType(source, R.id.title_panel, "field 'mTitlePanel'", LinearLayout.class);
    target.mFrom = Utils.findRequiredViewAsType(source, R.id.from, "field 'mFrom'", TextView.class);
    target.mDifficultyIndicator = Utils.findRequiredViewAsType(source, R.id.difficulty_indicator, "field 'mDifficultyIndicator'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    target.mTimeLength = Utils.findRequiredViewAsType(source, R.id.timeLength, "field 'mTimeLength'", TextView.class);
    // Found without a type cast, so any view with id bottom_line is accepted.
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SectionCard target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer keeps the
    // card reachable.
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
    target.mTimeLength = null;
    target.mBottomLine = null;
    target.mRootView = null;
  }
}
