/*
 * Wires UserStep1Fragment_9_1 to its layout. The constructor looks up each annotated view in the
 * source tree, assigns it to the fragment's field, and routes clicks on the four clickable views
 * to the fragment's onClick. Each clickable view is also kept in a field so unbind can detach its
 * listener. unbind clears the target and every field, and a second call throws
 * IllegalStateException.
 */
package com.gallabex.me.ui.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.UserTagCard;

public class UserStep1Fragment_9_1_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private UserStep1Fragment_9_1 target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View view2131296563;

  private View view2131296564;

  private View view2131296724;

  private View view2131296513;

  public UserStep1Fragment_9_1_ViewBinding(final UserStep1Fragment_9_1 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so a layout that lacks a view fails at bind time.
    target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'mTitleWrapper'", LinearLayout.class);
    target.mUserTag = Utils.findRequiredViewAsType(source, R.id.user_tag, "field 'mUserTag'", UserTagCard.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onClick'");
    target.mBtConfirm = Utils.castView(view, R.id.bt_confirm, "field 'mBtConfirm'", TextView.class);
    view2131296563 = view;
    // DebouncingOnClickListener drops rapid repeated clicks before it forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onClick'");
    target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", TextView.class);
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBtnWrapper = Utils.findRequiredViewAsType(source, R.id.btn_wrapper, "field 'mBtnWrapper'", LinearLayout.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.click_skip_btn, "field 'mClickSkipBtn' and method 'onClick'");
    target.mClickSkipBtn = Utils.castView(view, R.id.click_skip_btn, "field 'mClickSkipBtn'", TextView.class);
    view2131296724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_wrapper, "field 'mBackWrapper' and method 'onClick'");
    target.mBackWrapper = Utils.castView(view, R.id.back_wrapper, "field 'mBackWrapper'", FrameLayout.class);
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserStep1Fragment_9_1 target = this.target;
    // Clearing target first makes a repeat unbind fail at once instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleWrapper = null;
    target.mUserTag = null;
    target.mBtConfirm = null;
    target.mBtNext = null;
    target.mBtnWrapper = null;
    target.mContentWrapper = null;
    target.mClickSkipBtn = null;
    target.mBackWrapper = null;

    // Listeners are removed so the views no longer hold references to the fragment.
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131296724.setOnClickListener(null);
    view2131296724 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
  }
}
