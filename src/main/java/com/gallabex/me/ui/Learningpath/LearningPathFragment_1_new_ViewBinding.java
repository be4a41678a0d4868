/*
 * Connects LearningPathFragment_1_new to its layout. The constructor looks up the invite panel and
 * the two header cards, stores them in the fragment's fields, and attaches debounced click
 * listeners that call inviteFriend and closeInviteFriend. unbind reverses this once, nulling those
 * fields and listeners.
 */
package com.gallabex.me.ui.Learningpath;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.Learningpath.card.ExTitleCard;
import com.gallabex.me.ui.Learningpath.card.TestHeadCard;

public class LearningPathFragment_1_new_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private LearningPathFragment_1_new target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131297267;

  private View view2131296734;

  public LearningPathFragment_1_new_ViewBinding(final LearningPathFragment_1_new target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the source view, so each of the four ids
    // looked up here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.invite_friend_wrapper, "field 'mInviteFriendWrapper' and method 'inviteFriend'");
    target.mInviteFriendWrapper = Utils.castView(view, R.id.invite_friend_wrapper, "field 'mInviteFriendWrapper'", FrameLayout.class);
    view2131297267 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a fast double
    // tap opens the invite page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriend();
      }
    });
    target.testHead = Utils.findRequiredViewAsType(source, R.id.test_head, "field 'testHead'", TestHeadCard.class);
    target.exTitleCard = Utils.findRequiredViewAsType(source, R.id.ex_title_card, "field 'exTitleCard'", ExTitleCard.class);
    view = Utils.findRequiredView(source, R.id.close_floating_invite, "method 'closeInviteFriend'");
    view2131296734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeInviteFriend();
      }
    });
  }

  @Override
  public void unbind() {
    LearningPathFragment_1_new target = this.target;
    // A second unbind throws instead of working on fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInviteFriendWrapper = null;
    target.testHead = null;
    target.exTitleCard = null;

    // Removing the listeners drops their references to the fragment.
    view2131297267.setOnClickListener(null);
    view2131297267 = null;
    view2131296734.setOnClickListener(null);
    view2131296734 = null;
  }
}
