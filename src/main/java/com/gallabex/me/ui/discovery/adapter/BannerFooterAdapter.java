/*
 * Pages a ViewPager through BannerItem entries, each shown as a Fresco SimpleDraweeView with
 * 4-pixel rounded corners. instantiateItem builds the view on a placeholder chosen by position,
 * gives it a fixed banner height and loads the item's thumbnail URL, requested at one size. No tap
 * handling is attached here. Pages are keyed by the view itself, matched by identity in
 * isViewFromObject and removed in destroyItem.
 */
package com.gallabex.me.ui.discovery.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.BannerItem;
import com.gallabex.me.util.ColorfulPlaceHolder;

import java.util.List;
import java.util.Random;

public class BannerFooterAdapter extends PagerAdapter {

    private List<BannerItem> mList;

    private Context mContext;

    public BannerFooterAdapter(Context context, List<BannerItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    public List<BannerItem> getList() {
        return this.mList;
    }

    /**
     * Returns null rather than throwing for a null list or for any index outside 0..size-1.
     */
    public BannerItem getItem(int position) {
        if (mList == null || position >= mList.size()) {
            return null;
        }
        if (position < 0) {
            return null;
        }
        return this.mList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int rid = ColorfulPlaceHolder
                .getPlaceHolderRIDByPosition(position);
        SimpleDraweeView view = makeView(rid);
        // Width fills the parent. Height follows a 710:180 ratio of the screen width minus 10 dip
        // on each side: if dip2px(10) returns 30 on a 1080 px screen, (1080-60)*180/710 = 258.59,
        // which truncates to 258 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (((DisplayAdapter.getWidthPixels() - (2 * DisplayAdapter
                        .dip2px(10)))*180d) / 710));

        view.setLayoutParams(params);

        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadius(4f);
        // A fresh hierarchy is built for each page, carrying the corner rounding, and replaces the
        // view's own.
        GenericDraweeHierarchy hierarchyT = new GenericDraweeHierarchyBuilder(
                mContext.getResources()).build();
        hierarchyT.setRoundingParams(roundingParams);
        view.setHierarchy(hierarchyT);

        BannerItem dataItem = mList.get(position);
        view.setTag(dataItem);
        // A null entry still yields a placeholder page; only the image load is skipped.
        if (dataItem != null) {

            view.setImageURI(Uri.parse(DisplayAdapter.getThumbnailBySize(
                    dataItem.thumbnail, "1290x513")));
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Out-of-range positions return without removing the view.
        if (position < 0 || position >= mList.size()) {
            return;
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public SimpleDraweeView makeView(int rid) {
        SimpleDraweeView view = new SimpleDraweeView(mContext);
        // FIT_END scales the image to fit and aligns it to the bottom-right of the view.
        view.setScaleType(ImageView.ScaleType.FIT_END);
        view.setImageResource(rid);
        view.setId(new Random().nextInt(Integer.MAX_VALUE));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
