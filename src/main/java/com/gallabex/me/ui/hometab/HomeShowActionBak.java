/*
 * Drives a home-tab RecyclerView whose rows are RxBaseData sections. getItemViewType maps each
 * section's category string to one of ten type codes, and bindView builds the card view for a
 * code. onBindViewHolder recomputes the code from the item, turns the item into a typed RxBaseData
 * through a Gson round trip and pushes title and list into the card. bindView and onBindViewHolder
 * switch on the same constants, so both must stay in step with getItemViewType. The last
 * StudyEditCard created or bound is kept so onActivityResult can push a returned identity string
 * into it after a delay.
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
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.BannerItem;
import com.gallabex.me.dto.home.Entrance;
import com.gallabex.me.dto.home.HomeMoudle;
import com.gallabex.me.dto.home.HomeRecommend;
import com.gallabex.me.dto.live.Live;
import com.gallabex.me.dto.study.BCourse;
import com.gallabex.me.dto.study.Quotes;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.card.DHomeBannerView;
import com.gallabex.me.ui.card.EntranceCard;
import com.gallabex.me.ui.card.LiveCard_9_2;
import com.gallabex.me.ui.card.OneWordCard;
import com.gallabex.me.ui.card.SRemmendGridCard;
import com.gallabex.me.ui.card.SRemmendListGridCard_9_3;
import com.gallabex.me.ui.card.course.BCourseCard;
import com.gallabex.me.ui.card.course.FreeCourseCard;
import com.gallabex.me.ui.card.course.StudyEditCard;
import com.gallabex.me.ui.discovery.adapter.BannerAdapter;
import com.gallabex.me.ui.hometab.card.HomeTestCard;
import com.gallabex.me.ui.hometab.card.ModuleCard;
import com.gallabex.me.ui.hometab.card.RecommendItemCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.study4course.activity.BCourseActivity;
import com.gallabex.me.ui.study4course.activity.LiveActivity;
import com.gallabex.me.ui.user.UserTagActivity;
import com.gallabex.me.util.LogUtil;
import com.telrotro.api.Api;

public class HomeShowActionBak {

    private static final String TAG = "HomeShowAction";

    /**
     * Row type codes returned by getItemViewType and switched on in both bindView and
     * onBindViewHolder; a new section kind needs a category match there plus a case in both
     * switches.
     */
    public static final int TYPE_BANNERS = 0;
    public static final int TYPE_ENTRANCE = 1;
    public static final int TYPE_QUOTES = 2;

    public static final int TYPE_FREE = 3;
    public static final int TYPE_COURSE = 4;
    public static final int TYPE_LIVE = 5;
    public static final int TYPE_IDEN = 6;
    public static final int TYPE_RECOMMEND = 7;
    public static final int TYPE_TEST = 8;
    public static final int TYPE_MOUDLE = 9;

    private Context mContext;
    /**
     * Holds only the adapter of the most recently bound banner row; each banner bind replaces it.
     */
    private BannerAdapter mBanneradapter;
    /**
     * Most recent StudyEditCard seen in bindView or onBindViewHolder; onActivityResult writes to
     * this one only, so with several identity rows the others are not updated.
     */
    private StudyEditCard mStudyEditCard;
    /**
     * Bottom margin in pixels, computed once in the constructor by DisplayAdapter.dip2px(mContext,
     * 10) and shared by the card types that set one.
     */
    private int topMargin;

    public HomeShowActionBak(Context context) {
        this.mContext = context;
        topMargin = DisplayAdapter.dip2px(mContext,10);
    }

    /**
     * Scratch layout params reused across bindView calls; each case assigns a fresh instance
     * before attaching it, so created views never share one params object.
     */
    private FrameLayout.LayoutParams params;
    private LinearLayout.LayoutParams layoutParams;

    /**
     * Falls back to TYPE_BANNERS when the category is null or matches none of the strings, since
     * equals on a literal returns false for null; e.g. category "news" gives 0 and the row is
     * treated as a banner. The checks are separate ifs, but the literals are distinct so at most
     * one matches. position is not used.
     */
    public int getItemViewType(RxBaseData item, int position) {
        int type = TYPE_BANNERS;
        if ( "banners".equals(item.category)) {
            type = TYPE_BANNERS;
        }
        if ("entrance".equals(item.category)) {
            type = TYPE_ENTRANCE;
        }
        if ("quotes".equals(item.category)) {
            type = TYPE_QUOTES;
        }
        if ( "free".equals(item.category)) {
            type = TYPE_FREE;
        }
        if ("course".equals(item.category)) {
            type = TYPE_COURSE;
        }
        if ( "live".equals(item.category)) {
            type = TYPE_LIVE;
        }
        if ( "recommend".equals(item.category)) {
            type = TYPE_RECOMMEND;
        }
        if ( "test".equals(item.category)) {
            type = TYPE_TEST;
        }
        if ( "moudle".equals(item.category)) {
            type = TYPE_MOUDLE;
        }
        if ( "iden".equals(item.category)) {
            type = TYPE_IDEN;
        }
        LogUtil.dWhenDebug(TAG,"getItemViewType: "+type);
        return type;
    }

    /**
     * The holder must be an RxSimpleViewHolder or the cast throws. The type is recomputed from the
     * item rather than read from the holder, so each case also checks the view's class and
     * silently skips a view built for another type.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, RxBaseData item, int position) {
        RxSimpleViewHolder viewHolder = (RxSimpleViewHolder)holder;
        int type = getItemViewType(item,position);
        LogUtil.dWhenDebug(TAG,"onBindViewHolder: type="+type);
        switch (type) {
            case TYPE_BANNERS: {
                if ( holder.itemView instanceof DHomeBannerView) {

                    // Serializing the raw item and parsing it back with a TypeToken yields an
                    // RxBaseData whose list elements are BannerItem objects; the other cases use
                    // the same round trip with their own element type.
                    RxBaseData<BannerItem> rxItem = Api.apiGson().fromJson(Api.apiGson().toJson(item), new TypeToken<RxBaseData<BannerItem>>() {
                    }.getType());

                    // Each bind builds the adapter from the list it binds and attaches it to this
                    // banner view, so every banner view gets one and a refreshed list replaces the
                    // old banners.
                    mBanneradapter = new BannerAdapter(mContext, rxItem.list);
                    ((DHomeBannerView)holder.itemView).setAdapter(mBanneradapter);
                    mBanneradapter.notifyDataSetChanged();
                }
            }
            break;
            case TYPE_ENTRANCE: {
                if ( holder.itemView instanceof  EntranceCard) {

                    RxBaseData<Entrance> rxItem = Api.apiGson().fromJson(Api.apiGson().toJson(item), new TypeToken<RxBaseData<Entrance>>() {
                    }.getType());

                    ((EntranceCard)holder.itemView).setData(rxItem.list);
                }

            }
            break;
            case TYPE_QUOTES: {
                if ( holder.itemView instanceof OneWordCard) {

                    RxBaseData<Quotes> rxItem = Api.apiGson().fromJson(Api.apiGson().toJson(item), new TypeToken<RxBaseData<Quotes>>() {
                    }.getType());

                    // Only the first quote is shown; a null or empty list leaves the card with
                    // whatever it showed before.
                    if ( rxItem.list != null && rxItem.list.size() > 0 ) {
                        ((OneWordCard)holder.itemView).setData(rxItem.list.get(0));
                    }
                }
            }
            break;
            case TYPE_FREE: {
                // The title is set again here from the item, after the fixed one bindView gave the
                // card.
                if ( viewHolder.view instanceof SRemmendGridCard ) {

                    RxBaseData<StudyLesson> rxItem = Api.apiGson().fromJson(Api.apiGson().toJson(item), new TypeToken<RxBaseData<StudyLesson>>() {
                    }.getType());

                    ((SRemmendGridCard)viewHolder.view).setTitle(rxItem.title);
                    ((SRemmendGridCard)viewHolder.view).refreshData(rxItem.list);
                }
            }
            break;
            case TYPE_COURSE: {
                if ( viewHolder.view instanceof SRemmendListGridCard_9_3 ) {

                    RxBaseData<BCourse> rxItem = Api.apiGson().fromJson(Api.apiGson().toJson(item), new TypeToken<RxBaseData<BCourse>>() {
                    }.getType());

                    // extension is read as a BCourse.Module: is_show equal to 0 hides both the
                    // next button and the more area, while any other value or a null module shows
                    // them. With a null or empty extension the visibility is left as an earlier
                    // bind set it, which matters when the view is recycled.
                    if ( rxItem.extension != null && !TextUtils.isEmpty(rxItem.extension.toString()) ) {
                        BCourse.Module module = Api.apiGson().fromJson(Api.apiGson().toJson(rxItem.extension), BCourse.Module.class);
                        if ( module != null && module.is_show == 0 ) {
                            ((SRemmendListGridCard_9_3)viewHolder.view).mNextBtn.setVisibility(View.GONE);
                            ((SRemmendListGridCard_9_3)viewHolder.view).mMoreWrapper.setVisibility(View.GONE);
                        } else {
                            ((SRemmendListGridCard_9_3)viewHolder.view).mNextBtn.setVisibility(View.VISIBLE);
                            ((SRemmendListGridCard_9_3)viewHolder.view).mMoreWrapper.setVisibility(View.VISIBLE);
                        }
                    }

                    ((SRemmendListGridCard_9_3)viewHolder.view).setTitle(rxItem.title);
                    ((SRemmendListGridCard_9_3)viewHolder.view).refreshData(rxItem.list);

                    ((SRemmendListGridCard_9_3)viewHolder.view).mNextBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    ((SRemmendListGridCard_9_3)viewHolder.view).mMoreWrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // rxItem is captured by this listener, so a click uses the data from
                            // this bind; a later bind installs a new listener with its own item.
                            AppEvent.onEvent("learning_course_more_button_clicks_9_2");
                            Intent intent = new Intent(mContext,BCourseActivity.class);
                            // Without a usable extension the activity starts with only the TITLE
                            // extra and no module_id.
                            if ( rxItem.extension != null && !TextUtils.isEmpty(rxItem.extension.toString())) {
                                // turns a map string like "{a=1, b=2}" into "a=1&b=2"
                                intent.putExtra("module_id",rxItem.extension.toString().replaceAll("\\{|\\}", "").replaceAll(",", "&").replaceAll(" ", ""));
                            }
                            intent.putExtra("TITLE",rxItem.title);

                            mContext.startActivity(intent);
                        }
                    });
                }
            }
            break;
            // The hidden next button and the more-area click for live rows are set once in
            // bindView, so binding only refreshes title and list.
            case TYPE_LIVE: {
                if ( viewHolder.view instanceof SRemmendListGridCard_9_3 ) {

                    RxBaseData<BannerItem> rxItem = Api.apiGson().fromJson(Api.apiGson().toJson(item), new TypeToken<RxBaseData<Live>>() {
                    }.getType());

                    ((SRemmendListGridCard_9_3)viewHolder.view).setTitle(rxItem.title);
                    ((SRemmendListGridCard_9_3)viewHolder.view).refreshData(rxItem.list);
                }
            }
            break;
            case TYPE_IDEN: {
                // Rebinding updates the kept reference so onActivityResult targets the most
                // recently bound card. extension must be a String or null, otherwise the cast
                // throws ClassCastException.
                if(viewHolder.view instanceof StudyEditCard){
                    mStudyEditCard = (StudyEditCard)viewHolder.view;
                    mStudyEditCard.setData((String)item.extension);
                }
            }
            break;
            case TYPE_RECOMMEND: {
                if ( holder.itemView instanceof SRemmendListGridCard_9_3 ) {

                    RxBaseData<HomeRecommend> rxItem = Api.apiGson().fromJson(Api.apiGson().toJson(item), new TypeToken<RxBaseData<HomeRecommend>>() {
                    }.getType());

                    ((SRemmendListGridCard_9_3)viewHolder.view).setTitle(rxItem.title);
                    ((SRemmendListGridCard_9_3)viewHolder.view).refreshData(rxItem.list);
                }
            }
            break;
            // The fixed title given in bindView stays only until this bind sets the item's title.
            case TYPE_MOUDLE:
            {
                if ( holder.itemView instanceof SRemmendListGridCard_9_3 ) {

                    RxBaseData<HomeMoudle> rxItem = Api.apiGson().fromJson(Api.apiGson().toJson(item), new TypeToken<RxBaseData<HomeMoudle>>() {
                    }.getType());

                    ((SRemmendListGridCard_9_3)viewHolder.view).setTitle(rxItem.title);
                    ((SRemmendListGridCard_9_3)viewHolder.view).refreshData(rxItem.list);
                }
            }
            break;
            default:
            break;
        }

    }

    /**
     * Creates the row view for a type code and wraps it in an RxSimpleViewHolder; data arrives
     * later through onBindViewHolder. A code outside 0 to 9 falls to default and the holder is
     * built with a null view.
     */
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            // The banner view gets no layout params here, unlike the entrance and quote cards,
            // which are set to full width and content height.
            case TYPE_BANNERS: {
                view =  new DHomeBannerView(mContext);
            }
            break;
            case TYPE_ENTRANCE: {
                view = new EntranceCard(mContext);
                params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
            }
            break;
            case TYPE_QUOTES: {
                view = new OneWordCard(mContext);
                params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
            }
            break;
            case TYPE_FREE: {
                // Each list-style card is an anonymous subclass whose setConvertView supplies the
                // per-item view, here FreeCourseCard, so the generic card gets the view it uses
                // for each lesson.
                view = new SRemmendGridCard<StudyLesson,FreeCourseCard>(mContext) {
                    @Override
                    public View setConvertView(Context mContext) {
                        return new FreeCourseCard(mContext);
                    }
                };

                ((SRemmendGridCard<StudyLesson,FreeCourseCard>)view).setMargins(0,0,0,topMargin);
                ((SRemmendGridCard<StudyLesson,FreeCourseCard>)view).setTitle("今日免费");
                ((SRemmendGridCard<StudyLesson,FreeCourseCard>)view).mMoreBtn.setVisibility(View.GONE);
            }
            break;
            case TYPE_COURSE: {
                view = new SRemmendListGridCard_9_3<BCourse,BCourseCard>(mContext) {
                    @Override
                    public View setConvertView(Context mContext) {
                        return new BCourseCard(mContext);
                    }
                };

                ((SRemmendListGridCard_9_3<BCourse,BCourseCard>)view).setTitle("精品课程");
                ((SRemmendListGridCard_9_3<BCourse,BCourseCard>)view).setMargins(0,0,0,topMargin);
            }
            break;
            case TYPE_LIVE: {
                view = new SRemmendListGridCard_9_3<Live,LiveCard_9_2>(mContext) {
                    @Override
                    public View setConvertView(Context mContext) {
                        return new LiveCard_9_2(mContext);
                    }
                };
                ((SRemmendListGridCard_9_3)view).setMargins(0,0,0,topMargin);
                ((SRemmendListGridCard_9_3)view).setTitle("直播课");
                ((SRemmendListGridCard_9_3)view).mNextBtn.setVisibility(View.GONE);
                ((SRemmendListGridCard_9_3)view).mMoreWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("learning_live_class_more_button_clicks_9_2");
                        Intent intent = new Intent(mContext,LiveActivity.class);
                        intent.putExtra("TITLE","直播课");
                        mContext.startActivity(intent);
                    }
                });
            }
            break;
            case TYPE_IDEN: {
                view = new StudyEditCard(mContext);
                // Unlike the other cards this one gets LinearLayout params, and it is stored at
                // creation so onActivityResult can reach it even before any bind.
                layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                mStudyEditCard = (StudyEditCard)view;
            }
            break;
            case TYPE_RECOMMEND: {
                // Recommend rows get no default title; the title comes only from the bound item.
                view = new SRemmendListGridCard_9_3<HomeRecommend,RecommendItemCard>(mContext) {
                    @Override
                    public View setConvertView(Context mContext) {
                        return new RecommendItemCard(mContext);
                    }
                };
                ((SRemmendListGridCard_9_3)view).setMargins(0,0,0,topMargin);
            }
            break;
            case TYPE_TEST:
            {
                view = new HomeTestCard(mContext);
                params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Test cards get the shared bottom margin through their layout params instead of
                // setMargins. onBindViewHolder has no TYPE_TEST case, so these cards never receive
                // data from it.
                params.setMargins(0, 0, 0, topMargin);
                view.setLayoutParams(params);
            }
            break;
            case TYPE_MOUDLE:
            {
                view =  new SRemmendListGridCard_9_3<HomeMoudle,ModuleCard>(mContext){
                    @Override
                    public View setConvertView(Context mContext) {
                        return new ModuleCard(mContext);
                    }
                };
                ((SRemmendListGridCard_9_3)view).setTitle("魔法推荐");
                ((SRemmendListGridCard_9_3)view).setMargins(0, 0, 0, topMargin);
            }
            break;
            default:
            break;
        }

        return new RxSimpleViewHolder(view);
    }

    /**
     * Reacts only to request code 19 or UserTagActivity.REQUEST_CODE_USER_TAG with non-null data;
     * resultCode is not checked. The identity extra may be null and is passed to the card as is.
     * The update is posted to run 500 ms later through the card's postDelayed, and nothing happens
     * when no StudyEditCard has been created or bound yet.
     */
    public void onActivityResult(int requestCode,int resultCode,final Intent data){
        if(requestCode==19||requestCode==UserTagActivity.REQUEST_CODE_USER_TAG){
            if(data!=null){
                final String ide = data.getStringExtra("USERTAG_IDENTITY");
                if(mStudyEditCard!=null){
                    mStudyEditCard.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mStudyEditCard.setData(ide);
                        }
                    },500);
                }
            }
        }
    }
}
