/*
 * Binds LessonCard_9_2's seven view fields to views found by id and clears them on unbind. The
 * constructor fills the fields in declaration order and stops at the first missing or mistyped
 * view. unbind runs once; a second call throws.
 */
package com.gallabex.me.ui.card.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class LessonCard_9_2_ViewBinding implements Unbinder {
  private LessonCard_9_2 target;

  @UiThread
  public LessonCard_9_2_ViewBinding(LessonCard_9_2 target) {
    this(target, target);
  }

  @UiThread
  public LessonCard_9_2_ViewBinding(LessonCard_9_2 target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mPercent = Utils.findRequiredViewAsType(source, R.id.percent, "field 'mPercent'", TextView.class);
    target.mHasNoImageWrapper = Utils.findRequiredViewAsType(source, R.id.has_no_image_wrapper, "field 'mHasNoImageWrapper'", RelativeLayout.class);
    // mLine is a plain View, so it is fetched with a presence check but no type check.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mPercentText = Utils.findRequiredViewAsType(source, R.id.percent_text, "field 'mPercentText'", TextView.class);
  }

  /**
   * Subclass overrides must call through to this method so these fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    LessonCard_9_2 target = this.target;
    // Guards against a second unbind after the bindings are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mName = null;
    target.mDesc = null;
    target.mPercent = null;
    target.mHasNoImageWrapper = null;
    target.mLine = null;
    target.mPercentText = null;
  }
}
