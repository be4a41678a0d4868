/*
 * Looks up each bound view of LearningPathTitleCard by resource id, stores it in the card's
 * fields, and wires click handlers. Taps on float_return go to back, taps on the four step
 * wrappers go to click with the tapped view, and taps on help_btn go to help. Each handler is a
 * DebouncingOnClickListener, which drops a second click that arrives while a previous one is still
 * being handled. A required view that is missing or has the wrong type makes the constructor
 * throw, with the description string naming the field or method. unbind reverses all of this once:
 * it clears the card's fields, removes the listeners and drops every reference.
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

public class LearningPathTitleCard_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what makes a second unbind call fail.
   */
  private LearningPathTitleCard target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners; help_btn has no
   * field on the card, so this is its only reference.
   */
  private View floatReturnView;
  private View pic1WrapperView;
  private View pic2WrapperView;
  private View pic3WrapperView;
  private View pic4WrapperView;
  private View helpBtnView;

  /**
   * Uses the card as its own view root, since it is itself a View.
   */
  public LearningPathTitleCard_ViewBinding(LearningPathTitleCard target) {
    this(target, target);
  }

  public LearningPathTitleCard_ViewBinding(final LearningPathTitleCard target, View source) {
    this.target = target;

    View view;
    // The description text appears only in the error thrown when the id is not found.
    view = Utils.findRequiredView(source, R.id.float_return, "field 'mFloatReturn' and method 'back'");
    target.mFloatReturn = Utils.castView(view, R.id.float_return, "field 'mFloatReturn'", LinearLayout.class);
    floatReturnView = view;
    // Debouncing means a rapid double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Lookup and cast in one step; a view of another type throws instead of being assigned.
    target.mPicStudy1 = Utils.findRequiredViewAsType(source, R.id.pic_study_1, "field 'mPicStudy1'", TextView.class);
    target.mLine11 = Utils.findRequiredView(source, R.id.line_1_1, "field 'mLine11'");
    view = Utils.findRequiredView(source, R.id.pic_study_1_wrapper, "field 'mPicStudy1Wrapper' and method 'click'");
    target.mPicStudy1Wrapper = Utils.castView(view, R.id.pic_study_1_wrapper, "field 'mPicStudy1Wrapper'", LinearLayout.class);
    pic1WrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view so that click can tell the wrappers apart by id.
        target.click(p0);
      }
    });
    target.mLine12 = Utils.findRequiredView(source, R.id.line_1_2, "field 'mLine12'");
    target.mLine13 = Utils.findRequiredView(source, R.id.line_1_3, "field 'mLine13'");
    target.mPicStudy2Text = Utils.findRequiredViewAsType(source, R.id.pic_study_2_text, "field 'mPicStudy2Text'", TextView.class);
    target.mClock2 = Utils.findRequiredViewAsType(source, R.id.clock_2, "field 'mClock2'", ImageView.class);
    target.mPicStudy2 = Utils.findRequiredViewAsType(source, R.id.pic_study_2, "field 'mPicStudy2'", LinearLayout.class);
    target.mLine21 = Utils.findRequiredView(source, R.id.line_2_1, "field 'mLine21'");
    view = Utils.findRequiredView(source, R.id.pic_study_2_wrapper, "field 'mPicStudy2Wrapper' and method 'click'");
    target.mPicStudy2Wrapper = Utils.castView(view, R.id.pic_study_2_wrapper, "field 'mPicStudy2Wrapper'", LinearLayout.class);
    pic2WrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mLine22 = Utils.findRequiredView(source, R.id.line_2_2, "field 'mLine22'");
    target.mLine23 = Utils.findRequiredView(source, R.id.line_2_3, "field 'mLine23'");
    target.mPicStudy3Text = Utils.findRequiredViewAsType(source, R.id.pic_study_3_text, "field 'mPicStudy3Text'", TextView.class);
    target.mClock3 = Utils.findRequiredViewAsType(source, R.id.clock_3, "field 'mClock3'", ImageView.class);
    target.mPicStudy3 = Utils.findRequiredViewAsType(source, R.id.pic_study_3, "field 'mPicStudy3'", LinearLayout.class);
    target.mLine31 = Utils.findRequiredView(source, R.id.line_3_1, "field 'mLine31'");
    view = Utils.findRequiredView(source, R.id.pic_study_3_wrapper, "field 'mPicStudy3Wrapper' and method 'click'");
    target.mPicStudy3Wrapper = Utils.castView(view, R.id.pic_study_3_wrapper, "field 'mPicStudy3Wrapper'", LinearLayout.class);
    pic3WrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mLine32 = Utils.findRequiredView(source, R.id.line_3_2, "field 'mLine32'");
    target.mLine33 = Utils.findRequiredView(source, R.id.line_3_3, "field 'mLine33'");
    target.mPicStudy4Text = Utils.findRequiredViewAsType(source, R.id.pic_study_4_text, "field 'mPicStudy4Text'", TextView.class);
    target.mClock4 = Utils.findRequiredViewAsType(source, R.id.clock_4, "field 'mClock4'", ImageView.class);
    target.mPicStudy4 = Utils.findRequiredViewAsType(source, R.id.pic_study_4, "field 'mPicStudy4'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pic_study_4_wrapper, "field 'mPicStudy4Wrapper' and method 'click'");
    target.mPicStudy4Wrapper = Utils.castView(view, R.id.pic_study_4_wrapper, "field 'mPicStudy4Wrapper'", LinearLayout.class);
    pic4WrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    // Bound only for its click method; nothing is stored on the card.
    view = Utils.findRequiredView(source, R.id.help_btn, "method 'help'");
    helpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
  }

  /**
   * After this call the card's view fields are null, so card methods that touch views must not
   * run.
   */
  @Override
  public void unbind() {
    LearningPathTitleCard target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFloatReturn = null;
    target.mPicStudy1 = null;
    target.mLine11 = null;
    target.mPicStudy1Wrapper = null;
    target.mLine12 = null;
    target.mLine13 = null;
    target.mPicStudy2Text = null;
    target.mClock2 = null;
    target.mPicStudy2 = null;
    target.mLine21 = null;
    target.mPicStudy2Wrapper = null;
    target.mLine22 = null;
    target.mLine23 = null;
    target.mPicStudy3Text = null;
    target.mClock3 = null;
    target.mPicStudy3 = null;
    target.mLine31 = null;
    target.mPicStudy3Wrapper = null;
    target.mLine32 = null;
    target.mLine33 = null;
    target.mPicStudy4Text = null;
    target.mClock4 = null;
    target.mPicStudy4 = null;
    target.mPicStudy4Wrapper = null;
    target.mTitle = null;

    // Removes the listeners so that taps on views still on screen no longer call back into the
    // card.
    floatReturnView.setOnClickListener(null);
    floatReturnView = null;
    pic1WrapperView.setOnClickListener(null);
    pic1WrapperView = null;
    pic2WrapperView.setOnClickListener(null);
    pic2WrapperView = null;
    pic3WrapperView.setOnClickListener(null);
    pic3WrapperView = null;
    pic4WrapperView.setOnClickListener(null);
    pic4WrapperView = null;
    helpBtnView.setOnClickListener(null);
    helpBtnView = null;
  }
}
