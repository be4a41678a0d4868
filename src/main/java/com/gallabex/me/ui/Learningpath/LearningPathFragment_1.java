/*
 * Shows the default learning-path list. On the first page it zips five requests (two banner lists,
 * all level seasons, the current user and an honour total) into one list whose head depends on the
 * user's is_plan. An expired plan starts with the honour total, then the second banner list, then
 * the seasons. STUDY_PLAN_BOUGHT_NOT_LEVEL starts with the user as a test card and then the
 * seasons, while any other plan puts the first banner list between the user and the seasons.
 * getItemViewType maps element classes to four card types, bindView builds the card, and the
 * subscriber's onBindViewHolder fills it; after each load the floating invite banner is shown or
 * hidden.
 */
package com.gallabex.me.ui.Learningpath;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.home.BannerItemNew;
import com.gallabex.me.dto.learningpath.HonourTotal;
import com.gallabex.me.dto.learningpath.LearningLevelSeason;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.ui.Learningpath.card.ExTitleCard;
import com.gallabex.me.ui.Learningpath.card.LearningLevelCard;
import com.gallabex.me.ui.Learningpath.card.TestHeadCard;
import com.gallabex.me.ui.Learningpath.util.InviteImageUtil;
import com.gallabex.me.ui.learningcontent.card.DAdsBannerView;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;
import com.gallabex.me.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func5;

public class LearningPathFragment_1 extends RxListUtilFragment implements RxAdapterBindView<Object> {
    private static final String TAG = "LearningPathFragment_1";
    public static final String LEVEL_TITLE = "level_title";
    /**
     * Set by LearningPathFragment_1_ViewBinding; its visibility is set again after every completed
     * load and it is hidden by closeInviteFriend.
     */
    FrameLayout mInviteFriendWrapper;

    /**
     * Written by the zip combiner and read by doOnCompleted and by card binding, so it is always
     * the user captured in the most recent load.
     */
    private UserInfo mUserInfo;

    LinearLayout.LayoutParams params;

    /**
     * View-type codes shared by getItemViewType and bindView; typeLevel is also the fallback for
     * any unrecognised element.
     */
    public static final int typeHead = 0;
    public static final int typeLevel = 1;
    public static final int typeAds = 2;
    public static final int typeExHead = 3;

    public static LearningPathFragment_1 newInstance() {
        LearningPathFragment_1 fragment = new LearningPathFragment_1();
        return fragment;
    }

    @Override
    public int getRxFragmentId() {
        return R.id.content_wrapper;
    }

    @Override
    public int getContentView() {
        return R.layout.learning_path_fragment_1;
    }

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        LogUtil.dWhenDebug(TAG, "onFragmentDataBind: ");
        // Resets the paging cursor to 0 whenever data binding starts, so the next bindData call
        // takes the full zip branch instead of returning an empty result.
        if (mFragment.getAction().cursor != 0) {
            mFragment.getAction().cursor = 0;
        }
    }

    /**
     * 首次加载数据
     */
    @Override
    public void bindFragment() {
        //view  和数据绑定
        SRxListFragmentBind.bindView(this);
        // This fragment is passed to bindView as the RxAdapterBindView that supplies
        // getItemViewType and bindView, while the subscriber below supplies the data and fills
        // each holder.
        SRxListFragmentBind.<Object>bindFragment(mFragment).subscribe(new SRxSubscriber<Object>(mFragment) {
            @Override
            public Observable<RxBaseData<Object>> bindData() {
                // Only cursor 0 loads anything; later cursors return an empty RxBaseData, so no
                // rows are added beyond the first page.
                if (mFragment.getAction().cursor == 0) {
                    // zip waits for one emission from each of the five sources, and an error from
                    // any one of them fails the whole load.
                    return Observable.zip(LearningPathApi_10_0_3.getStudyDes(),
                            LearningPathApi_10_0_3.getStudyRepay(),
                            LearningPathApi_10_0_3.getAll(),
                            Personalization.get().getUserInfo(),
                            LearningPathApi.getHonourToatal(),
                            new Func5<RxBaseData<BannerItemNew>, RxBaseData<BannerItemNew>, RxBaseData<LearningLevelSeason>,
                                    UserInfo, HonourTotal, RxBaseData<Object>>() {
                                @Override
                                public RxBaseData<Object> call(RxBaseData<BannerItemNew> btoast,
                                                               RxBaseData<BannerItemNew> bnew,
                                                               RxBaseData<LearningLevelSeason> learningLevelSeasonRxBaseData,
                                                               UserInfo userInfo,
                                                               HonourTotal honourTotal) {
                                    mUserInfo = userInfo;
                                    RxBaseData rx = new RxBaseData();
                                    // Example: an expired plan with 2 items in bnew and 4 seasons
                                    // gives 6 elements, namely the HonourTotal, the banner list as
                                    // one element, and then the 4 seasons.
                                    if (userInfo.is_plan == UserInfo.STUDY_PLAN_EXPIRED) {
                                        rx.list.add(honourTotal);
                                        // bnew, the second source (getStudyRepay), is shown only
                                        // to expired plans, while btoast (getStudyDes) is shown
                                        // only to plans that are neither expired nor
                                        // STUDY_PLAN_BOUGHT_NOT_LEVEL.
                                        if (bnew != null && bnew.list != null && bnew.list.size() > 0) {
                                            rx.list.add(bnew.list);
                                        }
                                        rx.list.addAll(learningLevelSeasonRxBaseData.list);
                                    } else if (userInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_NOT_LEVEL) {
                                        // The UserInfo object itself is the list element;
                                        // getItemViewType turns it into a TestHeadCard, which is
                                        // then filled from mUserInfo rather than from the element.
                                        rx.list.add(userInfo); //先上测试卡
                                        rx.list.addAll(learningLevelSeasonRxBaseData.list);
                                    } else {
                                        rx.list.add(userInfo); //先上测试卡
                                        if (btoast != null && btoast.list != null && btoast.list.size() > 0) {
                                            rx.list.add(btoast.list);
                                        }
                                        rx.list.addAll(learningLevelSeasonRxBaseData.list);
                                    }
                                    return rx;
                                }
                            });
                }
                return Observable.just(new RxBaseData());
            }

            @Override
            public void doOnNext(RxBaseData<Object> item) {
                super.doOnNext(item);
            }

            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                // The banner is visible for an expired plan or whenever AppConfig.DEBUG is true
                // and hidden otherwise, so a later load can hide a banner that an earlier load
                // showed.
                if (mUserInfo.is_plan == UserInfo.STUDY_PLAN_EXPIRED || AppConfig.DEBUG) {
                    mInviteFriendWrapper.setVisibility(View.VISIBLE);
                } else {
                    mInviteFriendWrapper.setVisibility(View.GONE);
                }
                // Asks the adapter to redraw after every completed load, following the visibility
                // update.
                mFragment.getAdapter().notifyChanged();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
                // Each holder's card class decides how the element is read; the casts depend on
                // getItemViewType having paired LearningLevelSeason, banner lists and HonourTotal
                // with their matching cards.
                if (holder.itemView instanceof LearningLevelCard) {
                    LearningLevelSeason activity = (LearningLevelSeason) item;
                    ((LearningLevelCard) holder.itemView).setData(activity, position, mUserInfo);
                }
                if (holder.itemView instanceof DAdsBannerView) {
                    ((DAdsBannerView) holder.itemView).setData((List<BannerItemNew>) item);
                }
                // The TestHeadCard ignores the element and reads the stored mUserInfo, which is
                // the same object the combiner added to the list.
                if (holder.itemView instanceof TestHeadCard) {
                    ((TestHeadCard) holder.itemView).setData(mUserInfo);
                }
                if (holder.itemView instanceof ExTitleCard) {
                    ((ExTitleCard) holder.itemView).setData((HonourTotal) item);
                }
            }
        });
    }

    @Override
    public int getItemViewType(Object data, int position) {
        // Banner 图
        if (data instanceof UserInfo) {
            return typeHead;
        } else if (data instanceof HonourTotal) {
            return typeExHead;
        } else if (data instanceof LearningLevelSeason) {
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
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View view;
        if (viewType == typeHead) {
            view = new TestHeadCard(getActivity());
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        } else if (viewType == typeExHead) {
            view = new ExTitleCard(getActivity());
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        } else if (viewType == typeLevel) {
            view = new LearningLevelCard(getActivity());
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        } else {
            view = new DAdsBannerView(getActivity());
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Banner cards get 10dp side margins and a 20dp top margin, twice the top inset used
            // in LearningPathActivity; every other card fills the width with no margins.
            params.setMargins(DisplayAdapter.dip2px(10.0F), DisplayAdapter.dip2px(20.0F), DisplayAdapter.dip2px(10.0F), 0);
            view.setLayoutParams(params);
        }
        // Every card is wrapped in the same RxSimpleViewHolder; onBindViewHolder later tells the
        // types apart by the class of itemView.
        return new RxSimpleViewHolder(view);
    }

    public void inviteFriend() {
        // Records an analytics event before opening the invite page; the argument 1 is passed
        // through to InviteImageUtil.toInviteWeb unchanged.
        AppEvent.onEvent("learning_path_tab_invite_button_clicks_10_2_6");
        InviteImageUtil.toInviteWeb(getActivity(), 1);
    }

    public void closeInviteFriend() {
        // Hides the banner only until the next completed load, which sets its visibility again.
        mInviteFriendWrapper.setVisibility(View.GONE);
    }

}
