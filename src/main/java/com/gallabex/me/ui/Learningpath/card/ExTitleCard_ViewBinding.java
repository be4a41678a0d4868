/*
 * Binds ExTitleCard's honour text and wrapper, and attaches a debounced click to the wrapper that
 * calls toHonour. unbind reverses both steps and keeps the same rule against being called twice.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ExTitleCard_ViewBinding implements Unbinder {
  private ExTitleCard target;

  /**
   * Kept so unbind can detach the click listener later.
   */
  private View honourWrapperView;

  public ExTitleCard_ViewBinding(ExTitleCard target) {
    this(target, target);
  }

  public ExTitleCard_ViewBinding(final ExTitleCard target, View source) {
    this.target = target;

    target.mHonourText = Utils.findRequiredViewAsType(source, R.id.honour_text, "field 'mHonourText'", TextView.class);
    View view;
    // Looked up once as a plain View and then cast, so the field and the listener share one
    // instance.
    view = Utils.findRequiredView(source, R.id.honour_wrapper, "field 'mHonourWrapper' and method 'toHonour'");
    target.mHonourWrapper = Utils.castView(view, R.id.honour_wrapper, "field 'mHonourWrapper'", LinearLayout.class);
    honourWrapperView = view;
    // DebouncingOnClickListener drops clicks that come too soon after a previous one, so quick
    // repeated taps call toHonour once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHonour();
      }
    });
  }

  @Override
  public void unbind() {
    ExTitleCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHonourText = null;
    target.mHonourWrapper = null;

    // Removing the listener releases its reference to the card.
    honourWrapperView.setOnClickListener(null);
    honourWrapperView = null;
  }
}
