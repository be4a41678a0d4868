/*
 * Binds RxListFragment's view fields to views found by id in a layout, using Butter Knife, and
 * clears those fields again on unbind.
 */
package com.gallabex.me.ui.rx.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class RxListFragment_ViewBinding  implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private RxListFragment target;


    public RxListFragment_ViewBinding(final RxListFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type; the quoted field
        // name is used in that error message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
        target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'mLoadingImage'", ImageView.class);
        target.mLoadingImageWrapper = Utils.findRequiredViewAsType(source, R.id.loading_image_wrapper, "field 'mLoadingImageWrapper'", RelativeLayout.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", FrameLayout.class);

    }

    @Override
    public void unbind() {
        RxListFragment target = this.target;
        // unbind works only once; a second call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Nulling the fields means the fragment no longer holds references to these views.
        target.mRecyclerView = null;
        target.mSwipeLayout = null;
        target.mLoadingImage = null;
        target.mLoadingImageWrapper = null;
        target.mRootView = null;
    }
}
