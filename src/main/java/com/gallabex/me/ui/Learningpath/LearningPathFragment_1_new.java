/*
 * Builds a learning-path screen as a RecyclerView list fed by one zipped request for banners, user
 * info, an honour total and course modules. bindFragment subscribes an SRxSubscriber whose
 * bindData flattens those results into a mixed list of section-title strings, BannerItemNew items
 * and CourseMoudle items. getItemViewType maps each item's class to a type code, bindView builds
 * the matching card, and onBindViewHolder fills it. The user's is_plan value, saved in mUserInfo
 * by the zip step, decides which banners appear; on completion it also decides whether the invite
 * panel shows and which of the two layout header cards is visible. ButterKnife attaches the views
 * and click handlers in onCreateView and releases them in onDestroyView.
 */
package com.gallabex.me.ui.Learningpath;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.home.BannerItemNew;
import com.gallabex.me.dto.home.CourseMoudle;
import com.gallabex.me.dto.learningpath.HonourTotal;
import com.gallabex.me.dto.study.BCourse;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.HomeApi;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.ui.Learningpath.card.ExTitleCard;
import com.gallabex.me.ui.Learningpath.card.LearningAdCard;
import com.gallabex.me.ui.Learningpath.card.TestHeadCard;
import com.gallabex.me.ui.Learningpath.util.InviteImageUtil;
import com.gallabex.me.ui.card.SRemmendListGridCard_9_3;
import com.gallabex.me.ui.card.course.BCourseCard;
import com.gallabex.me.ui.card.course.LearningCourseHead;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;
import com.gallabex.me.util.LogUtil;

import rx.Observable;
import rx.functions.Func4;

public class LearningPathFragment_1_new extends RxListUtilFragment implements RxAdapterBindView<Object> {

    private final static String TAG = "LearningPathFragment_1";

    /**
     * View-type codes returned by getItemViewType and matched in bindView; getItemViewType writes
     * the same numbers as literals, so changing a constant means changing it there too.
     */
    public static final int typeHead = 0;

    public static final int typeAds = 1;

    public static final int typeExHead = 2;

    public static final int typeCourseHead = 3;

    public static final int typeCourse = 4;
    public static final String LEVEL_TITLE = "level_title";

    /**
     * These come from the layout through ButterKnife, not from list items: the invite panel and
     * the two header cards that doOnCompleted shows or hides.
     */
    FrameLayout mInviteFriendWrapper;
    TestHeadCard testHead;
    ExTitleCard exTitleCard;

    /**
     * Set by the zip combiner and read later in doOnCompleted and onBindViewHolder, so both rely
     * on the combiner having run first.
     */
    private UserInfo mUserInfo;
    private HonourTotal mHonourTotal;

    /**
     * Overwritten with a new match-parent, wrap-content params object each time bindView creates a
     * card; only the last one is kept.
     */
    LinearLayout.LayoutParams params;

    public static LearningPathFragment_1_new newInstance() {
        LearningPathFragment_1_new messageFragment = new LearningPathFragment_1_new();
        return messageFragment;

    }

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        LogUtil.dWhenDebug(TAG, "onFragmentDataBind: ");
        // Resets the paging cursor to 0, the only value for which bindData issues the four
        // requests; any other cursor yields an empty list.
        if (mFragment.getAction().cursor != 0)
            mFragment.getAction().cursor = 0;
    }

    @Override
    public int getContentView() {
        return R.layout.learning_path_fragment_1;
    }

    @Override
    public int getRxFragmentId() {
        return R.id.content_wrapper;
    }


    @Override
    public void bindFragment() {
        SRxListFragmentBind.bindView(this);
        // bindView registers this fragment as the adapter's view binder; the subscriber below then
        // supplies the data and the per-row binding.
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Object>(mFragment) {
                    @Override
                    public Observable<RxBaseData<Object>> bindData() {
                        /**
                         * 只有 第一次才会请求
                         */
                        if (mFragment.getAction().cursor == 0) {
                            // zip waits for one value from each of the four sources and then calls
                            // the combiner once; an error from any source ends the stream without
                            // a combined result.
                            return Observable.zip(LearningPathApi_10_0_3.getAds(), Personalization.get().getUserInfo(), LearningPathApi.getHonourToatal(), HomeApi.getCourseData(), new Func4<RxBaseData<BannerItemNew>, UserInfo, HonourTotal, RxBaseData<CourseMoudle>, RxBaseData<Object>>() {
                                @Override
                                public RxBaseData<Object> call(RxBaseData<BannerItemNew> bannerItemNewRxBaseData, UserInfo userInfo, HonourTotal honourTotal, RxBaseData<CourseMoudle> courseMoudleRxBaseData) {

                                    mUserInfo = userInfo;
                                    mHonourTotal = honourTotal;
                                    // The order of the list is the order on screen: an optional
                                    // plan title and banners first, then the course title and the
                                    // course modules.
                                    RxBaseData<Object> rxBaseData = new RxBaseData<Object>();
                                    // Expired plan: banners appear only if the list is non-null
                                    // and non-empty, with the title first. Example: 3 banners give
                                    // title, banner0 with isShowMargin set, banner1, banner2; 1
                                    // banner gives the title and that banner with isShowMargin
                                    // left unchanged.
                                    if (userInfo.is_plan == UserInfo.STUDY_PLAN_EXPIRED) {
                                        //添加广告title
                                        if (bannerItemNewRxBaseData != null && bannerItemNewRxBaseData.list != null && bannerItemNewRxBaseData.list.size() > 0) {
                                            rxBaseData.list.add("- 学习计划 -");
                                            if (bannerItemNewRxBaseData.list.size() > 1) {
                                                for (int i = 0; i < bannerItemNewRxBaseData.list.size(); i++) {
                                                    BannerItemNew bannerItemNew = bannerItemNewRxBaseData.list.get(i);
                                                    if (i == 0) {
                                                        bannerItemNew.isShowMargin = true;
                                                    }
                                                    rxBaseData.list.add(bannerItemNew);
                                                }
                                            } else {
                                                rxBaseData.list.addAll(bannerItemNewRxBaseData.list);
                                            }
                                        }
                                    } else if (userInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_NOT_LEVEL) {
                                        //不展示学习计划

                                    } else {
                                        //添加广告title
                                        if (bannerItemNewRxBaseData.list.size() > 1) {
                                            rxBaseData.list.add("- 学习计划 -");

                                            for (int i = 0; i < bannerItemNewRxBaseData.list.size(); i++) {
                                                BannerItemNew bannerItemNew = bannerItemNewRxBaseData.list.get(i);
                                                if (i == 0) {
                                                    bannerItemNew.isShowMargin = true;
                                                }
                                                rxBaseData.list.add(bannerItemNew);
                                            }
                                        } else {
                                            // Default branch with 0 or 1 banner: the title is
                                            // added only when exactly one banner exists, so an
                                            // empty banner list produces no plan section and
                                            // addAll adds nothing.
                                            if (bannerItemNewRxBaseData.list.size() == 1) {
                                                rxBaseData.list.add("- 学习计划 -");
                                            }
                                            rxBaseData.list.addAll(bannerItemNewRxBaseData.list);
                                        }
                                    }


                                    //添加课程列表
                                    rxBaseData.list.add("- 精品课程 -");
                                    // Course modules follow the course title; every String in the
                                    // list, both titles included, becomes a LearningCourseHead row
                                    // through type 3.
                                    rxBaseData.list.addAll(courseMoudleRxBaseData.list);
                                    return rxBaseData;
                                }
                            });


                        }
                        // Any cursor other than 0 emits an empty RxBaseData, so no requests are
                        // made and no rows are produced.
                        return Observable.just(new RxBaseData<Object>());
                    }


                    @Override
                    public void doOnNext(RxBaseData<Object> item) {
                        super.doOnNext(item);
                    }

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // The invite panel is shown only for an expired plan; this runs on each
                        // completion, so a panel closed by closeInviteFriend reappears after the
                        // next expired-plan load.
                        if (mUserInfo.is_plan == UserInfo.STUDY_PLAN_EXPIRED) {
                            mInviteFriendWrapper.setVisibility(View.VISIBLE);
                        } else {
                            mInviteFriendWrapper.setVisibility(View.GONE);
                        }

                        // Refreshes the adapter so the rows built from the combined list are
                        // drawn.
                        mFragment.getAdapter().notifyChanged();


                        //进行view头的显示隐藏
                        if (mUserInfo.is_plan == UserInfo.STUDY_PLAN_EXPIRED) {
                            // Exactly one of the two layout headers is visible: the ExTitleCard
                            // with the honour total for an expired plan, otherwise the
                            // TestHeadCard with the user info.
                            testHead.setVisibility(View.GONE);
                            exTitleCard.setVisibility(View.VISIBLE);
                            exTitleCard.setData(mHonourTotal);
                        } else {
                            testHead.setVisibility(View.VISIBLE);
                            exTitleCard.setVisibility(View.GONE);
                            testHead.setData(mUserInfo);
                        }
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
                        // Dispatches on the card class that bindView created; each cast relies on
                        // getItemViewType having mapped that item class to this card.
                        if (holder.itemView instanceof LearningAdCard) {
                            ((LearningAdCard) holder.itemView).setData((BannerItemNew) item);
                        }
                        // Binds from the stored mUserInfo rather than from the row item.
                        if (holder.itemView instanceof TestHeadCard) {
                            ((TestHeadCard) holder.itemView).setData(mUserInfo);
                        }
                        if (holder.itemView instanceof ExTitleCard) {
                            ((ExTitleCard) holder.itemView).setData((HonourTotal) item);
                        }
                        if (holder.itemView instanceof LearningCourseHead) {
                            ((LearningCourseHead) holder.itemView).setData((String) item);
                        }
                        // Course rows show the module title and refill the grid with that module's
                        // courses.
                        if (holder.itemView instanceof SRemmendListGridCard_9_3) {
                            SRemmendListGridCard_9_3 view = (SRemmendListGridCard_9_3) holder.itemView;
                            CourseMoudle courseMoudle = (CourseMoudle) item;
                            view.setTitle(courseMoudle.title);
                            ((SRemmendListGridCard_9_3) holder.itemView).refreshData(courseMoudle.courses);
                        }
                    }
                });
    }

    @Override
    public int getItemViewType(Object item, int position) {
        // Checks classes in order and falls back to 0 (typeHead) for any other class. Example: a
        // String title gives 3 and a CourseMoudle gives 4.
        int type = 0;
        if (item instanceof UserInfo) {
            type = 0;
        } else if (item instanceof HonourTotal) {
            type = 2;
        } else if (item instanceof BannerItemNew) {
            type = 1;
        } else if (item instanceof String) {
            type = 3;
        } else if (item instanceof CourseMoudle) {
            type = 4;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        // A viewType outside the five constants leaves view null when the holder is built.
        View view = null;
        if (viewType == typeHead) {
            view = new TestHeadCard(getActivity());
            view.setLayoutParams(params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else if (viewType == typeExHead) {
            view = new ExTitleCard(getActivity());
            view.setLayoutParams(params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else if (viewType == typeCourseHead) {
            view = new LearningCourseHead(getActivity());
            view.setLayoutParams(params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else if (viewType == typeCourse) {
            // This anonymous subclass supplies a BCourseCard as the cell for each course in the
            // grid; the more text and more image are hidden for this list.
            view = new SRemmendListGridCard_9_3<BCourse, BCourseCard>(getActivity()) {
                @Override
                public View setConvertView(Context mContext) {
                    return new BCourseCard(mContext);
                }

            };
            ((SRemmendListGridCard_9_3) view).mMoreText.setVisibility(View.GONE);
            ((SRemmendListGridCard_9_3) view).mMoreImg.setVisibility(View.GONE);
            view.setLayoutParams(params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else if (viewType == typeAds) {
            view = new LearningAdCard(getActivity());
            view.setLayoutParams(params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return new RxSimpleViewHolder(view);
    }

    /**
     * 邀请好友 点击事件
     */
    public void inviteFriend() {
        // Records the click event before opening the invite web page.
        AppEvent.onEvent("learning_path_tab_invite_button_clicks_10_2_6");
        InviteImageUtil.toInviteWeb(getActivity(), 1);
    }

    /**
     * 关闭邀请好友 点击事件
     */
    public void closeInviteFriend() {
        // Hides the panel only until doOnCompleted sets its visibility again.
        mInviteFriendWrapper.setVisibility(View.GONE);
    }

    /**
     * Returned by ButterKnife.bind and released in onDestroyView to drop the view references.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after the superclass has inflated the root, so the panel and header fields
        // point at views of this root.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings after the view is destroyed; a second unbind on the same Unbinder
        // throws.
        unbinder.unbind();
    }


}
