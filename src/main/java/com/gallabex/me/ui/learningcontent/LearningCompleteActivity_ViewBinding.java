/*
 * Wires LearningCompleteActivity's layout to its fields. The constructor looks up each view id
 * under a root view, casts it to the field's type and assigns it. It also attaches debounced click
 * listeners that forward to share, toToPlanDesc, back and toDetail. unbind undoes this once: it
 * clears every field and removes each listener from the views it kept.
 */
package com.gallabex.me.ui.learningcontent;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.HDProgress;

import de.hdodenhof.circleimageview.CircleImageView;

public class LearningCompleteActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which lets a second unbind call be detected.
   */
  private LearningCompleteActivity target;

  /**
   * Clickable views are kept here so unbind can still remove their listeners after the activity's
   * fields are nulled.
   */
  private View shareActionView;
  private View otherActionView;
  private View backView;
  private View gotoDetailView;
  private View shareAction2View;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  public LearningCompleteActivity_ViewBinding(LearningCompleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LearningCompleteActivity_ViewBinding(final LearningCompleteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in the error message.
    target.mDateTime = Utils.findRequiredViewAsType(source, R.id.date_time, "field 'mDateTime'", TextView.class);
    target.mDescEn = Utils.findRequiredViewAsType(source, R.id.desc_en, "field 'mDescEn'", TextView.class);
    // Views that also have a click method are found once, then cast. The same reference is used
    // both for the field and for the listener.
    view = Utils.findRequiredView(source, R.id.share_action, "field 'mShareAction' and method 'share'");
    target.mShareAction = Utils.castView(view, R.id.share_action, "field 'mShareAction'", TextView.class);
    shareActionView = view;
    // The debouncing listener suppresses rapid repeated clicks, so share is not started twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on. Both share buttons call this same method.
        target.share(p0);
      }
    });
    target.mProfileHeadImage = Utils.findRequiredViewAsType(source, R.id.profile_head_image, "field 'mProfileHeadImage'", CircleImageView.class);
    target.mThumbnailsWrapper = Utils.findRequiredViewAsType(source, R.id.thumbnails_wrapper, "field 'mThumbnailsWrapper'", FrameLayout.class);
    target.mShareActionWrapper = Utils.findRequiredViewAsType(source, R.id.share_action_wrapper, "field 'mShareActionWrapper'", LinearLayout.class);
    // The plan-description action takes no view argument, so the clicked view is dropped.
    view = Utils.findRequiredView(source, R.id.other_action, "field 'mOtherAction' and method 'toToPlanDesc'");
    target.mOtherAction = Utils.castView(view, R.id.other_action, "field 'mOtherAction'", TextView.class);
    otherActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toToPlanDesc();
      }
    });
    target.mOtherActionWrapper = Utils.findRequiredViewAsType(source, R.id.other_action_wrapper, "field 'mOtherActionWrapper'", LinearLayout.class);
    // The back frame forwards to the activity's back method, which just performs the normal back
    // press.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", FrameLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mResultShareWrapper = Utils.findRequiredViewAsType(source, R.id.result_share_wrapper, "field 'mResultShareWrapper'", LinearLayout.class);
    // The detail button forwards to toDetail, which only navigates when the first section has a
    // message id.
    view = Utils.findRequiredView(source, R.id.goto_deatail, "field 'mGotoDeatail' and method 'toDetail'");
    target.mGotoDeatail = Utils.castView(view, R.id.goto_deatail, "field 'mGotoDeatail'", TextView.class);
    gotoDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDetail();
      }
    });
    // The second share button, in the result-share row, uses the same handler as the first.
    view = Utils.findRequiredView(source, R.id.share_action_2, "field 'mShareAction2' and method 'share'");
    target.mShareAction2 = Utils.castView(view, R.id.share_action_2, "field 'mShareAction2'", TextView.class);
    shareAction2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    target.mClockText = Utils.findRequiredViewAsType(source, R.id.clock_text, "field 'mClockText'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.wordCn = Utils.findRequiredViewAsType(source, R.id.word_cn, "field 'wordCn'", TextView.class);
    target.wordEn = Utils.findRequiredViewAsType(source, R.id.word_en, "field 'wordEn'", TextView.class);
    target.descCn = Utils.findRequiredViewAsType(source, R.id.desc_cn, "field 'descCn'", TextView.class);
    target.fromText = Utils.findRequiredViewAsType(source, R.id.from_text, "field 'fromText'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", HDProgress.class);
    target.progressVal = Utils.findRequiredViewAsType(source, R.id.progress_val, "field 'progressVal'", TextView.class);
    target.progressWrapper = Utils.findRequiredViewAsType(source, R.id.progress_wrapper, "field 'progressWrapper'", RelativeLayout.class);
    // A missing view anywhere in this sequence throws mid-constructor, leaving the fields assigned
    // before it in place.
    target.contentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'contentWrapper'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LearningCompleteActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so the binding never holds the activity after this
    // point.
    this.target = null;

    target.mDateTime = null;
    target.mDescEn = null;
    target.mShareAction = null;
    target.mProfileHeadImage = null;
    target.mThumbnailsWrapper = null;
    target.mShareActionWrapper = null;
    target.mOtherAction = null;
    target.mOtherActionWrapper = null;
    target.mBack = null;
    target.mResultShareWrapper = null;
    target.mGotoDeatail = null;
    target.mShareAction2 = null;
    target.mClockText = null;
    target.name = null;
    target.wordCn = null;
    target.wordEn = null;
    target.descCn = null;
    target.fromText = null;
    target.progress = null;
    target.progressVal = null;
    target.progressWrapper = null;
    target.contentWrapper = null;

    // Listeners are removed through the stored views because the activity's fields have just been
    // nulled.
    shareActionView.setOnClickListener(null);
    shareActionView = null;
    otherActionView.setOnClickListener(null);
    otherActionView = null;
    backView.setOnClickListener(null);
    backView = null;
    gotoDetailView.setOnClickListener(null);
    gotoDetailView = null;
    shareAction2View.setOnClickListener(null);
    shareAction2View = null;
  }
}
