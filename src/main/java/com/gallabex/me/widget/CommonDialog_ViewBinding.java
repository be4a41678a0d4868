/*
 * Looks up the five views of the dialog layout by id and stores them in CommonDialog's
 * package-private fields, throwing if any id is missing or any of the four text views has the
 * wrong type. No click listeners are set here; CommonDialog sets them itself after binding. unbind
 * nulls the fields and can run only once.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class CommonDialog_ViewBinding implements Unbinder {
  private CommonDialog target;

  public CommonDialog_ViewBinding(CommonDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.action_title, "field 'actionTitle'");
    target.actionTitle = Utils.castView(view, R.id.action_title, "field 'actionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_describe, "field 'actionDescribe'");
    target.actionDescribe = Utils.castView(view, R.id.action_describe, "field 'actionDescribe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_left, "field 'actionLeft'");
    target.actionLeft = Utils.castView(view, R.id.action_left, "field 'actionLeft'", TextView.class);
    // The split line is kept as a plain View, so no cast or type check is needed.
    target.splitLine = Utils.findRequiredView(source, R.id.split_line, "field 'splitLine'");
    view = Utils.findRequiredView(source, R.id.action_right, "field 'actionRight'");
    target.actionRight = Utils.castView(view, R.id.action_right, "field 'actionRight'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonDialog target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionTitle = null;
    target.actionDescribe = null;
    target.actionLeft = null;
    target.splitLine = null;
    target.actionRight = null;
  }
}
