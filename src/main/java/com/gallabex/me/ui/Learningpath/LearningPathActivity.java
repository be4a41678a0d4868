/*
 * Shows a list screen of learning-level seasons, optionally preceded by one banner row. On the
 * first page, bindData zips three requests (banner items, all level seasons and the current user)
 * into one list. In that list the banner list comes first when it is non-empty, followed by every
 * season; later pages return an empty result. getItemViewType maps each element to a card type,
 * bindView builds the matching card, and onBindViewHolder fills it. Level cards receive the user
 * stored by bindData, and after loading completes the list scrolls back to the top.
 */
package com.gallabex.me.ui.Learningpath;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.home.BannerItemNew;
import com.gallabex.me.dto.learningpath.LearningLevelSeason;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.ui.Learningpath.card.LearningLevelCard;
import com.gallabex.me.ui.learningcontent.card.DAdsBannerView;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rxutil.SRxListActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func3;

public class LearningPathActivity extends SRxListActivity<Object> {
    /**
     * Written by the bindData combiner and passed to every LearningLevelCard in onBindViewHolder.
     */
    UserInfo mUserInfo;

    /**
     * Overwritten on each bindView call; it only carries the layout parameters for the view just
     * built.
     */
    LinearLayout.LayoutParams params;
    public static final int typeLevel = 0;
    public static final int typeAds = 1;

    @Override
    public void init() {
        super.init();
        mTitle.setText("学习路线");
    }

    @Override
    public int getItemViewType(Object data, int position) {
        // Banner 图
        if (data instanceof LearningLevelSeason) {
            return typeLevel;
        } else if (data instanceof ArrayList) {
            return typeAds;
        }
        return typeLevel;
    }

    /**
     * 绑定view布局
     *
     * @param parent
     * @param viewType
     * @return
     */


    @Override
    public View bindView(ViewGroup parent, int viewType) {
        View view;
        if (viewType == typeLevel) {
            view = new LearningLevelCard(this);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        } else {
            view = new DAdsBannerView(this);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Banner cards get a 10dp inset on the left, top and right and none at the bottom;
            // level cards fill the width with no margins.
            params.setMargins(DisplayAdapter.dip2px(10.0F), DisplayAdapter.dip2px(10.0F), DisplayAdapter.dip2px(10.0F), 0);
            view.setLayoutParams(params);
        }
        return view;
    }

    @Override
    public Observable<RxBaseData<Object>> bindData(int cursor, int page_count) {
        // The decision reads the fragment's action cursor, not the cursor argument; any nonzero
        // value yields an empty RxBaseData, so nothing is appended after the first page.
        if (mFragment.getAction().cursor == 0) {
            // zip emits only once each of the three sources has emitted, and an error in any one
            // of them fails the combined stream.
            return Observable.zip(
                    LearningPathApi_10_0_3.getStudyRepay(), LearningPathApi_10_0_3.getAll(),
                    Personalization.get().getUserInfo(),
                    new Func3<RxBaseData<BannerItemNew>, RxBaseData<LearningLevelSeason>,
                            UserInfo, RxBaseData<Object>>() {
                        @Override
                        public RxBaseData<Object> call(RxBaseData<BannerItemNew> bannerItemNewRxBaseData,
                                                       RxBaseData<LearningLevelSeason> learningLevelSeasonRxBaseData,
                                                       UserInfo userInfo) {
                            mUserInfo = userInfo;
                            RxBaseData rx = new RxBaseData();
                            if (bannerItemNewRxBaseData.list != null && bannerItemNewRxBaseData.list.size() > 0) {
                                // The whole banner list is added as one element so a single
                                // DAdsBannerView shows it; a null or empty list adds no banner
                                // row. Example: 3 banners and 5 seasons give 6 elements, with the
                                // banner list first.
                                rx.list.add(bannerItemNewRxBaseData.list);
                            }
                            rx.list.addAll(learningLevelSeasonRxBaseData.list);
                            return rx;
                        }
                    });
        }
        return Observable.just(new RxBaseData());
    }

    /**
     * 绑定界面
     *
     * @param holder
     * @param item
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        // Both checks run for every holder; the casts rely on getItemViewType having paired level
        // cards with LearningLevelSeason elements and banner views with the banner list.
        if (holder.itemView instanceof LearningLevelCard) {
            LearningLevelSeason activity = (LearningLevelSeason) item;
            ((LearningLevelCard) holder.itemView).setData(activity, position, mUserInfo);
        }
        if (holder.itemView instanceof DAdsBannerView) {
            ((DAdsBannerView) holder.itemView).setData((List<BannerItemNew>) item);
        }
    }

    @Override
    public void doOnCompleted() {
        super.doOnCompleted();
        // The scroll is posted to the RecyclerView with a 500 ms delay, so it runs on the main
        // thread after the completion handling above rather than inside it.
        mFragment.getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFragment.getRecyclerView().scrollToPosition(0);
            }
        }, 500);
    }

    /**
     * Opens this screen with an explicit intent that carries no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LearningPathActivity.class));
    }
}
