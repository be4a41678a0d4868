/*
 * Connects DArticleFragment's views to its layout: the constructor looks up both wrappers and the
 * add-article button, stores the wrappers in the fragment's fields and wires debounced clicks to
 * click() and newArticle(). unbind undoes this and can run only once.
 */
package com.gallabex.me.ui.discovery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class DArticleFragment_ViewBinding implements Unbinder {
  private DArticleFragment target;

  private View viewNoWebWrapper;

  private View viewBtnAddArticle;

  public DArticleFragment_ViewBinding(final DArticleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the text names what needed it.
    view = Utils.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper' and method 'click'");
    target.mNoWebWrapper = view;
    viewNoWebWrapper = view;
    // DebouncingOnClickListener drops a click that comes too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    target.mContentWrapper = Utils.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    view = Utils.findRequiredView(source, R.id.btn_add_article, "method 'newArticle'");
    viewBtnAddArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newArticle();
      }
    });
  }

  @Override
  public void unbind() {
    DArticleFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoWebWrapper = null;
    target.mContentWrapper = null;

    // Removing the listeners drops the views' references to the fragment.
    viewNoWebWrapper.setOnClickListener(null);
    viewNoWebWrapper = null;
    viewBtnAddArticle.setOnClickListener(null);
    viewBtnAddArticle = null;
  }
}
