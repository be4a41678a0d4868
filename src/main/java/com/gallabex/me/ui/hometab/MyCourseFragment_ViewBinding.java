/*
 * Connects MyCourseFragment's view fields to the views in an inflated layout and sends taps on the
 * no-data area to refreshData. The constructor finds each required view by id and assigns it to
 * the target. unbind clears those fields and the click listener, and may be called only once.
 */
package com.gallabex.me.ui.hometab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MyCourseFragment_ViewBinding implements Unbinder {

    private MyCourseFragment target;

    /**
     * Kept so that unbind can detach the click listener from the no-data view.
     */
    private View view2131297654;

    @UiThread
    public MyCourseFragment_ViewBinding(final MyCourseFragment target, View source) {
        this.target = target;

        View view;
        target.mNodataLable = Utils.findRequiredViewAsType(source, R.id.nodata_lable, "field 'mNodataLable'", TextView.class);
        view = Utils.findRequiredView(source, R.id.no_data_wrapper, "field 'mNoDataWrapper' and method 'refreshData'");
        target.mNoDataWrapper = Utils.castView(view, R.id.no_data_wrapper, "field 'mNoDataWrapper'", FrameLayout.class);
        view2131297654 = view;
        // DebouncingOnClickListener ignores taps that arrive before the previous one has been
        // handled, so a quick burst of taps starts one refresh.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refreshData();
            }
        });
        target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCourseFragment target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNodataLable = null;
        target.mNoDataWrapper = null;
        target.mContentWrapper = null;

        // Removing the listener releases its hold on the fragment through the captured target.
        view2131297654.setOnClickListener(null);
        view2131297654 = null;

    }
}
