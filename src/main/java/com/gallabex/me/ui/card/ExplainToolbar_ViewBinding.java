/*
 * ButterKnife binding for ExplainToolbar: the constructor looks up each toolbar view by id, casts
 * it to its declared type and stores it on the target, then wires click listeners that forward to
 * the target's click or edit method. Views that get listeners are also kept in fields here, so
 * unbind can detach those listeners after nulling the target's fields. unbind may run only once,
 * since it nulls target and throws if called again.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ExplainToolbar_ViewBinding implements Unbinder {
  private ExplainToolbar target;

  /**
   * Held only so unbind can remove the listeners installed in the constructor.
   */
  private View commentView;
  private View shareView;
  private View favView;
  private View editView;
  private View buyHelpView;
  private View buyBtnView;
  private View buyVipBtnView;

  public ExplainToolbar_ViewBinding(ExplainToolbar target) {
    this(target, target);
  }

  public ExplainToolbar_ViewBinding(final ExplainToolbar target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that names the field and method if the id is absent, so
    // the layout must contain every id used here.
    view = Utils.findRequiredView(source, R.id.comment, "field 'mComment' and method 'click'");
    target.mComment = Utils.castView(view, R.id.comment, "field 'mComment'", FrameLayout.class);
    commentView = view;
    // DebouncingOnClickListener drops a rapid repeat click; comment, share, fav and the three buy
    // views all pass the tapped view to the same click method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'click'");
    target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", FrameLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mButtonFavStatus = Utils.findRequiredViewAsType(source, R.id.buttonFavStatus, "field 'mButtonFavStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fav, "field 'mFav' and method 'click'");
    target.mFav = Utils.castView(view, R.id.fav, "field 'mFav'", FrameLayout.class);
    favView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mButtonPraiseStatus = Utils.findRequiredViewAsType(source, R.id.buttonPraiseStatus, "field 'mButtonPraiseStatus'", TextView.class);
    // praise is bound without a click listener, unlike fav, so it has no entry among the kept
    // views.
    target.mPraise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'mPraise'", FrameLayout.class);
    // edit takes no argument, so this view calls edit instead of click.
    view = Utils.findRequiredView(source, R.id.edit, "field 'mEdit' and method 'edit'");
    target.mEdit = Utils.castView(view, R.id.edit, "field 'mEdit'", FrameLayout.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", LinearLayout.class);
    target.mBottomToolbarWrapper = Utils.findRequiredViewAsType(source, R.id.bottomToolbarWrapper, "field 'mBottomToolbarWrapper'", LinearLayout.class);
    target.mShareLabel = Utils.findRequiredViewAsType(source, R.id.share_label, "field 'mShareLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_help, "field 'mBuyHelp' and method 'click'");
    target.mBuyHelp = Utils.castView(view, R.id.buy_help, "field 'mBuyHelp'", FrameLayout.class);
    buyHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mBuyLable = Utils.findRequiredViewAsType(source, R.id.buy_lable, "field 'mBuyLable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_btn, "field 'mBuyBtn' and method 'click'");
    target.mBuyBtn = Utils.castView(view, R.id.buy_btn, "field 'mBuyBtn'", FrameLayout.class);
    buyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mBuyVipLable = Utils.findRequiredViewAsType(source, R.id.buy_vip_lable, "field 'mBuyVipLable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_vip_btn, "field 'mBuyVipBtn' and method 'click'");
    // buy_vip_btn is cast to LinearLayout while the other buy views are FrameLayouts; the element
    // type in the layout must match, or the cast fails.
    target.mBuyVipBtn = Utils.castView(view, R.id.buy_vip_btn, "field 'mBuyVipBtn'", LinearLayout.class);
    buyVipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExplainToolbar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mComment = null;
    target.mShare = null;
    target.mButtonFavStatus = null;
    target.mFav = null;
    target.mButtonPraiseStatus = null;
    target.mPraise = null;
    target.mEdit = null;
    target.mBottomBar = null;
    target.mBottomToolbarWrapper = null;
    target.mShareLabel = null;
    target.mBuyHelp = null;
    target.mBuyLable = null;
    target.mBuyBtn = null;
    target.mBuyVipLable = null;
    target.mBuyVipBtn = null;

    // Listeners are removed from the kept views so those views no longer reach the target after
    // unbinding.
    commentView.setOnClickListener(null);
    commentView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    favView.setOnClickListener(null);
    favView = null;
    editView.setOnClickListener(null);
    editView = null;
    buyHelpView.setOnClickListener(null);
    buyHelpView = null;
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
    buyVipBtnView.setOnClickListener(null);
    buyVipBtnView = null;
  }
}
