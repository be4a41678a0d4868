/*
 * Gives the banner pager one full-size, centre-cropped ImageView per entry in activitys, loads
 * each entry's screen-fitted thumbnail into it through Picasso, and removes the view from the
 * container when the pager lets the page go.
 */
package com.midetia.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.activity.Activity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pages of the ad banner: one image per activity, its thumbnail at screen fit.
 */
public class AdViewPagerAdapter extends PagerAdapter {
    /**
     * Set from outside and read again for every count and page; getCount treats null as zero
     * pages.
     */
    public List<Activity> activitys;

    @Override
    public int getCount() {
        return activitys == null ? 0 : activitys.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the ImageView itself, so a view matches only itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = DisplayAdapter.getThumbnailByScreenFit(activitys.get(position).thumbnail);
        // With no fitted URL the image stays empty, but the page is still added.
        if (url != null) {
            Picasso.with(container.getContext()).load(url).into(image);
        }
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
