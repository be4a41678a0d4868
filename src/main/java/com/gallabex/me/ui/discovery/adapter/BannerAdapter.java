/*
 * Gives a ViewPager one full-size, centre-cropped ImageView per banner item. Each page first shows
 * a placeholder resource picked from its position, which Picasso replaces with the thumbnail at
 * the banner size when a URL results. The page view itself is the object handed back to the pager,
 * so isViewFromObject compares identity and destroyItem removes that same view. The list is kept
 * by reference, not copied.
 */
package com.gallabex.me.ui.discovery.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.BannerItem;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.squareup.picasso.PicassoEx;

import java.util.List;

/**
 * Pager of banner images at the banner size; a tap dispatches the item's target.
 */
public class BannerAdapter extends PagerAdapter {

    private List<BannerItem> mList;

    private Context mContext;

    public BannerAdapter(Context context, List<BannerItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    public List<BannerItem> getList() {
        return this.mList;
    }

    /**
     * Null for a null list or a position outside it.
     */
    public BannerItem getItem(int position) {
        if (mList == null || position < 0 || position >= mList.size()) {
            return null;
        }
        return this.mList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // rid is set as the first image and is also passed to Picasso as placeholder and error, so
        // a failed load leaves the page as it started.
        int rid = ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position);
        ImageView view = new ImageView(mContext);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageResource(rid);
        // This indexes the list directly rather than through getItem; a null item still yields a
        // page, only with no image load and no click handler.
        final BannerItem dataItem = mList.get(position);
        if (dataItem != null) {
            // "1290x513" is the size string passed to DisplayAdapter; an empty result skips the
            // load and keeps the placeholder.
            String url = DisplayAdapter.getThumbnailBySize(dataItem.thumbnail, "1290x513");
            if (!TextUtils.isEmpty(url)) {
                PicassoEx.with(mContext).load(url).placeholder(rid).error(rid).into(view);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target is read at tap time, not when the page is built; a null target
                    // makes the tap do nothing, and its string form is what the dispatcher
                    // receives.
                    if (dataItem.target != null) {
                        DispatcherActivityUtils.startActivityForData(mContext, dataItem.target.toString());
                    }
                }
            });
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The returned view is the page key that isViewFromObject matches and destroyItem removes.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager requests none.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
