/*
 * Card for one banner ad: it sets the title, an optional icon and a content image sized to a
 * 710:340 ratio. Taps go to a dispatcher, which receives the banner target serialized to JSON.
 * Before dispatching, analytics events are sent based on the target content and the ad type. The
 * title area opens the level plan screen and the date row is shown only when the target JSON
 * contains "again". The view fields are not assigned here, and the item must be non-null.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.BannerItemNew;
import com.gallabex.me.dto.learningpath.ImgsBean;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.Learningpath.ImgUtil;
import com.gallabex.me.ui.Learningpath.LearningLevelPlanActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;

public class LearningAdCard extends BaseCardFrameCard<BannerItemNew> {
    TextView title;
    SimpleDraweeView image;
    View bottomMarginView;
    LinearLayout dateWrapper;
    LinearLayout titleWrapper;
    ImageView icon;

    public LearningAdCard(Context context) {
        super(context);
    }

    public LearningAdCard(Context context, int layout) {
        super(context, layout);
    }

    public LearningAdCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(final BannerItemNew dataItem) {
        title.setText(dataItem.title);
        // isShowMargin switches the spacer below the card on or off.
        if (dataItem.isShowMargin) {
            bottomMarginView.setVisibility(VISIBLE);
        } else {
            bottomMarginView.setVisibility(GONE);
        }
        // The icon is loaded only for a non-empty title_img; otherwise the old icon stays.
        if (!TextUtils.isEmpty(dataItem.title_img))
            PicassoEx.with(context).load(Uri.parse(dataItem.title_img)).into(icon);

        ImgsBean imgsBean = ImgUtil.getImgsBean(dataItem.content_imgs);
        if (imgsBean != null) {
            // Height = (screen width − two 10dp margins) × 340 / 710. For example, width 1080 px
            // with dip2px(10) returning 30 gives 1020 × 340 / 710 = 488 after truncation. The 1.0
            // makes the arithmetic double, so the division does not truncate early.
            int needHeight = (int) (1.0 * (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(10) * 2) * 340 / 710);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, needHeight);
            image.setLayoutParams(params);
            // Layout params are applied even when file is empty, so space is reserved without a
            // picture.
            if (!TextUtils.isEmpty(imgsBean.file))
                image.setImageURI(Uri.parse(imgsBean.file));
        }

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tests must hold: the toString of the target data contains "plan" and its
                // JSON contains "new_vip".
                if (dataItem.target != null && dataItem.target.data != null
                        && dataItem.target.data.toString().contains("plan")
                        && Api.apiGson().toJson(dataItem.target.data).contains("new_vip")) {
                    AppEvent.onEvent("homepage_study_plan_ad_clicks_10_1_3");
                }
                if (!TextUtils.isEmpty(dataItem.type)){
                    // The type is trimmed, lowercased and stripped of double quotes before
                    // matching, so Word wrapped in spaces and quotes matches "word". Types not
                    // listed send no event.
                    switch (dataItem.type.trim().toLowerCase().replaceAll("\"", "")) {
                        case "plan":
                            AppEvent.onEvent("learning_page_listening_study_plan_ads_clicks_11_0_0");
                            break;
                        case"word":
                            AppEvent.onEvent("learning_page_vocabulary_study_plan_ads_clicks_11_0_0");
                            break;
                        case"word_again":
                            AppEvent.onEvent("learning_page_vocabulary_study_plan_rebuy_ads_clicks_11_0_0");
                            break;

                        case"plan_again":
                            AppEvent.onEvent("learning_page_listening_study_plan_rebuy_ads_clicks_11_0_0");
                            break;
                    }
                }
                // Runs on every tap, after any event. Gson turns a null target into the string
                // null.
                DispatcherActivityUtils.startActivityForData(context, Api.apiGson().toJson(dataItem
                        .target));
            }
        });

        // Cleared first so a title listener from an earlier item does not remain when the new
        // target lacks "again".
        titleWrapper.setOnClickListener(null);
        titleWrapper.setClickable(false);
        if (dataItem.target != null) {
            String s = Api.apiGson().toJson(dataItem.target);
            // Plain substring test on the whole target JSON, so "again" in any key or value shows
            // the date row and enables the title tap.
            if (!TextUtils.isEmpty(s) && s.contains("again")) {
                dateWrapper.setVisibility(VISIBLE);
                titleWrapper.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LearningLevelPlanActivity.start(context);
                    }
                });

            } else {
                dateWrapper.setVisibility(GONE);
            }
        } else {
            dateWrapper.setVisibility(GONE);
        }

    }

    @Override
    public int Rid() {
        return R.layout.learning_ad;
    }
}
