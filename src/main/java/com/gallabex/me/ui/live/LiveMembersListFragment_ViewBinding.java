/*
 * Binds the fragment's header, list and progress views from its layout and sends clicks on the
 * mute-all toggle to setAllPermission. unbind reverses all of this once.
 */
package com.gallabex.me.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LiveMembersListFragment_ViewBinding implements Unbinder {
  private LiveMembersListFragment target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View allowSpeakView;

  @UiThread
  public LiveMembersListFragment_ViewBinding(final LiveMembersListFragment target, View source) {
    this.target = target;

    target.mShowMember = Utils.findRequiredViewAsType(source, R.id.show_member, "field 'mShowMember'", CheckedTextView.class);
    View view;
    // Looked up as a plain View first because the same view serves both the field and the click
    // method. The message names both for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.allow_speak, "field 'mAllowSpeak' and method 'setAllPermission'");
    target.mAllowSpeak = Utils.castView(view, R.id.allow_speak, "field 'mAllowSpeak'", CheckedTextView.class);
    allowSpeakView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier click is
    // still being handled, so rapid taps do not flip the mute-all state twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setAllPermission();
      }
    });
    target.mHeaderWrapper = Utils.findRequiredViewAsType(source, R.id.header_wrapper, "field 'mHeaderWrapper'", LinearLayout.class);
    target.mSplitLine = Utils.findRequiredView(source, R.id.split_line, "field 'mSplitLine'");
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mListWrapper = Utils.findRequiredViewAsType(source, R.id.list_wrapper, "field 'mListWrapper'", RelativeLayout.class);
    target.mProgressBar3 = Utils.findRequiredViewAsType(source, R.id.progressBar3, "field 'mProgressBar3'", ProgressBar.class);
    target.mProgressWrapper = Utils.findRequiredViewAsType(source, R.id.progress_wrapper, "field 'mProgressWrapper'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveMembersListFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowMember = null;
    target.mAllowSpeak = null;
    target.mHeaderWrapper = null;
    target.mSplitLine = null;
    target.mList = null;
    target.mListWrapper = null;
    target.mProgressBar3 = null;
    target.mProgressWrapper = null;

    // Detaching the listener stops later clicks on the view from reaching a fragment whose fields
    // have been nulled.
    allowSpeakView.setOnClickListener(null);
    allowSpeakView = null;
  }
}
