/*
 * ButterKnife binding for HomeLearningCard. The constructor looks up the name view and stores it
 * in mName, and unbind clears it.
 */
package com.gallabex.me.ui.hometab.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class HomeLearningCard_ViewBinding implements Unbinder {
    private HomeLearningCard target;

    public HomeLearningCard_ViewBinding(HomeLearningCard target) {
        // The card itself is the source view, so the name id is searched inside the card.
        this(target, target);
    }

    public HomeLearningCard_ViewBinding(HomeLearningCard target, View source) {
        this.target = target;

        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeLearningCard target = this.target;
        // Because target is cleared just below, calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;
    }
}
