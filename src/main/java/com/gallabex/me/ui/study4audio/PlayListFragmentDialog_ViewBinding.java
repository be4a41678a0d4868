/*
 * Ties PlayListFragmentDialog's view fields and click handlers to a view tree, and later undoes
 * that. The constructor finds each required view by id and casts it to the field's type. For five
 * clickable views it also keeps the view and attaches a DebouncingOnClickListener that calls
 * close, switchPlayMode, downAll, sort or close on the target. unbind clears the target's fields,
 * removes those listeners and drops the kept views; a second unbind throws because target is
 * already null.
 */
package com.gallabex.me.ui.study4audio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class PlayListFragmentDialog_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to detect a repeated call.
   */
  private PlayListFragmentDialog target;

  private View topWrapperView;
  private View actionModeWrapperView;
  private View downBtnView;
  private View sortWrapperView;
  private View closeView;

  public PlayListFragmentDialog_ViewBinding(final PlayListFragmentDialog target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error ButterKnife raises when the view is
    // missing or has another type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mActionModeText = Utils.findRequiredViewAsType(source, R.id.action_mode_text, "field 'mActionModeText'", TextView.class);
    // Both top_wrapper and close call target.close().
    view = Utils.findRequiredView(source, R.id.top_wrapper, "field 'mTopWrapper' and method 'close'");
    target.mTopWrapper = Utils.castView(view, R.id.top_wrapper, "field 'mTopWrapper'", FrameLayout.class);
    topWrapperView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // triggers the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.mActionModeImage = Utils.findRequiredViewAsType(source, R.id.action_mode_image, "field 'mActionModeImage'", ImageView.class);
    // Tapping the mode row toggles and saves the play mode through switchPlayMode.
    view = Utils.findRequiredView(source, R.id.action_mode_wrapper, "field 'mActionModeWrapper' and method 'switchPlayMode'");
    target.mActionModeWrapper = Utils.castView(view, R.id.action_mode_wrapper, "field 'mActionModeWrapper'", LinearLayout.class);
    actionModeWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchPlayMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.down_btn, "field 'mDownBtn' and method 'downAll'");
    target.mDownBtn = Utils.castView(view, R.id.down_btn, "field 'mDownBtn'", LinearLayout.class);
    downBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downAll();
      }
    });
    target.mSortImage = Utils.findRequiredViewAsType(source, R.id.sort_image, "field 'mSortImage'", ImageView.class);
    target.mSortText = Utils.findRequiredViewAsType(source, R.id.sort_text, "field 'mSortText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sort_wrapper, "field 'mSortWrapper' and method 'sort'");
    target.mSortWrapper = Utils.castView(view, R.id.sort_wrapper, "field 'mSortWrapper'", LinearLayout.class);
    sortWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sort();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'close'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    PlayListFragmentDialog target = this.target;
    // Clearing target first makes any later unbind hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mActionModeText = null;
    target.mTopWrapper = null;
    target.mActionModeImage = null;
    target.mActionModeWrapper = null;
    target.mDownBtn = null;
    target.mSortImage = null;
    target.mSortText = null;
    target.mSortWrapper = null;
    target.mClose = null;

    // Listeners are removed so the views stop pointing at the target once bindings are cleared.
    topWrapperView.setOnClickListener(null);
    topWrapperView = null;
    actionModeWrapperView.setOnClickListener(null);
    actionModeWrapperView = null;
    downBtnView.setOnClickListener(null);
    downBtnView = null;
    sortWrapperView.setOnClickListener(null);
    sortWrapperView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
