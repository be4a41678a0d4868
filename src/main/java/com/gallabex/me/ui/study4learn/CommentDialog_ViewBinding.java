/*
 * Wires a CommentDialog to its inflated layout. The constructor looks up each required view by id,
 * casts it and stores it in the dialog's fields. The six clickable views get listeners that
 * forward to CommentDialog.click, and the binding keeps its own references to them. unbind
 * reverses this by clearing the dialog's fields and the listeners, and it may run only once.
 */
package com.gallabex.me.ui.study4learn;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class CommentDialog_ViewBinding implements Unbinder {
  private CommentDialog target;

  /**
   * These references let unbind remove the listeners after the dialog's own fields have been
   * cleared.
   */
  private View mIcon1View;
  private View mIcon2View;
  private View mIcon3View;
  private View mIcon4View;
  private View mIcon5View;
  private View mCommitBtnView;

  public CommentDialog_ViewBinding(final CommentDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this field and method when the layout has no
    // view with this id. A layout change that drops an id therefore breaks binding at once.
    view = Utils.findRequiredView(source, R.id.icon1, "field 'mIcon1' and method 'click'");
    target.mIcon1 = Utils.castView(view, R.id.icon1, "field 'mIcon1'", ImageView.class);
    mIcon1View = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on an icon or
    // on commit calls click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon2, "field 'mIcon2' and method 'click'");
    target.mIcon2 = Utils.castView(view, R.id.icon2, "field 'mIcon2'", ImageView.class);
    mIcon2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon3, "field 'mIcon3' and method 'click'");
    target.mIcon3 = Utils.castView(view, R.id.icon3, "field 'mIcon3'", ImageView.class);
    mIcon3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon4, "field 'mIcon4' and method 'click'");
    target.mIcon4 = Utils.castView(view, R.id.icon4, "field 'mIcon4'", ImageView.class);
    mIcon4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon5, "field 'mIcon5' and method 'click'");
    target.mIcon5 = Utils.castView(view, R.id.icon5, "field 'mIcon5'", ImageView.class);
    mIcon5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The edit text has no click handler, so only its field is assigned.
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'mContentEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'mCommitBtn' and method 'click'");
    target.mCommitBtn = Utils.castView(view, R.id.commit_btn, "field 'mCommitBtn'", TextView.class);
    mCommitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The wrappers are bound as fields only, and CommentDialog attaches its own listener to the
    // inner wrapper.
    target.mCommentInnerWrapper = Utils.findRequiredViewAsType(source, R.id.comment_inner_wrapper, "field 'mCommentInnerWrapper'", LinearLayout.class);
    target.mCommentWrapper = Utils.findRequiredViewAsType(source, R.id.comment_wrapper, "field 'mCommentWrapper'", FrameLayout.class);
    target.mLevelIconWrapper = Utils.findRequiredViewAsType(source, R.id.level_icon_wrapper, "field 'mLevelIconWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommentDialog target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon1 = null;
    target.mIcon2 = null;
    target.mIcon3 = null;
    target.mIcon4 = null;
    target.mIcon5 = null;
    target.mContentEdit = null;
    target.mCommitBtn = null;
    target.mCommentInnerWrapper = null;
    target.mCommentWrapper = null;
    target.mLevelIconWrapper = null;

    // Clearing the listeners drops the anonymous listeners, which hold the dialog as target.
    mIcon1View.setOnClickListener(null);
    mIcon1View = null;
    mIcon2View.setOnClickListener(null);
    mIcon2View = null;
    mIcon3View.setOnClickListener(null);
    mIcon3View = null;
    mIcon4View.setOnClickListener(null);
    mIcon4View = null;
    mIcon5View.setOnClickListener(null);
    mIcon5View = null;
    mCommitBtnView.setOnClickListener(null);
    mCommitBtnView = null;
  }
}
