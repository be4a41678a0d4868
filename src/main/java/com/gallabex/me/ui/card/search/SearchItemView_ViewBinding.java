/*
 * Gives a SearchItemView its content TextView, found by id, and clears it on unbind.
 */
package com.gallabex.me.ui.card.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the term text of a SearchItemView; unbind clears it.
 */
public class SearchItemView_ViewBinding implements Unbinder {
  private SearchItemView target;

  public SearchItemView_ViewBinding(SearchItemView target) {
    // The view searches its own tree for R.id.content.
    this(target, target);
  }

  public SearchItemView_ViewBinding(SearchItemView target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is absent.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchItemView target = this.target;
    // Reached when unbind is called twice, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
