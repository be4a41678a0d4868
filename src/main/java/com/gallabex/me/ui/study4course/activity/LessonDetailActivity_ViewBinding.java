/*
 * Binds the lesson-detail screen's views into a LessonDetailActivity and routes their clicks to
 * its handler methods. The constructor first lets the base binding resolve its own views, then
 * looks up each id under the given root, type-checks it and stores it on the activity. Views that
 * take clicks get a debouncing listener and are also kept in this object. unbind reverses that
 * work: it clears the activity fields, detaches every listener and then calls the base unbind, and
 * it may run only once per binding.
 */
package com.gallabex.me.ui.study4course.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.rxutil.RxListActivity_ViewBinding;
import com.gallabex.me.widget.audio.BeatLoadView;

public class LessonDetailActivity_ViewBinding extends RxListActivity_ViewBinding {
  /**
   * Held from construction until unbind; a null value marks the bindings as already cleared.
   */
  private LessonDetailActivity target;

  /**
   * Only views that get a click listener are kept here, so unbind can detach their listeners;
   * views bound without a handler are stored on the activity only.
   */
  private View cancelButtonWrapperView;
  private View menuView;
  private View buyBtnView;
  private View menuWrapperView;
  private View shareStudyView;
  private View shareStudyWrapperView;
  private View gotoCourseWrapperView;
  private View beatWrapperView;
  private View buyHelpView;
  private View buyVipBtView;

  public LessonDetailActivity_ViewBinding(LessonDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this constructor runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public LessonDetailActivity_ViewBinding(final LessonDetailActivity target, View source) {
    // The base binding resolves its views first, so the base fields are available before this
    // class assigns its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source and puts the description string
    // into the error message; castView then checks that the view is a LinearLayout before it is
    // assigned.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    cancelButtonWrapperView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches back()
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu, "field 'mMenu' and method 'showMenu'");
    target.mMenu = Utils.castView(view, R.id.menu, "field 'mMenu'", FrameLayout.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenu();
      }
    });
    // Bound without a click handler, so findRequiredViewAsType does the lookup and the type check
    // in one call and nothing is kept for unbind.
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_btn, "field 'mBuyBtn' and method 'buy'");
    target.mBuyBtn = Utils.castView(view, R.id.buy_btn, "field 'mBuyBtn'", TextView.class);
    buyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
    target.mBuyLessonWrapper = Utils.findRequiredViewAsType(source, R.id.buy_lesson_wrapper, "field 'mBuyLessonWrapper'", LinearLayout.class);
    target.mShareWrapper = Utils.findRequiredViewAsType(source, R.id.share_wrapper, "field 'mShareWrapper'", LinearLayout.class);
    target.mDescWrapper = Utils.findRequiredViewAsType(source, R.id.desc_wrapper, "field 'mDescWrapper'", LinearLayout.class);
    target.mHistoryWrapper = Utils.findRequiredViewAsType(source, R.id.history_wrapper, "field 'mHistoryWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.menu_wrapper, "field 'mMenuWrapper' and method 'hideMenu'");
    target.mMenuWrapper = Utils.castView(view, R.id.menu_wrapper, "field 'mMenuWrapper'", FrameLayout.class);
    menuWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideMenu();
      }
    });
    target.mNextLesson = Utils.findRequiredViewAsType(source, R.id.next_lesson, "field 'mNextLesson'", TextView.class);
    target.mNextLessonWrapper = Utils.findRequiredViewAsType(source, R.id.next_lesson_wrapper, "field 'mNextLessonWrapper'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_study, "field 'mShareStudy' and method 'shareStudy'");
    target.mShareStudy = Utils.castView(view, R.id.share_study, "field 'mShareStudy'", TextView.class);
    shareStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareStudy();
      }
    });
    target.mNextShareWrapper = Utils.findRequiredViewAsType(source, R.id.next_share_wrapper, "field 'mNextShareWrapper'", LinearLayout.class);
    // share_study_wrapper and share_study both call shareStudy(), so either view starts the same
    // action.
    view = Utils.findRequiredView(source, R.id.share_study_wrapper, "field 'mShareStudyWrapper' and method 'shareStudy'");
    target.mShareStudyWrapper = Utils.castView(view, R.id.share_study_wrapper, "field 'mShareStudyWrapper'", TextView.class);
    shareStudyWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareStudy();
      }
    });
    target.mMainRoot = Utils.findRequiredViewAsType(source, R.id.main_root, "field 'mMainRoot'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.goto_course_wrapper, "field 'mGotoCourseWrapper' and method 'goToCourse'");
    target.mGotoCourseWrapper = Utils.castView(view, R.id.goto_course_wrapper, "field 'mGotoCourseWrapper'", TextView.class);
    gotoCourseWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCourse();
      }
    });
    target.mBeatView = Utils.findRequiredViewAsType(source, R.id.beat_view, "field 'mBeatView'", BeatLoadView.class);
    // mBeatView above is only displayed; taps on the beat wrapper go to toPlay().
    view = Utils.findRequiredView(source, R.id.beat_wrapper, "field 'mBeatWrapper' and method 'toPlay'");
    target.mBeatWrapper = Utils.castView(view, R.id.beat_wrapper, "field 'mBeatWrapper'", FrameLayout.class);
    beatWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_help, "field 'mBuyHelp' and method 'click'");
    target.mBuyHelp = Utils.castView(view, R.id.buy_help, "field 'mBuyHelp'", TextView.class);
    buyHelpView = view;
    // This is the one handler that receives the clicked view, passed through as p0 to click(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_vip_bt, "field 'mBuyVipBt' and method 'goVip'");
    target.mBuyVipBt = Utils.castView(view, R.id.buy_vip_bt, "field 'mBuyVipBt'", LinearLayout.class);
    buyVipBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goVip();
      }
    });
  }

  @Override
  public void unbind() {
    LessonDetailActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work, so a later call fails fast even if a step below throws.
    this.target = null;

    target.mCancelButtonWrapper = null;
    target.mMenu = null;
    target.mContentWrapper = null;
    target.mBuyBtn = null;
    target.mBuyLessonWrapper = null;
    target.mShareWrapper = null;
    target.mDescWrapper = null;
    target.mHistoryWrapper = null;
    target.mMenuWrapper = null;
    target.mNextLesson = null;
    target.mNextLessonWrapper = null;
    target.mShareStudy = null;
    target.mNextShareWrapper = null;
    target.mShareStudyWrapper = null;
    target.mMainRoot = null;
    target.mGotoCourseWrapper = null;
    target.mBeatView = null;
    target.mBeatWrapper = null;
    target.mBuyHelp = null;
    target.mBuyVipBt = null;

    // Removing the listeners means the views no longer hold references back to the activity
    // through the anonymous classes.
    cancelButtonWrapperView.setOnClickListener(null);
    cancelButtonWrapperView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
    menuWrapperView.setOnClickListener(null);
    menuWrapperView = null;
    shareStudyView.setOnClickListener(null);
    shareStudyView = null;
    shareStudyWrapperView.setOnClickListener(null);
    shareStudyWrapperView = null;
    gotoCourseWrapperView.setOnClickListener(null);
    gotoCourseWrapperView = null;
    beatWrapperView.setOnClickListener(null);
    beatWrapperView = null;
    buyHelpView.setOnClickListener(null);
    buyHelpView = null;
    buyVipBtView.setOnClickListener(null);
    buyVipBtView = null;

    // Runs last, so the base binding's fields are released after this class's fields.
    super.unbind();
  }
}
