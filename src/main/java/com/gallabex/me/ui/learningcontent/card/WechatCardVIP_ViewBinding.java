/*
 * ButterKnife binding for WechatCardVIP. The constructor fills seven view fields, and the three
 * button views share one click method. It also keeps those views so that unbind can remove their
 * listeners after clearing the fields.
 */
package com.gallabex.me.ui.learningcontent.card;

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
 * Binds WechatCardVIP's views; close, go_follow and go_bt call click with the tapped view.
 */
public class WechatCardVIP_ViewBinding implements Unbinder {
  private WechatCardVIP target;

  private View viewClose;

  private View viewGoFollow;

  private View viewGoBt;

  public WechatCardVIP_ViewBinding(WechatCardVIP target) {
    // The card is its own source view.
    this(target, target);
  }

  public WechatCardVIP_ViewBinding(final WechatCardVIP target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mImgWrapper = Utils.findRequiredViewAsType(source, R.id.img_wrapper, "field 'mImgWrapper'", LinearLayout.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    // One lookup serves both the field and the listener. castView throws if go_follow is not a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.go_follow, "field 'mGoFollow' and method 'click'");
    target.mGoFollow = Utils.castView(view, R.id.go_follow, "field 'mGoFollow'", LinearLayout.class);
    viewGoFollow = view;
    // The debouncing listener drops clicks that follow another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same click with the tapped view.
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
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
    // close is cast to an ImageView, whereas the other two buttons are LinearLayouts.
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'click'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WechatCardVIP target = this.target;
    // Because target is cleared just below, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mImgWrapper = null;
    target.mName = null;
    target.mGoFollow = null;
    target.mGoBt = null;
    target.mUserPhoto = null;
    target.mClose = null;

    // Listeners are removed so the kept views no longer call into the released card.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewGoFollow.setOnClickListener(null);
    viewGoFollow = null;
    viewGoBt.setOnClickListener(null);
    viewGoBt = null;
  }
}
