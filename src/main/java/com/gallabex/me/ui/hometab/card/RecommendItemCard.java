/*
 * Shows one home recommendation with a title, a description and an icon chosen by data_type, and
 * opens its target when tapped. Values 1, 2 and 3 select the video, perfomance and live drawables.
 * On tap, type 2 sets the static HomeActivity.isClickRemmend flag and type 3 logs an analytics
 * event, both before navigating.
 */
package com.gallabex.me.ui.hometab.card;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.home.HomeRecommend;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.home.HomeActivity;
import com.telrotro.api.Api;

public class RecommendItemCard extends BaseCardFrameCard<HomeRecommend> {
    private static final String TAG = "RecommendItemCard";
    TextView mName;
    TextView mDesc;
    ImageView mIcon;

    public RecommendItemCard(Context context) {
        super(context);
    }

    public RecommendItemCard(Context context, int resourceID) {
        super(context, resourceID);
    }

    public RecommendItemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int Rid() {
        return R.layout.home_recommend;
    }

    @Override
    public void setData(final HomeRecommend homeRecommend) {
        if (homeRecommend != null) {
            mName.setText(homeRecommend.title);
            mDesc.setText(homeRecommend.description);
            // Any other data_type leaves mIcon unchanged, keeping the icon from an earlier call or
            // from the layout.
            switch (homeRecommend.data_type) {
                case 1:
                    mIcon.setImageResource(R.drawable.pic_home_recommend_video);
                    break;
                case 2:
                    mIcon.setImageResource(R.drawable.pic_home_recommend_perfomance);
                    break;
                case 3:
                    mIcon.setImageResource(R.drawable.pic_home_recommend_live);
                    break;
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is static, shared state. Once set, it stays true until other code
                    // resets it.
                    if(homeRecommend.data_type==2){
                      HomeActivity.isClickRemmend=true;
                        // Logs at error level on each such tap, showing the flag's new value.
                        Log.e(TAG, "setData: ===="+HomeActivity.isClickRemmend);
                    }
                    if (homeRecommend.data_type == 3) {
                        AppEvent.onEvent("homepage_recommendation_section_clicks_10_1_3");
                    }
                    // Navigation runs for every data_type, after any flag or event above.
                    DispatcherActivityUtils.startActivityForData(context, Api.apiGson().toJson(
                            homeRecommend.target
                    ));
                }
            });

        }
    }
}
