/*
 * Binds the fragment's content wrapper, the no-network wrapper and its picture from the fragment
 * root by id, and unbind sets them back to null. A missing or wrongly typed view throws from the
 * constructor.
 */
package com.gallabex.me.ui.myfavorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MFDubFragment_2_ViewBinding implements Unbinder {
  private MFDubFragment_2 target;

  @UiThread
  public MFDubFragment_2_ViewBinding(MFDubFragment_2 target, View source) {
    this.target = target;

    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    target.mNoWeb = Utils.findRequiredViewAsType(source, R.id.no_web_wrapper, "field 'mNoWeb'", LinearLayout.class);
    target.mPicNoweb = Utils.findRequiredViewAsType(source, R.id.pic_noweb, "field 'mPicNoweb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MFDubFragment_2 target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentWrapper = null;
    target.mNoWeb = null;
    target.mPicNoweb = null;
  }
}
