/*
 * Binds LearningPathFragment_1 to two views found under the given root. The invite wrapper is
 * stored in mInviteFriendWrapper and, like the close button, gets a debounced click listener that
 * calls inviteFriend or closeInviteFriend. unbind detaches both listeners and clears the field,
 * and it throws if called a second time.
 */
package com.gallabex.me.ui.Learningpath;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LearningPathFragment_1_ViewBinding implements Unbinder {
    private LearningPathFragment_1 target;

    private View view2131297267;

    private View view2131296734;

    public LearningPathFragment_1_ViewBinding(final LearningPathFragment_1 target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.invite_friend_wrapper, "field 'mInviteFriendWrapper' and method 'inviteFriend'");
        target.mInviteFriendWrapper = Utils.castView(view, R.id.invite_friend_wrapper, "field 'mInviteFriendWrapper'", FrameLayout.class);
        view2131297267 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inviteFriend();
            }
        });
        // The close button is only wired to a click handler and held here for unbind; the fragment
        // keeps no field for it.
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
        LearningPathFragment_1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInviteFriendWrapper = null;

        // Listeners are cleared before the references are dropped, so taps after unbind no longer
        // reach the fragment.
        view2131297267.setOnClickListener(null);
        view2131297267 = null;
        view2131296734.setOnClickListener(null);
        view2131296734 = null;
    }
}
