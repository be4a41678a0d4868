/*
 * Lets RxList code use a plain LinearLayoutManager through ILayoutManager: the last-visible query
 * and the RecyclerView layout manager both come from this one object.
 */
package com.gallabex.me.ui.rx.impl.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gallabex.me.ui.rx.core.ILayoutManager;

/**
 * A vertical LinearLayoutManager for RxList lists.
 */
public class RxLinearLayoutManager extends LinearLayoutManager implements ILayoutManager {

    public RxLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int findLastVisiblePosition() {
        // Counts a partly shown row as visible.
        return findLastVisibleItemPosition();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }
}
