/*
 * Connects the views of a StarVoiceActivity layout to that activity's fields, and later clears
 * those fields. A constructor finds each view by resource id under a root view and assigns it to
 * the matching field with a checked type. unbind reverses this by setting every one of those
 * fields to null. The one-argument constructor uses the window's decor view as the root, so the
 * activity's content view must already be set when it runs.
 */
package com.gallabex.me.ui.star;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Implementing Unbinder lets a caller keep this object and release the views through unbind
 * without knowing the activity's concrete type.
 */
public class StarVoiceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks this binding as already
   * cleared.
   */
  private StarVoiceActivity target;

  @UiThread
  public StarVoiceActivity_ViewBinding(StarVoiceActivity target) {
    // Every lookup below is required, so calling this before the layout is inflated into the
    // window makes the first lookup fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StarVoiceActivity_ViewBinding(StarVoiceActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an IllegalStateException quoting the given field
    // description if the id is not found under source or the view is not of the requested class,
    // so a layout mismatch fails here rather than as a later null field.
    target.mAnimationTopLeft = Utils.findRequiredViewAsType(source, R.id.animation_top, "field 'mAnimationTopLeft'", ImageView.class);
    target.mAnimationTopRight = Utils.findRequiredViewAsType(source, R.id.animation_bottom, "field 'mAnimationTopRight'", ImageView.class);
    target.mRocketMain = Utils.findRequiredViewAsType(source, R.id.rocket_main, "field 'mRocketMain'", ImageView.class);
    target.mRocketWrapper = Utils.findRequiredViewAsType(source, R.id.rocket_wrapper, "field 'mRocketWrapper'", RelativeLayout.class);
    target.mBtnControl = Utils.findRequiredViewAsType(source, R.id.btn_control, "field 'mBtnControl'", Button.class);
    target.mStoryboardWrapper = Utils.findRequiredViewAsType(source, R.id.storyboard_wrapper, "field 'mStoryboardWrapper'", RelativeLayout.class);
    target.mRocketFire = Utils.findRequiredViewAsType(source, R.id.rocket_fire, "field 'mRocketFire'", ImageView.class);
    target.mVoiceTitle = Utils.findRequiredViewAsType(source, R.id.voice_title, "field 'mVoiceTitle'", ImageView.class);
    target.mVoiceStarPeople = Utils.findRequiredViewAsType(source, R.id.voice_star_people, "field 'mVoiceStarPeople'", ImageView.class);
    target.mRocketSmokeFrame = Utils.findRequiredViewAsType(source, R.id.rocket_smoke_frame, "field 'mRocketSmokeFrame'", ImageView.class);
    target.mStarSearchText = Utils.findRequiredViewAsType(source, R.id.star_search_text, "field 'mStarSearchText'", TextView.class);
    target.mRecommendClipTitle = Utils.findRequiredViewAsType(source, R.id.recommend_clip_title, "field 'mRecommendClipTitle'", TextView.class);
    target.mRecommendClipContent = Utils.findRequiredViewAsType(source, R.id.recommend_clip_content, "field 'mRecommendClipContent'", TextView.class);
    target.mRecommendClipAuthor = Utils.findRequiredViewAsType(source, R.id.recommend_clip_author, "field 'mRecommendClipAuthor'", TextView.class);
    target.mRecommendClipAuthorSplit = Utils.findRequiredViewAsType(source, R.id.recommend_clip_author_split, "field 'mRecommendClipAuthorSplit'", TextView.class);
    target.mRecommendClipChangeBtn = Utils.findRequiredViewAsType(source, R.id.recommend_clip_change_btn, "field 'mRecommendClipChangeBtn'", TextView.class);
    target.mStarScrollViewHolder = Utils.findRequiredViewAsType(source, R.id.star_scroll_view_holder, "field 'mStarScrollViewHolder'", LinearLayout.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
    target.mReShoot = Utils.findRequiredViewAsType(source, R.id.re_shoot, "field 'mReShoot'", TextView.class);
    target.mSlideUp = Utils.findRequiredViewAsType(source, R.id.slide_up, "field 'mSlideUp'", ImageView.class);
    target.mBtnReturn = Utils.findRequiredViewAsType(source, R.id.btn_return, "field 'mBtnReturn'", ImageView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarVoiceActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this object no longer keeps the activity reachable, even
    // while the field clearing below is in progress.
    this.target = null;

    // After these assignments, code in the activity that reads any of these fields gets null
    // instead of a detached view.
    target.mAnimationTopLeft = null;
    target.mAnimationTopRight = null;
    target.mRocketMain = null;
    target.mRocketWrapper = null;
    target.mBtnControl = null;
    target.mStoryboardWrapper = null;
    target.mRocketFire = null;
    target.mVoiceTitle = null;
    target.mVoiceStarPeople = null;
    target.mRocketSmokeFrame = null;
    target.mStarSearchText = null;
    target.mRecommendClipTitle = null;
    target.mRecommendClipContent = null;
    target.mRecommendClipAuthor = null;
    target.mRecommendClipAuthorSplit = null;
    target.mRecommendClipChangeBtn = null;
    target.mStarScrollViewHolder = null;
    target.mTips = null;
    target.mReShoot = null;
    target.mSlideUp = null;
    target.mBtnReturn = null;
    target.mRootView = null;
  }
}
