/*
 * Binds the views of a LevelCard to its fields. These are the content row, the horizontal scroll
 * view, the two title labels and their wrapper, the root frame, the two pointer images and the
 * scroll placeholder. Each view is found by id under the root view, which is the card itself when
 * the one-argument constructor is used. unbind nulls every field again, and a second call throws.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.MHorizontalScrollVIew;

public class LevelCard_ViewBinding implements Unbinder {
  private LevelCard target;

  public LevelCard_ViewBinding(LevelCard target) {
    this(target, target);
  }

  public LevelCard_ViewBinding(LevelCard target, View source) {
    this.target = target;

    // Every lookup is required, so a layout that lacks any of these ids, or holds a view of a
    // different type, fails here rather than later in LevelCard.
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", MHorizontalScrollVIew.class);
    target.mTitle1 = Utils.findRequiredViewAsType(source, R.id.title_1, "field 'mTitle1'", TextView.class);
    target.mTitle2 = Utils.findRequiredViewAsType(source, R.id.title_2, "field 'mTitle2'", TextView.class);
    target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'mTitleWrapper'", LinearLayout.class);
    target.mRootContentWrapper = Utils.findRequiredViewAsType(source, R.id.root_content_wrapper, "field 'mRootContentWrapper'", FrameLayout.class);
    target.mPointerDown = Utils.findRequiredViewAsType(source, R.id.pointer_down, "field 'mPointerDown'", ImageView.class);
    target.mPointerUp = Utils.findRequiredViewAsType(source, R.id.pointer_up, "field 'mPointerUp'", ImageView.class);
    // The placeholder is bound as a plain View because LevelCard only toggles its visibility.
    target.scrollHolder = Utils.findRequiredView(source, R.id.scrollHolder, "field 'scrollHolder'");
  }

  @Override
  public void unbind() {
    LevelCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.mContentWrapper = null;
    target.mScrollView = null;
    target.mTitle1 = null;
    target.mTitle2 = null;
    target.mTitleWrapper = null;
    target.mRootContentWrapper = null;
    target.mPointerDown = null;
    target.mPointerUp = null;
    target.scrollHolder = null;
  }
}
