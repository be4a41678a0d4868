package com.gallabex.me.ui.rxutil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.ui.rx.fragment.RxLinearListFragment;
import com.gallabex.me.util.NetworkUtil;

/**
 * A fragment whose layout (getContentView) holds a list: a child RxLinearListFragment placed in
 * getRxFragmentId and bound by bindFragment. Both are made once, on the first onCreateView.
 * Subclasses set mContentWrapper and mNoWebWrapper for changeWeb / changeNoWeb.
 */
public abstract class RxListUtilFragment extends BaseFragment {

    public RxLinearListFragment mFragment;

    public View mContentWrapper;

    public View mNoWebWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(getContentView());
        ButterKnife.bind(this, getFragmentViewRoot());
        if (mFragment == null) {
            mFragment = new RxLinearListFragment();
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
     * Retry from the no-network view: reloads from the first page once the network is back.
     */
    public void noWebclick() {
        if (NetworkUtil.isNetConnecting()) {
            changeWeb();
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
