/*
 * Looks up three views in the fragment's layout by id, stores them in the fragment's fields, and
 * clears them again on unbind. The constructor must run first, and unbind may run only once.
 */
package com.gallabex.me.ui.myfavorite;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MFragment_ViewBinding implements Unbinder {
  private MFragment target;

  public MFragment_ViewBinding(MFragment target, View source) {
    this.target = target;

    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    target.mNoWeb = Utils.findRequiredViewAsType(source, R.id.no_web_wrapper, "field 'mNoWeb'", LinearLayout.class);
    target.mPicNoweb = Utils.findRequiredViewAsType(source, R.id.pic_noweb, "field 'mPicNoweb'", ImageView.class);
  }

  @Override
  public void unbind() {
    MFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentWrapper = null;
    target.mNoWeb = null;
    target.mPicNoweb = null;
  }
}
