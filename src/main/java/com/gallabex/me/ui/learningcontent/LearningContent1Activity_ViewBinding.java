/*
 * Binds the views of LearningContent1Activity to its fields by id. The btn_voice_record and
 * next_step views are also wired so that a click on either calls next. unbind nulls every bound
 * field and removes both click listeners, and a second call throws.
 */
package com.gallabex.me.ui.learningcontent;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.gallabex.me.R;
import com.gallabex.me.ui.learningcontent.card.LearningPathTitleCard;
import com.gallabex.me.widget.ShSwitchView;
import com.gallabex.me.widget.VideoControllerView2;

public class LearningContent1Activity_ViewBinding implements Unbinder {
  private LearningContent1Activity target;

  /**
   * Each of these fields keeps one clickable view so unbind can remove its listener later.
   */
  private View view2131296623;
  private View view2131297647;

  /**
   * For use from the activity itself: it looks views up from the window's decor view, so the
   * content view must already be set.
   */
  public LearningContent1Activity_ViewBinding(LearningContent1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LearningContent1Activity_ViewBinding(final LearningContent1Activity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws here. The quoted text names the field in that error
    // message.
    target.mVideoSurface = Utils.findRequiredViewAsType(source, R.id.video_surface, "field 'mVideoSurface'", SurfaceView.class);
    target.mVideoSubtitleCn = Utils.findRequiredViewAsType(source, R.id.video_subtitle_cn, "field 'mVideoSubtitleCn'", TextView.class);
    target.mVideoSubtitleEn = Utils.findRequiredViewAsType(source, R.id.video_subtitle_en, "field 'mVideoSubtitleEn'", TextView.class);
    target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
    target.mVideoControllerView = Utils.findRequiredViewAsType(source, R.id.video_controller_view, "field 'mVideoControllerView'", VideoControllerView2.class);
    target.mSectionName = Utils.findRequiredViewAsType(source, R.id.section_name, "field 'mSectionName'", TextView.class);
    target.mSectionSrc = Utils.findRequiredViewAsType(source, R.id.section_src, "field 'mSectionSrc'", TextView.class);
    target.mVideoSurfaceWrapper = Utils.findRequiredViewAsType(source, R.id.video_surface_wrapper, "field 'mVideoSurfaceWrapper'", FrameLayout.class);
    target.mVideoMask = Utils.findRequiredViewAsType(source, R.id.video_mask, "field 'mVideoMask'", ImageView.class);
    target.mDialogCardsView = Utils.findRequiredViewAsType(source, R.id.dialog_cards, "field 'mDialogCardsView'", RecyclerViewPager.class);
    // The stub is bound as a ViewStub. Once it is inflated, it leaves the hierarchy, and this
    // field keeps pointing at the detached stub.
    target.mDubPreviewStub = Utils.findRequiredViewAsType(source, R.id.course_preview_dub_viewStub, "field 'mDubPreviewStub'", ViewStub.class);
    // This view is both a field and a click source. castView checks it is a TextView before it is
    // stored.
    view = Utils.findRequiredView(source, R.id.btn_voice_record, "field 'mBtnVoiceRecord' and method 'next'");
    target.mBtnVoiceRecord = Utils.castView(view, R.id.btn_voice_record, "field 'mBtnVoiceRecord'", TextView.class);
    view2131296623 = view;
    // Both this listener and the one on next_step call the same next() method. Debouncing drops a
    // repeat click that arrives before the previous click's re-enable has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.mControllerArea = Utils.findRequiredViewAsType(source, R.id.controller_area, "field 'mControllerArea'", LinearLayout.class);
    target.mFloatTitleBar = Utils.findRequiredViewAsType(source, R.id.float_title_bar, "field 'mFloatTitleBar'", LinearLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
    target.mMainRoot = Utils.findRequiredViewAsType(source, R.id.main_root, "field 'mMainRoot'", FrameLayout.class);
    target.languageSwitcher = Utils.findRequiredViewAsType(source, R.id.language_switcher, "field 'languageSwitcher'", ImageView.class);
    target.mSubEn = Utils.findRequiredViewAsType(source, R.id.sub_en, "field 'mSubEn'", TextView.class);
    target.mSubZh = Utils.findRequiredViewAsType(source, R.id.sub_zh, "field 'mSubZh'", TextView.class);
    target.mSubWrapper = Utils.findRequiredViewAsType(source, R.id.sub_wrapper, "field 'mSubWrapper'", LinearLayout.class);
    target.mShowSub = Utils.findRequiredViewAsType(source, R.id.show_sub, "field 'mShowSub'", ShSwitchView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", LearningPathTitleCard.class);
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mNextStep' and method 'next'");
    target.mNextStep = Utils.castView(view, R.id.next_step, "field 'mNextStep'", TextView.class);
    view2131297647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.obligeeText = Utils.findRequiredViewAsType(source, R.id.obligee_text, "field 'obligeeText'", TextView.class);
  }

  @Override
  public void unbind() {
    LearningContent1Activity target = this.target;
    // Throws on a second unbind, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoSurface = null;
    target.mVideoSubtitleCn = null;
    target.mVideoSubtitleEn = null;
    target.mTvSpeed = null;
    target.mVideoControllerView = null;
    target.mSectionName = null;
    target.mSectionSrc = null;
    target.mVideoSurfaceWrapper = null;
    target.mVideoMask = null;
    target.mDialogCardsView = null;
    target.mDubPreviewStub = null;
    target.mBtnVoiceRecord = null;
    target.mControllerArea = null;
    target.mFloatTitleBar = null;
    target.mRoot = null;
    target.mMainRoot = null;
    target.languageSwitcher = null;
    target.mSubEn = null;
    target.mSubZh = null;
    target.mSubWrapper = null;
    target.mShowSub = null;
    target.mTitle = null;
    target.mNextStep = null;
    target.obligeeText = null;

    // Removing both listeners means the views no longer hold the activity through them.
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
    view2131297647.setOnClickListener(null);
    view2131297647 = null;
  }
}
