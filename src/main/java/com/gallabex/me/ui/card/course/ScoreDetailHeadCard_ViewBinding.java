/*
 * Binds ScoreDetailHeadCard's view fields by looking up each id in the source view. It also routes
 * clicks on show_bt to the card's click method through a debouncing listener. unbind nulls every
 * field and detaches that listener. It can run only once, and a second call throws
 * IllegalStateException. The one-argument constructor uses the card itself as the view tree to
 * search.
 */
package com.gallabex.me.ui.card.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.HProgress;

public class ScoreDetailHeadCard_ViewBinding implements Unbinder {
  /**
   * Holds the card until unbind; null marks the binding as cleared.
   */
  private ScoreDetailHeadCard target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View showBtView;

  public ScoreDetailHeadCard_ViewBinding(ScoreDetailHeadCard target) {
    // The card is itself a View, so its own children are searched.
    this(target, target);
  }

  public ScoreDetailHeadCard_ViewBinding(final ScoreDetailHeadCard target, View source) {
    this.target = target;

    View view;
    target.mIconImage = Utils.findRequiredViewAsType(source, R.id.icon_image, "field 'mIconImage'", ImageView.class);
    // One view serves as both a field and a click source. It is found untyped first, then cast, so
    // the same reference can carry the listener.
    view = Utils.findRequiredView(source, R.id.show_bt, "field 'mShowBt' and method 'click'");
    target.mShowBt = Utils.castView(view, R.id.show_bt, "field 'mShowBt'", FrameLayout.class);
    showBtView = view;
    // The debouncing listener collapses rapid repeated taps into one click call, so a double tap
    // toggles the panel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Each required lookup throws if the id is missing or the view has the wrong type. The quoted
    // string names the field in that error.
    target.mDescWrapper = Utils.findRequiredViewAsType(source, R.id.desc_wrapper, "field 'mDescWrapper'", LinearLayout.class);
    target.mEnContent = Utils.findRequiredViewAsType(source, R.id.en_content, "field 'mEnContent'", TextView.class);
    target.mScoreTextOverall = Utils.findRequiredViewAsType(source, R.id.score_text_overall, "field 'mScoreTextOverall'", TextView.class);
    target.mProgressOverall = Utils.findRequiredViewAsType(source, R.id.progress_overall, "field 'mProgressOverall'", HProgress.class);
    target.mScoreTextIntegrity = Utils.findRequiredViewAsType(source, R.id.score_text_integrity, "field 'mScoreTextIntegrity'", TextView.class);
    target.mProgressIntegerity = Utils.findRequiredViewAsType(source, R.id.progress_integerity, "field 'mProgressIntegerity'", HProgress.class);
    target.mScoreTextFluency = Utils.findRequiredViewAsType(source, R.id.score_text_fluency, "field 'mScoreTextFluency'", TextView.class);
    target.mProgressFluency = Utils.findRequiredViewAsType(source, R.id.progress_fluency, "field 'mProgressFluency'", HProgress.class);
    target.mScoreTextPronunciation = Utils.findRequiredViewAsType(source, R.id.score_text_pronunciation, "field 'mScoreTextPronunciation'", TextView.class);
    target.mProgressPronunciation = Utils.findRequiredViewAsType(source, R.id.progress_pronunciation, "field 'mProgressPronunciation'", HProgress.class);
    target.mScoreDetailWrapper = Utils.findRequiredViewAsType(source, R.id.score_detail_wrapper, "field 'mScoreDetailWrapper'", LinearLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", LinearLayout.class);
    target.mDescTitle1 = Utils.findRequiredViewAsType(source, R.id.desc_title_1, "field 'mDescTitle1'", TextView.class);
    target.mDescContent1 = Utils.findRequiredViewAsType(source, R.id.desc_content_1, "field 'mDescContent1'", TextView.class);
    target.mDescTitle2 = Utils.findRequiredViewAsType(source, R.id.desc_title_2, "field 'mDescTitle2'", TextView.class);
    target.mDescContent2 = Utils.findRequiredViewAsType(source, R.id.desc_content_2, "field 'mDescContent2'", TextView.class);
  }

  @Override
  public void unbind() {
    ScoreDetailHeadCard target = this.target;
    // Guards against a second unbind, which would otherwise dereference a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconImage = null;
    target.mShowBt = null;
    target.mDescWrapper = null;
    target.mEnContent = null;
    target.mScoreTextOverall = null;
    target.mProgressOverall = null;
    target.mScoreTextIntegrity = null;
    target.mProgressIntegerity = null;
    target.mScoreTextFluency = null;
    target.mProgressFluency = null;
    target.mScoreTextPronunciation = null;
    target.mProgressPronunciation = null;
    target.mScoreDetailWrapper = null;
    target.mRootView = null;
    target.mDescTitle1 = null;
    target.mDescContent1 = null;
    target.mDescTitle2 = null;
    target.mDescContent2 = null;

    // The listener captures the card, so it is removed here. Otherwise the view would keep calling
    // click on a card whose fields are now null.
    showBtView.setOnClickListener(null);
    showBtView = null;
  }
}
