/*
 * Binds FilmActivity's content frame and search button. It routes clicks from the search,
 * history-back and question views to the one onClick, which must tell them apart by view id.
 * unbind undoes all of it.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class FilmActivity_ViewBinding implements Unbinder {
  private FilmActivity target;

  /**
   * Kept only so unbind can detach the listeners.
   */
  private View btnBackHistoryView;
  private View imgBtnSearchView;
  private View questionView;

  @UiThread
  public FilmActivity_ViewBinding(FilmActivity target) {
    // Looks views up from the window's whole decor view, so the content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilmActivity_ViewBinding(final FilmActivity target, View source) {
    this.target = target;

    View view;
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.imgBtnSearch, "field 'mImgBtnSearch' and method 'onClick'");
    target.mImgBtnSearch = Utils.castView(view, R.id.imgBtnSearch, "field 'mImgBtnSearch'", LinearLayout.class);
    imgBtnSearchView = view;
    // ButterKnife's debouncing listener drops a click that follows another before the main thread
    // runs its next posted task, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each of the three ids is required: a layout without one throws here when the activity binds.
    view = Utils.findRequiredView(source, R.id.btnBackHistory, "method 'onClick'");
    btnBackHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.question, "method 'onClick'");
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mImgBtnSearch = null;

    // Clearing the listeners leaves the views with no path back to the activity.
    btnBackHistoryView.setOnClickListener(null);
    btnBackHistoryView = null;
    imgBtnSearchView.setOnClickListener(null);
    imgBtnSearchView = null;
    questionView.setOnClickListener(null);
    questionView = null;
  }
}
