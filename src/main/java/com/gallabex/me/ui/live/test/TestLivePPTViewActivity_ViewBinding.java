/*
 * Connects TestLivePPTViewActivity's annotated fields to views in a view tree and later detaches
 * them. The constructor looks up each id under a root view and writes the result straight into the
 * activity's package-private fields. That direct write is why this class shares the activity's
 * package. The one-argument constructor uses the window's decor view as the root. unbind nulls
 * every field and works only once per binding.
 */
package com.gallabex.me.ui.live.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.tencent.av.opengl.ui.GLRootView;

public class TestLivePPTViewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null as the sign of a second call.
   */
  private TestLivePPTViewActivity target;

  /**
   * Only usable after setContentView, since the lookups search the decor view for the inflated
   * layout's ids.
   */
  @UiThread
  public TestLivePPTViewActivity_ViewBinding(TestLivePPTViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an IllegalStateException naming the field if the id is missing under
   * source. findRequiredViewAsType also throws when the found view is not of the given class. So
   * the layout must contain all 28 ids with matching types.
   */
  @UiThread
  public TestLivePPTViewActivity_ViewBinding(TestLivePPTViewActivity target, View source) {
    this.target = target;

    target.mPptsWrapper = Utils.findRequiredViewAsType(source, R.id.ppts_wrapper, "field 'mPptsWrapper'", RelativeLayout.class);
    target.mSwitchFullscreen = Utils.findRequiredViewAsType(source, R.id.switch_fullscreen, "field 'mSwitchFullscreen'", CheckedTextView.class);
    target.mLiveToolbarWrapper = Utils.findRequiredViewAsType(source, R.id.live_toolbar_wrapper, "field 'mLiveToolbarWrapper'", RelativeLayout.class);
    target.mLiveGlRoot = Utils.findRequiredViewAsType(source, R.id.live_gl_root, "field 'mLiveGlRoot'", GLRootView.class);
    target.mLiveSurfaceWrapper = Utils.findRequiredViewAsType(source, R.id.live_surface_wrapper, "field 'mLiveSurfaceWrapper'", RelativeLayout.class);
    target.mBackBtnWrapper = Utils.findRequiredViewAsType(source, R.id.back_btn_wrapper, "field 'mBackBtnWrapper'", ImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMemberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'mMemberCount'", TextView.class);
    target.mToggleVideo = Utils.findRequiredViewAsType(source, R.id.toggle_video, "field 'mToggleVideo'", CheckedTextView.class);
    target.mToggleVideoWrapper = Utils.findRequiredViewAsType(source, R.id.toggle_video_wrapper, "field 'mToggleVideoWrapper'", LinearLayout.class);
    target.mMembers = Utils.findRequiredViewAsType(source, R.id.members, "field 'mMembers'", ImageButton.class);
    target.mMembersWrapper = Utils.findRequiredViewAsType(source, R.id.members_wrapper, "field 'mMembersWrapper'", LinearLayout.class);
    target.mTopControlWrapper = Utils.findRequiredViewAsType(source, R.id.top_control_wrapper, "field 'mTopControlWrapper'", RelativeLayout.class);
    target.mImWrapper = Utils.findRequiredViewAsType(source, R.id.im_wrapper, "field 'mImWrapper'", LinearLayout.class);
    target.mOutterWrapper = Utils.findRequiredViewAsType(source, R.id.outter_wrapper, "field 'mOutterWrapper'", LinearLayout.class);
    target.mActionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'mActionTitle'", TextView.class);
    target.mActionDescribe = Utils.findRequiredViewAsType(source, R.id.action_describe, "field 'mActionDescribe'", TextView.class);
    target.mActionLeft = Utils.findRequiredViewAsType(source, R.id.action_left, "field 'mActionLeft'", TextView.class);
    // mSplitLine is declared as plain View, so the untyped lookup needs no cast or type check.
    target.mSplitLine = Utils.findRequiredView(source, R.id.split_line, "field 'mSplitLine'");
    target.mActionRight = Utils.findRequiredViewAsType(source, R.id.action_right, "field 'mActionRight'", TextView.class);
    target.mHorizontalBtnWrapper = Utils.findRequiredViewAsType(source, R.id.horizontal_btn_wrapper, "field 'mHorizontalBtnWrapper'", LinearLayout.class);
    target.mAction0 = Utils.findRequiredViewAsType(source, R.id.action_0, "field 'mAction0'", TextView.class);
    target.mAction1 = Utils.findRequiredViewAsType(source, R.id.action_1, "field 'mAction1'", TextView.class);
    target.mAction2 = Utils.findRequiredViewAsType(source, R.id.action_2, "field 'mAction2'", TextView.class);
    target.mVerticalBtnWrapper = Utils.findRequiredViewAsType(source, R.id.vertical_btn_wrapper, "field 'mVerticalBtnWrapper'", LinearLayout.class);
    target.mPickerCancel = Utils.findRequiredViewAsType(source, R.id.picker_cancel, "field 'mPickerCancel'", Button.class);
    target.mPickerSelected = Utils.findRequiredViewAsType(source, R.id.picker_selected, "field 'mPickerSelected'", Button.class);
    target.mLiveContainer = Utils.findRequiredViewAsType(source, R.id.live_container, "field 'mLiveContainer'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    TestLivePPTViewActivity target = this.target;
    // A second unbind fails here rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so this binding holds no reference to the activity once unbind starts
    // clearing.
    this.target = null;

    // After these assignments every bound view field is null. Later activity code that reads one,
    // such as addTestButton's use of mImWrapper, would throw a NullPointerException.
    target.mPptsWrapper = null;
    target.mSwitchFullscreen = null;
    target.mLiveToolbarWrapper = null;
    target.mLiveGlRoot = null;
    target.mLiveSurfaceWrapper = null;
    target.mBackBtnWrapper = null;
    target.mTitle = null;
    target.mMemberCount = null;
    target.mToggleVideo = null;
    target.mToggleVideoWrapper = null;
    target.mMembers = null;
    target.mMembersWrapper = null;
    target.mTopControlWrapper = null;
    target.mImWrapper = null;
    target.mOutterWrapper = null;
    target.mActionTitle = null;
    target.mActionDescribe = null;
    target.mActionLeft = null;
    target.mSplitLine = null;
    target.mActionRight = null;
    target.mHorizontalBtnWrapper = null;
    target.mAction0 = null;
    target.mAction1 = null;
    target.mAction2 = null;
    target.mVerticalBtnWrapper = null;
    target.mPickerCancel = null;
    target.mPickerSelected = null;
    target.mLiveContainer = null;
  }
}
