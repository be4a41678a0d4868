/*
 * Looks up the required content_wrapper LinearLayout for a ViewPagerTab, from the tab itself or a
 * given source view, and stores it in mContentWrapper. unbind clears that field once and throws if
 * it is called again.
 */
package com.gallabex.me.widget.tab;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ViewPagerTab_ViewBinding implements Unbinder {
    private ViewPagerTab target;

    public ViewPagerTab_ViewBinding(ViewPagerTab target) {
        this(target, target);
    }

    public ViewPagerTab_ViewBinding(ViewPagerTab target, View source) {
        this.target = target;

        target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ViewPagerTab target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentWrapper = null;
    }
}
