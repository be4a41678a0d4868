/*
 * Connects LearningActivity's annotated fields to views in its layout and routes clicks on the
 * preview and help buttons to previewDub and help. The one-argument constructor searches the
 * window's decor view, so it must run after the activity has set its content view. Every field is
 * required, and a missing view or one of the wrong type throws at bind time. The two clickable
 * views are kept so unbind can detach their listeners, and unbind may run only once.
 */
package com.gallabex.me.ui.course;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.gallabex.me.R;
import com.gallabex.me.widget.VideoControllerView2;

public class LearningActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private LearningActivity target;

  /**
   * Kept only so unbind can remove the click listener it set; the same holds for the next field.
   */
  private View view2131296608;

  private View view2131297152;

  public LearningActivity_ViewBinding(LearningActivity target) {
    // Uses the activity's whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public LearningActivity_ViewBinding(final LearningActivity target, View source) {
    this.target = target;

    // Reused for both clickable views so each can be stored both as a field and as a click source.
    View view;
    target.mVideoSurface = Utils.findRequiredViewAsType(source, R.id.video_surface, "field 'mVideoSurface'", SurfaceView.class);
    target.mVideoSubtitleCn = Utils.findRequiredViewAsType(source, R.id.video_subtitle_cn, "field 'mVideoSubtitleCn'", TextView.class);
    target.mVideoSubtitleEn = Utils.findRequiredViewAsType(source, R.id.video_subtitle_en, "field 'mVideoSubtitleEn'", TextView.class);
    target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
    target.mVideoControllerView = Utils.findRequiredViewAsType(source, R.id.video_controller_view, "field 'mVideoControllerView'", VideoControllerView2.class);
    target.mFavSectionWrapper = Utils.findRequiredViewAsType(source, R.id.fav_section_wrapper, "field 'mFavSectionWrapper'", LinearLayout.class);
    target.mSectionName = Utils.findRequiredViewAsType(source, R.id.section_name, "field 'mSectionName'", TextView.class);
    target.mSectionSrc = Utils.findRequiredViewAsType(source, R.id.section_src, "field 'mSectionSrc'", TextView.class);
    target.mVideoSurfaceWrapper = Utils.findRequiredViewAsType(source, R.id.video_surface_wrapper, "field 'mVideoSurfaceWrapper'", FrameLayout.class);
    target.mVideoMask = Utils.findRequiredViewAsType(source, R.id.video_mask, "field 'mVideoMask'", ImageView.class);
    target.mDialogCardsView = Utils.findRequiredViewAsType(source, R.id.dialog_cards, "field 'mDialogCardsView'", RecyclerViewPager.class);
    // Found without a type check because the field is a plain View.
    target.mFloatReturn = Utils.findRequiredView(source, R.id.float_return, "field 'mFloatReturn'");
    target.mFavSection = Utils.findRequiredViewAsType(source, R.id.fav_section, "field 'mFavSection'", ImageView.class);
    target.mDownloadSection = Utils.findRequiredViewAsType(source, R.id.download_section, "field 'mDownloadSection'", ImageView.class);
    target.mDownloadSectionWrapper = Utils.findRequiredViewAsType(source, R.id.download_section_wrapper, "field 'mDownloadSectionWrapper'", LinearLayout.class);
    // Found as a ViewStub, so binding must happen before anything inflates it; inflating removes
    // the stub from the layout, and the lookup would then fail.
    target.mDubPreviewStub = Utils.findRequiredViewAsType(source, R.id.course_preview_dub_viewStub, "field 'mDubPreviewStub'", ViewStub.class);
    // One view serves both as the mBtnPreview field and as the click target of previewDub;
    // castView then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.btn_preview, "field 'mBtnPreview' and method 'previewDub'");
    target.mBtnPreview = Utils.castView(view, R.id.btn_preview, "field 'mBtnPreview'", LinearLayout.class);
    view2131296608 = view;
    // The debouncing listener drops extra clicks until its reset runs, so a quick double tap
    // starts previewDub once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewDub();
      }
    });
    target.mBtnPreviewUncompleteCount = Utils.findRequiredViewAsType(source, R.id.btn_preview_uncomplete_count, "field 'mBtnPreviewUncompleteCount'", TextView.class);
    target.mBtnVoiceRecord = Utils.findRequiredViewAsType(source, R.id.btn_voice_record, "field 'mBtnVoiceRecord'", ImageButton.class);
    target.mControllerArea = Utils.findRequiredViewAsType(source, R.id.controller_area, "field 'mControllerArea'", LinearLayout.class);
    target.mFloatTitleBar = Utils.findRequiredViewAsType(source, R.id.float_title_bar, "field 'mFloatTitleBar'", LinearLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
    target.mMainRoot = Utils.findRequiredViewAsType(source, R.id.main_root, "field 'mMainRoot'", FrameLayout.class);
    target.languageSwitcher = Utils.findRequiredViewAsType(source, R.id.language_switcher, "field 'languageSwitcher'", ImageView.class);
    // Not stored in a field, so it is kept in view2131297152 only for unbind.
    view = Utils.findRequiredView(source, R.id.help_btn, "method 'help'");
    view2131297152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the target reachable after the field is cleared.
    LearningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the activity drop its views, for example when it is destroyed.
    target.mVideoSurface = null;
    target.mVideoSubtitleCn = null;
    target.mVideoSubtitleEn = null;
    target.mTvSpeed = null;
    target.mVideoControllerView = null;
    target.mFavSectionWrapper = null;
    target.mSectionName = null;
    target.mSectionSrc = null;
    target.mVideoSurfaceWrapper = null;
    target.mVideoMask = null;
    target.mDialogCardsView = null;
    target.mFloatReturn = null;
    target.mFavSection = null;
    target.mDownloadSection = null;
    target.mDownloadSectionWrapper = null;
    target.mDubPreviewStub = null;
    target.mBtnPreview = null;
    target.mBtnPreviewUncompleteCount = null;
    target.mBtnVoiceRecord = null;
    target.mControllerArea = null;
    target.mFloatTitleBar = null;
    target.mRoot = null;
    target.mMainRoot = null;
    target.languageSwitcher = null;

    // Detaching each listener also drops that listener's reference to the activity.
    view2131296608.setOnClickListener(null);
    view2131296608 = null;
    view2131297152.setOnClickListener(null);
    view2131297152 = null;
  }
}
