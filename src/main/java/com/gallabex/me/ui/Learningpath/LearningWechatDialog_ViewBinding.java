/*
 * Connects a LearningWechatDialog to a view it supplies. There is only the two-argument
 * constructor, so the caller passes the root to search. Eight fields are filled by id; the close,
 * go and follow views call click() with the tapped view. Unbind nulls the fields and detaches
 * those listeners from the saved View references.
 */
package com.gallabex.me.ui.Learningpath;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the dialog's views; go_bt, close and go_follow call click with the tapped view.
 */
public class LearningWechatDialog_ViewBinding implements Unbinder {
  private LearningWechatDialog target;

  /**
   * Saved so unbind can detach the go button's listener.
   */
  private View viewGoBt;

  private View viewClose;

  private View viewGoFollow;

  /**
   * source is the root to search; each required lookup fails with the field's name when its id is
   * missing or the view has another type.
   */
  public LearningWechatDialog_ViewBinding(final LearningWechatDialog target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'mStartTime'", TextView.class);
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mImagWrapper = Utils.findRequiredViewAsType(source, R.id.img_wrapper, "field 'mImagWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'click'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    viewClose = view;
    // Debounced, so a double tap within one frame reaches click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on, so click() can switch on it.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_bt, "field 'mGoBt' and method 'click'");
    target.mGoBt = Utils.castView(view, R.id.go_bt, "field 'mGoBt'", LinearLayout.class);
    viewGoBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_follow, "field 'mGoFollow' and method 'click'");
    target.mGoFollow = Utils.castView(view, R.id.go_follow, "field 'mGoFollow'", LinearLayout.class);
    viewGoFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LearningWechatDialog target = this.target;
    // Nulling target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mStartTime = null;
    target.mUserPhoto = null;
    target.mName = null;
    target.mImagWrapper = null;
    target.mClose = null;
    target.mGoBt = null;
    target.mGoFollow = null;

    // Listeners are cleared because each one captured target and would keep the dialog reachable.
    viewGoBt.setOnClickListener(null);
    viewGoBt = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewGoFollow.setOnClickListener(null);
    viewGoFollow = null;
  }
}
