/*
 * Keeps a tab host, an indicator layout id and two text colors, and inflates that layout once, on
 * demand, as a tab's indicator view.
 */
package com.gallabex.me.widget;

import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;

import com.gallabex.me.R;

public class TabIndicator {

    FragmentTabHost tabHost;
    int layoutId;
    int textColor;
    int textSelectedColor;

    View indicatorView;

    public TabIndicator(FragmentTabHost tabHost, int layoutId,int textColor, int textSelectedColor) {
        this.tabHost = tabHost;
        this.layoutId = layoutId;
        this.textColor = textColor;
        this.textSelectedColor = textSelectedColor;
    }

    /**
     * The view is inflated with the host's context and no parent, then cached, so repeated calls
     * return the same View object.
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
