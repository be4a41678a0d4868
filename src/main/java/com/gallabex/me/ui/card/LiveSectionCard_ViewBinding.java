/*
 * Finds LiveSectionCard's view fields by id in a source view, failing if a required view is
 * missing or has the wrong type, and nulls them in unbind. The one-argument constructor uses the
 * card itself as the source.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LiveSectionCard_ViewBinding implements Unbinder {
    private LiveSectionCard target;

    public LiveSectionCard_ViewBinding(LiveSectionCard target) {
        this(target, target);
    }

    public LiveSectionCard_ViewBinding(LiveSectionCard target, View source) {
        this.target = target;

        target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
        target.mStateNoStart = Utils.findRequiredViewAsType(source, R.id.state_no_start, "field 'mStateNoStart'", LinearLayout.class);
        target.mStateEnd = Utils.findRequiredViewAsType(source, R.id.state_end, "field 'mStateEnd'", LinearLayout.class);
        target.mStateStart = Utils.findRequiredViewAsType(source, R.id.state_start, "field 'mStateStart'", LinearLayout.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        LiveSectionCard target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTime = null;
        target.mStateNoStart = null;
        target.mStateEnd = null;
        target.mStateStart = null;
        target.mRootView = null;
    }
}
