/*
 * Connects PlayActivity's fields and click handlers to views in its layout. The one-argument
 * constructor uses the activity window's decor view as the source. The two-argument one finds each
 * required view, casts it into the activity's field, and installs debounced listeners that call
 * the activity's click(View), share() or down(). Views with listeners are also kept here, so
 * unbind() can remove those listeners after it nulls the activity's fields.
 */
package com.gallabex.me.ui.study4audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.ui.card.audio.DownStateView;
import com.midetia.widget.SmoothlySeekBar;

public class PlayActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(), which uses null here to detect a second call.
   */
  private PlayActivity target;

  /**
   * Kept so unbind() can detach this view's click listener; the nine View fields below serve the
   * same purpose for the other clickable views.
   */
  private View actionAudioPlayView;

  private View moliMenuView;

  private View downStateView;

  private View actionNext10View;

  private View actionPreAudioView;

  private View actionNextAudioView;

  private View actionBack10View;

  private View actionModeWrapperView;

  private View actionListWrapperView;

  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target) {
    // The search root is the whole window's decor view, so the ids may sit anywhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayActivity_ViewBinding(final PlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class;
    // the string names the field in that error.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTimeLength = Utils.findRequiredViewAsType(source, R.id.time_length, "field 'mTimeLength'", TextView.class);
    target.mTimePosition = Utils.findRequiredViewAsType(source, R.id.time_position, "field 'mTimePosition'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", SmoothlySeekBar.class);
    // A view that is both a field and a click source is found once and then cast, so the
    // activity's field and actionAudioPlayView hold the same View object.
    view = Utils.findRequiredView(source, R.id.action_audio_play, "field 'mActionAudioPlay' and method 'click'");
    target.mActionAudioPlay = Utils.castView(view, R.id.action_audio_play, "field 'mActionAudioPlay'", ImageView.class);
    actionAudioPlayView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables them, so a
    // rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on, so PlayActivity.click tells the seven buttons that share
        // it apart by id.
        target.click(p0);
      }
    });
    target.mActionModeImage = Utils.findRequiredViewAsType(source, R.id.action_mode_image, "field 'mActionModeImage'", ImageView.class);
    target.mActionModeText = Utils.findRequiredViewAsType(source, R.id.action_mode_text, "field 'mActionModeText'", TextView.class);
    target.mActionShowDetailsWrapper = Utils.findRequiredViewAsType(source, R.id.action_show_details_wrapper, "field 'mActionShowDetailsWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.moli_menu, "field 'mMenu' and method 'share'");
    target.mMenu = Utils.castView(view, R.id.moli_menu, "field 'mMenu'", FrameLayout.class);
    moliMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // share() takes no view, so the tapped view is dropped.
        target.share();
      }
    });
    target.mActivityMainRoot = Utils.findRequiredViewAsType(source, R.id.activity_main_root, "field 'mActivityMainRoot'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.down_state, "field 'mDownState' and method 'down'");
    target.mDownState = Utils.castView(view, R.id.down_state, "field 'mDownState'", DownStateView.class);
    downStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.down();
      }
    });
    // Bound for its click only; no field of the activity holds this view.
    view = Utils.findRequiredView(source, R.id.action_next_10, "method 'click'");
    actionNext10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_pre_audio, "method 'click'");
    actionPreAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_next_audio, "method 'click'");
    actionNextAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_back_10, "method 'click'");
    actionBack10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_mode_wrapper, "method 'click'");
    actionModeWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_list_wrapper, "method 'click'");
    actionListWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayActivity target = this.target;
    // A second unbind() throws here, before the listener fields below could be dereferenced while
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are cleared the activity holds no view references; code in PlayActivity that
    // reads them after unbinding gets null.
    target.mImage = null;
    target.mTitle = null;
    target.mTimeLength = null;
    target.mTimePosition = null;
    target.mProgress = null;
    target.mActionAudioPlay = null;
    target.mActionModeImage = null;
    target.mActionModeText = null;
    target.mActionShowDetailsWrapper = null;
    target.mMenu = null;
    target.mActivityMainRoot = null;
    target.mDownState = null;

    // Removing the listeners stops later taps from reaching the activity through the anonymous
    // listeners, which capture the final target.
    actionAudioPlayView.setOnClickListener(null);
    actionAudioPlayView = null;
    moliMenuView.setOnClickListener(null);
    moliMenuView = null;
    downStateView.setOnClickListener(null);
    downStateView = null;
    actionNext10View.setOnClickListener(null);
    actionNext10View = null;
    actionPreAudioView.setOnClickListener(null);
    actionPreAudioView = null;
    actionNextAudioView.setOnClickListener(null);
    actionNextAudioView = null;
    actionBack10View.setOnClickListener(null);
    actionBack10View = null;
    actionModeWrapperView.setOnClickListener(null);
    actionModeWrapperView = null;
    actionListWrapperView.setOnClickListener(null);
    actionListWrapperView = null;
  }
}
