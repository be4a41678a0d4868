/*
 * Puts the views of a MicroblogEditActivity layout into the activity's fields and sends two clicks
 * to its methods. A tap on the cancel wrapper calls cancel(), and a tap on the submit wrapper
 * calls submitNext(). The constructor looks up each view once, from the window's decor view unless
 * a root is given. unbind() later undoes all of it. Each clickable view is also kept in a field of
 * this class so that unbind() can remove its listener.
 */
package com.gallabex.me.ui.expl;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MicroblogEditActivity_ViewBinding implements Unbinder {
  /**
   * unbind() sets this to null, and that is how a second unbind() call is detected.
   */
  private MicroblogEditActivity target;

  private View view2131558568;

  private View view2131558575;

  public MicroblogEditActivity_ViewBinding(MicroblogEditActivity target) {
    // The search root is the whole window, so the activity's content view must be set before this
    // runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MicroblogEditActivity_ViewBinding(final MicroblogEditActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has a different
    // type; the quoted text names the field in that error.
    target.mCancelExplain = Utils.findRequiredViewAsType(source, R.id.cancelExplain, "field 'mCancelExplain'", TextView.class);
    // A clickable view is first found without a type so the same reference can be cast into the
    // field, kept for unbind() and given a listener.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'cancel'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    view2131558568 = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn_wrapper, "field 'mSubmitBtnWrapper' and method 'submitNext'");
    target.mSubmitBtnWrapper = Utils.castView(view, R.id.submit_btn_wrapper, "field 'mSubmitBtnWrapper'", LinearLayout.class);
    view2131558575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitNext();
      }
    });
    target.mTitlePanel = Utils.findRequiredViewAsType(source, R.id.title_panel, "field 'mTitlePanel'", RelativeLayout.class);
    target.mExplainTitle = Utils.findRequiredViewAsType(source, R.id.explainTitle, "field 'mExplainTitle'", EditText.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
    target.mScrollViewRoot = Utils.findRequiredViewAsType(source, R.id.scrollViewRoot, "field 'mScrollViewRoot'", ScrollView.class);
    target.mContentPanel = Utils.findRequiredViewAsType(source, R.id.content_panel, "field 'mContentPanel'", LinearLayout.class);
    target.mActionPanelWrapper = Utils.findRequiredViewAsType(source, R.id.action_panel_wrapper, "field 'mActionPanelWrapper'", LinearLayout.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'mConfirmButton'", TextView.class);
    target.mOverLimitTitle = Utils.findRequiredViewAsType(source, R.id.over_limit_title, "field 'mOverLimitTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeated call throw instead of working on fields that are
    // already null.
    MicroblogEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelExplain = null;
    target.mCancelButtonWrapper = null;
    target.mSubmitBtnWrapper = null;
    target.mTitlePanel = null;
    target.mExplainTitle = null;
    target.mLinearLayout = null;
    target.mScrollViewRoot = null;
    target.mContentPanel = null;
    target.mActionPanelWrapper = null;
    target.mConfirmButton = null;
    target.mOverLimitTitle = null;

    // Each anonymous listener captures the activity, so removing it stops the view from holding
    // the activity after unbind.
    view2131558568.setOnClickListener(null);
    view2131558568 = null;
    view2131558575.setOnClickListener(null);
    view2131558575 = null;
  }
}
