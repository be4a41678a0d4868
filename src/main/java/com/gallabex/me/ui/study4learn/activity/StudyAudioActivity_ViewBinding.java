/*
 * Connects StudyAudioActivity to its layout. Each required id is found under the source view, cast
 * and stored in an activity field, and one optional id may leave its field null. Four views get
 * debounced click listeners that forward to activity methods. Those listeners hold the activity,
 * so unbind, which may be called once, clears every field, removes the listeners and drops the
 * activity, and any code touching the fields after that gets null.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.learningcontent.card.LearningPathTitleCard;
import com.gallabex.me.ui.study4learn.widget.AudioButton;
import com.gallabex.me.ui.study4learn.widget.VideoControllerViewNoPlayButton;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class StudyAudioActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are gone.
   */
  private StudyAudioActivity target;

  /**
   * This field and the three after it keep the clickable views so unbind can detach their
   * listeners.
   */
  private View btnNextWordView;

  private View btnPreWordView;

  private View btnNextStepView;

  private View audioButtonView;

  @UiThread
  public StudyAudioActivity_ViewBinding(StudyAudioActivity target) {
    // Using the decor view requires the content view to be in place before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyAudioActivity_ViewBinding(final StudyAudioActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoSurface = Utils.findRequiredViewAsType(source, R.id.videoSurface, "field 'mVideoSurface'", SurfaceView.class);
    target.mVideoControllerView = Utils.findRequiredViewAsType(source, R.id.media_controller_view, "field 'mVideoControllerView'", VideoControllerViewNoPlayButton.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'mRoot'", RelativeLayout.class);
    target.mVideoSurfaceWrapper = Utils.findRequiredViewAsType(source, R.id.wrapper_video_surface, "field 'mVideoSurfaceWrapper'", FrameLayout.class);
    target.mVideoSubtitleEn = Utils.findRequiredViewAsType(source, R.id.video_subtitle_en, "field 'mVideoSubtitleEn'", TextView.class);
    target.mVideoSubtitleCn = Utils.findRequiredViewAsType(source, R.id.video_subtitle_cn, "field 'mVideoSubtitleCn'", TextView.class);
    target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
    target.mBtnVoiceRecord = Utils.findRequiredViewAsType(source, R.id.btn_voice_record, "field 'mBtnVoiceRecord'", ImageButton.class);
    // In this layout the dialog cards sit under recycler_view; ExerciseActivity fills a field of
    // the same name from dialog_cards.
    target.mDialogCardsView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mDialogCardsView'", RecyclerViewPager.class);
    target.mSectionName = Utils.findRequiredViewAsType(source, R.id.section_name, "field 'mSectionName'", TextView.class);
    target.mSectionSrc = Utils.findRequiredViewAsType(source, R.id.section_src, "field 'mSectionSrc'", TextView.class);
    target.mVideoMask = Utils.findRequiredViewAsType(source, R.id.img_video_mask, "field 'mVideoMask'", ImageView.class);
    // Optional: when the layout has no title view, mTitle is left null instead of throwing, so
    // activity code must check it before use.
    target.mTitle = Utils.findOptionalViewAsType(source, R.id.title, "field 'mTitle'", LearningPathTitleCard.class);
    target.mMainRoot = Utils.findRequiredViewAsType(source, R.id.main_root, "field 'mMainRoot'", FrameLayout.class);
    // Here btn_next_word calls previewDub, while ExerciseActivity's view with the same id calls
    // nextWord.
    view = Utils.findRequiredView(source, R.id.btn_next_word, "field 'mNextWord' and method 'previewDub'");
    target.mNextWord = Utils.castView(view, R.id.btn_next_word, "field 'mNextWord'", RadioButton.class);
    btnNextWordView = view;
    // The listener captures target. Debouncing drops a click that comes before the main thread has
    // finished with the previous one, so a double tap calls previewDub once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewDub();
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
    target.mNumPage = Utils.findRequiredViewAsType(source, R.id.tv_num_page, "field 'mNumPage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mNextStep' and method 'nextStep'");
    target.mNextStep = Utils.castView(view, R.id.btn_next_step, "field 'mNextStep'", TextView.class);
    btnNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    target.mControllerArea = Utils.findRequiredViewAsType(source, R.id.ll_controller_area, "field 'mControllerArea'", LinearLayout.class);
    target.mPlayOrgAll = Utils.findRequiredViewAsType(source, R.id.btn_voice_all, "field 'mPlayOrgAll'", ImageButton.class);
    target.mAllPlayWrapper = Utils.findRequiredViewAsType(source, R.id.ll_all_play_wrapper, "field 'mAllPlayWrapper'", LinearLayout.class);
    target.mSpeedOrgReplay = Utils.findRequiredViewAsType(source, R.id.btn_org_replay, "field 'mSpeedOrgReplay'", RadioButton.class);
    target.mSpeedSlowPlay = Utils.findRequiredViewAsType(source, R.id.btn_slow_play, "field 'mSpeedSlowPlay'", RadioButton.class);
    target.mStartRecord = Utils.findRequiredViewAsType(source, R.id.btn_start_record, "field 'mStartRecord'", RadioButton.class);
    // castView fails if the view under audio_button is not an AudioButton, and it does so before
    // any listener is set.
    view = Utils.findRequiredView(source, R.id.audio_button, "field 'mAudioButton' and method 'playRecord'");
    target.mAudioButton = Utils.castView(view, R.id.audio_button, "field 'mAudioButton'", AudioButton.class);
    audioButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playRecord();
      }
    });
    // Bound only as a field; no click listener is set for it here.
    target.mOkButton = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mOkButton'", Button.class);
    target.mDubPreviewStub = Utils.findRequiredViewAsType(source, R.id.vs_preview, "field 'mDubPreviewStub'", ViewStub.class);
    target.obligeeText = Utils.findRequiredViewAsType(source, R.id.obligeeText, "field 'obligeeText'", TextView.class);
    target.play_mp3 = Utils.findRequiredViewAsType(source, R.id.play_mp3, "field 'play_mp3'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyAudioActivity target = this.target;
    // Only the first unbind gets past this check, because target is cleared right after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoSurface = null;
    target.mVideoControllerView = null;
    target.mRoot = null;
    target.mVideoSurfaceWrapper = null;
    target.mVideoSubtitleEn = null;
    target.mVideoSubtitleCn = null;
    target.mTvSpeed = null;
    target.mBtnVoiceRecord = null;
    target.mDialogCardsView = null;
    target.mSectionName = null;
    target.mSectionSrc = null;
    target.mVideoMask = null;
    // mTitle may already be null from the optional lookup; setting it to null again changes
    // nothing.
    target.mTitle = null;
    target.mMainRoot = null;
    target.mNextWord = null;
    target.mPreWord = null;
    target.mNumPage = null;
    target.mNextStep = null;
    target.mControllerArea = null;
    target.mPlayOrgAll = null;
    target.mAllPlayWrapper = null;
    target.mSpeedOrgReplay = null;
    target.mSpeedSlowPlay = null;
    target.mStartRecord = null;
    target.mAudioButton = null;
    target.mOkButton = null;
    target.mDubPreviewStub = null;
    target.obligeeText = null;
    target.play_mp3 = null;

    // Detaches the four listeners so the views no longer keep the activity reachable.
    btnNextWordView.setOnClickListener(null);
    btnNextWordView = null;
    btnPreWordView.setOnClickListener(null);
    btnPreWordView = null;
    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
    audioButtonView.setOnClickListener(null);
    audioButtonView = null;
  }
}
