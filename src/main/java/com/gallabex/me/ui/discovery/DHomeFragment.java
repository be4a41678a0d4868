/*
 * Shows a discovery feed of recommendation cards, one card per non-empty section of a single
 * recommend response. bindFragment hooks into the list framework. Its bindData fetches only for
 * the first page and flattens the JSON through doData into a list whose items are either whole
 * section lists or one Ads object. getItemViewType derives a card type from each item's runtime
 * class, bindView builds the matching card, and onBindViewHolder fills it through adapters held in
 * fields. The cards' "more" buttons switch the ViewPager passed to setViewPager, and do nothing
 * while it is unset.
 */
package com.gallabex.me.ui.discovery;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.home.Ads;
import com.gallabex.me.dto.home.BannerItem;
import com.gallabex.me.dto.home.Boutiques;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.DiscoveryApi;
import com.gallabex.me.ui.card.AdCardFrameCard;
import com.gallabex.me.ui.card.DHomeBannerView;
import com.gallabex.me.ui.card.HScrollCard;
import com.gallabex.me.ui.card.RemmeddBannerCardFrameCard;
import com.gallabex.me.ui.card.RemmendGridCard;
import com.gallabex.me.ui.card.RemmendListGridCard;
import com.gallabex.me.ui.discovery.activity.GoodActivity;
import com.gallabex.me.ui.discovery.adapter.AudioCardAdapter;
import com.gallabex.me.ui.discovery.adapter.BannerAdapter;
import com.gallabex.me.ui.discovery.adapter.DProgramAdapter;
import com.gallabex.me.ui.discovery.adapter.GoodBannerAdapter;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.telrotro.api.Api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Observable;
import rx.functions.Func1;

public class DHomeFragment extends RxListUtilFragment implements RxAdapterBindView<Object> {

   private static final String TAG = "DHomeFragment";

   /**
    * Card view type ids returned by getItemViewType and switched on by bindView and
    * onBindViewHolder; TYPE_ADS is also the fallback for any item it cannot classify.
    */
   public static final int TYPE_ADS = 0;
   public static final int TYPE_BANNERS = 1;
   public static final int TYPE_ALBUMS = 2;
   public static final int TYPE_ARTICLES = 3;
   public static final int TYPE_BOUTIQUES = 4;
   public static final int TYPE_DUBS = 5;

   public DHomeFragment() {

   }

   /**
    * The banner and boutique adapters are replaced on every bind. The program and audio adapters
    * are created once and only have their lists refilled.
    */
   private BannerAdapter mBanneradapter;
   private DProgramAdapter mProgramAdapter;
   private AudioCardAdapter mAudioAdapter;
   private GoodBannerAdapter mGoodAdapter;

   /**
    * Rebuilt each time an ad card is created, so it only ever holds the last card's params.
    */
   private FrameLayout.LayoutParams params;

   private LinearLayout.LayoutParams layoutParams;

   /**
    * Set from outside through setViewPager and checked for null before every use.
    */
   ViewPager mViewPager;

   @BindView(R.id.content_list_wrapper)
   FrameLayout mContentListWrapper;
   @BindView(R.id.content_wrapper)
   public View mContentWrapper;
   @BindView(R.id.pic_noweb)
   ImageView mPicNoweb;
   @BindView(R.id.no_web_wrapper)
   public View mNoWebWrapper;

   /**
    * Pixel value dip2px returns for 12, filled in onFragmentDataBind; cards created before that
    * get a margin of 0.
    */
   private int topMargin;


   public void setViewPager(ViewPager viewPager) {
      mViewPager = viewPager;
   }

   @Override
   protected void onFragmentDataBind() {
      super.onFragmentDataBind();
      topMargin = DisplayAdapter.dip2px(getActivity(), 12);
      // This class declares fields with the same names as the parent, so the parent's own fields
      // are null until the bound views are copied into them here.
      super.mContentWrapper = mContentWrapper;
      super.mNoWebWrapper = mNoWebWrapper;
   }


   @Override
   public void bindFragment() {
      // Registers this fragment as the view binder (type lookup and holder creation) before the
      // subscription starts asking for views.
      SRxListFragmentBind.bindView(this);
      SRxListFragmentBind
            .bindFragment(mFragment)
            .subscribe(new SRxSubscriber<Object>(mFragment) {
               @Override
               public void onStart() {
                  LogUtil.dWhenDebug(TAG, "onStart: ");
                  // The content or no-network state is chosen from connectivity at subscribe time,
                  // before any data arrives.
                  if (NetworkUtil.isNetConnecting()) {
                     changeWeb();
                  } else {
                     changeNoWeb();
                  }
               }

               @Override
               public Observable<RxBaseData<Object>> bindData() {
                  mFragment.setBackgroundColor(Color.parseColor("#f0f0f0"));
                  // Only the first page (cursor 0) hits the network, so the feed is a single page
                  // and any later page request yields an empty list.
                  if (mFragment.getAction().cursor == 0) {
                     return DiscoveryApi.discoveryRecommend()
                         .flatMap(new Func1<JsonObject, Observable<RxBaseData<Object>>>() {
                            @Override
                            public Observable<RxBaseData<Object>> call(JsonObject json) {
                               RxBaseData<Object> rxBaseData = new RxBaseData<>();
                               rxBaseData.list = new ArrayList<>();
                               doData(rxBaseData, json);
                               return Observable.just(rxBaseData);
                            }
                         }).onErrorReturn(new Func1<Throwable, RxBaseData<Object>>() {
                           @Override
                           public RxBaseData<Object> call(Throwable throwable) {
                              RxBaseData<Object> rxBaseData = new RxBaseData<>();
                              rxBaseData.list = new ArrayList();
                              return rxBaseData;
                           }
                        });
                  } else {
                     RxBaseData<Object> rxBaseData = new RxBaseData();
                     rxBaseData.list = new ArrayList<>();
                     return Observable.just(rxBaseData);
                  }
               }

               @Override
               public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                   final Object data, final int position) {
                  // The type is recomputed from the data itself, the same way the holder's view
                  // was chosen, and the instanceof checks guard against a holder whose view does
                  // not match.
                  switch (getItemViewType(data, position)) {
                     case TYPE_BANNERS:
                        if ((viewHolder.itemView instanceof DHomeBannerView)) {
                           // A new adapter is made for every bind, so the banner view always shows
                           // the list of the item being bound.
                           mBanneradapter = new BannerAdapter(getActivity(), (List) data);
                           ((DHomeBannerView) viewHolder.itemView).setAdapter(mBanneradapter);
                           mBanneradapter.notifyDataSetChanged();
                        }
                        break;
                     case TYPE_ALBUMS:
                        if (viewHolder.itemView instanceof HScrollCard) {
                           ((HScrollCard) viewHolder.itemView).clearAll();
                           ((HScrollCard) viewHolder.itemView).setData((List) data);
                        }
                        break;
                     case TYPE_ARTICLES:
                        if ((viewHolder.itemView instanceof RemmendListGridCard)) {
                           // Created lazily on first bind and reused afterwards. Only one articles
                           // item can exist per response, since doData adds at most one per JSON
                           // key.
                           if (mProgramAdapter == null) {
                              mProgramAdapter = new DProgramAdapter(getActivity());
                           }
                           mProgramAdapter.mList.clear();
                           mProgramAdapter.mList.addAll((Collection) data);
                           ((RemmendListGridCard) viewHolder.itemView).setAdapter(mProgramAdapter);
                           mProgramAdapter.notifyDataSetChanged();
                        }
                        break;
                     case TYPE_BOUTIQUES:
                        if ((viewHolder.itemView instanceof RemmeddBannerCardFrameCard)) {
                           mGoodAdapter = new GoodBannerAdapter(
                               getActivity(), (List) data);
                           ((RemmeddBannerCardFrameCard) viewHolder.itemView)
                               .setAdapter(mGoodAdapter);
                           mGoodAdapter.notifyDataSetChanged();
                        }
                        break;
                     case TYPE_DUBS:
                        if ((viewHolder.itemView instanceof RemmendGridCard)) {
                           if (mAudioAdapter == null) {
                              mAudioAdapter = new AudioCardAdapter(getActivity());
                           }
                           mAudioAdapter.mList.clear();
                           // Clear then addAll replaces the shared adapter's contents with this
                           // item's dubs before it is attached and refreshed.
                           mAudioAdapter.mList.addAll((Collection) data);
                           ((RemmendGridCard) viewHolder.itemView).setAdapter(mAudioAdapter);
                           mAudioAdapter.notifyDataSetChanged();
                        }
                        break;
                     case TYPE_ADS:
                        // An empty or unrecognised list also reaches this case through the
                        // TYPE_ADS fallback, but the Ads check leaves such an item unbound.
                        if ((viewHolder.itemView instanceof AdCardFrameCard)
                            && (data instanceof Ads)) {
                           ((AdCardFrameCard) viewHolder.itemView).setData((Ads) data);
                           ((AdCardFrameCard) viewHolder.itemView)
                               .setEvent(new AdCardFrameCard.Event() {
                                  @Override
                                  public void remove() {
                                     AppEvent.onEvent("discovery_page_recommendation_close_ad_8_0");
                                     // Drops the item at the position captured when this card was
                                     // bound, refreshes the list, then records through AppConfig
                                     // that the home ad was closed.
                                     mFragment.adapter.getList().remove(position);
                                     mFragment.adapter.notifyChanged();
                                     AppConfig.closeHomeAd();
                                  }

                                  @Override
                                  public void click() {
                                     AppEvent.onEvent("discovery_page_recommendation_ad_8_0");
                                  }
                               });
                        }
                        break;
                     default:

                        break;
                  }
               }
            });
   }


   // Each non-empty section of the recommend response becomes one list item.
   private void doData(RxBaseData<Object> rxBaseData, JsonObject json) {
      // Either argument being null leaves the list empty, which the caller emits as an empty page.
      if (rxBaseData == null || json == null) {
         return;
      }
      Set<Map.Entry<String, JsonElement>> set = json.entrySet();
      if (set == null) {
         return;
      }
      // Gson's JsonObject keeps insertion order, so cards appear in the order the sections come in
      // the response.
      for (Map.Entry entry : set) {
         if (entry.getValue() == null) {
            continue;
         }
         // toString re-serialises the section to JSON text for a typed parse. A JSON null gives
         // the text null, which passes the empty check, makes fromJson return null, and is then
         // skipped by the null checks below.
         String result = entry.getValue().toString();
         if (TextUtils.isEmpty(result)) {
            continue;
         }
         LogUtil.dWhenDebug("tag=====", (String) entry.getKey());
         RxBaseData rxBaseDataItem;
         // Keys with no case here are ignored.
         switch ((String) entry.getKey()) {
            case "banners":
               // Parsing through a TypeToken gives the list elements their concrete class,
               // BannerItem here, which getItemViewType later inspects to choose the card.
               rxBaseDataItem =
                   Api.apiGson().fromJson(result,
                                          new TypeToken<RxBaseData<BannerItem>>() {
                                          }.getType());
               // An empty section adds nothing. count tracks cards added, not elements; for
               // example, 3 banners and 5 albums give count 2.
               if (rxBaseDataItem != null && rxBaseDataItem.list.size() > 0) {
                  // The whole section list goes in as one item, so one card shows the entire
                  // section.
                  rxBaseData.list.add(rxBaseDataItem.list);
                  rxBaseData.count++;
               }
               break;
            case "albums":
               rxBaseDataItem =
                   Api.apiGson().fromJson(result,
                                          new TypeToken<RxBaseData<Album>>() {
                                          }.getType());
               if (rxBaseDataItem != null && rxBaseDataItem.list.size() > 0) {
                  rxBaseData.list.add(rxBaseDataItem.list);
                  rxBaseData.count++;
               }
               break;
            case "articles":
               rxBaseDataItem =
                   Api.apiGson().fromJson(result,
                                          new TypeToken<RxBaseData<Program>>() {
                                          }.getType());
               if (rxBaseDataItem != null && rxBaseDataItem.list.size() > 0) {
                  rxBaseData.list.add(rxBaseDataItem.list);
                  rxBaseData.count++;
               }
               break;
            case "boutiques":
               rxBaseDataItem =
                   Api.apiGson().fromJson(result,
                                          new TypeToken<RxBaseData<Boutiques>>() {
                                          }.getType());
               if (rxBaseDataItem != null && rxBaseDataItem.list.size() > 0) {
                  rxBaseData.list.add(rxBaseDataItem.list);
                  rxBaseData.count++;
               }
               break;
            case "dubs":
               rxBaseDataItem =
                   Api.apiGson().fromJson(result,
                                          new TypeToken<RxBaseData<MicroBlogDetail>>() {
                                          }.getType());
               if (rxBaseDataItem != null && rxBaseDataItem.list.size() > 0) {
                  rxBaseData.list.add(rxBaseDataItem.list);
                  rxBaseData.count++;
               }
               break;
            case "ads":
               // When AppConfig.isHomeDubAd() is true, the ads section is skipped entirely.
               if (!AppConfig.isHomeDubAd()) {
                  rxBaseDataItem =
                      Api.apiGson().fromJson(result,
                                             new TypeToken<RxBaseData<Ads>>() {
                                             }.getType());
                  if (rxBaseDataItem != null && rxBaseDataItem.list.size() > 0) {
                     // Only the first ad is kept, and it is added as a bare Ads object rather than
                     // a list; that is how getItemViewType tells it apart from the list sections.
                     rxBaseData.list.add(rxBaseDataItem.list.get(0));
                     rxBaseData.count++;
                  }
               }
               break;
         }
      }
   }

   @Override public int getItemViewType(Object data, int position) {
      // Starts at TYPE_ADS, so anything not matched below, such as an empty list or a list of
      // another class, also resolves to 0.
      int type = TYPE_ADS;
      if (data instanceof Ads) {
         type = TYPE_ADS;
      } else if (data instanceof ArrayList) {
         ArrayList arrayList = (ArrayList) data;
         if (arrayList.size() > 0) {
            if (arrayList.get(0) instanceof BannerItem) {
               type = TYPE_BANNERS;
            } else if (arrayList.get(0) instanceof Album) {
               type = TYPE_ALBUMS;
            } else if (arrayList.get(0) instanceof Program) {
               type = TYPE_ARTICLES;
            } else if (arrayList.get(0) instanceof Boutiques) {
               type = TYPE_BOUTIQUES;
            } else if (arrayList.get(0) instanceof MicroBlogDetail) {
               type = TYPE_DUBS;
            }
         }
      }
      return type;
   }

   @Override public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
      View view = null;
      switch (viewType) {
         case TYPE_ADS:
            view = new AdCardFrameCard(getActivity());
            params = new FrameLayout
                .LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Leaves a topMargin gap below the ad card.
            params.setMargins(0, 0, 0, topMargin);
            view.setLayoutParams(params);
            break;
         case TYPE_BANNERS:
            view =
                new DHomeBannerView(getActivity());
            break;
         case TYPE_ALBUMS:
            // The albums card's "more" button switches the ViewPager to page index 1.
            view = new HScrollCard(getActivity());
            (((HScrollCard)view)).setTitle("推荐专辑");
            ((HScrollCard) view).mMoreBtn.setOnClickListener(new View.OnClickListener() {
               @Override public void onClick(View v) {
                  if (mViewPager != null){
                     mViewPager.setCurrentItem(1);
                  }
               }
            });
            break;
         case TYPE_BOUTIQUES:
            view = new RemmeddBannerCardFrameCard(getActivity());
            layoutParams = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                              ViewGroup.LayoutParams.WRAP_CONTENT);
            // The boutiques and articles cards get a topMargin gap above them instead.
            layoutParams.setMargins(0, topMargin, 0, 0);
            view.setLayoutParams(layoutParams);
            ((RemmeddBannerCardFrameCard)view).setTitle("推荐精品");
            (((RemmeddBannerCardFrameCard)view)).mMoreBtn.setOnClickListener(
                new View.OnClickListener() {
               @Override public void onClick(View v) {
                  AppEvent.onEvent("discovery_page_recommendation_selection_more_8_0");
                  // Unlike the other cards, boutiques open GoodActivity, passing the same title
                  // text as an extra.
                  Intent intent = new Intent(getActivity(), GoodActivity.class);
                  intent.putExtra("title", "推荐精品");
                  startActivity(intent);
               }
            });
            break;
         case TYPE_ARTICLES:
            view = new RemmendListGridCard(getActivity());
            layoutParams = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                              ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, topMargin, 0, 0);
            view.setLayoutParams(layoutParams);
            // A second params object for the inner grid: it pulls the grid up by 10dp under the
            // title and leaves 3dp below it, converted with dip2px.
            layoutParams = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                              ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, -DisplayAdapter.dip2px(getActivity(), 10),
                                    0, DisplayAdapter.dip2px(getActivity(), 3));
            RemmendListGridCard listGridCard = ((RemmendListGridCard)view);
            listGridCard.mGrid.setLayoutParams(layoutParams);
            listGridCard.setTitle("推荐节目");
            listGridCard.mMoreBtn.setOnClickListener(new View.OnClickListener() {
               @Override public void onClick(View v) {
                  AppEvent.onEvent("discovery_page_recommendation_article_8_0");
                  if (mViewPager != null){
                     // Articles switch the ViewPager to page index 3, and dubs below switch it to
                     // page index 5.
                     mViewPager.setCurrentItem(3);
                  }
               }
            });
            break;
         case TYPE_DUBS:
            view = new RemmendGridCard(getActivity());
            ((RemmendGridCard)view).setTitle("推荐魔方秀");
            (((RemmendGridCard)view)).mMoreBtn.setOnClickListener(new View.OnClickListener() {
               @Override public void onClick(View v) {
                  AppEvent.onEvent("discovery_page_recommended_show_more_8_0");
                  if (mViewPager != null){
                     mViewPager.setCurrentItem(5);
                  }
               }
            });
            break;
         default:
            break;
      }

      // The view was built for the type getItemViewType produced, and that type is derived again
      // from the data at bind time.
      return new RxSimpleViewHolder(view);
   }

   /**
    * Layout inflated for this fragment; getRxFragmentId names the container inside it that hosts
    * the list.
    */
   @Override public int getContentView() {
      return R.layout.d_home_fragment2;
   }

   @Override public int getRxFragmentId() {
      return R.id.content_list_wrapper;
   }

   /**
    * Taps on the no-network image are passed to the parent's noWebclick.
    */
   @OnClick({R.id.pic_noweb})
   public void click() {
      noWebclick();
   }

}
