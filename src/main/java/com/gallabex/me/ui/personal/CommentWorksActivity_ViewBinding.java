/*
 * Connects CommentWorksActivity's view fields to the views in its layout and sends taps on the
 * back view to the activity's onClick. The one-argument constructor searches the window's decor
 * view. Each lookup fails with an error naming the field if the id is missing or the view has the
 * wrong type. unbind reverses all of this and may be called only once.
 */
package com.gallabex.me.ui.personal;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class CommentWorksActivity_ViewBinding implements Unbinder {
  private CommentWorksActivity target;

  private View view2131297760;

  public CommentWorksActivity_ViewBinding(CommentWorksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommentWorksActivity_ViewBinding(final CommentWorksActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.personal_local_back, "field 'mPersonalLocalBack' and method 'onClick'");
    target.mPersonalLocalBack = Utils.castView(view, R.id.personal_local_back, "field 'mPersonalLocalBack'", RelativeLayout.class);
    view2131297760 = view;
    // The debouncing listener drops taps that come too close together. The view is kept in a field
    // so unbind can detach the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", TextView.class);
    target.mEditbtn = Utils.findRequiredViewAsType(source, R.id.editbtn, "field 'mEditbtn'", RelativeLayout.class);
    target.mTop = Utils.findRequiredViewAsType(source, R.id.top, "field 'mTop'", RelativeLayout.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CommentWorksActivity target = this.target;
    // A second unbind throws because target was already cleared. Nulling the fields lets the
    // activity's views be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPersonalLocalBack = null;
    target.mEdit = null;
    target.mEditbtn = null;
    target.mTop = null;
    target.mLine = null;
    target.mRecyclerview = null;
    target.mSwipeLayout = null;

    view2131297760.setOnClickListener(null);
    view2131297760 = null;
  }
}
