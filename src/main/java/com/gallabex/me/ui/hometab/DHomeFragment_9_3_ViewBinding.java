/*
 * Wires the home fragment's views and clicks at bind time and undoes it on unbind. The constructor
 * looks up each required view in the source layout and stores it in the fragment's field. It also
 * routes clicks on five views to the fragment's click(View) through debouncing listeners. Unbind
 * clears those fields and listeners and may run only once.
 */
package com.gallabex.me.ui.hometab;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.audio.BeatLoadView;

public class DHomeFragment_9_3_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which uses null here to detect a second call.
   */
  private DHomeFragment_9_3 target;

  /**
   * Kept so unbind can remove the click listeners after the fragment's own fields are nulled.
   */
  private View picNowebClickTarget;
  private View messageViewClickTarget;
  private View searchViewClickTarget;
  private View beatWrapperClickTarget;
  private View editWrapperClickTarget;

  /**
   * findRequiredView and findRequiredViewAsType throw on a missing id or a wrong type, naming the
   * quoted field in the message. So the layout must contain every id used here, with a matching
   * view type.
   */
  public DHomeFragment_9_3_ViewBinding(final DHomeFragment_9_3 target, View source) {
    this.target = target;

    target.mContentListWrapper = Utils.findRequiredViewAsType(source, R.id.content_list_wrapper, "field 'mContentListWrapper'", FrameLayout.class);
    target.mContentWrapper = Utils.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    // The view is looked up once, cast into the field and kept as a click target, so the field and
    // the listener refer to the same view.
    View view = Utils.findRequiredView(source, R.id.pic_noweb, "field 'mPicNoweb' and method 'click'");
    target.mPicNoweb = Utils.castView(view, R.id.pic_noweb, "field 'mPicNoweb'", ImageView.class);
    picNowebClickTarget = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until it is re-enabled on the
    // main thread, so a quick double tap reaches click(View) once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mNoWebWrapper = Utils.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper'");
    target.mMessageImageView = Utils.findRequiredViewAsType(source, R.id.message_image_view, "field 'mMessageImageView'", ImageView.class);
    target.mMessageRed = Utils.findRequiredViewAsType(source, R.id.message_red, "field 'mMessageRed'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.message_view, "field 'mMessageView' and method 'click'");
    target.mMessageView = Utils.castView(view, R.id.message_view, "field 'mMessageView'", FrameLayout.class);
    messageViewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_view, "field 'mSearchView' and method 'click'");
    target.mSearchView = Utils.castView(view, R.id.search_view, "field 'mSearchView'", LinearLayout.class);
    searchViewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mBeatView = Utils.findRequiredViewAsType(source, R.id.beat_view, "field 'mBeatView'", BeatLoadView.class);
    view = Utils.findRequiredView(source, R.id.beat_wrapper, "field 'mBeatWrapper' and method 'click'");
    target.mBeatWrapper = Utils.castView(view, R.id.beat_wrapper, "field 'mBeatWrapper'", FrameLayout.class);
    beatWrapperClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_wrapper, "field 'mEditWrapper' and method 'click'");
    target.mEditWrapper = Utils.castView(view, R.id.edit_wrapper, "field 'mEditWrapper'", ImageView.class);
    editWrapperClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.topHolder = Utils.findRequiredViewAsType(source, R.id.top_holder, "field 'topHolder'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DHomeFragment_9_3 target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its view references once the view is gone.
    target.mContentListWrapper = null;
    target.mContentWrapper = null;
    target.mPicNoweb = null;
    target.mNoWebWrapper = null;
    target.mMessageImageView = null;
    target.mMessageRed = null;
    target.mMessageView = null;
    target.mSearchView = null;
    target.mBeatView = null;
    target.mBeatWrapper = null;
    target.mEditWrapper = null;
    target.topHolder = null;

    // The listeners are removed because each one holds the fragment as its target.
    picNowebClickTarget.setOnClickListener(null);
    picNowebClickTarget = null;
    messageViewClickTarget.setOnClickListener(null);
    messageViewClickTarget = null;
    searchViewClickTarget.setOnClickListener(null);
    searchViewClickTarget = null;
    beatWrapperClickTarget.setOnClickListener(null);
    beatWrapperClickTarget = null;
    editWrapperClickTarget.setOnClickListener(null);
    editWrapperClickTarget = null;
  }
}
