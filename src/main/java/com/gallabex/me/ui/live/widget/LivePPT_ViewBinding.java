/*
 * Binds the views of a LivePPT view tree to its fields and wires the audio and video buttons to
 * playAudio and playVideo. The constructor looks up each view by id under source, so that tree
 * must already be inflated and the call made on the UI thread. A missing view, or one of the wrong
 * type, stops binding with an exception. unbind reverses the work by nulling every field and
 * detaching both click listeners, and it may be called only once.
 */
package com.gallabex.me.ui.live.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.gallabex.me.R;

/**
 * Holds the target until unbind and keeps its own references to the two clickable views, because
 * unbind nulls the target's fields before it removes the listeners.
 */
public class LivePPT_ViewBinding implements Unbinder {
  private LivePPT target;

  private View audioButtonView;

  private View videoButtonView;

  @UiThread
  public LivePPT_ViewBinding(final LivePPT target, View source) {
    this.target = target;

    View view;
    target.mPapers = Utils.findRequiredViewAsType(source, R.id.papers, "field 'mPapers'", RecyclerViewPager.class);
    target.mDonutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'mDonutProgress'", DonutProgress.class);
    // The audio button is fetched as a plain View first so that one reference can be cast into
    // mAudioButton, kept in audioButtonView and given the click listener.
    view = Utils.findRequiredView(source, R.id.audio_button, "field 'mAudioButton' and method 'playAudio'");
    target.mAudioButton = Utils.castView(view, R.id.audio_button, "field 'mAudioButton'", CheckedTextView.class);
    audioButtonView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread
    // re-enables clicks, so a quick double tap calls playAudio once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAudio();
      }
    });
    target.mAudioWrapper = Utils.findRequiredViewAsType(source, R.id.audio_wrapper, "field 'mAudioWrapper'", FrameLayout.class);
    target.mVideoSurface = Utils.findRequiredViewAsType(source, R.id.video_surface, "field 'mVideoSurface'", SurfaceView.class);
    target.mVideoWrapper = Utils.findRequiredViewAsType(source, R.id.video_wrapper, "field 'mVideoWrapper'", FrameLayout.class);
    target.mVideoDonutProgress = Utils.findRequiredViewAsType(source, R.id.video_donut_progress, "field 'mVideoDonutProgress'", DonutProgress.class);
    view = Utils.findRequiredView(source, R.id.video_button, "field 'mVideoButton' and method 'playVideo'");
    target.mVideoButton = Utils.castView(view, R.id.video_button, "field 'mVideoButton'", CheckedTextView.class);
    videoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo();
      }
    });
    target.mTxtPageNo = Utils.findRequiredViewAsType(source, R.id.txt_page_no, "field 'mTxtPageNo'", TextView.class);
    target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
    target.mVideoButtonWrapper = Utils.findRequiredViewAsType(source, R.id.video_button_wrapper, "field 'mVideoButtonWrapper'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePPT target = this.target;
    // A second unbind finds target already null and throws here, before it can touch the listener
    // views that the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPapers = null;
    target.mDonutProgress = null;
    target.mAudioButton = null;
    target.mAudioWrapper = null;
    target.mVideoSurface = null;
    target.mVideoWrapper = null;
    target.mVideoDonutProgress = null;
    target.mVideoButton = null;
    target.mTxtPageNo = null;
    target.mMask = null;
    target.mVideoButtonWrapper = null;

    audioButtonView.setOnClickListener(null);
    audioButtonView = null;
    videoButtonView.setOnClickListener(null);
    videoButtonView = null;
  }
}
