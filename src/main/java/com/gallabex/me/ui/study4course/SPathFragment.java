/*
 * Builds a scrolling study page out of items of mixed types. On the first page (cursor 0),
 * bindData zips six requests into one list, and getItemViewType maps each item's runtime class to
 * a TYPE_ constant. bindView then builds the matching card, and onBindViewHolder passes the item
 * into it. Later pages load nothing, and one failed request empties the whole page. The bound
 * StudyEditCard is kept so an edited identity can be shown without a reload, while onResume
 * refetches only the learning goal and swaps it into slot 0.
 */
package com.gallabex.me.ui.study4course;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.live.Live;
import com.gallabex.me.dto.study.BCourse;
import com.gallabex.me.dto.study.MyCourse;
import com.gallabex.me.dto.study.StudyComplete;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CourseApi_9_2;
import com.gallabex.me.server.api3.LiveApi;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.card.LiveCard_9_2;
import com.gallabex.me.ui.card.SRemmendGridCard;
import com.gallabex.me.ui.card.SRemmendLinearCard;
import com.gallabex.me.ui.card.SRemmendListGridCard;
import com.gallabex.me.ui.card.course.BCourseCard;
import com.gallabex.me.ui.card.course.FreeCourseCard;
import com.gallabex.me.ui.card.course.MyCourseCard;
import com.gallabex.me.ui.card.course.StudyEditCard;
import com.gallabex.me.ui.card.course.StudyPunchedCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;
import com.gallabex.me.ui.study4course.activity.BCourseActivity;
import com.gallabex.me.ui.study4course.activity.LiveActivity;
import com.gallabex.me.ui.study4course.activity.MyCourseActivity;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func6;

public class SPathFragment extends RxListUtilFragment implements RxAdapterBindView<Object> {

    private static final String TAG = "SPathFragment";

    /**
     * A new object is made each time bindView builds an IDEN card (layoutParams) or a TARGET card
     * (params), so no two cards share one. These fields hold only the latest.
     */
    private LinearLayout.LayoutParams layoutParams;
    private FrameLayout.LayoutParams params;

    /**
     * Filled by SPathFragment_ViewBinding. The public ones hide superclass fields of the same name
     * and are copied up in onFragmentDataBind.
     */
    FrameLayout mContentListWrapper;
    public View mContentWrapper;
    ImageView mPicNoweb;
    public View mNoWebWrapper;

    /**
     * Base spacing from DisplayAdapter.dip2px(activity, 5). Each section card in bindView gets
     * twice this as its top margin.
     */
    private int topMargin;
    /**
     * View type codes that getItemViewType returns and that bindView and onBindViewHolder switch
     * on. TYPE_TARGET is also the fallback, because getItemViewType starts from 0.
     */
    public static final int TYPE_TARGET = 0;
    public static final int TYPE_FREE = 1;
    public static final int TYPE_MINE = 2;
    public static final int TYPE_B = 3;
    public static final int TYPE_LIVE = 4;
    public static final int TYPE_IDEN = 5;

    /**
     * The last StudyEditCard bound for the identity item, so onActivityResult can write an edited
     * identity straight into it. It stays null until that card is bound.
     */
    private StudyEditCard mStudyEditCard;

    /**
     * The subclass fields hide the superclass ones, so the views bound into this class are copied
     * into super's fields. This way the base class's own fields point at the same views.
     */
    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        topMargin = DisplayAdapter.dip2px(getActivity(), 5);
        super.mContentWrapper = mContentWrapper;
        super.mNoWebWrapper = mNoWebWrapper;
    }

    /**
     * Click target that SPathFragment_ViewBinding wires for pic_noweb. Clicks on any other id are
     * ignored.
     */
    public void click(View view) {
        if (view.getId() == R.id.pic_noweb) {
            noWebclick();
        }
    }

    @Override
    public void bindFragment() {
        // Registers this fragment as the view binder before subscribing to the list pipeline for
        // mFragment.
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(
                new SRxSubscriber<Object>(mFragment) {

                    @Override
                    public void onStart() {
                        LogUtil.dWhenDebug(TAG, "onStart: ");
                        // Picks the content wrapper or the no-network wrapper from current
                        // connectivity before any data arrives.
                        if (NetworkUtil.isNetConnecting())
                            SPathFragment.this.changeWeb();
                        else
                            SPathFragment.this.changeNoWeb();
                    }

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        LogUtil.dWhenDebug(TAG, "doOnCompleted: ");
                    }

                    @Override
                    public Observable<RxBaseData<Object>> bindData() {
                        // Only cursor 0 makes requests. Any other cursor returns an empty list at
                        // once.
                        if (SPathFragment.this.mFragment.getAction().cursor == 0) {
                            // zip waits for one value from each of the six requests, so every
                            // section appears together. The user id comes from the stored auth
                            // info.
                            return Observable.zip(StudyApi.getLearningGoal(), CourseApi_9_2.getFreeToday(),
                                    CourseApi_9_2.getMyCourse(), CourseApi_9_2.getBCourse(), LiveApi.getLiveSelect(), UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false),
                                    new Func6<StudyComplete, RxBaseData<StudyLesson>, RxBaseData<MyCourse>, RxBaseData<BCourse>, RxBaseData<Live>, UserInfo, RxBaseData<Object>>() {
                                        @Override
                                        public RxBaseData<Object> call(StudyComplete studyComplete, RxBaseData<StudyLesson> liveRxBaseData, RxBaseData<MyCourse> mCourse, RxBaseData<BCourse> bCourses, RxBaseData<Live> liveList2, UserInfo userInfo) {
                                            RxBaseData data = new RxBaseData<Object>();
                                            data.list = new ArrayList();
                                            // The goal progress always goes first, and changeData
                                            // relies on it sitting at index 0.
                                            data.list.add(studyComplete);
                                            // Whole lists are added as single items, so
                                            // getItemViewType tells the sections apart by the
                                            // class of element 0. An empty or null list leaves its
                                            // section out.
                                            if (liveRxBaseData.list != null && liveRxBaseData.list.size() > 0)
                                                data.list.add(liveRxBaseData.list);
                                            if (mCourse.list != null && mCourse.list.size() > 0) {
                                                // Only the first owned course is shown, as a single
                                                // MyCourse item.
                                                data.list.add(mCourse.list.get(0));
                                            }
                                            if (bCourses != null && bCourses.list != null && bCourses.list.size() > 0)
                                                data.list.add(bCourses.list);
                                            if (liveList2.list != null && liveList2.list.size() > 0)
                                                data.list.add(liveList2.list);
                                            // The identity tag is appended last, which is where
                                            // onActivityResult looks for a String to replace.
                                            data.list.add(userInfo.tags.identity_tag);
                                            return data;
                                        }
                                    }
                            ).onErrorReturn(new Func1<Throwable, RxBaseData<Object>>() {
                                @Override
                                public RxBaseData<Object> call(Throwable throwable) {
                                    RxBaseData data = new RxBaseData<Object>();
                                    data.list = new ArrayList();
                                    return data;
                                }
                            });
                        } else {
                            RxBaseData data = new RxBaseData<Object>();
                            data.list = new ArrayList();
                            return Observable.just(data);
                        }
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, final Object immutableBanner, final int position) {
                        RxSimpleViewHolder vholder = (RxSimpleViewHolder) holder;
                        // The switch reuses getItemViewType, so each cast below matches the class
                        // that chose the type. The instanceof checks skip a holder whose view is a
                        // different card class.
                        switch (SPathFragment.this.getItemViewType(immutableBanner, position)) {
                            case TYPE_TARGET:
                                if (vholder.view instanceof StudyPunchedCard)
                                    ((StudyPunchedCard) vholder.view).setData((StudyComplete) immutableBanner);
                                break;
                            case TYPE_FREE:
                                if (vholder.view instanceof SRemmendGridCard)
                                    ((SRemmendGridCard) vholder.view).refreshData((List<StudyLesson>) immutableBanner);
                                break;
                            case TYPE_MINE:
                                if (vholder.view instanceof SRemmendLinearCard)
                                    ((SRemmendLinearCard) vholder.view).setData(immutableBanner);
                                break;
                            case TYPE_B:
                                if (vholder.view instanceof SRemmendListGridCard)
                                    ((SRemmendListGridCard) vholder.view).refreshData((List<BCourse>) immutableBanner);
                                break;
                            case TYPE_LIVE:
                                if (vholder.view instanceof SRemmendListGridCard)
                                    ((SRemmendListGridCard) vholder.view).refreshData((List<Live>) immutableBanner);
                                break;
                            case TYPE_IDEN:
                                if (vholder.view instanceof StudyEditCard) {
                                    // Keeps this card so onActivityResult can update it in place.
                                    mStudyEditCard = (StudyEditCard) vholder.view;
                                    mStudyEditCard.setData((String) immutableBanner);
                                }
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Picks a type from the item's runtime class. For example, an ArrayList whose first element is
     * a BCourse gives TYPE_B (3), a MyCourse gives TYPE_MINE (2), and a String gives TYPE_IDEN
     * (5). Anything unmatched, including an empty list, keeps 0, the TYPE_TARGET code.
     */
    @Override
    public int getItemViewType(Object data, int position) {
        int code = 0;
        if (data instanceof StudyComplete)
            code = TYPE_TARGET;
        else if (data instanceof ArrayList && ((ArrayList) data).size() > 0) {
            if (((ArrayList) data).get(0) instanceof StudyLesson)
                code = TYPE_FREE;
            if (((ArrayList) data).get(0) instanceof BCourse)
                code = TYPE_B;
            if (((ArrayList) data).get(0) instanceof Live)
                code = TYPE_LIVE;
        } else if (data instanceof MyCourse)
            code = TYPE_MINE;
        else if (data instanceof String)
            code = TYPE_IDEN;
        LogUtil.dWhenDebug(TAG, "getItemViewType: " + code);
        return code;
    }


    /**
     * Builds a fresh card for the view type. The three section cards get a top margin of topMargin
     * * 2 and a title. Where their more button is used, it logs an AppEvent and opens a full-list
     * activity, passing the same title in the TITLE extra. A viewType outside 0 to 5 leaves view
     * null.
     */
    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_B:
                // The anonymous subclass supplies setConvertView, which returns a BCourseCard for
                // each cell.
                view = new SRemmendListGridCard<BCourse, BCourseCard>(getActivity()) {
                    @Override
                    public View setConvertView(Context context) {
                        return new BCourseCard(context);
                    }
                };
                ((SRemmendListGridCard<BCourse, BCourseCard>) view).setTitle("精品课程");
                ((SRemmendListGridCard<BCourse, BCourseCard>) view).setMargins(0, topMargin * 2, 0, 0);
                ((SRemmendListGridCard) view).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("learning_course_more_button_clicks_9_2");
                        Intent all = new Intent(getActivity(), BCourseActivity.class);
                        all.putExtra("TITLE", "精品课程");
                        startActivity(all);
                    }
                });
                break;
            case TYPE_FREE:
                view = new SRemmendGridCard<StudyLesson, FreeCourseCard>(getActivity()) {
                    @Override
                    public View setConvertView(Context context) {
                        return new FreeCourseCard(context);
                    }
                };
                ((SRemmendGridCard) view).setMargins(0, topMargin * 2, 0, 0);
                ((SRemmendGridCard) view).setTitle("今日免费");
                ((SRemmendGridCard) view).mMoreBtn.setVisibility(View.GONE);
                break;
            case TYPE_MINE:
                view = new SRemmendLinearCard<MyCourse, MyCourseCard>(getActivity()) {
                    @Override
                    public MyCourseCard setView(Context context) {
                        return new MyCourseCard(context);
                    }
                };
                ((SRemmendLinearCard<MyCourse, MyCourseCard>) view).setTitle("我的课程");
                ((SRemmendLinearCard<MyCourse, MyCourseCard>) view).setMargins(0, topMargin * 2, 0, 0);
                ((SRemmendLinearCard<MyCourse, MyCourseCard>) view).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("learning_my_course_all_button_clicks_9_2");
                        Intent all = new Intent(getActivity(), MyCourseActivity.class);
                        all.putExtra("TITLE", "我的课程");
                        startActivity(all);
                    }
                });
                break;
            case TYPE_TARGET:
                view = new StudyPunchedCard(getActivity());
                // The goal card gets full width and wrap-content height, with no top margin.
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                break;
            case TYPE_IDEN:
                view = new StudyEditCard(getActivity());
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                break;
            case TYPE_LIVE:
                view = new SRemmendListGridCard<Live, LiveCard_9_2>(getActivity()) {
                    @Override
                    public View setConvertView(Context context) {
                        return new LiveCard_9_2(context);
                    }
                };
                ((SRemmendListGridCard<Live, LiveCard_9_2>) view).setMargins(0, topMargin * 2, 0, 0);
                ((SRemmendListGridCard<Live, LiveCard_9_2>) view).setTitle("直播课");
                ((SRemmendListGridCard<Live, LiveCard_9_2>) view).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("learning_live_class_more_button_clicks_9_2");
                        Intent all = new Intent(getActivity(), LiveActivity.class);
                        all.putExtra("TITLE", "直播课");
                        startActivity(all);
                    }
                });
                break;
        }
        return new RxSimpleViewHolder(view);
    }

    public static final int code = 0x01;
    /**
     * IDENTITY is the result extra read for SETEDITCODE. The SET*CODE values are the request codes
     * that onActivityResult handles.
     */
    public static final String IDENTITY = "USERTAG_IDENTITY";
    public static final int SETTIMECODE = 0x11;
    public static final int SETDATACODE = 0x12;
    public static final int SETEDITCODE = 0x13;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A time change reloads from the first page, whatever the result code is.
            case SETTIMECODE:
                mFragment.getAction().cursor = 0;
                mFragment.refresh();
                break;
            case SETDATACODE:
                // A data change reloads only when the result is RESULT_OK.
                if (resultCode == getActivity().RESULT_OK) {
                    mFragment.getAction().cursor = 0;
                    mFragment.refresh();
                }
                break;
            case SETEDITCODE:
                // An edited identity is applied without a reload. The kept card shows it at once,
                // and the adapter's last item, if it is a String, is replaced so a later rebind
                // also shows the new value. Nothing happens if no data came back or the card was
                // never bound.
                if (data != null) {
                    String identity = data.getStringExtra(IDENTITY);
                    if (mStudyEditCard != null) {
                        mStudyEditCard.setData(identity);
                        List list = mFragment.adapter.getList();
                        if (list != null && list.size() > 0 && list.get(list.size() - 1) instanceof String) {
                            list.remove(list.size() - 1);
                            list.add(identity);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh while mFragment is still null.
        if (mFragment != null)
            changeData();
    }

    /**
     * Refreshes just the goal progress card. It returns early when there is no adapter or the list
     * is empty. Otherwise it fetches the learning goal, observes it on the main thread and swaps
     * it into index 0, where bindData put the StudyComplete.
     */
    private void changeData() {
        if (mFragment.adapter == null)
            return;
        final List list = mFragment.adapter.getList();
        if (list.size() == 0)
            return;
        StudyApi.getLearningGoal().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<StudyComplete>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(StudyComplete item) {
                        super.doOnNext(item);
                        // The size is checked again because the list may have been emptied, for
                        // instance by a failed reload, while the request was running.
                        if (list.size() > 0)
                            list.set(0, item);
                        mFragment.adapter.notifyChanged();
                    }
                });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_spath;
    }

    /**
     * The list is hosted in content_list_wrapper, the same view that is bound to
     * mContentListWrapper.
     */
    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }

}
