/*
 * Looks up MfsMessageEditor's content box, cancel and submit views, header, split line, title and
 * wrapper under the source view and assigns them to its fields. Only the cancel view gets a click
 * listener, which calls onCancel; submit is bound as a field only. unbind clears the fields and
 * removes the cancel listener, and throws if run again.
 */
package com.gallabex.me.ui.course;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MfsMessageEditor_ViewBinding implements Unbinder {
  private MfsMessageEditor target;

  /**
   * Holds the cancel view only so unbind can detach its listener.
   */
  private View view2131427720;

  public MfsMessageEditor_ViewBinding(final MfsMessageEditor target, View source) {
    this.target = target;

    View view;
    target.mMfsMsgContent = Utils.findRequiredViewAsType(source, R.id.mfs_msg_content, "field 'mMfsMsgContent'", EditText.class);
    // Found once and used both for the mCancel field and as the onCancel click target.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancel'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
    view2131427720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmit'", TextView.class);
    target.mHeaderWrapper = Utils.findRequiredViewAsType(source, R.id.header_wrapper, "field 'mHeaderWrapper'", LinearLayout.class);
    // Bound as a plain View, so no type check or cast is applied.
    target.mSplitLine = Utils.findRequiredView(source, R.id.split_line, "field 'mSplitLine'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mWrapper = Utils.findRequiredViewAsType(source, R.id.wrapper, "field 'mWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MfsMessageEditor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMfsMsgContent = null;
    target.mCancel = null;
    target.mSubmit = null;
    target.mHeaderWrapper = null;
    target.mSplitLine = null;
    target.mTitle = null;
    target.mWrapper = null;

    // Removing the listener drops the captured editor reference from the cancel view.
    view2131427720.setOnClickListener(null);
    view2131427720 = null;
  }
}
