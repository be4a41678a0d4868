/*
 * Builds and fills the rows of the home-tab RecyclerView. Each row's category string maps to a
 * view-type constant, bindView creates the matching card view, and onBindViewHolder converts the
 * row's generic payload with Gson into a typed list and hands it to that card. Refresh buttons on
 * several sections fetch a new batch and keep it in public fields, so a row that is bound again
 * shows the latest batch rather than its original payload; clearData drops those kept batches. The
 * class also tracks a new-user gift and the current user: onComplete shows a free-membership popup
 * on the home activity when the gift allows it, and claiming it reloads the gift and user data.
 */
package com.gallabex.me.ui.hometab;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.common.DoubleSection;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.home.BannerItem;
import com.gallabex.me.dto.home.Entrance;
import com.gallabex.me.dto.home.FreeVipResult;
import com.gallabex.me.dto.home.HomeAds;
import com.gallabex.me.dto.home.MethodCourse;
import com.gallabex.me.dto.home.NewUserGift;
import com.gallabex.me.dto.home.Subject;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.study.Quotes;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.HomeApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.auth.VipDialog;
import com.gallabex.me.ui.card.DHomeBannerFooterView;
import com.gallabex.me.ui.card.DHomeBannerView;
import com.gallabex.me.ui.card.DoubleVideoCard;
import com.gallabex.me.ui.card.EntranceCard;
import com.gallabex.me.ui.card.EveryDayCard;
import com.gallabex.me.ui.card.MethodCourseView;
import com.gallabex.me.ui.card.OneWordCard;
import com.gallabex.me.ui.card.SRemmendListGridCard_9_3;
import com.gallabex.me.ui.card.SectionCard_9_0;
import com.gallabex.me.ui.card.course.StudyEditCard;
import com.gallabex.me.ui.card.home.NewUserGiftCard;
import com.gallabex.me.ui.card.home.VipShowDialog;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.ui.discovery.adapter.BannerAdapter;
import com.gallabex.me.ui.discovery.adapter.BannerFooterAdapter;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.ui.hometab.card.HomeAdsCard;
import com.gallabex.me.ui.hometab.card.HomeSubjectCardView;
import com.gallabex.me.ui.hometab.util.StartVipPlanUtil;
import com.gallabex.me.ui.microblog.AlbumMicroblogListActivity_7_2;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterAble;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.ToastUtils;
import com.telrotro.api.Api;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One instance serves every row of the feed, so its fields are shared by all rows and outlive any
 * single bind.
 */
public class HomeShowAction {
    /**
     * These values serve both as the RecyclerView view types returned by getItemViewType and as
     * the switch labels in bindView and onBindViewHolder, so each must stay unique. No category
     * string maps to TYPE_IDEN, so that type is only reached when a caller passes it to bindView
     * directly.
     */
    public static final int TYPE_BANNERS = 0;
    public static final int TYPE_ENTRANCE = 1;
    public static final int TYPE_ADS = 2;
    public static final int TYPE_GIFT = 3;
    public static final int TYPE_SUGGESTED = 4;
    public static final int TYPE_QUOTES = 5;
    public static final int TYPE_IDEN = 6;
    public static final int TYPE_FOOT_RESOURCE = 7;
    public static final int TYPE_VIP_VIDEO = 8;
    public static final int TYPE_DOBULE_VIDEO = 9;
    public static final int TYPE_VIDEO_PROJECT = 10;
    public static final int TYPE_KNOWLEGE = 11;
    public static final int TYPE_METHOD_COURSE = 12;
    private static final String TAG = "HomeShowAction";
    /**
     * This class never assigns the adapter; it is read only by the gift card's close handler, so
     * the owner must set it before that card can be closed.
     */
    public RxAdapterAble adapter;
    /**
     * Guards the free-membership popup in onComplete. It is set true when the popup is shown, when
     * a claim succeeds and when the gift card reports success. The card's showVipDialog callback
     * resets it to false so the popup may appear again.
     */
    public boolean isGet;
    /**
     * Once loaded by a checkNewUser response, this value replaces the gift in the row payload when
     * the gift row is bound.
     */
    public NewUserGift mGift;
    public NewUserGiftCard mGiftCard;
    /**
     * Read to decide whether a section tap opens content or the membership dialog; a null user or
     * a null vip field counts as not a member. The getUserInfo calls in the gift flows dereference
     * it, so it must be set before those flows run.
     */
    public UserInfo mUserInfo;
    /**
     * The next four fields keep the latest batch from each section's "next" button. While set, a
     * rebind shows the batch instead of the original row data; clearData resets all four.
     */
    public RxBaseData<Section> mVipSectionRxBaseData;
    public RxBaseData<Section> mSuggestedSectionRxBaseData;
    public RxBaseData<Subject> mSectionRxBaseData;
    public List<MethodCourse> mCourseList;
    private Context mContext;
    /**
     * Bottom margin in pixels applied to most grid cards, worked out once in the constructor from
     * 10 dp.
     */
    private int topMargin;
    /**
     * Kept as fields so a later bind can still notify the last adapter it created, even when the
     * new payload is empty.
     */
    private BannerAdapter mBanneradapter;
    private BannerFooterAdapter mFooterAdapter;
    /**
     * Overwritten by each bindView call that needs it; every view gets its own new params object.
     */
    private FrameLayout.LayoutParams params;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Assigned when the TYPE_IDEN view is created and not read anywhere else in this class.
     */
    private StudyEditCard mStudyEditCard;

    public HomeShowAction(Context mcontext) {
        this.mContext = mcontext;
        // dip2px scales by screen density, so on a density-3 screen this gives 30 px.
        topMargin = DisplayAdapter.dip2px(mContext, 10);
    }

    /**
     * Each ternary overwrites type only when its string matches. The strings are all distinct, so
     * at most one matches, and anything unmatched keeps the first default, TYPE_DOBULE_VIDEO. For
     * example, " quotes " trims to "quotes" and gives 5, while "unknown" gives 9. The position
     * argument is ignored.
     */
    public int getItemViewType(RxBaseData data, int position) {
        // A null or empty category becomes "", which matches no string and so falls through to the
        // double-video type.
        String str = TextUtils.isEmpty(data.category) ? "" : data.category.trim();
        int type = "banners".equals(str) ? TYPE_BANNERS : TYPE_DOBULE_VIDEO;
        type = "entrance".equals(str) ? TYPE_ENTRANCE : type;
        type = "suggested".equals(str) ? TYPE_SUGGESTED : type;//精彩视频
        type = "vip_video".equals(str) ? TYPE_VIP_VIDEO : type;//会员专区
        type = "video_project".equals(str) ? TYPE_VIDEO_PROJECT : type;//视频专题
        type = "everyday_knowledge".equals(str) ? TYPE_KNOWLEGE : type;//每日一点英语知识
        type = "ad".equals(str) ? TYPE_ADS : type;
        type = "new_user_gift".equals(str) ? TYPE_GIFT : type;
        type = "quotes".equals(str) ? TYPE_QUOTES : type;
        type = "foot_resource".equals(str) ? TYPE_FOOT_RESOURCE : type;
        type = "double_video".equals(str) ? TYPE_DOBULE_VIDEO : type;
        type = "method_course".equals(str) ? TYPE_METHOD_COURSE : type;
        return type;
    }

    /**
     * Works out the row type again from the item, converts the payload to the typed list that type
     * expects, and fills the card. Each case checks the view's class before casting, so a holder
     * whose view does not fit the item's type is left untouched. Click listeners are attached
     * again on every bind and replace the previous ones.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final RxBaseData item, final int position) {
        // The cast is unconditional; it relies on holders coming from bindView, which always wraps
        // the view in an RxSimpleViewHolder.
        final RxSimpleViewHolder viewHolder = (RxSimpleViewHolder) holder;
        final int type = getItemViewType(item, position);
        LogUtil.dWhenDebug(TAG, "onBindViewHolder: type=" + type);
        switch (type) {
            case TYPE_BANNERS:
                if (holder.itemView instanceof DHomeBannerView) {
                    // The row payload is serialized to JSON and parsed back with a TypeToken. This
                    // makes Gson build typed list elements rather than the generic maps it
                    // produces when the element type is unknown.
                    RxBaseData<BannerItem> data = Api.apiGson().fromJson(
                            Api.apiGson().toJson(item),
                            new TypeToken<RxBaseData<BannerItem>>() {
                            }.getType()
                    );
                    // A new adapter is built for each non-empty bind. If the list is empty, the
                    // check below still notifies the adapter left from an earlier bind.
                    if (data != null && data.list.size() > 0) {
                        mBanneradapter = new BannerAdapter(mContext, data.list);
                        ((DHomeBannerView) holder.itemView).setAdapter(mBanneradapter);

                    }
                    if (mBanneradapter != null) {
                        mBanneradapter.notifyDataSetChanged();
                    }

                }
                break;
            case TYPE_ENTRANCE:
                // Entrance rows pass their whole list to the card.
                if (holder.itemView instanceof EntranceCard) {
                    RxBaseData<Entrance> data = Api.apiGson().fromJson(
                            Api.apiGson().toJson(item),
                            new TypeToken<RxBaseData<Entrance>>() {
                            }.getType()
                    );
                    if (data != null && data.list.size() > 0) {
                        ((EntranceCard) holder.itemView).setData(data.list);
                        // Saves the first entrance target as JSON in a global setting. The
                        // double-video row's title tap opens that path, so it depends on an
                        // entrance row having been bound first.
                        AppConfig.all_video_path = Api.apiGson().toJson(data.list.get(0).target);
                    }
                }
                break;
            // The suggested and members-only sections share one grid card class and one bind path;
            // type chooses the cache, the API and the analytics events.
            case TYPE_SUGGESTED://精彩视频
            case TYPE_VIP_VIDEO://会员专区
                if (holder.itemView instanceof SRemmendListGridCard_9_3) {

                    final RxBaseData rxItem = Api.apiGson().fromJson(
                            Api.apiGson().toJson(item),
                            new TypeToken<RxBaseData<Section>>() {
                            }.getType()
                    );
                    // Members-only sections are flagged so each card draws the member mark.
                    if (type == TYPE_VIP_VIDEO) {
                        for (Section section : (List<Section>) rxItem.list) {
                            section.is_vip_mark = true;
                        }
                    }
                    if (rxItem != null && rxItem.list.size() > 0) {
                        // A batch kept from an earlier "next" tap takes priority, so scrolling the
                        // row off and back does not return to the payload's first batch.
                        if (type == TYPE_VIP_VIDEO && mVipSectionRxBaseData != null) {
                            ((SRemmendListGridCard_9_3) viewHolder.view).refreshData(mVipSectionRxBaseData.list);
                        } else if (type == TYPE_SUGGESTED && mSuggestedSectionRxBaseData != null) {
                            ((SRemmendListGridCard_9_3) viewHolder.view).refreshData(mSuggestedSectionRxBaseData.list);
                        } else {
                            ((SRemmendListGridCard_9_3) viewHolder.view).refreshData(rxItem.list);
                        }
                        //设置换一批 处理事件
                        ((SRemmendListGridCard_9_3) viewHolder.view).mNextBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // The API is chosen by the captured row type: rankingVip for
                                // members-only and rankingSuggest for suggested. Since only those
                                // two types reach this case, one of them always applies.
                                Observable<RxBaseData<Section>> observable = null;
                                if (type == TYPE_VIP_VIDEO) {
                                    AppEvent.onEvent("homepage_members_olny_premium_section_change_button_clicks_11_0_0");
                                    observable = HomeApi.rankingVip();
                                }
                                if (type == TYPE_SUGGESTED) {
                                    AppEvent.onEvent("homepage_recommend_section_change_button_clicks_11_0_0");
                                    observable = HomeApi.rankingSuggest();
                                }
                                if (observable != null) {
                                    // Results are delivered on the main thread because onNext
                                    // updates the card. onError is empty, so a failed request
                                    // leaves the current batch shown.
                                    observable.observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<RxBaseData<Section>>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable tr) {

                                                }

                                                @Override
                                                public void onNext(RxBaseData<Section> sectionRxBaseData) {
                                                    // A new members-only batch is flagged the same way
                                                    // as the first one, then kept in the matching cache
                                                    // so later binds reuse it.
                                                    if (type == TYPE_VIP_VIDEO) {
                                                        for (Section section : sectionRxBaseData.list) {
                                                            section.is_vip_mark = true;
                                                        }
                                                        mVipSectionRxBaseData = sectionRxBaseData;
                                                    } else {
                                                        mSuggestedSectionRxBaseData = sectionRxBaseData;
                                                    }
                                                    ((SRemmendListGridCard_9_3) viewHolder.view).refreshData(sectionRxBaseData.list);
                                                }
                                            });
                                }
                            }
                        });
                        //设置更多处理事件
                        ((SRemmendListGridCard_9_3) viewHolder.view).mTitleWrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The "more" tap logs a section-specific event and then navigates
                                // only when the payload carries an extension, which is passed to
                                // the dispatcher as JSON.
                                if (type == TYPE_VIP_VIDEO) {
                                    AppEvent.onEvent("homepage_members_olny_premium_section_more_button_clicks_11_0_0");
                                }
                                if (type == TYPE_SUGGESTED) {
                                    AppEvent.onEvent("homepage_recommend_section_more_button_clicks_11_0_0");
                                }
                                if (rxItem.extension != null) {
                                    DispatcherActivityUtils.startActivityForData(mContext, Api.apiGson().toJson(rxItem.extension));
                                }
                            }
                        });

                    }

                }
                break;
            case TYPE_ADS:
                // Ads are shown in a grid card whose item type is List<HomeAds> (see bindView).
                if (holder.itemView instanceof SRemmendListGridCard_9_3) {

                    RxBaseData data = Api.apiGson().fromJson(
                            Api.apiGson().toJson(item),
                            new TypeToken<RxBaseData<HomeAds>>() {
                            }.getType()
                    );
                    if (data != null && data.list.size() > 0) {
                        // The whole ads list is wrapped as one element, so the grid gets a single
                        // cell holding every ad. A payload with 3 ads gives a list of size 1 whose
                        // element is those 3 ads.
                        RxBaseData newdata = new RxBaseData<HomeAds>();
                        newdata.list.add(data.list);
                        ((SRemmendListGridCard_9_3) viewHolder.view).refreshData(newdata.list);

                    }
                }
                break;
            case TYPE_GIFT:
                // The gift card is bound from the payload until mGift is loaded; after that the
                // loaded gift is shown.
                if (holder.itemView instanceof NewUserGiftCard) {
                    RxBaseData<NewUserGift> data = Api.apiGson().fromJson(
                            Api.apiGson().toJson(item),
                            new TypeToken<RxBaseData<NewUserGift>>() {
                            }.getType()
                    );
                    if (data != null && data.list.size() > 0) {
                        if (mGift == null) {
                            ((NewUserGiftCard) holder.itemView).setData(data.list.get(0));
                        } else {
                            ((NewUserGiftCard) holder.itemView).setData(mGift);
                        }
                        // Keeps the card so onComplete, refreshUser and refreshGift can update it
                        // later without a rebind.
                        mGiftCard = (NewUserGiftCard) holder.itemView;
                        ((NewUserGiftCard) holder.itemView).setCallBack(new NewUserGiftCard.GetCallBack() {
                            @Override
                            public void sucess() {
                                // When the card reports success, the local gift is marked as
                                // received and isGet is set, so onComplete will not offer the
                                // popup again. The user info is then reloaded.
                                if (mGift != null && mGift.free_vip != null) {
                                    mGift.free_vip.is_receive_free_vip = 1;
                                }
                                isGet = true;
                                // The request runs on the io scheduler and delivers on the main
                                // thread. The reloaded user replaces mUserInfo, which feeds the
                                // member checks in the section taps.
                                UserApi.getUserInfo(mUserInfo.getId(), true).observeOn(AndroidSchedulers.mainThread()).
                                        subscribeOn(Schedulers.io()).
                                        subscribe(new Subscriber<UserInfo>() {

                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onNext(UserInfo userInfo) {
                                                mUserInfo = userInfo;
                                            }
                                        });
                            }

                            @Override
                            public void showVipDialog() {
                                // Clears the guard first so that the onComplete call just after it
                                // can pass its isGet check and show the popup.
                                isGet = false;
                                onComplete();
                            }
                        });

                        ((NewUserGiftCard) holder.itemView).setListener(new NewUserGiftCard.EventListener() {
                            @Override
                            public void close() {
                                // Closing turns the invite flag off in the app config and removes
                                // the row at the position captured when this bind ran, then asks
                                // the adapter to redraw.
                                AppConfig.setInviteShow(false);
                                adapter.getList().remove(position);
                                adapter.notifyChanged();
                            }
                        });
                    }
                }
                break;
            case TYPE_QUOTES:
                if (holder.itemView instanceof SRemmendListGridCard_9_3) {

                    RxBaseData data = Api.apiGson().fromJson(
                            Api.apiGson().toJson(item),
                            new TypeToken<RxBaseData<Quotes>>() {
                            }.getType()
                    );

                    // Quote rows are handed straight to the card when the list is not empty.
                    if (data != null && data.list.size() > 0) {
                        ((SRemmendListGridCard_9_3) viewHolder.view).refreshData(data.list);
                    }

                }
                break;
            case TYPE_FOOT_RESOURCE:
                if (holder.itemView instanceof DHomeBannerFooterView) {
                    RxBaseData<BannerItem> data = Api.apiGson().fromJson(
                            Api.apiGson().toJson(item),
                            new TypeToken<RxBaseData<BannerItem>>() {
                            }.getType()
                    );
                    if (data != null && data.list.size() > 0) {

                        // The footer adapter is rebuilt on each non-empty bind and notified right
                        // away.
                        mFooterAdapter = new BannerFooterAdapter(mContext, data.list);
                        ((DHomeBannerFooterView) holder.itemView).setAdapter(mFooterAdapter);
                        mFooterAdapter.notifyDataSetChanged();

                    }
                }
                break;
            case TYPE_DOBULE_VIDEO:
                if (holder.itemView instanceof DoubleVideoCard) {
                    RxBaseData<DoubleSection> data = Api.apiGson().fromJson(
                            Api.apiGson().toJson(item),
                            new TypeToken<RxBaseData<DoubleSection>>() {
                            }.getType()
                    );
                    // This case also checks for a null list before passing the first element to
                    // the card. The title listener is set even when there is no data.
                    if (data != null && data.list != null && data.list.size() > 0) {
                        ((DoubleVideoCard) holder.itemView).setData(data.list.get(0));
                    }
                    ((DoubleVideoCard) holder.itemView).titleWrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the path saved by the entrance row bind; until that row is
                            // bound, the tap uses whatever value AppConfig already holds.
                            DispatcherActivityUtils.startActivityForData(mContext, AppConfig.all_video_path);
                        }
                    });
                }
                break;
            case TYPE_VIDEO_PROJECT://视频专题

                if (holder.itemView instanceof SRemmendListGridCard_9_3) {
                    RxBaseData<Subject> data = Api.apiGson().fromJson(
                            Api.apiGson().toJson(item),
                            new TypeToken<RxBaseData<Subject>>() {
                            }.getType()
                    );
                    if (data != null) {
                        if (data.list != null && data.list.size() > 0) {
                            // As with the other sections, a batch from an earlier "next" tap takes
                            // priority over the payload list.
                            if (mSectionRxBaseData != null) {
                                ((SRemmendListGridCard_9_3) viewHolder.view).refreshData(mSectionRxBaseData.list);
                            } else {
                                ((SRemmendListGridCard_9_3) viewHolder.view).refreshData(data.list);
                            }
                            //设置换一批 处理事件
                            ((SRemmendListGridCard_9_3) viewHolder.view).mNextBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Observable<RxBaseData<Subject>> observable = null;

                                    // This logs the same event name as the suggested section's
                                    // "next" button, then asks rankingProject for a new batch of
                                    // subjects.
                                    AppEvent.onEvent("homepage_recommend_section_change_button_clicks_11_0_0");
                                    observable = HomeApi.rankingProject();

                                    if (observable != null) {
                                        observable.observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Subscriber<RxBaseData<Subject>>() {
                                                    @Override
                                                    public void onCompleted() {

                                                    }

                                                    @Override
                                                    public void onError(Throwable tr) {

                                                    }

                                                    @Override
                                                    public void onNext(RxBaseData<Subject> sectionRxBaseData) {


                                                        // Kept so the next bind of this row shows the
                                                        // refreshed subjects.
                                                        mSectionRxBaseData = sectionRxBaseData;
                                                        ((SRemmendListGridCard_9_3) viewHolder.view).refreshData(sectionRxBaseData.list);
                                                    }
                                                });
                                    }
                                }
                            });
                            //设置更多处理事件
                            ((SRemmendListGridCard_9_3) viewHolder.view).mTitleWrapper.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppEvent.onEvent("homepage_recommend_section_more_button_clicks_11_0_0");
                                    // SubjectListActivity is used without an import, so it lives
                                    // in this package.
                                    SubjectListActivity.start(mContext);
                                }
                            });
                        }
                    }
                }
                break;
            case TYPE_KNOWLEGE:
                //每日一点英语知识
                if (holder.itemView instanceof SRemmendListGridCard_9_3) {
                    RxBaseData<MicroBlogDetail> data = Api.apiGson().fromJson(
                            Api.apiGson().toJson(item),
                            new TypeToken<RxBaseData<MicroBlogDetail>>() {
                            }.getType()
                    );
                    // The list and the "view past issues" title listener are set only when the
                    // list has entries.
                    if (data.list.size() > 0) {
                        ((SRemmendListGridCard_9_3) viewHolder.view).refreshData(data.list);
                        //设置查看往期点击事件

                        ((SRemmendListGridCard_9_3) viewHolder.view).mTitleWrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the microblog album list with the fixed value 153 and then
                                // logs the click.
                                AlbumMicroblogListActivity_7_2.start(mContext, 153);
                                AppEvent.onEvent("homepage_everyday_knowledge_more_button_clicks_11_0_0");
                            }
                        });
                    }

                }
                break;
            case TYPE_METHOD_COURSE:
                //会员专区
                if (holder.itemView instanceof SRemmendListGridCard_9_3) {

                    // Method-course rows use the same grid card but are converted as MethodCourse.
                    final RxBaseData rxItem = Api.apiGson().fromJson(
                            Api.apiGson().toJson(item),
                            new TypeToken<RxBaseData<MethodCourse>>() {
                            }.getType()
                    );
                    if (rxItem != null && rxItem.list.size() > 0) {
                        // A list from an earlier "next" tap takes priority over the payload.
                        if (mCourseList != null) {
                            ((SRemmendListGridCard_9_3) viewHolder.view).refreshData(mCourseList);
                        } else {
                            ((SRemmendListGridCard_9_3) viewHolder.view).refreshData(rxItem.list);
                        }
                        //设置换一批 处理事件
                        ((SRemmendListGridCard_9_3) viewHolder.view).mNextBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // Unlike the other ranking calls, this one emits a plain List
                                // rather than an RxBaseData wrapper, so the result is cached and
                                // shown as it is.
                                Observable<List<MethodCourse>> observable = HomeApi.rankingMethod();

                                observable.observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<List<MethodCourse>>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable tr) {

                                            }

                                            @Override
                                            public void onNext(List<MethodCourse> list) {
                                                mCourseList = list;
                                                ((SRemmendListGridCard_9_3) viewHolder.view).refreshData(list);
                                            }
                                        });
                            }
                        });
                    }

                }
                break;
        }
    }

    /**
     * Creates the card view for a view type and sets its title, column count, margins and which of
     * the more and next controls show. The bind step later fills in the data and listeners.
     */
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_BANNERS:
                view = new DHomeBannerView(mContext);
                break;
            case TYPE_ENTRANCE:
                view = new EntranceCard(mContext);
                // Full width and wrapped height, so the entrance card stretches across the list.
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                break;
            case TYPE_ADS:
                // Grid card whose items are whole ad lists, each shown by one HomeAdsCard. A tap
                // logs the study-plan event, and the more text and icon are hidden.
                view = new SRemmendListGridCard_9_3<List<HomeAds>, HomeAdsCard>(mContext) {
                    @Override
                    public View setConvertView(Context context) {
                        HomeAdsCard homeAdsCard = new HomeAdsCard(context);
                        homeAdsCard.setBack(new BaseCardFrameCard.AppEventCallBack() {
                            @Override
                            public void callback() {
                                AppEvent.onEvent("homepage_study_plan_clicks_11_0_0");

                            }
                        });
                        return homeAdsCard;
                    }
                };
                ((SRemmendListGridCard_9_3) view).setTitle("魔方英语学习计划");
                ((SRemmendListGridCard_9_3) view).setMargins(0, 0, 0, topMargin);
                ((SRemmendListGridCard_9_3) view).mMoreText.setVisibility(View.GONE);
                ((SRemmendListGridCard_9_3) view).mMoreImg.setVisibility(View.GONE);
                break;
            case TYPE_GIFT:
                view = new NewUserGiftCard(mContext);
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                break;
            case TYPE_SUGGESTED://精彩视频
                // Two-column grid of section cards. A tap logs the recommend event, and the next
                // button is made visible for the refresh handler set up in onBindViewHolder.
                view = new SRemmendListGridCard_9_3<Section, SectionCard_9_0>(mContext) {
                    @Override
                    public View setConvertView(Context context) {
                        SectionCard_9_0 sectionCard = new SectionCard_9_0(context);
                        sectionCard.setBack(new BaseCardFrameCard.AppEventCallBack() {
                            @Override
                            public void callback() {
                                AppEvent.onEvent("homepage_recommend_section_clicks_11_0_0");
                            }
                        });
                        return sectionCard;
                    }
                };
                ((SRemmendListGridCard_9_3) view).mGrid.setNumColumns(2);

                ((SRemmendListGridCard_9_3) view).setTitle("精彩视频");
                ((SRemmendListGridCard_9_3) view).mMoreText.setText("更多视频");
                ((SRemmendListGridCard_9_3) view).setMargins(0, 0, 0, topMargin);
                ((SRemmendListGridCard_9_3) view).mNextBtn.setVisibility(View.VISIBLE);

                break;
            case TYPE_QUOTES:
                // Quote cards have no click callback, and the more text and icon are hidden.
                view = new SRemmendListGridCard_9_3<Quotes, OneWordCard>(mContext) {
                    @Override
                    public View setConvertView(Context context) {
                        return new OneWordCard(context);
                    }
                };
                ((SRemmendListGridCard_9_3) view).setTitle("一句一世界");
                ((SRemmendListGridCard_9_3) view).setMargins(0, 0, 0, topMargin);
                ((SRemmendListGridCard_9_3) view).mMoreText.setVisibility(View.GONE);
                ((SRemmendListGridCard_9_3) view).mMoreImg.setVisibility(View.GONE);
                break;
            case TYPE_FOOT_RESOURCE:
                view = new DHomeBannerFooterView(mContext);
                break;
            case TYPE_VIP_VIDEO://会员专区
                // Two-column members-only grid. Besides logging the tap, each section card decides
                // whether to open the section or prompt for membership.
                view = new SRemmendListGridCard_9_3<Section, SectionCard_9_0>(mContext) {
                    @Override
                    public View setConvertView(Context context) {
                        SectionCard_9_0 section_9_1 = new SectionCard_9_0(context);
                        section_9_1.setBack(new BaseCardFrameCard.AppEventCallBack() {
                            @Override
                            public void callback() {
                                AppEvent.onEvent("homepage_members_olny_premium_section_clicks_11_0_0");
                            }
                        });
                        section_9_1.setCallBack(new SectionCard_9_0.DoCallBack() {
                            @Override
                            public void call(Section section) {
                                // A user counts as a member only when the user and the vip field
                                // are both present and the type is not "no_vip". Members open the
                                // section detail; everyone else gets the VIP dialog, whose left
                                // and right buttons both open the VIP plan.
                                if (mUserInfo != null && mUserInfo.vip != null && !("no_vip".equals(mUserInfo.vip.type))) {
                                    SectionDetailActivity.start(mContext, section.id);
                                } else {
                                    VipDialog.getInstance(mContext, true).setListener(new VipDialog.DoAction() {
                                        @Override
                                        public void doLeft() {
                                            StartVipPlanUtil.startForVip(mContext);

                                        }

                                        @Override
                                        public void doRight() {
                                            StartVipPlanUtil.startForVip(mContext);

                                        }
                                    });
                                }

                            }
                        });
                        return section_9_1;
                    }
                };
                ((SRemmendListGridCard_9_3) view).mGrid.setNumColumns(2);
                ((SRemmendListGridCard_9_3) view).setTitle("会员专区");
                ((SRemmendListGridCard_9_3) view).setMargins(0, 0, 0, topMargin);
                ((SRemmendListGridCard_9_3) view).mNextBtn.setVisibility(View.VISIBLE);
                break;
            case TYPE_DOBULE_VIDEO:
                view = new DoubleVideoCard(mContext);
                break;
            case TYPE_VIDEO_PROJECT://视频专题
                // Three-column grid of subject cards. A tap logs the same recommend event as the
                // suggested section.
                view = new SRemmendListGridCard_9_3<Subject, HomeSubjectCardView>(mContext) {
                    @Override
                    public View setConvertView(Context context) {
                        HomeSubjectCardView subjectCardView = new HomeSubjectCardView(context);
                        subjectCardView.setBack(new BaseCardFrameCard.AppEventCallBack() {
                            @Override
                            public void callback() {
                                AppEvent.onEvent("homepage_recommend_section_clicks_11_0_0");
                            }
                        });
                        return subjectCardView;
                    }
                };
                ((SRemmendListGridCard_9_3) view).mGrid.setNumColumns(3);

                ((SRemmendListGridCard_9_3) view).setTitle("视频专题");
                ((SRemmendListGridCard_9_3) view).mMoreText.setText("更多");

                ((SRemmendListGridCard_9_3) view).setMargins(0, 0, 0, topMargin);
                ((SRemmendListGridCard_9_3) view).mNextBtn.setVisibility(View.VISIBLE);

                break;
            case TYPE_KNOWLEGE://每日一点英语知识
                // Knowledge cards log their own event. The more text is relabeled, and the click
                // that opens the archive is attached during binding.
                view = new SRemmendListGridCard_9_3<MicroBlogDetail, EveryDayCard>(mContext) {
                    @Override
                    public View setConvertView(Context context) {
                        EveryDayCard everyDayCard = new EveryDayCard(context);
                        everyDayCard.setBack(new BaseCardFrameCard.AppEventCallBack() {
                            @Override
                            public void callback() {
                                AppEvent.onEvent("homepage_everyday_knowledge_clicks_11_0_0");
                            }
                        });
                        return everyDayCard;
                    }
                };
                //更多文字改为查看往期
                ((SRemmendListGridCard_9_3) view).mMoreText.setText("查看往期");
                ((SRemmendListGridCard_9_3) view).setTitle("每日一点英语知识");
                ((SRemmendListGridCard_9_3) view).setMargins(0, 0, 0, topMargin);
                break;
            case TYPE_IDEN:
                // This card alone uses LinearLayout params; the other sized cards use FrameLayout
                // params.
                view = new StudyEditCard(mContext);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                mStudyEditCard = (StudyEditCard) view;
                break;
            case TYPE_METHOD_COURSE: //会员专区
                // Two-column method-course grid with the more text and icon hidden. The card
                // callback uses the same member check as the members-only section.
                view = new SRemmendListGridCard_9_3<MethodCourse, MethodCourseView>(mContext) {
                    @Override
                    public View setConvertView(final Context context) {
                        MethodCourseView methodCourseView = new MethodCourseView(context);
                        methodCourseView.setCallBack(new MethodCourseView.DoCallBack() {
                            @Override
                            public void call(MethodCourse section) {
                                // Members are sent to the course's action through the dispatcher,
                                // using the card's context. Non-members get the VIP dialog, whose
                                // left and right buttons both open the VIP plan.
                                if (mUserInfo != null && mUserInfo.vip != null && !("no_vip".equals(mUserInfo.vip.type))) {
                                    DispatcherActivityUtils.startActivityForData(context, Api.apiGson().toJson(section.action));
                                } else {
                                    VipDialog.getInstance(mContext, true).setListener(new VipDialog.DoAction() {
                                        @Override
                                        public void doLeft() {
                                            StartVipPlanUtil.startForVip(mContext);

                                        }

                                        @Override
                                        public void doRight() {
                                            StartVipPlanUtil.startForVip(mContext);

                                        }
                                    });
                                }

                            }
                        });
                        return methodCourseView;
                    }
                };
                ((SRemmendListGridCard_9_3) view).mGrid.setNumColumns(2);
                ((SRemmendListGridCard_9_3) view).setTitle("会员专区");
                ((SRemmendListGridCard_9_3) view).setMargins(0, 0, 0, topMargin);
                ((SRemmendListGridCard_9_3) view).mNextBtn.setVisibility(View.VISIBLE);
                ((SRemmendListGridCard_9_3) view).mMoreText.setVisibility(View.GONE);
                ((SRemmendListGridCard_9_3) view).mMoreImg.setVisibility(View.GONE);
                break;
        }
        return new RxSimpleViewHolder(view);
    }

    /**
     * Empty hook kept so callers can forward activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The popup is offered only when a gift with free_vip is loaded, the server marks it as shown
     * (is_show 1), it has not been received, isGet is false, and the context is HomeActivity. Any
     * other case does nothing.
     */
    public void onComplete() {
        if (mGift != null && mGift.free_vip != null && mGift.free_vip.is_show == 1 && mGift.free_vip.is_receive_free_vip != 1 && !isGet) {

            if (mContext instanceof  HomeActivity){
                // 显示免费会员领取弹窗
                isGet = true;
                ((HomeActivity)mContext).vipShowDialog.setData(""+mGift.free_vip.free_vip_expire);
                ((HomeActivity)mContext).vipShowDialog.setVisibility(View.VISIBLE);
                ((HomeActivity)mContext).vipShowDialog.setCallBack(new VipShowDialog.GetCallBack() {
                    @Override
                    public void get() {
                        // Tapping get sends the claim request and handles the result on the main
                        // thread; a network error reaches the empty onError and nothing changes.
                        HomeApi.freeVip().observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<FreeVipResult>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable tr) {

                                    }

                                    @Override
                                    public void onNext(FreeVipResult freeVipResult) {
                                        // Only a result code of 200 counts as success; any other
                                        // code shows the failure toast and leaves the gift state
                                        // unchanged.
                                        if (freeVipResult.code == 200) {
                                            isGet = true;
                                            ToastUtils.show("领取成功",0);
                                            ((HomeActivity)mContext).vipShowDialog.setVisibility(View.GONE);
                                            // The gift is marked received locally and a
                                            // refresh-user broadcast is sent so other listeners
                                            // can reload the member state.
                                            mGift.free_vip.is_receive_free_vip = 1;
                                            mContext.sendBroadcast(new Intent("com.gallabex.me.vip.refreshuser"));
                                            if (mGiftCard != null) {
                                                // Runs only when a gift card exists. onNext replaces
                                                // mGift with the server's current gift, and
                                                // onCompleted then pushes mGift into the card, so
                                                // the card shows the fresh value only once the
                                                // stream finishes.
                                                HomeApi.checkNewUser().observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new Subscriber<NewUserGift>() {
                                                            @Override
                                                            public void onCompleted() {
                                                                mGiftCard.setData(mGift);


                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {

                                                            }

                                                            @Override
                                                            public void onNext(NewUserGift newUserGift) {
                                                                mGift = newUserGift;
                                                            }
                                                        });
                                            }
                                            // Reloads the user on the io scheduler so the member
                                            // checks see the new membership. It dereferences
                                            // mUserInfo, so a user must already be loaded.
                                            UserApi.getUserInfo(mUserInfo.getId(), true).observeOn(AndroidSchedulers.mainThread()).
                                                    subscribeOn(Schedulers.io()).
                                                    subscribe(new Subscriber<UserInfo>() {

                                                        @Override
                                                        public void onCompleted() {

                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {

                                                        }

                                                        @Override
                                                        public void onNext(UserInfo userInfo) {
                                                            mUserInfo = userInfo;
                                                        }
                                                    });
                                        } else {
                                            ToastUtils.show("领取失败",0);
                                        }
                                    }
                                });
                        // Logged when the button is tapped, not when the claim succeeds, because
                        // this line runs right after the request is subscribed.
                        AppEvent.onEvent("homepage_new_user_benefit_popup_accept_button_clicks_11_0_0");
                    }
                });

            }
        }

    }

    /**
     * Refreshes the gift card after a 300 ms delay posted on its view, then reloads the user from
     * Personalization. No scheduler is set there, so onNext runs on whatever thread that
     * observable emits on.
     */
    public void refreshUser() {
        if (mGiftCard != null) {
            // postDelayed runs the refresh on the view's UI thread after 300 ms; nothing happens
            // when no gift card has been bound yet.
            mGiftCard.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGiftCard.refresh();
                }
            }, 300);
        }

        Personalization.get().getUserInfo().subscribe(new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable tr) {

            }

            @Override
            public void onNext(UserInfo userInfo) {
                mUserInfo = userInfo;
            }
        });
    }

    /**
     * Runs only when the loaded gift is already marked received. It waits 2 seconds, fetches the
     * gift again, and in onCompleted pushes the new mGift into the card kept from the last gift
     * bind.
     */
    public void refreshGift() {
        if (mGift != null && mGift.free_vip != null && mGift.free_vip.is_receive_free_vip == 1) {
            // In RxJava 1, delay without a scheduler argument runs on the computation scheduler,
            // so observeOn brings the result back to the main thread.
            HomeApi.checkNewUser().delay(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<NewUserGift>() {
                        @Override
                        public void onCompleted() {
                            mGiftCard.setData(mGift);

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(NewUserGift newUserGift) {
                            mGift = newUserGift;
                            if (mGift != null && mGift.free_vip != null && !TextUtils.isEmpty(mGift.free_vip.free_vip_expire)) {
                                mGift.free_vip.free_vip_expire = mGift.free_vip.free_vip_expire.replaceAll("3", "5");
                            }
                        }
                    });
        }
    }

    /**
     * Forgets every batch kept from "next" taps, so the next bind of each section shows its
     * payload list again. The gift and user fields are left as they are.
     */
    public void clearData() {
        mSuggestedSectionRxBaseData =null;
        mVipSectionRxBaseData = null;
        mSectionRxBaseData = null;
        mCourseList = null;
    }
}
