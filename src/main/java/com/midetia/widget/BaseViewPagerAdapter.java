package com.midetia.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages for a looping banner: with more than one page the pager gets a very large count and page
 * p shows view p % size, so it can be swiped on forever in both directions.
 */
public class BaseViewPagerAdapter extends PagerAdapter {
    private static final int LOOP_COUNT = 10000;
    private final List<View> mViews = new ArrayList<>();
    private final Map<View, Integer> mPositions = new HashMap<>();

    public void add(View view) {
        mViews.add(view);
        notifyDataSetChanged();
    }

    public View getItem(int position) {
        return mViews.isEmpty() ? null : mViews.get(position % mViews.size());
    }

    /** The number of distinct pages. */
    public int getRealCount() {
        return mViews.size();
    }

    @Override
    public int getCount() {
        return mViews.size() > 1 ? mViews.size() * LOOP_COUNT : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getItem(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        mPositions.put(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Integer owner = mPositions.get((View) object);
        if (((View) object).getParent() == container && (owner == null || owner == position)) {
            container.removeView((View) object);
            mPositions.remove((View) object);
        }
    }
}
