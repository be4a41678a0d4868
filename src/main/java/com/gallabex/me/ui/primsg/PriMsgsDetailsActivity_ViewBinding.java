/*
 * Binds the private-message detail screen's views into fields of PriMsgsDetailsActivity and sends
 * back-button clicks to its back method. The one-argument constructor searches the activity
 * window's decor view, so the layout must already be set. Each lookup throws, quoting the field
 * name, if its id is missing. unbind undoes every binding and throws if called a second time.
 */
package com.gallabex.me.ui.primsg;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.AudioRecordMicView;
import com.gallabex.me.widget.PrimsgPullToAddHistory;

public class PriMsgsDetailsActivity_ViewBinding implements Unbinder {
  private PriMsgsDetailsActivity target;

  /**
   * Kept so unbind can detach the back button's click listener.
   */
  private View view2131296510;

  public PriMsgsDetailsActivity_ViewBinding(PriMsgsDetailsActivity target) {
    // The decor view is the search root, so any view in the window's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public PriMsgsDetailsActivity_ViewBinding(final PriMsgsDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view reports both users of
    // the id.
    view = Utils.findRequiredView(source, R.id.back_btn_wrapper, "field 'mBackBtnWrapper' and method 'back'");
    target.mBackBtnWrapper = Utils.castView(view, R.id.back_btn_wrapper, "field 'mBackBtnWrapper'", ImageButton.class);
    view2131296510 = view;
    // Debounced listener: a rapid double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPrimsgDetailsList = Utils.findRequiredViewAsType(source, R.id.primsg_details_list, "field 'mPrimsgDetailsList'", PrimsgPullToAddHistory.class);
    target.mMessageInputWrapper = Utils.findRequiredViewAsType(source, R.id.message_input_wrapper, "field 'mMessageInputWrapper'", LinearLayout.class);
    target.mMic = Utils.findRequiredViewAsType(source, R.id.mic, "field 'mMic'", AudioRecordMicView.class);
    target.mCountdownCountNum = Utils.findRequiredViewAsType(source, R.id.countdown_count_num, "field 'mCountdownCountNum'", TextView.class);
    target.mCountdownPanel = Utils.findRequiredViewAsType(source, R.id.countdown_panel, "field 'mCountdownPanel'", RelativeLayout.class);
    target.mCoverPlaceholder = Utils.findRequiredView(source, R.id.cover_placeholder, "field 'mCoverPlaceholder'");
    target.mPrimsgDetailsWrapper = Utils.findRequiredViewAsType(source, R.id.primsg_details_wrapper, "field 'mPrimsgDetailsWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PriMsgsDetailsActivity target = this.target;
    // A second unbind fails here instead of touching a target it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtnWrapper = null;
    target.mTitle = null;
    target.mPrimsgDetailsList = null;
    target.mMessageInputWrapper = null;
    target.mMic = null;
    target.mCountdownCountNum = null;
    target.mCountdownPanel = null;
    target.mCoverPlaceholder = null;
    target.mPrimsgDetailsWrapper = null;

    // Detaches the listener so the view no longer reaches the activity through the anonymous
    // class.
    view2131296510.setOnClickListener(null);
    view2131296510 = null;
  }
}
