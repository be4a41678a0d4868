/*
 * Butter Knife binding that assigns the fragment's hot-list view from its root view and clears it
 * once on unbind.
 */
package com.gallabex.me.ui.course;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.midetia.widget.PullToRefreshListViewExtend;

public class SectionHotFragment_ViewBinding implements Unbinder {
    private SectionHotFragment target;

    public SectionHotFragment_ViewBinding(SectionHotFragment target, View source) {
        this.target = target;

        // Fails if section_hot_list is missing from the layout or is not a
        // PullToRefreshListViewExtend.
        target.mSectionHotList = Utils.findRequiredViewAsType(source, R.id.section_hot_list, "field 'mSectionHotList'", PullToRefreshListViewExtend.class);
    }

    @Override
    public void unbind() {
        SectionHotFragment target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSectionHotList = null;
    }
}
