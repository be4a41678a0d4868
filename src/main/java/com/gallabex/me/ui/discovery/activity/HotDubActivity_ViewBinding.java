/*
 * Connects HotDubActivity's view fields and tab clicks to the views under a root view. The
 * constructor looks up each required view by id and casts it, storing it on the target. Each of
 * the five tab layouts gets a click listener that forwards the clicked view to target.click. The
 * tab layouts are also kept here so that unbind can detach their listeners. unbind reverses the
 * binding once: it nulls the target's fields, removes the listeners and then lets the base class
 * unbind.
 */
package com.gallabex.me.ui.discovery.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.rxutil.RxListActivity_ViewBinding;

public class HotDubActivity_ViewBinding extends RxListActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks the binding as cleared. A second unbind call then throws.
   */
  private HotDubActivity target;

  /**
   * The clickable tab layouts, each held only so that unbind can remove its listener.
   */
  private View subItemClickView;
  private View childItemClickView;
  private View middleItemClickView;
  private View universityItemClickView;
  private View workItemClickView;

  /**
   * Uses the window's decor view as the root, so the ids are searched across the whole activity
   * window.
   */
  public HotDubActivity_ViewBinding(HotDubActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HotDubActivity_ViewBinding(final HotDubActivity target, View source) {
    // The base class binds the inherited fields first, and this class then adds the tab and
    // content views.
    super(target, source);

    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view is not a
    // TextView, and the quoted text names the field in that error.
    target.mSubItemText = Utils.findRequiredViewAsType(source, R.id.sub_item_text, "field 'mSubItemText'", TextView.class);
    target.mSubBottomLine = Utils.findRequiredView(source, R.id.sub_bottom_line, "field 'mSubBottomLine'");
    View view;
    // One lookup serves both the field and the listener, which is why the description names the
    // field and the click method.
    view = Utils.findRequiredView(source, R.id.sub_item_layout, "field 'mSubItemLayout' and method 'click'");
    target.mSubItemLayout = Utils.castView(view, R.id.sub_item_layout, "field 'mSubItemLayout'", FrameLayout.class);
    subItemClickView = view;
    // A debouncing listener drops rapid repeated taps, so a double tap does not run click twice in
    // a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that click can choose the tab by its id.
        target.click(p0);
      }
    });
    target.mChildItemText = Utils.findRequiredViewAsType(source, R.id.child_item_text, "field 'mChildItemText'", TextView.class);
    target.mChildBottomLine = Utils.findRequiredView(source, R.id.child_bottom_line, "field 'mChildBottomLine'");
    view = Utils.findRequiredView(source, R.id.child_item_layout, "field 'mChildItemLayout' and method 'click'");
    target.mChildItemLayout = Utils.castView(view, R.id.child_item_layout, "field 'mChildItemLayout'", FrameLayout.class);
    childItemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mMiddleItemText = Utils.findRequiredViewAsType(source, R.id.middle_item_text, "field 'mMiddleItemText'", TextView.class);
    target.mMiddleBottomLine = Utils.findRequiredView(source, R.id.middle_bottom_line, "field 'mMiddleBottomLine'");
    view = Utils.findRequiredView(source, R.id.middle_item_layout, "field 'mMiddleItemLayout' and method 'click'");
    target.mMiddleItemLayout = Utils.castView(view, R.id.middle_item_layout, "field 'mMiddleItemLayout'", FrameLayout.class);
    middleItemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mUniversityItemText = Utils.findRequiredViewAsType(source, R.id.university_item_text, "field 'mUniversityItemText'", TextView.class);
    target.mUniversityBottomLine = Utils.findRequiredView(source, R.id.university_bottom_line, "field 'mUniversityBottomLine'");
    view = Utils.findRequiredView(source, R.id.university_item_layout, "field 'mUniversityItemLayout' and method 'click'");
    target.mUniversityItemLayout = Utils.castView(view, R.id.university_item_layout, "field 'mUniversityItemLayout'", FrameLayout.class);
    universityItemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mWorkItemText = Utils.findRequiredViewAsType(source, R.id.work_item_text, "field 'mWorkItemText'", TextView.class);
    target.mWorkBottomLine = Utils.findRequiredView(source, R.id.work_bottom_line, "field 'mWorkBottomLine'");
    view = Utils.findRequiredView(source, R.id.work_item_layout, "field 'mWorkItemLayout' and method 'click'");
    target.mWorkItemLayout = Utils.castView(view, R.id.work_item_layout, "field 'mWorkItemLayout'", FrameLayout.class);
    workItemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The content wrapper is bound as a field only and gets no click listener.
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HotDubActivity target = this.target;
    // Fails loudly if unbind was already called, instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubItemText = null;
    target.mSubBottomLine = null;
    target.mSubItemLayout = null;
    target.mChildItemText = null;
    target.mChildBottomLine = null;
    target.mChildItemLayout = null;
    target.mMiddleItemText = null;
    target.mMiddleBottomLine = null;
    target.mMiddleItemLayout = null;
    target.mUniversityItemText = null;
    target.mUniversityBottomLine = null;
    target.mUniversityItemLayout = null;
    target.mWorkItemText = null;
    target.mWorkBottomLine = null;
    target.mWorkItemLayout = null;
    target.mContentWrapper = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the target activity.
    subItemClickView.setOnClickListener(null);
    subItemClickView = null;
    childItemClickView.setOnClickListener(null);
    childItemClickView = null;
    middleItemClickView.setOnClickListener(null);
    middleItemClickView = null;
    universityItemClickView.setOnClickListener(null);
    universityItemClickView = null;
    workItemClickView.setOnClickListener(null);
    workItemClickView = null;

    // The base class unbinds last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
