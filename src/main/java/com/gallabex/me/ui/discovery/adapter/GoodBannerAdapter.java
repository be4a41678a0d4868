/*
 * Builds pager pages for boutique items: each is a centre-cropped ImageView showing a
 * position-based placeholder, which Picasso swaps for the item's thumbnail. The view is returned
 * as the page key, matched by identity and removed again in destroyItem. No click listener is
 * attached to the pages here.
 */
package com.gallabex.me.ui.discovery.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallabex.me.dto.home.Boutiques;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.squareup.picasso.PicassoEx;

import java.util.List;

/**
 * Pager of the boutique picks' images. Taps are handled by the card that holds the pager, which
 * reads the current page's item through getItem.
 */
public class GoodBannerAdapter extends PagerAdapter {

    private List<Boutiques> mList;

    private Context mContext;

    public GoodBannerAdapter(Context context, List<Boutiques> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Null for a null list or a position outside it.
     */
    public Boutiques getItem(int position) {
        if (mList == null || position < 0 || position >= mList.size()) {
            return null;
        }
        return this.mList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same resource serves as first image, placeholder and error image, so a failed load
        // looks like no load.
        int rid = ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position);
        ImageView view = new ImageView(mContext);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageResource(rid);
        Boutiques dataItem = mList.get(position);
        // The thumbnail is loaded as given, with no resizing; a null item or empty thumbnail
        // leaves the placeholder showing.
        if (dataItem != null && !TextUtils.isEmpty(dataItem.thumbnail)) {
            PicassoEx.with(mContext).load(dataItem.thumbnail).placeholder(rid).error(rid).into(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
