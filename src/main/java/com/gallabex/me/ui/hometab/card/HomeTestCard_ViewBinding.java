/*
 * Assigns HomeTestCard's single mDesc field from the desc view and nulls it on unbind. A missing
 * or mistyped desc view makes the constructor throw, and unbinding twice throws
 * IllegalStateException.
 */
package com.gallabex.me.ui.hometab.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class HomeTestCard_ViewBinding implements Unbinder {
    private HomeTestCard target;

    public HomeTestCard_ViewBinding(HomeTestCard target) {
        this(target, target);
    }

    public HomeTestCard_ViewBinding(HomeTestCard target, View source) {
        this.target = target;

        target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeTestCard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDesc = null;
    }
}
