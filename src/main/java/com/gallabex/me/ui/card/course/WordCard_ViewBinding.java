/*
 * Fills WordCard's eleven view fields from its layout by id, and each lookup is required and cast
 * to the field's type. No click listeners are attached here, since WordCard sets its own in
 * setData. unbind() nulls every field once and throws IllegalStateException if called again, after
 * which setData would fail on the null views.
 */
package com.gallabex.me.ui.card.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.wefika.flowlayout.FlowLayout;

public class WordCard_ViewBinding implements Unbinder {
  private WordCard target;

  public WordCard_ViewBinding(WordCard target) {
    // Uses the card as its own view root.
    this(target, target);
  }

  public WordCard_ViewBinding(WordCard target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws during construction, with the field name in
    // the message.
    target.mWordTitle = Utils.findRequiredViewAsType(source, R.id.word_title, "field 'mWordTitle'", TextView.class);
    target.mScoreText = Utils.findRequiredViewAsType(source, R.id.score_text, "field 'mScoreText'", TextView.class);
    target.mPhonemeWrapper = Utils.findRequiredViewAsType(source, R.id.phoneme_wrapper, "field 'mPhonemeWrapper'", FlowLayout.class);
    target.mScoreDetailWrapper = Utils.findRequiredViewAsType(source, R.id.score_detail_wrapper, "field 'mScoreDetailWrapper'", LinearLayout.class);
    target.mScoreWrapper = Utils.findRequiredViewAsType(source, R.id.score_wrapper, "field 'mScoreWrapper'", LinearLayout.class);
    target.mPhoneticKk = Utils.findRequiredViewAsType(source, R.id.phonetic_kk, "field 'mPhoneticKk'", TextView.class);
    target.mStandardPronunciation = Utils.findRequiredViewAsType(source, R.id.standard_pronunciation, "field 'mStandardPronunciation'", LinearLayout.class);
    target.mYourPhonetic = Utils.findRequiredViewAsType(source, R.id.your_phonetic, "field 'mYourPhonetic'", TextView.class);
    target.mYourPronunciation = Utils.findRequiredViewAsType(source, R.id.your_pronunciation, "field 'mYourPronunciation'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    target.mWordShowRoot = Utils.findRequiredViewAsType(source, R.id.word_show_root, "field 'mWordShowRoot'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WordCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call fail fast instead of nulling the fields twice.
    this.target = null;

    target.mWordTitle = null;
    target.mScoreText = null;
    target.mPhonemeWrapper = null;
    target.mScoreDetailWrapper = null;
    target.mScoreWrapper = null;
    target.mPhoneticKk = null;
    target.mStandardPronunciation = null;
    target.mYourPhonetic = null;
    target.mYourPronunciation = null;
    target.mContent = null;
    target.mWordShowRoot = null;
  }
}
