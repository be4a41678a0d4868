/*
 * Generated ButterKnife binder for LearningPostCompleteActivity. The constructor looks up each
 * view by id under a root view and writes it straight into the activity's package-visible fields.
 * It also attaches a debounced click listener on the back button that calls onBtnShareMfsClick.
 * unbind undoes this by nulling every field and detaching that listener, and a second call throws.
 */
package com.gallabex.me.ui.learningcontent;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.HProgress;

public class LearningPostCompleteActivity_ViewBinding implements Unbinder {
  private LearningPostCompleteActivity target;

  /**
   * Holds the back button view so unbind can detach its listener after the target's field is
   * cleared.
   */
  private View view2131296509;

  public LearningPostCompleteActivity_ViewBinding(LearningPostCompleteActivity target) {
    // Uses the window's decor view as the search root, so this must run after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  public LearningPostCompleteActivity_ViewBinding(final LearningPostCompleteActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBtnShareMfsClick'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnShareMfsClick();
      }
    });
    // Each lookup also checks the view's type and casts it, failing with the quoted field name on
    // a mismatch.
    target.dubbingTime = Utils.findRequiredViewAsType(source, R.id.dubbing_time, "field 'dubbingTime'", TextView.class);
    target.sentenceUsed = Utils.findRequiredViewAsType(source, R.id.sentence_used, "field 'sentenceUsed'", TextView.class);
    target.learnedWords = Utils.findRequiredViewAsType(source, R.id.learned_words, "field 'learnedWords'", TextView.class);
    target.percentText = Utils.findRequiredViewAsType(source, R.id.percent_text, "field 'percentText'", TextView.class);
    target.mScoreTextOverall = Utils.findRequiredViewAsType(source, R.id.score_text_overall, "field 'mScoreTextOverall'", TextView.class);
    target.mScoreTextIntegrity = Utils.findRequiredViewAsType(source, R.id.score_text_integrity, "field 'mScoreTextIntegrity'", TextView.class);
    target.mProgressIntegerity = Utils.findRequiredViewAsType(source, R.id.progress_integerity, "field 'mProgressIntegerity'", HProgress.class);
    target.mScoreTextFluency = Utils.findRequiredViewAsType(source, R.id.score_text_fluency, "field 'mScoreTextFluency'", TextView.class);
    target.mProgressFluency = Utils.findRequiredViewAsType(source, R.id.progress_fluency, "field 'mProgressFluency'", HProgress.class);
    target.mScoreTextPronunciation = Utils.findRequiredViewAsType(source, R.id.score_text_pronunciation, "field 'mScoreTextPronunciation'", TextView.class);
    target.mProgressPronunciation = Utils.findRequiredViewAsType(source, R.id.progress_pronunciation, "field 'mProgressPronunciation'", HProgress.class);
    target.mDoNextBt = Utils.findRequiredViewAsType(source, R.id.do_next_bt, "field 'mDoNextBt'", RelativeLayout.class);
    target.mDoNextTextView = Utils.findRequiredViewAsType(source, R.id.do_next_text_view, "field 'mDoNextTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LearningPostCompleteActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call hits the guard above.
    this.target = null;

    target.backBtn = null;
    target.dubbingTime = null;
    target.sentenceUsed = null;
    target.learnedWords = null;
    target.percentText = null;
    target.mScoreTextOverall = null;
    target.mScoreTextIntegrity = null;
    target.mProgressIntegerity = null;
    target.mScoreTextFluency = null;
    target.mProgressFluency = null;
    target.mScoreTextPronunciation = null;
    target.mProgressPronunciation = null;
    target.mDoNextBt = null;
    target.mDoNextTextView = null;

    // Detaching the listener drops its reference to the target, which the anonymous listener
    // captured.
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
  }
}
