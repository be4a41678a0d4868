/*
 * RxListFragment variant that returns a new linear layout manager, built from the host activity,
 * on each call.
 */
package com.gallabex.me.ui.rx.fragment;

import com.gallabex.me.ui.rx.core.ILayoutManager;
import com.gallabex.me.ui.rx.impl.layoutmanager.RxLinearLayoutManager;

public class RxLinearListFragment extends RxListFragment{
    @Override
    public ILayoutManager getLayoutManager() {
        return new RxLinearLayoutManager(getActivity());
    }
}
