/*
 * Binds four child views of a ViewPagerTabItem by resource id: its text, item layout, program
 * wrapper and bottom line. Every lookup is required, so a missing id fails at construction. The
 * one-argument constructor uses the item itself as the source, and unbind nulls all four fields.
 */
package com.gallabex.me.widget.tab;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ViewPagerTabItem_ViewBinding implements Unbinder {
    private ViewPagerTabItem target;

    public ViewPagerTabItem_ViewBinding(ViewPagerTabItem target) {
        this(target, target);
    }

    public ViewPagerTabItem_ViewBinding(ViewPagerTabItem target, View source) {
        this.target = target;

        target.mItemText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'mItemText'", TextView.class);
        target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'mItemLayout'", FrameLayout.class);
        target.mTabProgramWrapper = Utils.findRequiredViewAsType(source, R.id.tab_program_wrapper,
                "field 'mTabProgramWrapper'", FrameLayout.class);
        // Kept as a plain View, so no type check is applied to the bottom line.
        target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
    }

    @Override
    public void unbind() {
        ViewPagerTabItem target = this.target;
        // Nulling target first makes a second unbind call throw instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItemText = null;
        target.mItemLayout = null;
        target.mTabProgramWrapper = null;
        target.mBottomLine = null;
    }
}
