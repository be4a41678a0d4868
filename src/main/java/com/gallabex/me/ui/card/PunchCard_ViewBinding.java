/*
 * ButterKnife binding for PunchCard. The constructor looks up each bound view by id under the
 * source view and stores it in the card's matching field, and unbind sets those fields back to
 * null. findRequiredView and findRequiredViewAsType throw when an id is absent, and the typed form
 * also throws when the view has another class. So every id listed here must exist in the card's
 * layout, with the declared type, before construction. The description strings name the field in
 * those error messages. After unbind the card's view fields are null, and the binding cannot be
 * used again.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.DrawableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PunchCard_ViewBinding implements Unbinder {
  private PunchCard target;

  public PunchCard_ViewBinding(PunchCard target) {
    // The card itself serves as the search root for the view lookups.
    this(target, target);
  }

  public PunchCard_ViewBinding(PunchCard target, View source) {
    this.target = target;

    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", DrawableTextView.class);
    target.mAudioCardTime = Utils.findRequiredViewAsType(source, R.id.audio_card_time, "field 'mAudioCardTime'", TextView.class);
    target.mSinceLable = Utils.findRequiredViewAsType(source, R.id.since_lable, "field 'mSinceLable'", TextView.class);
    target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
    // mLineM is declared as a plain View, so the untyped lookup is used and no cast check happens.
    target.mLineM = Utils.findRequiredView(source, R.id.line_m, "field 'mLineM'");
    target.mDayCount = Utils.findRequiredViewAsType(source, R.id.day_count, "field 'mDayCount'", TextView.class);
    target.mMinCount = Utils.findRequiredViewAsType(source, R.id.min_count, "field 'mMinCount'", TextView.class);
    target.mDayTotal = Utils.findRequiredViewAsType(source, R.id.day_total, "field 'mDayTotal'", TextView.class);
    target.mDayLable = Utils.findRequiredViewAsType(source, R.id.day_lable, "field 'mDayLable'", TextView.class);
    target.mTimeWrapper = Utils.findRequiredViewAsType(source, R.id.time_wrapper, "field 'mTimeWrapper'", LinearLayout.class);
    target.mIconTotal = Utils.findRequiredViewAsType(source, R.id.icon_total, "field 'mIconTotal'", TextView.class);
    target.mIconCount = Utils.findRequiredViewAsType(source, R.id.icon_count, "field 'mIconCount'", TextView.class);
    target.mIconWrapper = Utils.findRequiredViewAsType(source, R.id.icon_wrapper, "field 'mIconWrapper'", LinearLayout.class);
    target.mCalendarDay = Utils.findRequiredViewAsType(source, R.id.calendar_day, "field 'mCalendarDay'", TextView.class);
    target.mPraise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'mPraise'", ImageView.class);
    target.mPraiseWrapper = Utils.findRequiredViewAsType(source, R.id.praise_wrapper, "field 'mPraiseWrapper'", RelativeLayout.class);
    target.mPraiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'mPraiseCount'", TextView.class);
  }

  @Override
  public void unbind() {
    PunchCard target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so a repeated call is caught
    // by the check above.
    this.target = null;

    target.mUserPhoto = null;
    target.mName = null;
    target.mAudioCardTime = null;
    target.mSinceLable = null;
    target.mDay = null;
    target.mLineM = null;
    target.mDayCount = null;
    target.mMinCount = null;
    target.mDayTotal = null;
    target.mDayLable = null;
    target.mTimeWrapper = null;
    target.mIconTotal = null;
    target.mIconCount = null;
    target.mIconWrapper = null;
    target.mCalendarDay = null;
    target.mPraise = null;
    target.mPraiseWrapper = null;
    target.mPraiseCount = null;
  }
}
