/*
 * Fills mRootView with one ImageView per HomeAds entry that has readable image data. Each image is
 * sized to the full screen width. setData rebuilds the children from scratch on every call. Each
 * image is loaded by PicassoEx from the parsed ImgsBean file. On tap it logs an analytics event
 * for study-plan targets, then passes the ad's target as JSON to DispatcherActivityUtils.
 */
package com.gallabex.me.ui.hometab.card;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.HomeAds;
import com.gallabex.me.dto.learningpath.ImgsBean;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.Learningpath.ImgUtil;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;

import java.util.List;

public class HomeAdsCard extends BaseCardFrameCard<List<HomeAds>> {

    LinearLayout mRootView;
    ImageView image;


    public HomeAdsCard(Context context) {
        super(context);
    }

    public HomeAdsCard(Context context, int resourceID) {
        super(context, resourceID);
    }

    public HomeAdsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void init() {
        super.init();

    }

    @Override
    public void setData(List<HomeAds> homeAds) {
        // Removing the old children first makes repeated calls replace the ads rather than append
        // to them.
        mRootView.removeAllViews();
        int totalwidth = DisplayAdapter.getWidthPixels();
        for (final HomeAds ads : homeAds) {
            final ImgsBean imgsBean = ImgUtil.getImgsBean(ads.content_imgs);
            // Ads for which ImgUtil.getImgsBean returns null are skipped, so fewer images than ads
            // may appear.
            if (imgsBean == null) {
                continue;
            }
            ImageView adsImage = new ImageView(context);
            // full screen width, height scaled to keep the image's aspect ratio
            int height = (int) (imgsBean.h * totalwidth * 1.0 / imgsBean.w);
            // For a 750x300 image on a 1080-pixel screen the height is (int)(300*1080*1.0/750) =
            // 432. The 1.0 makes the division floating point before the result is truncated.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(totalwidth, height);
            // The 20dp gap goes below every image, including the last one.
            layoutParams.bottomMargin = DisplayAdapter.dip2px(20f);
            adsImage.setLayoutParams(layoutParams);
            adsImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event fires only when the target's data, as text, contains plan. The
                    // navigation below runs for every ad either way.
                    if (ads.target != null
                            && ads.target.data != null
                            && ads.target.data.toString().contains("plan")) {
                        AppEvent.onEvent("homepage_study_plan_ad_clicks_10_1_3");
                    }
                    DispatcherActivityUtils.startActivityForData(context, Api.apiGson().toJson(
                            ads.target
                    ));
                }
            });
            // The URI comes from the ImgsBean parsed out of content_imgs, not from any other ad
            // field.
            PicassoEx.with(context)
                    .load(Uri.parse(imgsBean.file))
                    .into(adsImage);
            mRootView.addView(adsImage);
        }


    }

    @Override
    public int Rid() {
        return R.layout.home_ads_card;
    }
}
