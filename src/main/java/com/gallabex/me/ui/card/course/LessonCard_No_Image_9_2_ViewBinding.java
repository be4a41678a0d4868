/*
 * Binds the seven view fields of LessonCard_No_Image_9_2 by id and releases them on unbind. Three
 * are plain Views found with no type check; the rest must match their declared widget types.
 */
package com.gallabex.me.ui.card.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LessonCard_No_Image_9_2_ViewBinding implements Unbinder {
  private LessonCard_No_Image_9_2 target;

  @UiThread
  public LessonCard_No_Image_9_2_ViewBinding(LessonCard_No_Image_9_2 target) {
    this(target, target);
  }

  @UiThread
  public LessonCard_No_Image_9_2_ViewBinding(LessonCard_No_Image_9_2 target, View source) {
    this.target = target;

    // Plain View lookup: only presence is checked, so any widget carrying the line_top id is
    // accepted.
    target.mLineTop = Utils.findRequiredView(source, R.id.line_top, "field 'mLineTop'");
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    // A view under percent that is not a TextView fails here with an exception naming mPercent.
    target.mPercent = Utils.findRequiredViewAsType(source, R.id.percent, "field 'mPercent'", TextView.class);
    target.mLineBottom = Utils.findRequiredView(source, R.id.line_bottom, "field 'mLineBottom'");
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mPercentText = Utils.findRequiredViewAsType(source, R.id.percent_text, "field 'mPercentText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonCard_No_Image_9_2 target = this.target;
    // Single use: after the bindings are cleared, a further unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each reference is dropped so the card no longer points at its views after unbinding.
    target.mLineTop = null;
    target.mName = null;
    target.mDesc = null;
    target.mPercent = null;
    target.mLineBottom = null;
    target.mLine = null;
    target.mPercentText = null;
  }
}
