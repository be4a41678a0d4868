/*
 * Pages a ViewPager through BannerItemNew entries, one full-width ImageView per item.
 * instantiateItem builds the view on a placeholder chosen by position, sizes it from the aspect
 * ratio of the item's image bean, loads the picture with PicassoEx and adds a tap handler that
 * opens the item's target through the dispatcher. The view itself is the page key, which is why
 * isViewFromObject compares by identity and destroyItem removes that same object from the
 * container.
 */
package com.gallabex.me.ui.discovery.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.BannerItemNew;
import com.gallabex.me.dto.learningpath.ImgsBean;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.Learningpath.ImgUtil;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;

import java.util.List;
import java.util.Random;

public class BannerAdapterNew extends PagerAdapter {

    /**
     * Size of the most recently built page, shared by all pages and overwritten on each
     * instantiateItem call.
     */
    int with;
    int height;
    private List<BannerItemNew> mList;

    private Context mContext;

    public BannerAdapterNew(Context context, List<BannerItemNew> list) {
        this.mContext = context;
        this.mList = list;
    }

    public List<BannerItemNew> getList() {
        return this.mList;
    }

    /**
     * Returns null rather than throwing for a null list or for any index outside 0..size-1.
     */
    public BannerItemNew getItem(int position) {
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
        int rid = ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position);
        ImageView view = makeView(rid);
        final BannerItemNew dataItem = mList.get(position);
        // With no image bean the page keeps its placeholder and default layout, but it still gets
        // the tap handler below.
        ImgsBean imgsBean = ImgUtil.getImgsBean(dataItem.content_imgs);
        if (imgsBean != null) {
            with = DisplayAdapter.getWidthPixels();
            // Keeps the image's aspect ratio at screen width: for a 1080 px screen and a 750x400
            // image, 1080*1.0*400/750 = 576 px. The 1.0 forces floating-point math before the cast
            // truncates.
            height = (int) ((DisplayAdapter.getWidthPixels() * 1.0 * imgsBean.h) / imgsBean.w);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(with, height);
            view.setLayoutParams(params);
            view.setTag(dataItem);
            if (dataItem != null) {
                PicassoEx.with(mContext).load(imgsBean.file).resize(with, height).placeholder(R.drawable.pic_16x9).error(R.drawable.pic_16x9).into(view);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only targets whose data text contains "plan" log the extra event; every tap then
                // dispatches the target serialized to JSON with the API Gson.
                if (dataItem.target != null && dataItem.target.data != null) {
                    if (dataItem.target.data.toString().contains("plan")) {
                        AppEvent.onEvent("homepage_study_plan_ad_clicks_10_1_3");
                    }
                }
                DispatcherActivityUtils.startActivityForData(mContext, Api.apiGson().toJson(dataItem.target));
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Out-of-range positions return early and leave the view in the container.
        if (position < 0 || position >= mList.size()) {
            return;
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public ImageView makeView(int rid) {
        ImageView view = new ImageView(mContext);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageResource(rid);
        // A random id in 0..Integer.MAX_VALUE-1 gives each page its own view id; clashes are not
        // checked.
        view.setId(new Random().nextInt(Integer.MAX_VALUE));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
