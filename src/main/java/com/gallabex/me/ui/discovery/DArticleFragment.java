/*
 * Builds the discovery article page as a list of exactly three rows: a channel grid, a hot program
 * list and a classic program list. On the first page the fragment zips three requests into one
 * RxBaseData whose list holds the three results, each tagged with a row type. getItemViewType
 * returns that tag, bindView builds the matching card, and onBindViewHolder fills a lazily created
 * adapter for the row. Later pages return an empty list, so paging ends after the first load. The
 * add-article button fetches fresh user info and opens email binding, account management or the
 * editor, depending on that info.
 */
package com.gallabex.me.ui.discovery;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.channel.ChannelInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.ArticleApi;
import com.gallabex.me.server.api3.ChannelApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.card.ArticleGridCard;
import com.gallabex.me.ui.card.RemmendListGridCard;
import com.gallabex.me.ui.discovery.activity.ProgramActivity;
import com.gallabex.me.ui.discovery.adapter.CGAdapter;
import com.gallabex.me.ui.discovery.adapter.DProgramAdapter;
import com.gallabex.me.ui.expl.MicroblogEditActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;

/**
 * 发现-文章
 */
public class DArticleFragment extends RxListUtilFragment implements RxAdapterBindView<RxBaseData> {


    private static final String TAG = "DArticleFragment";
    /**
     * Row type tags; each value also serves as the RecyclerView view type, so bindData,
     * getItemViewType and bindView must agree on them.
     */
    public static final int TYPE_CHANNEL = 0;
    public static final int TYPE_HOT = 1;
    public static final int TYPE_CLASS = 2;


    @BindView(R.id.no_web_wrapper)
    View mNoWebWrapper;
    @BindView(R.id.content_wrapper)
    View mContentWrapper;
    /**
     * Row adapters are created on first bind and reused afterwards; each bind replaces their
     * contents.
     */
    private CGAdapter mCGAdapter;
    private DProgramAdapter mHotAapter;
    private DProgramAdapter mClassAapter;
    /**
     * 10dp in pixels, computed at layout init and used as the hot card's bottom margin.
     */
    private int topMargin;


    @OnClick(R.id.no_web_wrapper)
    public void click() {
        noWebclick();
    }

    @Override
    protected void onFragmentLayoutInit() {
        super.onFragmentLayoutInit();
        topMargin = DisplayAdapter.dip2px(getActivity(),10);
    }

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        // These fields hide the base class fields of the same name, so the bound views are copied
        // across to give the base class references to them.
        super.mContentWrapper = mContentWrapper;
        super.mNoWebWrapper = mNoWebWrapper;
    }

    @Override
    public void bindFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<RxBaseData>(mFragment) {

            @Override
            public void onStart() {
                LogUtil.dWhenDebug(TAG, "onStart: ");
                // Runs before each request so that the layout matches the connection state.
                if (NetworkUtil.isNetConnecting()) {
                    changeWeb();
                } else {
                    changeNoWeb();
                }
            }


            // Both completion and error close the loading dialog, so it never remains after either
            // outcome.
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                hideLoadingDialog();
            }


            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                hideLoadingDialog();
            }

            @Override
            public Observable<RxBaseData<RxBaseData>> bindData() {
                // Only cursor 0 issues the three requests; later cursors get an empty list.
                if (mFragment.getAction().cursor == 0) {
                    // zip emits once all three requests have emitted, and an error in any one of
                    // them fails the whole page and reaches doOnError.
                    return Observable.zip(ChannelApi.getChannelList(), ArticleApi.articleHot(-1, 0), ArticleApi.articleClassic(-1, 0), new Func3<RxBaseData<ChannelInfo>, RxBaseData<Program>, RxBaseData<Program>, RxBaseData<RxBaseData>>() {
                        @Override
                        public RxBaseData<RxBaseData> call(RxBaseData<ChannelInfo> channelInfoRxBaseData, RxBaseData<Program> channelHot, RxBaseData<Program> channelClass) {
                            RxBaseData data = new RxBaseData();
                            data.list = new ArrayList<>();
                            // A null result is not tagged but is still added as a row;
                            // getItemViewType maps it to type 0 and onBindViewHolder skips it.
                            if (channelInfoRxBaseData != null)
                                channelInfoRxBaseData.type = TYPE_CHANNEL;
                            if (channelHot != null) channelHot.type = TYPE_HOT;
                            if (channelClass != null) channelClass.type = TYPE_CLASS;
                            data.list.add(channelInfoRxBaseData);
                            data.list.add(channelHot);
                            data.list.add(channelClass);
                            // Fixed at three, one per row added above.
                            data.count = 3;

                            return data;
                        }
                    });
                } else {
                    RxBaseData data = new RxBaseData();
                    data.list = new ArrayList<>();
                    return Observable.just(data);
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, RxBaseData item, int position) {

                // A null row binds nothing and leaves the holder as it is.
                if (item != null) {
                    switch (item.type) {
                        case TYPE_CHANNEL:
                            // The instanceof checks skip binding when the holder's card does not
                            // match the row's type.
                            if (holder.itemView instanceof ArticleGridCard) {
                                if (mCGAdapter == null) {
                                    mCGAdapter = new CGAdapter(getActivity());
                                }
                                // Clearing before addAll means a rebind replaces the rows rather
                                // than appending duplicates.
                                mCGAdapter.mList.clear();
                                mCGAdapter.mList.addAll(item.list);
                                ((ArticleGridCard) holder.itemView).setAdapter(mCGAdapter);
                                mCGAdapter.notifyDataSetChanged();
                            }
                            break;
                        case TYPE_HOT:
                            if (holder.itemView instanceof RemmendListGridCard) {
                                // A hot list that is null or empty hides the whole card instead of
                                // showing an empty section.
                                if (item != null && item.list != null && item.list.size() > 0) {
                                    holder.itemView.setVisibility(View.VISIBLE);
                                    if (mHotAapter == null) {
                                        mHotAapter = new DProgramAdapter(getActivity());
                                    }
                                    // The listener is replaced on each bind and only logs an
                                    // analytics event.
                                    mHotAapter.setEvent(new DProgramAdapter.Event() {
                                        @Override
                                        public void clickCallBack() {
                                            AppEvent.onEvent("discovery_page_article_tab_hot_article_8_0");
                                        }
                                    });
                                    mHotAapter.mList.clear();
                                    mHotAapter.mList.addAll(item.list);
                                    ((RemmendListGridCard) holder.itemView).setAdapter(mHotAapter);
                                    mHotAapter.notifyDataSetChanged();
                                } else {
                                    holder.itemView.setVisibility(View.GONE);
                                }
                            }
                            break;
                        case TYPE_CLASS:
                            if (holder.itemView instanceof RemmendListGridCard) {
                                // Same rule as the hot row: an empty or missing list hides the
                                // card.
                                if (item != null && item.list != null && item.list.size() > 0) {
                                    holder.itemView.setVisibility(View.VISIBLE);
                                    if (mClassAapter == null) {
                                        mClassAapter = new DProgramAdapter(getActivity());
                                    }
                                    mClassAapter.setEvent(new DProgramAdapter.Event() {
                                        @Override
                                        public void clickCallBack() {
                                            AppEvent.onEvent("discovery_page_article_tab_classic_article_8_0");
                                        }
                                    });
                                    mClassAapter.mList.clear();
                                    mClassAapter.mList.addAll(item.list);
                                    ((RemmendListGridCard) holder.itemView).setAdapter(mClassAapter);
                                    mClassAapter.notifyDataSetChanged();
                                } else {
                                    holder.itemView.setVisibility(View.GONE);
                                }
                            }
                            break;
                    }
                }
            }


        });
    }

    @Override
    public int getItemViewType(RxBaseData data, int position) {
        // A null row maps to type 0, the channel card.
        return (data != null) ? data.type : 0;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View view = null;
        LinearLayout.LayoutParams params;
        switch (viewType) {
            case TYPE_CHANNEL:
                view = new ArticleGridCard(getActivity());
                break;
            case TYPE_HOT:
                view = new RemmendListGridCard(getActivity());
                ((RemmendListGridCard)view).setTitle("热门节目");

                // Only the hot card gets an outer bottom margin, topMargin; both program cards
                // pull their inner grid up by 10dp and leave 3dp below it.
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,0,0,topMargin);
                view.setLayoutParams(params);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,-DisplayAdapter.dip2px(getActivity(),10),0,DisplayAdapter.dip2px(getActivity(),3));
                ((RemmendListGridCard) view).mGrid.setLayoutParams(params);
                ((RemmendListGridCard) view).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("discovery_page_article_tab_hot_article_more_8_0");
                        Intent intent = new Intent(getActivity(), ProgramActivity.class);
                        intent.putExtra("TITLE", "热门节目");
                        // These TYPE values are ProgramActivity's list codes, not the row tags
                        // above: hot is 0 here while TYPE_HOT is 1, and classic is 1 while
                        // TYPE_CLASS is 2.
                        intent.putExtra("TYPE", 0);
                        startActivity(intent);
                    }
                });

                break;
            case TYPE_CLASS:
                // Unlike the hot card, the classic card keeps its default outer layout params.
                view = new RemmendListGridCard(getActivity());
                ((RemmendListGridCard)view).setTitle("经典节目");
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,-DisplayAdapter.dip2px(getActivity(),10),0,DisplayAdapter.dip2px(getActivity(),3));
                ((RemmendListGridCard) view).mGrid.setLayoutParams(params);
                ((RemmendListGridCard) view).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("discovery_page_article_tab_classic_article_more_8_0");
                        Intent intent = new Intent(getActivity(), ProgramActivity.class);
                        intent.putExtra("TITLE", "经典节目");
                        intent.putExtra("TYPE", 1);
                        startActivity(intent);
                    }
                });
                break;
        }
        return new RxSimpleViewHolder(view);
    }


    /**
     * Fetches the current user's info before deciding where to go: unverified email opens the
     * binding dialog, a verified guest opens account management, and any other user logs an event
     * and opens the editor.
     */
    @OnClick(R.id.btn_add_article)
    public void newArticle() {
        //判断邮箱验证

        Observable<UserInfo> responseObservable = UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false);


        // Observation is on the main thread because onNext and onError open dialogs and
        // activities.
        responseObservable

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, ExceptionUtil handles the error and no screen is opened.
                        ExceptionUtil.handleException(getActivity(), e);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // The fetched info is stored before branching, so later screens read the
                        // updated state.
                        Personalization.get().setUserInfo(userInfo);
                        if (!userInfo.email_activation) {
                            UserBindFragment.newInstance().show(getActivity().getSupportFragmentManager(), "binding");
                        } else {
                            if (Personalization.get().getAuthInfo().isGuest()) {
                                Intent mIntent = new Intent(getActivity(), AccountManagementActivity.class);
                                startActivity(mIntent);
                            } else {
                                AppEvent.onEvent("all_channels_post_new_7_1");
                                MicroblogEditActivity.start(getActivity());
                            }
                        }
                    }
                });
    }

    @Override
    public int getContentView() {
        return R.layout.d_article_fragment2;
    }

    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }


}
