/*
 * Finds each view field of a LiveRoomCard by id in a source view and clears them all in unbind.
 * The one-argument constructor searches the card itself.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LiveRoomCard_ViewBinding implements Unbinder {
    private LiveRoomCard target;

    public LiveRoomCard_ViewBinding(LiveRoomCard target) {
        this(target, target);
    }

    public LiveRoomCard_ViewBinding(LiveRoomCard target, View source) {
        this.target = target;

        // findRequiredView* fails with the quoted field name if the id is missing, or if the view
        // has the wrong type.
        target.mRoomName = Utils.findRequiredViewAsType(source, R.id.room_name, "field 'mRoomName'", TextView.class);
        target.mPersonCount = Utils.findRequiredViewAsType(source, R.id.person_count, "field 'mPersonCount'", TextView.class);
        target.mBuyLiveBtn = Utils.findRequiredViewAsType(source, R.id.buy_live_btn, "field 'mBuyLiveBtn'", TextView.class);
        target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", LinearLayout.class);
        target.mPersonName = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'mPersonName'", TextView.class);
        target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    }

    @Override
    public void unbind() {
        LiveRoomCard target = this.target;
        // Bindings can be cleared only once; a second unbind throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoomName = null;
        target.mPersonCount = null;
        target.mBuyLiveBtn = null;
        target.mContentWrapper = null;
        target.mPersonName = null;
        target.mLine = null;
    }
}
