/*
 * Binds the views of LessonListActivity_9_3's layout into its fields, routes clicks on seven of
 * them to the activity's handlers, and undoes both in unbind(). The constructor looks up each id
 * under a root view, casts the view to the declared field type and assigns it. Views that also get
 * a click handler are kept in this class's own fields so unbind() can detach their listeners
 * later. Binding needs the activity's layout to be in place, and unbind() may be called only once
 * per binding.
 */
package com.gallabex.me.ui.study4audio;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.widget.audio.BeatLoadView;

public class LessonListActivity_9_3_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private LessonListActivity_9_3 target;

  /**
   * Each of these View fields holds a view that received a click listener and is kept only so
   * unbind() can clear that listener; the typed reference on the target is nulled separately.
   */
  private View cancelButtonWrapperView;

  private View menuView;

  private View commentView;

  private View lessonWrapperView;

  private View audioWrapperView;

  private View beatViewView;

  private View redPackagesView;

  public LessonListActivity_9_3_ViewBinding(LessonListActivity_9_3 target) {
    // The search root is the window's decor view, so every id below must already be in the
    // activity's content; binding before the layout is set makes the first lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public LessonListActivity_9_3_ViewBinding(final LessonListActivity_9_3 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws instead of returning null when the id is absent or the view
    // has another type, and the quoted description goes into the message. So once the constructor
    // returns, every bound field is non-null.
    target.mCourseImage = Utils.findRequiredViewAsType(source, R.id.course_image, "field 'mCourseImage'", SimpleDraweeView.class);
    target.mCourseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'mCourseName'", TextView.class);
    target.mImageWrapper = Utils.findRequiredViewAsType(source, R.id.image_wrapper, "field 'mImageWrapper'", RelativeLayout.class);
    // A view that has a handler is first found untyped, so the same reference can be cast into the
    // target field and also stored here for unbind().
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'click'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    cancelButtonWrapperView = view;
    // DebouncingOnClickListener drops a click that arrives before the reset posted by the previous
    // click has run, so a quick double tap calls the handler once. The flag is shared by all such
    // listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // cancel_button_wrapper, lesson_wrapper, audio_wrapper and beat_view all call the same
        // click(View) and pass the tapped view, so that method can branch on it.
        target.click(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menu, "field 'mMenu' and method 'share'");
    target.mMenu = Utils.castView(view, R.id.menu, "field 'mMenu'", FrameLayout.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment, "field 'mComment' and method 'comment'");
    target.mComment = Utils.castView(view, R.id.comment, "field 'mComment'", FrameLayout.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
    target.mPlayState = Utils.findRequiredViewAsType(source, R.id.play_state, "field 'mPlayState'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLessonLable = Utils.findRequiredViewAsType(source, R.id.lesson_lable, "field 'mLessonLable'", TextView.class);
    // mLessonBottomBar and mAudioBottomBar are bound as plain View with no cast, so a view of any
    // type with these ids is accepted.
    target.mLessonBottomBar = Utils.findRequiredView(source, R.id.lesson_bottom_bar, "field 'mLessonBottomBar'");
    view = Utils.findRequiredView(source, R.id.lesson_wrapper, "field 'mLessonWrapper' and method 'click'");
    target.mLessonWrapper = Utils.castView(view, R.id.lesson_wrapper, "field 'mLessonWrapper'", FrameLayout.class);
    lessonWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mAudioLable = Utils.findRequiredViewAsType(source, R.id.audio_lable, "field 'mAudioLable'", TextView.class);
    target.mAudioBottomBar = Utils.findRequiredView(source, R.id.audio_bottom_bar, "field 'mAudioBottomBar'");
    view = Utils.findRequiredView(source, R.id.audio_wrapper, "field 'mAudioWrapper' and method 'click'");
    target.mAudioWrapper = Utils.castView(view, R.id.audio_wrapper, "field 'mAudioWrapper'", FrameLayout.class);
    audioWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mActionWrapper = Utils.findRequiredViewAsType(source, R.id.action_wrapper, "field 'mActionWrapper'", LinearLayout.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mBuyBtn = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'mBuyBtn'", TextView.class);
    target.mBuyLessonWrapper = Utils.findRequiredViewAsType(source, R.id.buy_lesson_wrapper, "field 'mBuyLessonWrapper'", LinearLayout.class);
    target.mActivityMainRoot = Utils.findRequiredViewAsType(source, R.id.activity_main_root, "field 'mActivityMainRoot'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.beat_view, "field 'mBeatView' and method 'click'");
    target.mBeatView = Utils.castView(view, R.id.beat_view, "field 'mBeatView'", BeatLoadView.class);
    beatViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_packages, "field 'mRedPackages' and method 'redPackage'");
    target.mRedPackages = Utils.castView(view, R.id.red_packages, "field 'mRedPackages'", ImageView.class);
    redPackagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redPackage();
      }
    });
  }

  @Override
  public void unbind() {
    // target is read and cleared first; a second call finds null and throws IllegalStateException
    // before it touches any views.
    LessonListActivity_9_3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCourseImage = null;
    target.mCourseName = null;
    target.mImageWrapper = null;
    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mMenu = null;
    target.mComment = null;
    target.mPlayState = null;
    target.mToolbar = null;
    target.mLessonLable = null;
    target.mLessonBottomBar = null;
    target.mLessonWrapper = null;
    target.mAudioLable = null;
    target.mAudioBottomBar = null;
    target.mAudioWrapper = null;
    target.mActionWrapper = null;
    target.mToolbarLayout = null;
    target.mAppBar = null;
    target.mViewPager = null;
    target.mSwipeLayout = null;
    target.mBuyBtn = null;
    target.mBuyLessonWrapper = null;
    target.mActivityMainRoot = null;
    target.mBeatView = null;
    target.mRedPackages = null;

    // Listeners are removed before their stored references are dropped. Each anonymous listener
    // captures the old target, so a listener left attached would keep the activity reachable from
    // its view.
    cancelButtonWrapperView.setOnClickListener(null);
    cancelButtonWrapperView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    lessonWrapperView.setOnClickListener(null);
    lessonWrapperView = null;
    audioWrapperView.setOnClickListener(null);
    audioWrapperView = null;
    beatViewView.setOnClickListener(null);
    beatViewView = null;
    redPackagesView.setOnClickListener(null);
    redPackagesView = null;
  }
}
