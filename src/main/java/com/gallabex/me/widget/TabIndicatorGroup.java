package com.gallabex.me.widget;

import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;

import com.gallabex.me.R;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class TabIndicatorGroup {

    /**
     * Keyed by tab host. A new group built for the same host replaces the earlier entry. The group
     * is held weakly, as it holds its host, so an entry never keeps its host alive.
     */
    static WeakHashMap<FragmentTabHost, WeakReference<TabIndicatorGroup>> tabHostTabIndicatorPool = new WeakHashMap<FragmentTabHost, WeakReference<TabIndicatorGroup>>();

    FragmentTabHost tabHost;
    int layoutId;
    int textColor;
    int textSelectedColor;

    View indicatorView;

    public TabIndicatorGroup(FragmentTabHost tabHost, int layoutId, int textColor, int textSelectedColor) {
        this.tabHost = tabHost;
        this.layoutId = layoutId;
        this.textColor = textColor;
        this.textSelectedColor = textSelectedColor;
        // Every instance registers itself here on construction.
        tabHostTabIndicatorPool.put(tabHost, new WeakReference<TabIndicatorGroup>(this));
    }

    /**
     * Inflates with no parent on the first call, then always returns that same view.
     */
    public View getView() {
        if (indicatorView != null) {
            return indicatorView;
        } else {
            indicatorView = LayoutInflater.from(tabHost.getContext()).inflate(layoutId, null);
            return indicatorView;
        }
    }


}
