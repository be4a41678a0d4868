/*
 * Connects a RedBackDialog to its inflated layout. The constructor looks up each view by id, casts
 * it and stores it in the dialog's fields, then wires the use and close views to goToVIPage and
 * close. unbind reverses this and can be called once per instance.
 */
package com.gallabex.me.ui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class RedBackDialog_ViewBinding implements Unbinder {
  private RedBackDialog target;

  private View useBtView;
  private View closeView;

  public RedBackDialog_ViewBinding(final RedBackDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class throws, and the quoted
    // description names the field in the message.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mCoinCount = Utils.findRequiredViewAsType(source, R.id.coin_count, "field 'mCoinCount'", TextView.class);
    target.mPriceCount = Utils.findRequiredViewAsType(source, R.id.price_count, "field 'mPriceCount'", TextView.class);
    target.mPackageName = Utils.findRequiredViewAsType(source, R.id.package_name, "field 'mPackageName'", TextView.class);
    target.mLimitCourse = Utils.findRequiredViewAsType(source, R.id.limit_course, "field 'mLimitCourse'", TextView.class);
    target.mLimitDay = Utils.findRequiredViewAsType(source, R.id.limit_day, "field 'mLimitDay'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.use_bt, "field 'mUseBt' and method 'goToVIPage'");
    target.mUseBt = Utils.castView(view, R.id.use_bt, "field 'mUseBt'", TextView.class);
    useBtView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap runs goToVIPage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToVIPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'close'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    RedBackDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second call fail at the check above. Nulling the fields and
    // detaching both listeners lets the dialog and its views be released.
    this.target = null;

    target.mName = null;
    target.mCoinCount = null;
    target.mPriceCount = null;
    target.mPackageName = null;
    target.mLimitCourse = null;
    target.mLimitDay = null;
    target.mUseBt = null;
    target.mClose = null;

    useBtView.setOnClickListener(null);
    useBtView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
