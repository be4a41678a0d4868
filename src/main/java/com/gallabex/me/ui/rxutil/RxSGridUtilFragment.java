/*
 * Follows the same flow as RxListUtilFragment but with RxSGridListFragment. Each onCreateView
 * inflates and binds the layout. The child list is created, set up by bindFragment and committed
 * only while mFragment is null, so a fragment whose view is rebuilt keeps its one list.
 */
package com.gallabex.me.ui.rxutil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.ui.rx.fragment.RxSGridListFragment;
import com.gallabex.me.util.NetworkUtil;

/**
 * RxListUtilFragment with its list laid out as a two-column grid (RxSGridListFragment).
 */
public abstract class RxSGridUtilFragment extends BaseFragment {

    public RxSGridListFragment mFragment;

    public View mContentWrapper;

    public View mNoWebWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(getContentView());
        ButterKnife.bind(this, getFragmentViewRoot());
        if (mFragment == null) {
            mFragment = new RxSGridListFragment();
            // Runs before the commit, so the subclass configures the child before it attaches.
            bindFragment();
            getChildFragmentManager().beginTransaction().replace(getRxFragmentId(), mFragment).commit();
        }
        return getFragmentViewRoot();
    }

    public void changeWeb() {
        showContent(true);
    }

    public void changeNoWeb() {
        showContent(false);
    }

    /**
     * With no network only a toast shows, and the no-network view stays.
     */
    public void noWebclick() {
        if (NetworkUtil.isNetConnecting()) {
            changeWeb();
            // Resetting the cursor before refresh makes the reload start over instead of appending
            // after the rows still shown.
            mFragment.getAction().cursor = 0;
            mFragment.refresh();
        } else {
            NoWebConfig.noWebToast();
        }
    }

    public abstract void bindFragment();

    public abstract int getContentView();

    public abstract int getRxFragmentId();

    /**
     * Shows either the content or the no-network view; either may be null.
     */
    private void showContent(boolean web) {
        if (mContentWrapper != null) {
            mContentWrapper.setVisibility(web ? View.VISIBLE : View.GONE);
        }
        if (mNoWebWrapper != null) {
            mNoWebWrapper.setVisibility(web ? View.GONE : View.VISIBLE);
        }
    }
}
