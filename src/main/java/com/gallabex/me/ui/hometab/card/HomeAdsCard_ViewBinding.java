/*
 * ButterKnife binding for HomeAdsCard. The constructor looks up root_view and stores it in
 * mRootView, and unbind clears that field again.
 */
package com.gallabex.me.ui.hometab.card;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class HomeAdsCard_ViewBinding implements Unbinder {
    private HomeAdsCard target;

    public HomeAdsCard_ViewBinding(HomeAdsCard target) {
        // The card itself is the source view, so root_view is searched among the card's own
        // children.
        this(target, target);
    }

    public HomeAdsCard_ViewBinding(HomeAdsCard target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeAdsCard target = this.target;
        // Clearing target right after this check makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
    }
}
