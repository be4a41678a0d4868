/*
 * ButterKnife binding for RecommendItemCard. The constructor fills the card's name, desc and icon
 * fields from its own view, and unbind clears them.
 */
package com.gallabex.me.ui.hometab.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class RecommendItemCard_ViewBinding implements Unbinder {
    private RecommendItemCard target;

    public RecommendItemCard_ViewBinding(RecommendItemCard target) {
        // The card is both the target and the view the ids are searched in.
        this(target, target);
    }

    public RecommendItemCard_ViewBinding(RecommendItemCard target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type.
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        RecommendItemCard target = this.target;
        // Because target is cleared just below, calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;
        target.mDesc = null;
        target.mIcon = null;
    }
}
