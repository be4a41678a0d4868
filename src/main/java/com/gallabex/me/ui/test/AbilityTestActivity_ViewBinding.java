/*
 * Binds AbilityTestActivity's views to its fields and wires six clickable views to its handler
 * methods. For each clickable view the constructor finds it as a plain View, casts it into the
 * field, keeps the View in a private ...Ref field, and sets a listener that calls the handler on
 * the target. Two handlers are shared: returnView and mCancelButtonWrapper both call returnClick,
 * and mXiaomo and mXiaomoBt both call xiaomo. unbind() nulls every field and then uses the kept
 * Ref fields to remove the listeners, so it must follow a completed constructor and may run only
 * once.
 */
package com.gallabex.me.ui.test;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.gallabex.me.R;
import com.gallabex.me.widget.AudioItemRound;
import com.gallabex.me.widget.HProgress;

public class AbilityTestActivity_ViewBinding implements Unbinder {
  private AbilityTestActivity target;

  /**
   * These hold the clickable views apart from the target's fields, so unbind() can still remove
   * their listeners after it has nulled those fields.
   */
  private View returnViewRef;
  private View xiaomoRef;
  private View cancelButtonWrapperRef;
  private View startBtRef;
  private View xiaomoBtRef;
  private View selectLevelRef;

  /**
   * Searches the activity's window decor view, so the layout holding all these ids must already be
   * set on the window, or the first required lookup throws.
   */
  public AbilityTestActivity_ViewBinding(AbilityTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is final because the anonymous click listeners below capture it and call its
   * methods.
   */
  public AbilityTestActivity_ViewBinding(final AbilityTestActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error from a missing view shows
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.return_view, "field 'returnView' and method 'returnClick'");
    target.returnView = Utils.castView(view, R.id.return_view, "field 'returnView'", RelativeLayout.class);
    returnViewRef = view;
    // ButterKnife's DebouncingOnClickListener forwards a click to doClick and filters out rapid
    // repeat clicks, so a quick double tap does not call returnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnClick();
      }
    });
    // Views without a click handler are found and cast in one step, and no reference is kept for
    // unbind().
    target.audioItem = Utils.findRequiredViewAsType(source, R.id.audio_item, "field 'audioItem'", AudioItemRound.class);
    target.textSubtitle = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'textSubtitle'", TextView.class);
    target.textSubtitle_1 = Utils.findRequiredViewAsType(source, R.id.text_subtitle_1, "field 'textSubtitle_1'", TextView.class);
    target.mTextSubtitleTest = Utils.findRequiredViewAsType(source, R.id.text_subtitle_test, "field 'mTextSubtitleTest'", TextView.class);
    view = Utils.findRequiredView(source, R.id.xiaomo, "field 'mXiaomo' and method 'xiaomo'");
    target.mXiaomo = Utils.castView(view, R.id.xiaomo, "field 'mXiaomo'", TextView.class);
    xiaomoRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xiaomo();
      }
    });
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    // The cancel wrapper uses the same returnClick handler as returnView, so tapping either one
    // has the same effect.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'returnClick'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    cancelButtonWrapperRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnClick();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'mTitleWrapper'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.start_bt, "field 'mStartBt' and method 'start'");
    target.mStartBt = Utils.castView(view, R.id.start_bt, "field 'mStartBt'", TextView.class);
    startBtRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    // This is the second view wired to xiaomo(). Both views share one handler, but each keeps its
    // own Ref so both listeners can be cleared.
    view = Utils.findRequiredView(source, R.id.xiaomo_bt, "field 'mXiaomoBt' and method 'xiaomo'");
    target.mXiaomoBt = Utils.castView(view, R.id.xiaomo_bt, "field 'mXiaomoBt'", TextView.class);
    xiaomoBtRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xiaomo();
      }
    });
    target.mActionWrapper = Utils.findRequiredViewAsType(source, R.id.action_wrapper, "field 'mActionWrapper'", LinearLayout.class);
    target.mDescWrapper = Utils.findRequiredViewAsType(source, R.id.desc_wrapper, "field 'mDescWrapper'", LinearLayout.class);
    target.mLearnProgress = Utils.findRequiredViewAsType(source, R.id.learn_progress, "field 'mLearnProgress'", HProgress.class);
    target.mProgressLable = Utils.findRequiredViewAsType(source, R.id.progress_lable, "field 'mProgressLable'", TextView.class);
    target.mProgressWrapper = Utils.findRequiredViewAsType(source, R.id.progress_wrapper, "field 'mProgressWrapper'", LinearLayout.class);
    // The handler name is used exactly as the target declares it, and the description string
    // repeats it.
    view = Utils.findRequiredView(source, R.id.select_level, "field 'mSelectLevel' and method 'startSeletLeve'");
    target.mSelectLevel = Utils.castView(view, R.id.select_level, "field 'mSelectLevel'", TextView.class);
    selectLevelRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSeletLeve();
      }
    });
    target.secondPlayWrapper = Utils.findRequiredViewAsType(source, R.id.second_play_wrapper, "field 'secondPlayWrapper'", RelativeLayout.class);
    target.textSecond = Utils.findRequiredViewAsType(source, R.id.text_second, "field 'textSecond'", TextView.class);
    target.textDescribe = Utils.findRequiredViewAsType(source, R.id.text_describe, "field 'textDescribe'", TextView.class);
    target.donutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'donutProgress'", DonutProgress.class);
    target.recordWrapper = Utils.findRequiredViewAsType(source, R.id.record_wrapper, "field 'recordWrapper'", RelativeLayout.class);
    target.finishWrapper = Utils.findRequiredViewAsType(source, R.id.finish_wrapper, "field 'finishWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The same local-copy-then-null pattern is used here: a second call finds target null and
    // throws IllegalStateException.
    AbilityTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnView = null;
    target.audioItem = null;
    target.textSubtitle = null;
    target.textSubtitle_1 = null;
    target.mTextSubtitleTest = null;
    target.mXiaomo = null;
    target.mContentWrapper = null;
    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mTitleWrapper = null;
    target.mStartBt = null;
    target.mXiaomoBt = null;
    target.mActionWrapper = null;
    target.mDescWrapper = null;
    target.mLearnProgress = null;
    target.mProgressLable = null;
    target.mProgressWrapper = null;
    target.mSelectLevel = null;
    target.secondPlayWrapper = null;
    target.textSecond = null;
    target.textDescribe = null;
    target.donutProgress = null;
    target.recordWrapper = null;
    target.finishWrapper = null;

    // Setting the listeners to null drops the anonymous listeners that capture the target, so
    // these views no longer hold a path back to the activity.
    returnViewRef.setOnClickListener(null);
    returnViewRef = null;
    xiaomoRef.setOnClickListener(null);
    xiaomoRef = null;
    cancelButtonWrapperRef.setOnClickListener(null);
    cancelButtonWrapperRef = null;
    startBtRef.setOnClickListener(null);
    startBtRef = null;
    xiaomoBtRef.setOnClickListener(null);
    xiaomoBtRef = null;
    selectLevelRef.setOnClickListener(null);
    selectLevelRef = null;
  }
}
