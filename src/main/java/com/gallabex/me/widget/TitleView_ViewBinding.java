/*
 * Fills TitleView's fields from the given root and wires the back and edit buttons to
 * TitleView.back and TitleView.edit through debouncing listeners. unbind clears both the fields
 * and the listeners.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class TitleView_ViewBinding implements Unbinder {
  private TitleView target;

  /**
   * Keeps the back button so unbind can remove its listener after the field is nulled.
   */
  private View view2131296571;

  /**
   * Keeps the edit container for the same reason.
   */
  private View view2131296971;

  public TitleView_ViewBinding(TitleView target) {
    this(target, target);
  }

  public TitleView_ViewBinding(final TitleView target, View source) {
    this.target = target;

    View view;
    // The view is looked up once, cast to the field type, and kept for both the field and the
    // listener; a missing id or a wrong type throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.btnBackHistory, "field 'mBtnBackHistory' and method 'back'");
    target.mBtnBackHistory = Utils.castView(view, R.id.btnBackHistory, "field 'mBtnBackHistory'", ImageButton.class);
    view2131296571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'mTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit, "field 'mEdit' and method 'edit'");
    target.mEdit = Utils.castView(view, R.id.edit, "field 'mEdit'", LinearLayout.class);
    view2131296971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit(p0);
      }
    });
    target.mTitlePlaceholder = Utils.findRequiredViewAsType(source, R.id.title_placeholder, "field 'mTitlePlaceholder'", FrameLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", TextView.class);
  }

  @Override
  public void unbind() {
    TitleView target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBackHistory = null;
    target.mTitleName = null;
    target.mEdit = null;
    target.mTitlePlaceholder = null;
    target.mEditText = null;

    // Listeners are removed through the kept views, since the target's fields were already nulled
    // above.
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296971.setOnClickListener(null);
    view2131296971 = null;
  }
}
