/*
 * Butter Knife binding for NewUserGiftCard: the constructor finds all twenty bound views inside
 * the source view, failing if any id is missing or has the wrong type, and attaches debouncing
 * click listeners to six of them. Five of those call the card's click with the tapped view, and
 * the close control calls close. unbind nulls every field and detaches the six listeners, and it
 * may run only once.
 */
package com.gallabex.me.ui.card.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class NewUserGiftCard_ViewBinding implements Unbinder {
  private NewUserGiftCard target;

  /**
   * These fields hold the raw views that received click listeners, one per clickable id, so unbind
   * can detach them without a new lookup.
   */
  private View view2131296597;

  private View view2131298499;

  private View view2131298502;

  private View view2131298505;

  private View view2131298508;

  private View view2131296733;

  /**
   * Searches the ids inside the card itself.
   */
  public NewUserGiftCard_ViewBinding(NewUserGiftCard target) {
    this(target, target);
  }

  public NewUserGiftCard_ViewBinding(final NewUserGiftCard target, View source) {
    this.target = target;

    View view;
    target.vipCountDay = Utils.findRequiredViewAsType(source, R.id.vip_count_day, "field 'vipCountDay'", TextView.class);
    target.giftWrapper = Utils.findRequiredViewAsType(source, R.id.gift_wrapper, "field 'giftWrapper'", LinearLayout.class);
    target.openImg = Utils.findRequiredViewAsType(source, R.id.open_img, "field 'openImg'", ImageView.class);
    // Looked up once as a plain View, which is kept for unbind, then cast to the field's type;
    // castView fails with a message naming the field if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.btn_close_wrapper, "field 'btnCloseWrapper' and method 'click'");
    target.btnCloseWrapper = Utils.castView(view, R.id.btn_close_wrapper, "field 'btnCloseWrapper'", LinearLayout.class);
    view2131296597 = view;
    // The listener passes the tapped view so click can tell the rows apart by id; the card's
    // setData later replaces this listener on btnCloseWrapper and on any step row not yet done.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Each step row is bound the same way: the field, the stored view and a listener that calls
    // click.
    view = Utils.findRequiredView(source, R.id.step_1_warpper, "field 'step1Warpper' and method 'click'");
    target.step1Warpper = Utils.castView(view, R.id.step_1_warpper, "field 'step1Warpper'", LinearLayout.class);
    view2131298499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_2_warpper, "field 'step2Warpper' and method 'click'");
    target.step2Warpper = Utils.castView(view, R.id.step_2_warpper, "field 'step2Warpper'", LinearLayout.class);
    view2131298502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_3_warpper, "field 'step3Warpper' and method 'click'");
    target.step3Warpper = Utils.castView(view, R.id.step_3_warpper, "field 'step3Warpper'", LinearLayout.class);
    view2131298505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_4_warpper, "field 'step4Warpper' and method 'click'");
    target.step4Warpper = Utils.castView(view, R.id.step_4_warpper, "field 'step4Warpper'", LinearLayout.class);
    view2131298508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The remaining views are fields only and get no listener here.
    target.contentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'contentWrapper'", LinearLayout.class);
    target.vipStepWrapper = Utils.findRequiredViewAsType(source, R.id.vip_step_wrapper, "field 'vipStepWrapper'", LinearLayout.class);
    target.step1Text = Utils.findRequiredViewAsType(source, R.id.step_1_text, "field 'step1Text'", TextView.class);
    target.step2Text = Utils.findRequiredViewAsType(source, R.id.step_2_text, "field 'step2Text'", TextView.class);
    target.step3Text = Utils.findRequiredViewAsType(source, R.id.step_3_text, "field 'step3Text'", TextView.class);
    target.step4Text = Utils.findRequiredViewAsType(source, R.id.step_4_text, "field 'step4Text'", TextView.class);
    target.actionText = Utils.findRequiredViewAsType(source, R.id.action_text, "field 'actionText'", TextView.class);
    target.step1State = Utils.findRequiredViewAsType(source, R.id.step_1_state, "field 'step1State'", TextView.class);
    target.step2State = Utils.findRequiredViewAsType(source, R.id.step_2_state, "field 'step2State'", TextView.class);
    target.step3State = Utils.findRequiredViewAsType(source, R.id.step_3_state, "field 'step3State'", TextView.class);
    target.step4State = Utils.findRequiredViewAsType(source, R.id.step_4_state, "field 'step4State'", TextView.class);
    // The close control is both a field, whose visibility setData switches, and the trigger for
    // the card's close method.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", FrameLayout.class);
    view2131296733 = view;
    // Debouncing drops rapid repeated taps before close runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    NewUserGiftCard target = this.target;
    // Clearing target first makes any later unbind throw instead of touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipCountDay = null;
    target.giftWrapper = null;
    target.openImg = null;
    target.btnCloseWrapper = null;
    target.step1Warpper = null;
    target.step2Warpper = null;
    target.step3Warpper = null;
    target.step4Warpper = null;
    target.contentWrapper = null;
    target.vipStepWrapper = null;
    target.step1Text = null;
    target.step2Text = null;
    target.step3Text = null;
    target.step4Text = null;
    target.actionText = null;
    target.step1State = null;
    target.step2State = null;
    target.step3State = null;
    target.step4State = null;
    target.close = null;

    // Passing null removes whichever listener is current, including one the card installed in
    // setData.
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
    view2131298499.setOnClickListener(null);
    view2131298499 = null;
    view2131298502.setOnClickListener(null);
    view2131298502 = null;
    view2131298505.setOnClickListener(null);
    view2131298505 = null;
    view2131298508.setOnClickListener(null);
    view2131298508 = null;
    view2131296733.setOnClickListener(null);
    view2131296733 = null;
  }
}
