/*
 * Fills the view fields of one LearnedHistoryViewHolder from views under its item view.
 * ButterKnife.bind(this,itemView) in the holder's constructor reaches this constructor. unbind
 * nulls all five fields once and throws if it is called again.
 */
package com.gallabex.me.ui.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.ProgramCard;

public class LearnedHistoryActivity$LearnedHistoryViewHolder_ViewBinding implements Unbinder {
  private LearnedHistoryActivity.LearnedHistoryViewHolder target;

  public LearnedHistoryActivity$LearnedHistoryViewHolder_ViewBinding(
      LearnedHistoryActivity.LearnedHistoryViewHolder target, View source) {
    this.target = target;

    // These ids must exist under the inflated learned_history_item view with these types, or
    // binding fails and names the quoted field.
    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'mDeleteBtn'", RelativeLayout.class);
    target.mProgramCard = Utils.findRequiredViewAsType(source, R.id.program_card, "field 'mProgramCard'", ProgramCard.class);
    target.mCancelFav = Utils.findRequiredViewAsType(source, R.id.cancel_fav, "field 'mCancelFav'", TextView.class);
    target.mWorkDeletedWrapper = Utils.findRequiredViewAsType(source, R.id.work_deleted_wrapper, "field 'mWorkDeletedWrapper'", LinearLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LearnedHistoryActivity.LearnedHistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeleteBtn = null;
    target.mProgramCard = null;
    target.mCancelFav = null;
    target.mWorkDeletedWrapper = null;
    target.mContentView = null;
  }
}
