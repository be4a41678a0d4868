/*
 * Binds StudySetActivity's cancel wrapper and target card from its layout, and routes cancel
 * clicks to onBackPressed, which saves the goal before closing. unbind clears both fields and the
 * listener and throws if the bindings have already been cleared.
 */
package com.gallabex.me.ui.study4course;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.course.StudyTargetCard;

public class StudySetActivity_ViewBinding implements Unbinder {
  private StudySetActivity target;

  private View cancelButtonWrapperView;

  public StudySetActivity_ViewBinding(StudySetActivity target) {
    // The window's decor view is used as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public StudySetActivity_ViewBinding(final StudySetActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped because it serves as both a field and a click target, and it is
    // cast only for the field.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'onBackPressed'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    cancelButtonWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // The activity reads this card in onCreate, so the binding must finish before that read.
    target.mTargetCard = Utils.findRequiredViewAsType(source, R.id.target_card, "field 'mTargetCard'", StudyTargetCard.class);
  }

  @Override
  public void unbind() {
    StudySetActivity target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelButtonWrapper = null;
    target.mTargetCard = null;

    // Removing the listener frees the reference to the activity that it captured.
    cancelButtonWrapperView.setOnClickListener(null);
    cancelButtonWrapperView = null;
  }
}
