/*
 * Wires seven views from a VIPCenterActivity layout into the activity's fields and sends clicks on
 * three of them to its renew, close and redPackage methods. The constructor finds each view by id
 * under the given root and fails at once if one is absent. The three clickable views are also kept
 * here, so that unbind can detach their listeners after nulling the activity's fields. unbind
 * works only once, because it clears target and throws if target is already null.
 */
package com.gallabex.me.ui.vip;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class VIPCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks that the bindings are gone.
   */
  private VIPCenterActivity target;

  /**
   * Kept only so unbind can remove the renew click listener from this view.
   */
  private View view2131298037;

  private View view2131297846;

  private View view2131298018;

  public VIPCenterActivity_ViewBinding(VIPCenterActivity target) {
    // Searches the window's decor view, so the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public VIPCenterActivity_ViewBinding(final VIPCenterActivity target, View source) {
    this.target = target;

    View view;
    // The description string is what the raised error reports if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.renew_action_img, "field 'mRenewActionImg' and method 'renew'");
    target.mRenewActionImg = Utils.castView(view, R.id.renew_action_img, "field 'mRenewActionImg'", ImageView.class);
    view2131298037 = view;
    // The debouncing listener ignores extra taps that arrive before the current click has been
    // handled, so renew is not called twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.renew();
      }
    });
    // Views without click handlers are looked up and type-checked in one call and need no stored
    // reference.
    target.mDays = Utils.findRequiredViewAsType(source, R.id.days, "field 'mDays'", TextView.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.price_close_wrapper, "field 'mPriceCloseWrapper' and method 'close'");
    target.mPriceCloseWrapper = Utils.castView(view, R.id.price_close_wrapper, "field 'mPriceCloseWrapper'", LinearLayout.class);
    view2131297846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.red_package, "field 'mRedPackage' and method 'redPackage'");
    target.mRedPackage = Utils.castView(view, R.id.red_package, "field 'mRedPackage'", ImageView.class);
    view2131298018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redPackage();
      }
    });
    target.mPriceWrapper = Utils.findRequiredViewAsType(source, R.id.price_wrapper, "field 'mPriceWrapper'", FrameLayout.class);
    target.mRightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'mRightImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    VIPCenterActivity target = this.target;
    // A second unbind fails loudly rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRenewActionImg = null;
    target.mDays = null;
    target.mContentWrapper = null;
    target.mPriceCloseWrapper = null;
    target.mRedPackage = null;
    target.mPriceWrapper = null;
    target.mRightImg = null;

    // Clearing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    view2131298037.setOnClickListener(null);
    view2131298037 = null;
    view2131297846.setOnClickListener(null);
    view2131297846 = null;
    view2131298018.setOnClickListener(null);
    view2131298018 = null;
  }
}
