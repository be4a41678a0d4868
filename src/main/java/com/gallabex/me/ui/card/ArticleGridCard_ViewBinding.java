/*
 * Fills ArticleGridCard's one bound field, the grid, from the category_grid id and nulls it again
 * on unbind.
 */
package com.gallabex.me.ui.card;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;

public class ArticleGridCard_ViewBinding implements Unbinder {
  private ArticleGridCard target;

  public ArticleGridCard_ViewBinding(ArticleGridCard target) {
    this(target, target);
  }

  public ArticleGridCard_ViewBinding(ArticleGridCard target, View source) {
    this.target = target;

    // Fails with the quoted field name if the id is absent or the view is not a
    // NonScrollableGridView.
    target.mCategoryGrid = Utils.findRequiredViewAsType(source, R.id.category_grid, "field 'mCategoryGrid'", NonScrollableGridView.class);
  }

  @Override
  public void unbind() {
    ArticleGridCard target = this.target;
    // Because target is nulled first, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryGrid = null;
  }
}
