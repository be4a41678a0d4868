/*
 * Connects DLivingFragment's labels and wrappers to views of the inflated layout and routes
 * debounced clicks on four of them to click(View). The clicked view is passed along so the
 * fragment can switch on its id. unbind clears every field, detaches the four listeners and throws
 * if called twice.
 */
package com.gallabex.me.ui.discovery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class DLivingFragment_ViewBinding implements Unbinder {
  private DLivingFragment target;

  /**
   * The four clickable views, kept so unbind can remove their listeners.
   */
  private View view2131755288;

  private View view2131755290;

  private View view2131755293;

  private View view2131755295;

  public DLivingFragment_ViewBinding(final DLivingFragment target, View source) {
    this.target = target;

    View view;
    target.mRemmendText = Utils.findRequiredViewAsType(source, R.id.remmend_text, "field 'mRemmendText'", TextView.class);
    // The raw View gets the listener while the FrameLayout cast goes to the fragment field; the
    // lookup fails if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.remenned_wrapper, "field 'mRemennedWrapper' and method 'click'");
    target.mRemennedWrapper = Utils.castView(view, R.id.remenned_wrapper, "field 'mRemennedWrapper'", FrameLayout.class);
    view2131755288 = view;
    // Each clickable view passes itself to click, which tells the views apart by id; the
    // debouncing listener ignores a rapid repeat click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mAllText = Utils.findRequiredViewAsType(source, R.id.all_text, "field 'mAllText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.all_wrapper, "field 'mAllWrapper' and method 'click'");
    target.mAllWrapper = Utils.castView(view, R.id.all_wrapper, "field 'mAllWrapper'", FrameLayout.class);
    view2131755290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.how_wrapper, "field 'mHowWrapper' and method 'click'");
    target.mHowWrapper = Utils.castView(view, R.id.how_wrapper, "field 'mHowWrapper'", FrameLayout.class);
    view2131755293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The list container and the content wrapper are bound without click handling.
    target.mContentListWrapper = Utils.findRequiredViewAsType(source, R.id.content_list_wrapper, "field 'mContentListWrapper'", FrameLayout.class);
    target.mContentWrapper = Utils.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    view = Utils.findRequiredView(source, R.id.pic_noweb, "field 'mPicNoweb' and method 'click'");
    target.mPicNoweb = Utils.castView(view, R.id.pic_noweb, "field 'mPicNoweb'", ImageView.class);
    view2131755295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The no-network wrapper has no listener of its own; retry taps reach the fragment through
    // pic_noweb.
    target.mNoWebWrapper = Utils.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper'");
  }

  @Override
  public void unbind() {
    DLivingFragment target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRemmendText = null;
    target.mRemennedWrapper = null;
    target.mAllText = null;
    target.mAllWrapper = null;
    target.mHowWrapper = null;
    target.mContentListWrapper = null;
    target.mContentWrapper = null;
    target.mPicNoweb = null;
    target.mNoWebWrapper = null;

    // Listeners are removed from the kept views so they stop calling into the fragment.
    view2131755288.setOnClickListener(null);
    view2131755288 = null;
    view2131755290.setOnClickListener(null);
    view2131755290 = null;
    view2131755293.setOnClickListener(null);
    view2131755293 = null;
    view2131755295.setOnClickListener(null);
    view2131755295 = null;
  }
}
