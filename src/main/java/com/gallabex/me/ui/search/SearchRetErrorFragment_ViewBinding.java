/*
 * Binds SearchRetErrorFragment's image, recommend area and thanks area, and routes clicks on both
 * the recommend area and the send button to sendRecommend. The two clickable views are kept in
 * fields so unbind can remove their listeners as well as null the fragment's fields.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class SearchRetErrorFragment_ViewBinding implements Unbinder {
  private SearchRetErrorFragment target;

  private View recommendWrapperView;
  private View sendRecommendView;

  @UiThread
  public SearchRetErrorFragment_ViewBinding(final SearchRetErrorFragment target, View source) {
    this.target = target;

    target.err_thumbnails = Utils.findRequiredViewAsType(source, R.id.errThumbnails, "field 'err_thumbnails'", ImageView.class);
    View view;
    // btnRecommendWrapper is both a field and a click source, so it is found once as a plain view,
    // then cast for the field, and the same view receives the listener.
    view = Utils.findRequiredView(source, R.id.btnRecommendWrapper, "field 'recommend_wrapper' and method 'sendRecommend'");
    target.recommend_wrapper = Utils.castView(view, R.id.btnRecommendWrapper, "field 'recommend_wrapper'", LinearLayout.class);
    recommendWrapperView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled,
    // which limits repeated recommend requests from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendRecommend(p0);
      }
    });
    target.show_thanks_wrapper = Utils.findRequiredViewAsType(source, R.id.showThanksWrapper, "field 'show_thanks_wrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSendRecommend, "method 'sendRecommend'");
    sendRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendRecommend(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRetErrorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.err_thumbnails = null;
    target.recommend_wrapper = null;
    target.show_thanks_wrapper = null;

    // Removing the listeners drops the references to the fragment that the views hold through
    // them.
    recommendWrapperView.setOnClickListener(null);
    recommendWrapperView = null;
    sendRecommendView.setOnClickListener(null);
    sendRecommendView = null;
  }
}
