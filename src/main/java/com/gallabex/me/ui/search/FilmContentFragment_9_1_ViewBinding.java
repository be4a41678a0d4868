/*
 * Binds views from the fragment's inflated tree into its fields and clears them again in unbind.
 * Only a constructor taking the view root is given, so the fragment passes its own inflated view.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.FilmSortCard;
import com.gallabex.me.widget.CategoryHeadView;

public class FilmContentFragment_9_1_ViewBinding implements Unbinder {
  private FilmContentFragment_9_1 target;

  @UiThread
  public FilmContentFragment_9_1_ViewBinding(FilmContentFragment_9_1 target, View source) {
    this.target = target;

    // Each lookup is required and type-checked: a missing id, or a view of another class, throws
    // IllegalStateException at bind time naming the field.
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.searchListView, "field 'mSearchListView'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mSectionListPlaceHolder = Utils.findRequiredViewAsType(source, R.id.sectionListPlaceHolder, "field 'mSectionListPlaceHolder'", FrameLayout.class);
    target.mCategoryTitle = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'mCategoryTitle'", FrameLayout.class);
    target.mCategoryPanel = Utils.findRequiredViewAsType(source, R.id.category_panel, "field 'mCategoryPanel'", CategoryHeadView.class);
    // The field mFilmSortTitle is filled from id search_sartitle, so a layout change must keep
    // that id on a FilmSortCard.
    target.mFilmSortTitle = Utils.findRequiredViewAsType(source, R.id.search_sartitle, "field 'mFilmSortTitle'", FilmSortCard.class);
    target.mCategoryTitlePanel = Utils.findRequiredViewAsType(source, R.id.category_title_panel, "field 'mCategoryTitlePanel'", LinearLayout.class);
    target.mCategoryLayout = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'mCategoryLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilmContentFragment_9_1 target = this.target;
    // A second unbind throws, so the fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets a destroyed view tree be collected while the fragment itself lives
    // on.
    target.mSearchListView = null;
    target.mSwipeLayout = null;
    target.mSectionListPlaceHolder = null;
    target.mCategoryTitle = null;
    target.mCategoryPanel = null;
    target.mFilmSortTitle = null;
    target.mCategoryTitlePanel = null;
    target.mCategoryLayout = null;
  }
}
