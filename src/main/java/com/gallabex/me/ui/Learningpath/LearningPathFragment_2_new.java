/*
 * Builds a learning-path list screen and toggles floating action buttons around it. On the first
 * load (cursor 0), bindData zips six requests into one mixed list: honour totals, the current
 * learning day, any ads, a section title string and course modules. getItemViewType maps each
 * item's runtime class to a view-type code, bindView builds the matching card, and
 * onBindViewHolder casts the item back to fill that card. When loading completes, showWechatOrCard
 * uses the UserInfo captured during the zip to show or hide the WeChat, preferential and invite
 * views by comparing the class start date with now. refrshCurrent later patches only the
 * learning-day item's button state in place.
 */
package com.gallabex.me.ui.Learningpath;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.home.BannerItemNew;
import com.gallabex.me.dto.home.CourseMoudle;
import com.gallabex.me.dto.learningpath.HonourTotal;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.dto.study.BCourse;
import com.gallabex.me.dto.test.TestResult;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.AbilityTestApi;
import com.gallabex.me.server.api3.HomeApi;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.ui.Learningpath.card.LearningAdCard;
import com.gallabex.me.ui.Learningpath.card.LearningDayDetailShortCard;
import com.gallabex.me.ui.Learningpath.card.LearningStartHeadCard;
import com.gallabex.me.ui.Learningpath.util.InviteImageUtil;
import com.gallabex.me.ui.card.SRemmendListGridCard_9_3;
import com.gallabex.me.ui.card.course.BCourseCard;
import com.gallabex.me.ui.card.course.LearningCourseHead;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.widget.calendarpager.DayUtils;
import com.telrotro.api.Api;

import java.util.Date;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func6;

public class LearningPathFragment_2_new extends RxListUtilFragment implements RxAdapterBindView<Object> {
    private static final String TAG = "LearningPathFragment_2";
    /**
     * View-type codes: getItemViewType returns one of these per item class and bindView builds the
     * card for it; bindView also uses the ad card for any code it does not match.
     */
    public final static int typeHead = 0;
    public final static int typeInfo = 1;
    public final static int typeAds = 2;
    public final static int typeCourseHead = 3;
    public final static int typeCourse = 4;
    @BindView(R.id.add_wechat_bt)
    ImageView addWechatBt;
    @BindView(R.id.add_preferential_img)
    ImageView addPreferentialImg;

    @BindView(R.id.close_preferential)
    FrameLayout closePreferential;
    @BindView(R.id.add_preferential_bt)
    FrameLayout addPreferentialBt;
    @BindView(R.id.floating_invite_img)
    ImageView floatingInviteImg;
    @BindView(R.id.close_floating_invite)
    FrameLayout closeFloatingInvite;
    @BindView(R.id.invite_friend_wrapper)
    FrameLayout inviteFriendWrapper;
    @BindView(R.id.content_wrapper)
    FrameLayout contentWrapper;
    /**
     * Overwritten on every bindView call, so each created view gets its own params instance.
     */
    LinearLayout.LayoutParams params;
    /**
     * Assigned inside the zip combiner, so it stays null until the first full load emits;
     * showWechatOrCard and setAddPreferential dereference it.
     */
    private UserInfo mUserInfo;
    /**
     * The most recently bound day card, kept so refrshCurrent can push updated data into it
     * without a full reload.
     */
    private LearningDayDetailShortCard mDayCard;
    /**
     * Captured alongside mUserInfo during the zip and handed to the head card together with the
     * honour totals.
     */
    TestResult mTestResult;
    public static LearningPathFragment_2_new newInstance(){
        return new LearningPathFragment_2_new();
    }

    /**
     * Set as a side effect of the condition in showWechatOrCard; holds the raw class start date
     * string.
     */
    private String start_day;

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        LogUtil.dWhenDebug(TAG, "onFragmentDataBind: ");
        // Resetting the cursor makes the next bindData call take the full zip branch instead of
        // returning an empty result.
        if (mFragment.getAction().cursor != 0) {
            mFragment.getAction().cursor = 0;
        }
    }

    @Override
    public void bindFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Object>(mFragment) {

                    @Override
                    public Observable<RxBaseData<Object>> bindData() {
                        // Only cursor 0 fetches anything; any other cursor falls through to an
                        // empty RxBaseData.
                        if (mFragment.getAction().cursor == 0) {
                            // zip emits once each source has emitted, so the list is built only
                            // after all six requests succeed; an error from any one of them fails
                            // the whole load.
                            return Observable.zip(
                                    LearningPathApi_10_0_3.getAds(),
                                    LearningPathApi_10_0_3.getCurLearningInfo(),
                                    Personalization.get().getUserInfo(),
                                    LearningPathApi.getHonourToatal(),
                                    HomeApi.getCourseData(),
                                    AbilityTestApi.getRecentTestReport(),
                                    new Func6<RxBaseData<BannerItemNew>, LearningDay, UserInfo, HonourTotal, RxBaseData<CourseMoudle>, TestResult, RxBaseData<Object>>() {
                                        @Override
                                        public RxBaseData<Object> call(RxBaseData<BannerItemNew> ads, LearningDay learningDay, UserInfo userInfo, HonourTotal honourTotal,
                                                                       RxBaseData<CourseMoudle> courseMoudleRxBaseData, TestResult testResult) {
                                            mUserInfo = userInfo;
                                            mTestResult = testResult;
                                            RxBaseData<Object> data = new RxBaseData<>();
                                            // Order is relied on elsewhere: HonourTotal sits at
                                            // index 0 and LearningDay at index 1, which
                                            // refrshCurrent reads. With two ads and three modules,
                                            // the list is [HonourTotal, LearningDay, ad, ad,
                                            // title, m1, m2, m3], eight items.
                                            data.list.add(honourTotal);
                                            data.list.add(learningDay);
                                            // Ads are optional; a null or empty ad list adds
                                            // nothing and the title follows the learning day
                                            // directly.
                                            if (ads != null && ads.list != null && ads.list.size() > 0) {
                                                data.list.addAll(ads.list);
                                            }
                                            // Any String in the list maps to typeCourseHead, so
                                            // this text becomes the heading card above the course
                                            // modules.
                                            data.list.add("- 精品课程 -");
                                            data.list.addAll(courseMoudleRxBaseData.list);
                                            return data;
                                        }
                                    });

                        }

                        return Observable.just(new RxBaseData<Object>());
                    }

                    @Override
                    public void doOnNext(RxBaseData<Object> item) {
                        super.doOnNext(item);
                    }

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // Visibility of the floating views depends on mUserInfo, which is only
                        // populated once the zip has emitted, so this runs on completion.
                        mFragment.getAdapter().notifyChanged();
                        showWechatOrCard();
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
                        // Each branch casts the item to the type that getItemViewType paired with
                        // this card class, so the two methods must change together. The day card
                        // is also remembered for refrshCurrent.
                        if (holder.itemView instanceof LearningDayDetailShortCard) {
                            mDayCard = (LearningDayDetailShortCard) holder.itemView;
                            ((LearningDayDetailShortCard) holder.itemView).setData(((LearningDay) item));
                        }
                        if (holder.itemView instanceof LearningAdCard) {
                            ((LearningAdCard) holder.itemView).setData(((BannerItemNew) item));
                        }
                        if (holder.itemView instanceof LearningStartHeadCard) {
                            ((LearningStartHeadCard) holder.itemView).setData(((HonourTotal) item),mTestResult);
                        }
                        if (holder.itemView instanceof LearningCourseHead) {
                            ((LearningCourseHead) holder.itemView).setData(((String) item));
                        }
                        if (holder.itemView instanceof SRemmendListGridCard_9_3) {
                            ((SRemmendListGridCard_9_3) holder.itemView).setTitle(((CourseMoudle) item).title);
                            ((SRemmendListGridCard_9_3) holder.itemView).refreshData(((CourseMoudle) item).courses);
                        }
                    }
                });
    }

    /**
     * Hides or shows the floating views by the sign of l, the start-date instant minus now in
     * milliseconds. For a future start (l > 0), the WeChat button shows unless AppConfig.isClose
     * says otherwise, and preferential and invite are hidden. For a past start (l < 0), invite
     * shows and preferential depends on limited_repay. An empty start date returns early and
     * leaves every view as it was.
     */
    private void showWechatOrCard() {
        if(TextUtils.isEmpty(start_day = mUserInfo.class_start_date)){
            return;
        }
        // substring(0, 10) keeps the first ten characters as the date passed to DayUtils.formDay,
        // so class_start_date must be at least ten characters long.
        long l = DayUtils.formDay(start_day.substring(0,10)).getTime() - new Date().getTime();
        if (l>=0){
            if(!AppConfig.isClose(start_day.substring(0,10))){
                addWechatBt.setVisibility(View.VISIBLE);
            }else {
                addWechatBt.setVisibility(View.GONE);
            }
            addPreferentialBt.setVisibility(View.GONE);
        }else {
            // Hidden when limited_repay is absent, or when it has a target whose action is empty;
            // a limited_repay with a null target is still shown.
            if(mUserInfo.limited_repay == null || (mUserInfo.limited_repay.target != null && TextUtils.isEmpty(mUserInfo.limited_repay.target.action))){
                addPreferentialBt.setVisibility(View.GONE);
            }else{
                addPreferentialBt.setVisibility(View.VISIBLE);
            }
        }
        // At exactly l == 0, both the WeChat branch above and the visible invite branch here
        // apply.
        if (l>0){
            inviteFriendWrapper.setVisibility(View.GONE);
        }else{
            inviteFriendWrapper.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemViewType(Object data, int position) {
        // The checks are independent and a later match overwrites an earlier one; an item of an
        // unmatched class falls back to typeHead.
        int type = typeHead;
        if (data instanceof HonourTotal) {
            type = typeHead;
        }
        if (data instanceof LearningDay) {
            type = typeInfo;
        }
        if (data instanceof BannerItemNew) {
            type = typeAds;
        }
        if (data instanceof String) {
            type = typeCourseHead;
        }
        if (data instanceof CourseMoudle) {
            type = typeCourse;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int type) {
        View view = null;
        // Every card is full width with wrapped height; the final else, reached by typeAds and any
        // unknown code, builds an ad card.
        if (type == typeHead) {
            view = new LearningStartHeadCard(getActivity());
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        } else if (type == typeInfo) {
            view = new LearningDayDetailShortCard(getActivity());
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        } else if (type == typeCourseHead) {
            view = new LearningCourseHead(getActivity());
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        } else if (type == typeCourse) {
            // The grid card gets a BCourseCard per cell through setConvertView, and each cell logs
            // a click event; its "more" image and text are hidden below.
            view = new SRemmendListGridCard_9_3<BCourse, BCourseCard>(getActivity()) {
                @Override
                public View setConvertView(Context mContext) {
                    BCourseCard bCourse = new BCourseCard(mContext);
                    bCourse.setBack(new BaseCardFrameCard.AppEventCallBack() {
                        @Override
                        public void callback() {
                            AppEvent.onEvent("learning_page_course_clicks_11_0_0");
                        }
                    });
                    return bCourse;
                }
            };
            ((SRemmendListGridCard_9_3) view).mMoreImg.setVisibility(View.GONE);
            ((SRemmendListGridCard_9_3) view).mMoreText.setVisibility(View.GONE);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        } else {
            view = new LearningAdCard(getActivity());
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        }
        return new RxSimpleViewHolder(view);
    }

    /**
     * Re-fetches the current learning day and copies only button_state into the existing item at
     * index 1, where bindData places the LearningDay, then rebinds the remembered card. Errors and
     * completion are ignored.
     */
    public void refrshCurrent() {
        LearningPathApi_10_0_3.getCurLearningInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LearningDay>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LearningDay learningDay) {
                        // The instanceof check skips the update when index 1 holds something else,
                        // but it still requires the list to hold at least two items.
                        if (mFragment.getAdapter().getList().get(1) instanceof LearningDay) {
                            ((LearningDay) mFragment.getAdapter().getList().get(1)).button_state = learningDay.button_state;
                            if (mDayCard != null) {
                                mDayCard.setData((LearningDay) mFragment.getAdapter().getList().get(1));
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.add_wechat_bt)
    public void addWechat() {
        LearningWechatDialogActivity.start(getActivity());
    }
    @OnClick(R.id.add_preferential_img)
    public void setAddPreferential(){
        // Without limited_repay there is nothing to open; otherwise it is serialized to JSON with
        // Api.apiGson and handed to the dispatcher.
        if (mUserInfo.limited_repay == null) {
            return;
        }
        DispatcherActivityUtils.startActivityForData(getActivity(), Api.apiGson().toJson(mUserInfo.limited_repay));
    }

    @OnClick(R.id.invite_friend_wrapper)
    public void inviteFriend(){
        AppEvent.onEvent("learning_path_tab_invite_button_clicks_10_2_6");
        InviteImageUtil.toInviteWeb(getActivity(),1);
    }

    @OnClick(R.id.close_preferential)
    public void closePrefer(){
        // Only hides the button until the next showWechatOrCard call, which can show it again
        // after a reload.
        addPreferentialBt.setVisibility(View.GONE);
    }
    // 关闭底部浮动图
    @OnClick(R.id.close_floating_invite)
    public void closeInviteFriend(){
        // As with closePrefer, the next completed load may make the invite view visible again.
        inviteFriendWrapper.setVisibility(View.GONE);
    }

    @Override
    public int getContentView() {
        return R.layout.learning_path_fragment_2_new;
    }

    @Override
    public int getRxFragmentId() {
        return R.id.content_wrapper;
    }

    @OnClick(R.id.add_preferential_bt)
    public void setAddPreferentialBt(){
    }

}
