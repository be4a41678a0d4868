/*
 * Binds the views of a LiveActivity layout to the activity's fields and routes taps on eight of
 * those views to activity methods, using the ButterKnife Unbinder contract. The constructor looks
 * up each view by resource id under a source view and casts it to its widget type. For interactive
 * views it also keeps the view in a private field and installs a listener that calls the matching
 * activity method. unbind() may be called only once after construction; it nulls every bound
 * activity field and detaches each listener, and a second call throws.
 */
package com.gallabex.me.ui.live;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.tencent.av.opengl.ui.GLRootView;

public class LiveActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind(), which then acts as the "already cleared"
   * marker.
   */
  private LiveActivity target;

  /**
   * The view* fields keep each view that received a listener, so unbind() can detach listeners
   * without another lookup.
   */
  private View viewFollowWrapper;

  private View viewSwitchFullscreen;

  private View viewPickerCancel;

  private View viewSwitchDevice;

  private View viewBackBtnWrapper;

  private View viewToggleVideoWrapper;

  private View viewMembersWrapper;

  private View viewPickerSelected;

  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lint is suppressed because the follow wrapper's touch listener below does not call
   * performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public LiveActivity_ViewBinding(final LiveActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type; the quoted description only names the field in that error message.
    target.mPptsWrapper = Utils.findRequiredViewAsType(source, R.id.ppts_wrapper, "field 'mPptsWrapper'", RelativeLayout.class);
    View view;
    // For each clickable view, the same lookup result is cast into the activity field, kept in a
    // view* field and given the listener, so field, stored view and listener all refer to one
    // object.
    view = Utils.findRequiredView(source, R.id.switch_fullscreen, "field 'mSwitchFullscreen' and method 'switchFullScreen'");
    target.mSwitchFullscreen = Utils.castView(view, R.id.switch_fullscreen, "field 'mSwitchFullscreen'", CheckedTextView.class);
    viewSwitchFullscreen = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap, even across different debounced views, runs only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchFullScreen();
      }
    });
    target.mLiveToolbarWrapper = Utils.findRequiredViewAsType(source, R.id.live_toolbar_wrapper, "field 'mLiveToolbarWrapper'", RelativeLayout.class);
    target.mLiveGlRoot = Utils.findRequiredViewAsType(source, R.id.live_gl_root, "field 'mLiveGlRoot'", GLRootView.class);
    target.mLiveSurfaceWrapper = Utils.findRequiredViewAsType(source, R.id.live_surface_wrapper, "field 'mLiveSurfaceWrapper'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.switch_device, "field 'mLiveSwitchDevice' and method 'onSwitchDevice'");
    target.mLiveSwitchDevice = Utils.castView(view, R.id.switch_device, "field 'mLiveSwitchDevice'", ImageView.class);
    viewSwitchDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn_wrapper, "field 'mBackBtnWrapper' and method 'back'");
    target.mBackBtnWrapper = Utils.castView(view, R.id.back_btn_wrapper, "field 'mBackBtnWrapper'", ImageButton.class);
    viewBackBtnWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMemberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'mMemberCount'", TextView.class);
    // Only the field is bound here; clicks for video toggling are handled by the wrapper bound
    // next, which covers a larger tap area.
    target.mToggleVideo = Utils.findRequiredViewAsType(source, R.id.toggle_video, "field 'mToggleVideo'", CheckedTextView.class);
    view = Utils.findRequiredView(source, R.id.toggle_video_wrapper, "field 'mToggleVideoWrapper' and method 'onToogleClick'");
    target.mToggleVideoWrapper = Utils.castView(view, R.id.toggle_video_wrapper, "field 'mToggleVideoWrapper'", LinearLayout.class);
    viewToggleVideoWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToogleClick();
      }
    });
    // Bound without a listener; the members wrapper below receives the tap and calls members().
    target.mMembers = Utils.findRequiredViewAsType(source, R.id.members, "field 'mMembers'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.members_wrapper, "field 'mMembersWrapper' and method 'members'");
    target.mMembersWrapper = Utils.castView(view, R.id.members_wrapper, "field 'mMembersWrapper'", LinearLayout.class);
    viewMembersWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.members();
      }
    });
    target.mTopControlWrapper = Utils.findRequiredViewAsType(source, R.id.top_control_wrapper, "field 'mTopControlWrapper'", RelativeLayout.class);
    target.mOutterWrapper = Utils.findRequiredViewAsType(source, R.id.outter_wrapper, "field 'mOutterWrapper'", LinearLayout.class);
    target.mActionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'mActionTitle'", TextView.class);
    target.mActionDescribe = Utils.findRequiredViewAsType(source, R.id.action_describe, "field 'mActionDescribe'", TextView.class);
    target.mActionLeft = Utils.findRequiredViewAsType(source, R.id.action_left, "field 'mActionLeft'", TextView.class);
    // Bound as a plain View with no cast, since only visibility or layout is needed on the split
    // line.
    target.mSplitLine = Utils.findRequiredView(source, R.id.split_line, "field 'mSplitLine'");
    target.mActionRight = Utils.findRequiredViewAsType(source, R.id.action_right, "field 'mActionRight'", TextView.class);
    target.mHorizontalBtnWrapper = Utils.findRequiredViewAsType(source, R.id.horizontal_btn_wrapper, "field 'mHorizontalBtnWrapper'", LinearLayout.class);
    target.mAction0 = Utils.findRequiredViewAsType(source, R.id.action_0, "field 'mAction0'", TextView.class);
    target.mAction1 = Utils.findRequiredViewAsType(source, R.id.action_1, "field 'mAction1'", TextView.class);
    target.mAction2 = Utils.findRequiredViewAsType(source, R.id.action_2, "field 'mAction2'", TextView.class);
    target.mVerticalBtnWrapper = Utils.findRequiredViewAsType(source, R.id.vertical_btn_wrapper, "field 'mVerticalBtnWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.picker_cancel, "field 'mPickerCancel' and method 'onPickerCancel'");
    target.mPickerCancel = Utils.castView(view, R.id.picker_cancel, "field 'mPickerCancel'", Button.class);
    viewPickerCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickerCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.picker_selected, "field 'mPickerSelected' and method 'onPickerSelected'");
    target.mPickerSelected = Utils.castView(view, R.id.picker_selected, "field 'mPickerSelected'", Button.class);
    viewPickerSelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickerSelected();
      }
    });
    target.mLiveContainer = Utils.findRequiredViewAsType(source, R.id.live_container, "field 'mLiveContainer'", FrameLayout.class);
    target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'mTitleWrapper'", RelativeLayout.class);
    target.mDialogWrapper = Utils.findRequiredViewAsType(source, R.id.dialog_wrapper, "field 'mDialogWrapper'", RelativeLayout.class);
    // Unlike the others, this view gets a touch listener, so it is not debounced and receives
    // every touch event, including down, move and up.
    view = Utils.findRequiredView(source, R.id.follow_wrapper, "field 'mFollowWrapper' and method 'closeFollowDialog'");
    target.mFollowWrapper = Utils.castView(view, R.id.follow_wrapper, "field 'mFollowWrapper'", RelativeLayout.class);
    viewFollowWrapper = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The boolean returned by closeFollowDialog decides whether the touch is consumed;
        // returning false lets it pass to views beneath.
        return target.closeFollowDialog(p0, p1);
      }
    });
    target.mPickerContainer = Utils.findRequiredViewAsType(source, R.id.picker_container, "field 'mPickerContainer'", LinearLayout.class);
    target.mImWrapper = Utils.findRequiredViewAsType(source, R.id.im_wrapper, "field 'mImWrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveActivity target = this.target;
    // Guards against a second unbind(), which would otherwise dereference the already-nulled view*
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field the constructor set stops the activity from holding view references
    // after unbinding; each field listed here matches one assignment in the constructor.
    target.mPptsWrapper = null;
    target.mSwitchFullscreen = null;
    target.mLiveToolbarWrapper = null;
    target.mLiveGlRoot = null;
    target.mLiveSurfaceWrapper = null;
    target.mLiveSwitchDevice = null;
    target.mBackBtnWrapper = null;
    target.mTitle = null;
    target.mMemberCount = null;
    target.mToggleVideo = null;
    target.mToggleVideoWrapper = null;
    target.mMembers = null;
    target.mMembersWrapper = null;
    target.mTopControlWrapper = null;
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
    target.mTitleWrapper = null;
    target.mDialogWrapper = null;
    target.mFollowWrapper = null;
    target.mPickerContainer = null;
    target.mImWrapper = null;

    // Each stored view is non-null here because findRequiredView throws during construction if any
    // is missing; removing the listeners drops the anonymous objects that capture the activity.
    viewSwitchFullscreen.setOnClickListener(null);
    viewSwitchFullscreen = null;
    viewSwitchDevice.setOnClickListener(null);
    viewSwitchDevice = null;
    viewBackBtnWrapper.setOnClickListener(null);
    viewBackBtnWrapper = null;
    viewToggleVideoWrapper.setOnClickListener(null);
    viewToggleVideoWrapper = null;
    viewMembersWrapper.setOnClickListener(null);
    viewMembersWrapper = null;
    viewPickerCancel.setOnClickListener(null);
    viewPickerCancel = null;
    viewPickerSelected.setOnClickListener(null);
    viewPickerSelected = null;
    // Removed with setOnTouchListener, matching how this listener was installed;
    // setOnClickListener(null) would leave the touch listener in place.
    viewFollowWrapper.setOnTouchListener(null);
    viewFollowWrapper = null;
  }
}
