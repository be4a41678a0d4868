/*
 * Connects StudySignInFragment_9_2 to its layout. The constructor finds each view in source by id,
 * stores it in the fragment's field and attaches click listeners for share, check and back, and
 * unbind reverses all of this. The three clickable views are also kept in this object's fields, so
 * unbind can detach their listeners even though back has no field on the fragment.
 */
package com.gallabex.me.ui.study4course;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StudySignInFragment_9_2_ViewBinding implements Unbinder {
  private StudySignInFragment_9_2 target;

  private View shareWrapperView;

  private View checkWrapperView;

  private View backView;

  /**
   * findRequiredViewAsType throws if the id is missing or the view has another type, and the
   * quoted text names the field in that error.
   */
  public StudySignInFragment_9_2_ViewBinding(final StudySignInFragment_9_2 target, View source) {
    this.target = target;

    View view;
    // Only the field is bound here; the fragment sets this view's click listener itself in
    // onCreateView.
    target.mCancelButtonWrapper = Utils.findRequiredViewAsType(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
    target.mThumbnailsWrapper = Utils.findRequiredViewAsType(source, R.id.thumbnails_wrapper, "field 'mThumbnailsWrapper'", FrameLayout.class);
    target.mSinceLable = Utils.findRequiredViewAsType(source, R.id.since_lable, "field 'mSinceLable'", TextView.class);
    target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
    // mLineM is declared as a plain View, so it is looked up without a type check.
    target.mLineM = Utils.findRequiredView(source, R.id.line_m, "field 'mLineM'");
    target.mDayCount = Utils.findRequiredViewAsType(source, R.id.day_count, "field 'mDayCount'", TextView.class);
    target.mCalendarDay = Utils.findRequiredViewAsType(source, R.id.calendar_day, "field 'mCalendarDay'", TextView.class);
    target.mMinCount = Utils.findRequiredViewAsType(source, R.id.min_count, "field 'mMinCount'", TextView.class);
    target.mDayTotal = Utils.findRequiredViewAsType(source, R.id.day_total, "field 'mDayTotal'", TextView.class);
    target.mDayLable = Utils.findRequiredViewAsType(source, R.id.day_lable, "field 'mDayLable'", TextView.class);
    target.mTimeWrapper = Utils.findRequiredViewAsType(source, R.id.time_wrapper, "field 'mTimeWrapper'", LinearLayout.class);
    target.mIconTotal = Utils.findRequiredViewAsType(source, R.id.icon_total, "field 'mIconTotal'", TextView.class);
    target.mIconCount = Utils.findRequiredViewAsType(source, R.id.icon_count, "field 'mIconCount'", TextView.class);
    target.mIconWrapper = Utils.findRequiredViewAsType(source, R.id.icon_wrapper, "field 'mIconWrapper'", LinearLayout.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", RelativeLayout.class);
    // The share view is looked up once, cast into the fragment's field and kept in
    // shareWrapperView so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.share_wrapper, "field 'mShareWrapper' and method 'share'");
    target.mShareWrapper = Utils.castView(view, R.id.share_wrapper, "field 'mShareWrapper'", LinearLayout.class);
    shareWrapperView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap does not open two share dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.check, "field 'mCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.check_wrapper, "field 'mCheckWrapper' and method 'check'");
    target.mCheckWrapper = Utils.castView(view, R.id.check_wrapper, "field 'mCheckWrapper'", LinearLayout.class);
    checkWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.check();
      }
    });
    // back is bound only as a method, so the view is kept solely so its listener can be removed
    // later.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target before the rest makes a second unbind throw instead of running twice.
    StudySignInFragment_9_2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelButtonWrapper = null;
    target.mUserPhoto = null;
    target.mThumbnailsWrapper = null;
    target.mSinceLable = null;
    target.mDay = null;
    target.mLineM = null;
    target.mDayCount = null;
    target.mCalendarDay = null;
    target.mMinCount = null;
    target.mDayTotal = null;
    target.mDayLable = null;
    target.mTimeWrapper = null;
    target.mIconTotal = null;
    target.mIconCount = null;
    target.mIconWrapper = null;
    target.mContentWrapper = null;
    target.mShareWrapper = null;
    target.mCheck = null;
    target.mCheckWrapper = null;

    // Removing the listeners drops the views' references to the fragment, which each anonymous
    // listener holds through target.
    shareWrapperView.setOnClickListener(null);
    shareWrapperView = null;
    checkWrapperView.setOnClickListener(null);
    checkWrapperView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
