/*
 * Fills MonthView's mGridView from the grid_view child of a source view and clears it on unbind.
 * The one-argument constructor searches the MonthView itself, and because target is nulled on the
 * first unbind, a second call throws.
 */
package com.gallabex.me.widget.calendarpager;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MonthView_ViewBinding implements Unbinder {
    private MonthView target;

    public MonthView_ViewBinding(MonthView target) {
        this(target, target);
    }

    public MonthView_ViewBinding(MonthView target, View source) {
        this.target = target;

        target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    }

    @Override
    public void unbind() {
        MonthView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGridView = null;
    }
}
