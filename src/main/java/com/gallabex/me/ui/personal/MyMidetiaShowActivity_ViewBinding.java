/*
 * Wires MyMidetiaShowActivity's view fields to views found by id, and routes clicks on the two tab
 * headers to onClick(View) and on the back button to onClick(). Each required view must exist with
 * the expected type, or binding fails. The clickable views are also kept in private fields so that
 * unbind can remove their listeners after clearing the activity's fields.
 */
package com.gallabex.me.ui.personal;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MyMidetiaShowActivity_ViewBinding implements Unbinder {
  private MyMidetiaShowActivity target;

  private View hasPublishWrapperView;
  private View notPublishWrapperView;
  private View backBtnWrapperView;

  public MyMidetiaShowActivity_ViewBinding(MyMidetiaShowActivity target) {
    // Without an explicit root, views are looked up under the window's decor view, so
    // setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  public MyMidetiaShowActivity_ViewBinding(final MyMidetiaShowActivity target, View source) {
    this.target = target;

    View view;
    target.hasPublishTitle = Utils.findRequiredViewAsType(source, R.id.has_publish_title, "field 'hasPublishTitle'", TextView.class);
    target.hasPublishNum = Utils.findRequiredViewAsType(source, R.id.has_publish_num, "field 'hasPublishNum'", TextView.class);
    // The wrapper is first looked up as a plain View so the same object can receive the listener
    // and then be cast for the field.
    view = Utils.findRequiredView(source, R.id.has_publish_wrapper, "field 'hasPublishWrapper' and method 'onClick'");
    target.hasPublishWrapper = Utils.castView(view, R.id.has_publish_wrapper, "field 'hasPublishWrapper'", RelativeLayout.class);
    hasPublishWrapperView = view;
    // The debouncing listener drops rapid repeat clicks before passing the view to onClick(View),
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
      target.split = Utils.findRequiredView(source, R.id.split, "field 'split'");
    target.notPublishTitle = Utils.findRequiredViewAsType(source, R.id.not_publish_title, "field 'notPublishTitle'", TextView.class);
    target.notPublishNum = Utils.findRequiredViewAsType(source, R.id.not_publish_num, "field 'notPublishNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.not_publish_wrapper, "field 'notPublishWrapper' and method 'onClick'");
    target.notPublishWrapper = Utils.castView(view, R.id.not_publish_wrapper, "field 'notPublishWrapper'", RelativeLayout.class);
    notPublishWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
      target.mofunshowPager = Utils.findRequiredViewAsType(source, R.id.mofunshow_pager, "field 'mofunshowPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back_btn_wrapper, "field 'backBtnWrapper' and method 'onClick'");
    target.backBtnWrapper = Utils.castView(view, R.id.back_btn_wrapper, "field 'backBtnWrapper'", ImageButton.class);
    backBtnWrapperView = view;
    // The back button goes to the no-argument onClick, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
      target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    MyMidetiaShowActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hasPublishTitle = null;
    target.hasPublishNum = null;
    target.hasPublishWrapper = null;
      target.split = null;
    target.notPublishTitle = null;
    target.notPublishNum = null;
    target.notPublishWrapper = null;
      target.mofunshowPager = null;
    target.backBtnWrapper = null;
    target.title = null;


      // Removing the listeners means the views no longer hold the activity through the click
      // handlers, which capture target.
      hasPublishWrapperView.setOnClickListener(null);
      hasPublishWrapperView = null;


      notPublishWrapperView.setOnClickListener(null);
      notPublishWrapperView = null;


      backBtnWrapperView.setOnClickListener(null);
      backBtnWrapperView = null;
  }
}
