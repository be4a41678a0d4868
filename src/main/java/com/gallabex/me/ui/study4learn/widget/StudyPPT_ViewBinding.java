/*
 * Attaches a StudyPPT to its views. Each field is filled by looking up its resource id in the
 * source view. The audio and video buttons also get click handlers that call the target's
 * playAudio and playVideo. The two button views are kept in their own fields so unbind can remove
 * those handlers. unbind then clears every field and may run only once.
 */
package com.gallabex.me.ui.study4learn.widget;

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

public class StudyPPT_ViewBinding implements Unbinder {
  private StudyPPT target;

  /**
   * Held apart from the target's fields so unbind can still reach these views after those fields
   * are nulled.
   */
  private View audioButtonView;
  private View videoButtonView;

  public StudyPPT_ViewBinding(final StudyPPT target, View source) {
    this.target = target;

    target.mPapers = Utils.findRequiredViewAsType(source, R.id.papers, "field 'mPapers'", RecyclerViewPager.class);
    target.mDonutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'mDonutProgress'", DonutProgress.class);
    // Looked up once as a plain View so the same instance can be cast for the field and can also
    // receive the click listener. A missing id throws here.
    View view = Utils.findRequiredView(source, R.id.audio_button, "field 'mAudioButton' and method 'playAudio'");
    target.mAudioButton = Utils.castView(view, R.id.audio_button, "field 'mAudioButton'", CheckedTextView.class);
    audioButtonView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling playAudio.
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
    // Reuses the local for the video button, in the same order as the audio button: find, cast,
    // store, then listen.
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
    // No class is passed, so any view type satisfies this id.
    target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
    target.mVideoButtonWrapper = Utils.findRequiredViewAsType(source, R.id.video_button_wrapper, "field 'mVideoButtonWrapper'", FrameLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mPre = Utils.findRequiredViewAsType(source, R.id.pre, "field 'mPre'", TextView.class);
    target.mPageNum = Utils.findRequiredViewAsType(source, R.id.page_num, "field 'mPageNum'", TextView.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", TextView.class);
  }

  @Override
  public void unbind() {
    StudyPPT target = this.target;
    // A null target means unbind already ran, so a second call fails instead of clearing twice.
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
    target.mContent = null;
    target.mPre = null;
    target.mPageNum = null;
    target.mNext = null;

    // Detaching the click listeners stops taps from calling into the target after unbind.
    audioButtonView.setOnClickListener(null);
    audioButtonView = null;
    videoButtonView.setOnClickListener(null);
    videoButtonView = null;
  }
}
