/*
 * Binds InviteTeacherActivity's seven view fields and sends clicks on invite_back, auto_choose and
 * teacher_list to its OnClick method. The one-argument constructor uses the window's decor view as
 * the root. Each clickable view is found once, cast into its field and kept in a view field, so
 * unbind can remove its listener. unbind nulls every field and the target, and a second call
 * throws IllegalStateException.
 */
package com.gallabex.me.ui.microblog;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class InviteTeacherActivity_ViewBinding implements Unbinder {
  private InviteTeacherActivity target;

  /**
   * These three fields keep the clickable views so unbind can reach them after the target's own
   * fields are cleared.
   */
  private View view2131297262;

  private View view2131296507;

  private View view2131298602;

  @UiThread
  public InviteTeacherActivity_ViewBinding(InviteTeacherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteTeacherActivity_ViewBinding(final InviteTeacherActivity target, View source) {
    this.target = target;

    View view;
    target.mActivityMainRoot = Utils.findRequiredViewAsType(source, R.id.activity_main_root, "field 'mActivityMainRoot'", FrameLayout.class);
    // The view is found once and reused for both the field cast and the listener, so both refer to
    // the same object; the message names the field and method for a missing view.
    view = Utils.findRequiredView(source, R.id.invite_back, "field 'invite_back' and method 'OnClick'");
    target.invite_back = Utils.castView(view, R.id.invite_back, "field 'invite_back'", RelativeLayout.class);
    view2131297262 = view;
    // ButterKnife's debouncing listener drops a click that follows another too quickly, so OnClick
    // does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.invite_recyclerview = Utils.findRequiredViewAsType(source, R.id.invite_recyclerview, "field 'invite_recyclerview'", RecyclerView.class);
    target.mLoadMoreIndicator = Utils.findRequiredViewAsType(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'", RelativeLayout.class);
    target.invite_content = Utils.findRequiredViewAsType(source, R.id.invite_content, "field 'invite_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.auto_choose, "field 'auto_choose' and method 'OnClick'");
    target.auto_choose = Utils.castView(view, R.id.auto_choose, "field 'auto_choose'", TextView.class);
    view2131296507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.teacher_list, "field 'teacher_list' and method 'OnClick'");
    target.teacher_list = Utils.castView(view, R.id.teacher_list, "field 'teacher_list'", TextView.class);
    view2131298602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InviteTeacherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityMainRoot = null;
    target.invite_back = null;
    target.invite_recyclerview = null;
    target.mLoadMoreIndicator = null;
    target.invite_content = null;
    target.auto_choose = null;
    target.teacher_list = null;

    // Listeners are cleared so these views stop calling into the activity after unbinding.
    view2131297262.setOnClickListener(null);
    view2131297262 = null;
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
    view2131298602.setOnClickListener(null);
    view2131298602 = null;
  }
}
