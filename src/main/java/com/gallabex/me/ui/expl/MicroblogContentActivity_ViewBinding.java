/*
 * Assigns MicroblogContentActivity's view fields from its layout and routes clicks on four of
 * those views to activity methods. The constructor looks up each view by id, fails when a required
 * view is missing or has the wrong type, and keeps the four clickable views. unbind later nulls
 * every bound field, detaches those listeners, and may run only once.
 */
package com.gallabex.me.ui.expl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.AudioRecordMicView;
import com.gallabex.me.widget.audio.BeatLoadView;
import com.midetia.widget.PullToRefreshListViewExtend;

public class MicroblogContentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value is what marks the bindings as cleared.
   */
  private MicroblogContentActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View view2131296499;

  private View view2131296511;

  private View view2131298047;

  private View view2131296765;

  public MicroblogContentActivity_ViewBinding(MicroblogContentActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public MicroblogContentActivity_ViewBinding(final MicroblogContentActivity target, View source) {
    this.target = target;

    View view;
    target.mInputWrapper = Utils.findRequiredViewAsType(source, R.id.input_wrapper, "field 'mInputWrapper'", FrameLayout.class);
    target.mBeatView = Utils.findRequiredViewAsType(source, R.id.beat_view, "field 'mBeatView'", BeatLoadView.class);
    // The description string names both the field and the method, and it appears in the error
    // raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.audio_wrapper, "field 'mAudioWrapper' and method 'toPlay'");
    target.mAudioWrapper = Utils.castView(view, R.id.audio_wrapper, "field 'mAudioWrapper'", FrameLayout.class);
    view2131296499 = view;
    // The debouncing listener ignores repeat clicks that arrive before the previous one has been
    // handled, then calls target.toPlay.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPlay();
      }
    });
    target.mCommentList = Utils.findRequiredViewAsType(source, R.id.commentList, "field 'mCommentList'", PullToRefreshListViewExtend.class);
    view = Utils.findRequiredView(source, R.id.back_button_wrapper, "field 'mBackButtonWrapper' and method 'back'");
    target.mBackButtonWrapper = Utils.castView(view, R.id.back_button_wrapper, "field 'mBackButtonWrapper'", LinearLayout.class);
    view2131296511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mCommTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'mCommTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.report, "field 'mReport' and method 'report'");
    target.mReport = Utils.castView(view, R.id.report, "field 'mReport'", FrameLayout.class);
    view2131298047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
    target.mHeaderWrapper = Utils.findRequiredViewAsType(source, R.id.headerWrapper, "field 'mHeaderWrapper'", RelativeLayout.class);
    target.mActivityMainRoot = Utils.findRequiredViewAsType(source, R.id.activity_main_root, "field 'mActivityMainRoot'", FrameLayout.class);
    target.loadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'loadingImage'", ImageView.class);
    target.loadingImageWrapper = Utils.findRequiredViewAsType(source, R.id.loading_image_wrapper, "field 'loadingImageWrapper'", RelativeLayout.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    target.mMic = Utils.findRequiredViewAsType(source, R.id.mic, "field 'mMic'", AudioRecordMicView.class);
    target.mCountDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'mCountDown'", TextView.class);
    // A click on the comment mask calls target.showToolbar.
    view = Utils.findRequiredView(source, R.id.comment_mask, "field 'mCommentMask' and method 'showToolbar'");
    target.mCommentMask = Utils.castView(view, R.id.comment_mask, "field 'mCommentMask'", LinearLayout.class);
    view2131296765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showToolbar();
      }
    });
  }

  @Override
  public void unbind() {
    MicroblogContentActivity target = this.target;
    // A second unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputWrapper = null;
    target.mBeatView = null;
    target.mAudioWrapper = null;
    target.mCommentList = null;
    target.mBackButtonWrapper = null;
    target.mCommTitle = null;
    target.mReport = null;
    target.mHeaderWrapper = null;
    target.mActivityMainRoot = null;
    target.loadingImage = null;
    target.loadingImageWrapper = null;
    target.mContentWrapper = null;
    target.mMic = null;
    target.mCountDown = null;
    target.mCommentMask = null;

    // The listeners are detached because each anonymous listener holds a reference to the target
    // activity.
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
    view2131298047.setOnClickListener(null);
    view2131298047 = null;
    view2131296765.setOnClickListener(null);
    view2131296765 = null;
  }
}
