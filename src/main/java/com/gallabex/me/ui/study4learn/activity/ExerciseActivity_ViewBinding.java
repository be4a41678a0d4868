/*
 * Binds ExerciseActivity's views from its layout. The constructor looks each id up in the source
 * view and stores the view in the matching activity field, failing on any missing or wrongly typed
 * view, and it sets debounced click listeners that call activity methods on five views. unbind
 * reverses this: it nulls the fields, removes those listeners and forgets the activity. It may run
 * only once, and the fields hold null after it.
 */
package com.gallabex.me.ui.study4learn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.study4learn.widget.VideoControllerViewNoPlayButton;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class ExerciseActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null once unbind has run, which is how a second unbind is detected.
   */
  private ExerciseActivity target;

  /**
   * Kept only so unbind can remove the click listener, which holds the activity.
   */
  private View recordWrapperView;

  private View btnSeeSolutionView;

  private View btnPreWordView;

  private View btnNextWordView;

  private View btnNextStepView;

  @UiThread
  public ExerciseActivity_ViewBinding(ExerciseActivity target) {
    // Looks the views up under the window's decor view, so this must run after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseActivity_ViewBinding(final ExerciseActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source; the quoted text names the field in that error
    // message.
    target.mFloatReturn = Utils.findRequiredView(source, R.id.float_title_return, "field 'mFloatReturn'");
    target.mFloatTitleBar = Utils.findRequiredViewAsType(source, R.id.float_title_bar, "field 'mFloatTitleBar'", LinearLayout.class);
    target.mSectionName = Utils.findRequiredViewAsType(source, R.id.section_name, "field 'mSectionName'", TextView.class);
    target.mSectionSrc = Utils.findRequiredViewAsType(source, R.id.section_src, "field 'mSectionSrc'", TextView.class);
    target.mVideoSurfaceWrapper = Utils.findRequiredViewAsType(source, R.id.movie_container, "field 'mVideoSurfaceWrapper'", FrameLayout.class);
    target.mVideoSurface = Utils.findRequiredViewAsType(source, R.id.videoSurface, "field 'mVideoSurface'", SurfaceView.class);
    target.mVideoMask = Utils.findRequiredViewAsType(source, R.id.learning_mask_img, "field 'mVideoMask'", ImageView.class);
    target.mVideoControllerView = Utils.findRequiredViewAsType(source, R.id.media_controller_view, "field 'mVideoControllerView'", VideoControllerViewNoPlayButton.class);
    target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
    // One lookup serves both the field and the click handler, so castView checks the type of the
    // view found here instead of searching again.
    view = Utils.findRequiredView(source, R.id.record_wrapper, "field 'mRecordWrapper' and method 'clickWhitePace'");
    target.mRecordWrapper = Utils.castView(view, R.id.record_wrapper, "field 'mRecordWrapper'", LinearLayout.class);
    recordWrapperView = view;
    // The listener captures target. Debouncing ignores further clicks until the main thread has
    // handled the first one, so a quick double tap runs clickWhitePace once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWhitePace();
      }
    });
    target.mDialogCardsView = Utils.findRequiredViewAsType(source, R.id.dialog_cards, "field 'mDialogCardsView'", RecyclerViewPager.class);
    target.mControllerArea = Utils.findRequiredViewAsType(source, R.id.ll_controller_area, "field 'mControllerArea'", LinearLayout.class);
    target.play_mp3 = Utils.findRequiredViewAsType(source, R.id.play_mp3, "field 'play_mp3'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.btn_see_solution, "field 'mSeeSolution' and method 'showSolution'");
    target.mSeeSolution = Utils.castView(view, R.id.btn_see_solution, "field 'mSeeSolution'", Button.class);
    btnSeeSolutionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSolution();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pre_word, "field 'mPreWord' and method 'preWord'");
    target.mPreWord = Utils.castView(view, R.id.btn_pre_word, "field 'mPreWord'", RadioButton.class);
    btnPreWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preWord();
      }
    });
    target.mPageNum = Utils.findRequiredViewAsType(source, R.id.tv_num_page, "field 'mPageNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_word, "field 'mNextWord' and method 'nextWord'");
    // Dialog4CardsAdapter enables this button only while every blank of the bound card is right.
    target.mNextWord = Utils.castView(view, R.id.btn_next_word, "field 'mNextWord'", RadioButton.class);
    btnNextWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextWord();
      }
    });
    // Wired to recordStep; in StudyAudioActivity the view with the same id calls nextStep instead.
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mNextStep' and method 'recordStep'");
    target.mNextStep = Utils.castView(view, R.id.btn_next_step, "field 'mNextStep'", TextView.class);
    btnNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordStep();
      }
    });
    target.mDubPreviewStub = Utils.findRequiredViewAsType(source, R.id.preview_stub, "field 'mDubPreviewStub'", ViewStub.class);
    target.mCompletWrapper = Utils.findRequiredViewAsType(source, R.id.dubbing_complete_wrapper, "field 'mCompletWrapper'", FrameLayout.class);
    target.mCompletAudio = Utils.findRequiredViewAsType(source, R.id.complet_audio, "field 'mCompletAudio'", TextView.class);
    target.mPublishComplete = Utils.findRequiredViewAsType(source, R.id.publish_complete, "field 'mPublishComplete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseActivity target = this.target;
    // Because target is cleared just below, any later call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so activity code running after unbind sees null rather than a
    // detached view.
    target.mFloatReturn = null;
    target.mFloatTitleBar = null;
    target.mSectionName = null;
    target.mSectionSrc = null;
    target.mVideoSurfaceWrapper = null;
    target.mVideoSurface = null;
    target.mVideoMask = null;
    target.mVideoControllerView = null;
    target.mTvSpeed = null;
    target.mRecordWrapper = null;
    target.mDialogCardsView = null;
    target.mControllerArea = null;
    target.play_mp3 = null;
    target.mSeeSolution = null;
    target.mPreWord = null;
    target.mPageNum = null;
    target.mNextWord = null;
    target.mNextStep = null;
    target.mDubPreviewStub = null;
    target.mCompletWrapper = null;
    target.mCompletAudio = null;
    target.mPublishComplete = null;

    // Removing the listeners drops their reference to the activity, which matters when a view
    // outlives it.
    recordWrapperView.setOnClickListener(null);
    recordWrapperView = null;
    btnSeeSolutionView.setOnClickListener(null);
    btnSeeSolutionView = null;
    btnPreWordView.setOnClickListener(null);
    btnPreWordView = null;
    btnNextWordView.setOnClickListener(null);
    btnNextWordView = null;
    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
  }
}
