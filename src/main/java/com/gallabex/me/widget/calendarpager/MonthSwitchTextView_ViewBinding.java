/*
 * Connects a MonthSwitchTextView to its previous-month, next-month and title views and sends
 * clicks on the two arrow views to the target's onClick. The arrow views are kept in their own
 * fields so that unbind can remove their click listeners as well as null the target's fields.
 */
package com.gallabex.me.widget.calendarpager;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MonthSwitchTextView_ViewBinding implements Unbinder {
  private MonthSwitchTextView target;

  private View view2131297833;

  private View view2131297644;

  public MonthSwitchTextView_ViewBinding(MonthSwitchTextView target) {
    this(target, target);
  }

  public MonthSwitchTextView_ViewBinding(final MonthSwitchTextView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_month, "field 'mIconLeft' and method 'onClick'");
    target.mIconLeft = Utils.castView(view, R.id.pre_month, "field 'mIconLeft'", TextView.class);
    view2131297833 = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap on an arrow reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_month, "field 'mIconRight' and method 'onClick'");
    target.mIconRight = Utils.castView(view, R.id.next_month, "field 'mIconRight'", TextView.class);
    view2131297644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.current_month, "field 'mTextTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MonthSwitchTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconLeft = null;
    target.mIconRight = null;
    target.mTextTitle = null;

    // Removing the listeners drops the arrow views' references, through those listeners, to the
    // cleared target.
    view2131297833.setOnClickListener(null);
    view2131297833 = null;
    view2131297644.setOnClickListener(null);
    view2131297644 = null;
  }
}
