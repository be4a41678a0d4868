/*
 * Builds the dubbing home tab: a single list whose rows are an ad banner, a grid of albums and a
 * grid of sections, under a top bar with search, history and message buttons and an unread dot. On
 * the first page bindData fetches one JSON object, and doData turns its "course", "ad" and
 * "section" entries into list items. getItemViewType classifies each item by its runtime type,
 * bindView builds the matching card and onBindViewHolder fills it, using shared grid adapters.
 * Message counts come through the event bus registered in onFragmentLayoutInit, are summed in
 * onEventMainThread and redrawn in onResume.
 */
package com.gallabex.me.ui.dub;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.home.Ads;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.DubApi;
import com.gallabex.me.ui.MessageService;
import com.gallabex.me.ui.card.AdCardFrameCard;
import com.gallabex.me.ui.card.RemmendGridCard;
import com.gallabex.me.ui.card.RemmendListGridCard;
import com.gallabex.me.ui.dub.adapter.DAlbumAdapter;
import com.gallabex.me.ui.dub.adapter.DSectionAdapter;
import com.gallabex.me.ui.personal.MessageCenterActivity;
import com.gallabex.me.ui.profile.LearnedHistoryActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;
import com.gallabex.me.ui.search.FilmActivity;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.telrotro.api.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class DubFragment extends RxListUtilFragment implements RxAdapterBindView<Object> {

    private static final String TAG = "DubFragment2";

    /**
     * View fields filled by ButterKnife in onCreateView through DubFragment_ViewBinding, and set
     * back to null when that binding is unbound.
     */
    RelativeLayout mBtnHistoryWrapper;
    LinearLayout mSearchView;
    ImageView mMessageImageView;
    FrameLayout mMessageView;
    View mNoWebWrapper;
    View mContentWrapper;
    ImageView mMessageRed;

    /**
     * Last notice array received from the event bus, passed to MessageCenterActivity when the
     * message button is tapped; it is null until the first event arrives.
     */
    private JsonArray msgNotices;


    /**
     * Row view types that getItemViewType returns and that bindView and onBindViewHolder switch
     * on; TYPE_ADS is also the fallback type.
     */
    public static final int TYPE_ADS = 0;
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_SECTION = 2;
    /**
     * Pixel value of 10 dp, set in onFragmentLayoutInit and used for card and grid margins in
     * bindView.
     */
    private int topMargin;

    /**
     * Click target for the four views wired in DubFragment_ViewBinding; each case matches one of
     * their ids, and any other id does nothing.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.search_view:
                Intent intent = new Intent();
                intent.setClass(getActivity(), FilmActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.no_web_wrapper:
                noWebclick();
                break;
            case R.id.message_view:
                // Resets the envelope icon to its normal image, then opens the message center with
                // the latest notices, which may still be null.
                mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope_normal);
                AppEvent.onEvent("news_homepage_7_0");
                MessageCenterActivity.start(getActivity(), msgNotices);
                break;
            case R.id.btn_history_wrapper:
                startActivity(new Intent(getActivity(), LearnedHistoryActivity.class));
                break;
        }
    }

    @Override
    protected void onFragmentLayoutInit() {
        super.onFragmentLayoutInit();
        topMargin = DisplayAdapter.dip2px(getActivity(), 10);
        // Unregistering first keeps a repeated layout init from registering this fragment a second
        // time.
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
    }

    @Override
    public void bindFragment() {

        // Registers this fragment as the row factory and classifier, then subscribes the loader
        // below.
        SRxListFragmentBind.bindView(this);

        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Object>(mFragment) {

                    @Override
                    public void onStart() {
                        // At the start of each load, calls changeWeb or changeNoWeb depending on
                        // whether the network is connected.
                        LogUtil.dWhenDebug(TAG, "onStart: ");
                        if (NetworkUtil.isNetConnecting()) {
                            changeWeb();
                        } else {
                            changeNoWeb();
                        }
                    }

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // The loading dialog is hidden whether the load completes or fails.
                        hideLoadingDialog();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingDialog();
                    }

                    @Override
                    public Observable<RxBaseData<Object>> bindData() {
                        // Only the first page loads the home sections; later pages are empty
                        if (mFragment.getAction().cursor == 0) {
                            // flatMap turns the single home JSON object into one page whose list
                            // holds at most three items, one for each recognised key.
                            return DubApi.dubHome()
                                    .flatMap(new Func1<JsonObject, Observable<RxBaseData<Object>>>() {
                                        @Override
                                        public Observable<RxBaseData<Object>> call(JsonObject jsonObject) {
                                            RxBaseData<Object> data = new RxBaseData<>();
                                            data.list = new ArrayList<>();
                                            doData(data, jsonObject);
                                            return Observable.just(data);
                                        }
                                    });
                        }
                        RxBaseData<Object> data = new RxBaseData<>();
                        data.list = new ArrayList<>();
                        return Observable.just(data);
                    }


                    @Override
                    public void onBindViewHolder(final RecyclerView.ViewHolder holder, Object item, final int position) {
                        // The type is recomputed from the item, so the instanceof checks below
                        // keep a holder built for another type from being filled with the wrong
                        // data.
                        int type = getItemViewType(item, position);
                        switch (type) {
                            case TYPE_ADS:
                                if (holder.itemView instanceof AdCardFrameCard && item instanceof Ads) {
                                    ((AdCardFrameCard) holder.itemView).setData((Ads) item);
                                    ((AdCardFrameCard) holder.itemView).setEvent(new AdCardFrameCard.Event() {
                                        @Override
                                        public void remove() {
                                            // Removes the item at the position captured when this
                                            // card was bound and refreshes the list. closeDubAd
                                            // records the closing, so doData skips the "ad" entry
                                            // on later loads.
                                            mFragment.adapter.getList().remove(position);
                                            mFragment.adapter.notifyChanged();
                                            AppConfig.closeDubAd();
                                        }

                                        @Override
                                        public void click() {
                                            AppEvent.onEvent("dub_show_page_ad_8_0");
                                        }
                                    });
                                }
                                break;
                            case TYPE_COURSE:
                                if (holder.itemView instanceof RemmendGridCard) {
                                    // The album adapter is created once and shared. The "more"
                                    // listener is attached to the card on every bind.
                                    if (mAlbumAdapter == null) {
                                        mAlbumAdapter = new DAlbumAdapter(getActivity());
                                    }
                                    ((RemmendGridCard) holder.itemView).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), DAlbumActivity.class);
                                            intent.putExtra("title", "配音专题");
                                            startActivity(intent);
                                        }
                                    });
                                    // The shared list is cleared and refilled from this row's
                                    // albums before the grid is given the adapter. Example: a row
                                    // of 6 albums leaves mList holding exactly those 6, whatever
                                    // it held before.
                                    mAlbumAdapter.mList.clear();
                                    mAlbumAdapter.mList.addAll((ArrayList<Album>) item);
                                    ((RemmendGridCard) holder.itemView).setAdapter(mAlbumAdapter);
                                    mAlbumAdapter.notifyDataSetChanged();
                                }
                                break;
                            case TYPE_SECTION:
                                if (holder.itemView instanceof RemmendListGridCard) {
                                    // Same pattern as the album row: one section adapter created
                                    // lazily, with its list replaced by this row's sections on
                                    // each bind.
                                    if (mSectionAdapter == null) {
                                        mSectionAdapter = new DSectionAdapter(getActivity());
                                    }
                                    mSectionAdapter.mList.clear();
                                    mSectionAdapter.mList.addAll((ArrayList<Section>) item);
                                    ((RemmendListGridCard) holder.itemView).setAdapter(mSectionAdapter);
                                    mSectionAdapter.notifyDataSetChanged();
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Walks the top-level entries of the home response in order and appends one item for each
     * known key that has data, adding one to data.count for each. Unknown keys, null values and
     * empty lists add nothing. Example: a course entry of 2 albums, an ad entry that parses to 2
     * ads and an empty section array give the list [albums, first ad] and a count of 2.
     */
    private void doData(RxBaseData<Object> data, JsonObject item) {
        if (item != null) {
            Set<Map.Entry<String, JsonElement>> entrySet = item.entrySet();
            if (entrySet != null) {
                for (Map.Entry<String, JsonElement> entry : entrySet) {
                    if (entry.getValue() != null) {
                        // toString gives the entry's JSON text, which the shared Gson from Api
                        // parses again below.
                        String value = entry.getValue().toString();
                        if (!TextUtils.isEmpty(value)) {
                            LogUtil.dWhenDebug("tag=====", entry.getKey());
                            switch (entry.getKey()) {
                                case "course":
                                    List<Album> albums = Api.apiGson().fromJson(value, new TypeToken<List<Album>>() {
                                    }.getType());
                                    if (albums != null && albums.size() > 0) {
                                        // The whole album list becomes one row item, and
                                        // getItemViewType later recognises it by its first
                                        // element.
                                        data.list.add(albums);
                                        data.count++;
                                    }
                                    break;
                                case "ad":
                                    // Skipped entirely once the ad has been closed through
                                    // AppConfig.closeDubAd.
                                    if (!AppConfig.isCloseDubAd()) {
                                        RxBaseData<Ads> ds = Api.apiGson().fromJson(value, new TypeToken<RxBaseData<Ads>>() {
                                        }.getType());
                                        // Only the first parsed ad becomes a row.
                                        if (ds.list.size() > 0) {
                                            data.list.add(ds.list.get(0));
                                            data.count++;
                                        }
                                    }
                                    break;
                                case "section":
                                    List<Section> sections = Api.apiGson().fromJson(value, new TypeToken<List<Section>>() {
                                    }.getType());
                                    if (sections != null && sections.size() > 0) {
                                        data.list.add(sections);
                                        data.count++;
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adapters reused across binds of the album and section rows; each stays null until the first
     * such row is bound.
     */
    private DAlbumAdapter mAlbumAdapter;
    private DSectionAdapter mSectionAdapter;

    @Override
    public int getItemViewType(Object data, int position) {
        // Anything unrecognised, including an empty list or a list of another element type, falls
        // back to TYPE_ADS, and onBindViewHolder's instanceof checks then leave that row unfilled.
        int type = TYPE_ADS;
        if (data instanceof Ads) {
            type = TYPE_ADS;
        } else if (data instanceof ArrayList) {
            if (((ArrayList) data).size() > 0) {
                if (((ArrayList) data).get(0) instanceof Album) {
                    type = TYPE_COURSE;
                } else if (((ArrayList) data).get(0) instanceof Section) {
                    type = TYPE_SECTION;
                }
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View view = null;
        // viewType comes from getItemViewType, which returns only these three values.
        switch (viewType) {
            case TYPE_ADS:
                view = new AdCardFrameCard(getActivity());
                break;
            case TYPE_COURSE:
                view = new RemmendGridCard(getActivity());
                ((RemmendGridCard) view).setTitle("配音专题");
                LinearLayout.LayoutParams layoutParamsCard
                        = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Pulls the album grid up by half of topMargin and adds the same half below it;
                // with topMargin at 30 px that is -15 at the top and 15 at the bottom.
                layoutParamsCard.setMargins(0, -topMargin / 2, 0, topMargin / 2);
                ((RemmendGridCard) view).mGrid.setLayoutParams(layoutParamsCard);
                break;
            case TYPE_SECTION:
                LinearLayout.LayoutParams layoutParams
                        = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The section card sits topMargin below the row above, while its grid is pulled up
                // 10 dp under the title and gets 3 dp of space below.
                layoutParams.setMargins(0, topMargin, 0, 0);
                view = new RemmendListGridCard(getActivity());
                view.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams mGridParams
                        = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mGridParams.setMargins(0, -DisplayAdapter.dip2px(getActivity(), 10), 0, DisplayAdapter.dip2px(getActivity(), 3));
                ((RemmendListGridCard) view).mGrid.setLayoutParams(mGridParams);

                ((RemmendListGridCard) view).setTitle("推荐片段");
                ((RemmendListGridCard) view).mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FilmActivity.startNoEdit(getActivity());
                    }
                });
                break;
        }
        return new RxSimpleViewHolder(view);
    }

    /**
     * Sum of the counted notice types, kept so onResume can restore the red dot.
     */
    int msgTotal = 0;

    /**
     * Runs on the main thread for each MessageReceivedEvent. A null array clears the total and
     * hides the dot; otherwise only notice types 2, 4, 5 and 9 add their count. Example: notices
     * of type 4 count 2, type 1 count 5 and type 9 count 1 give msgTotal 3 and a visible dot.
     */
    public void onEventMainThread(MessageService.MessageReceivedEvent event) {
        msgNotices = event.arg;
        if (msgNotices == null) {
            msgTotal = 0;
            mMessageRed.setVisibility(View.GONE);
        } else {
            msgTotal = 0;
            for (JsonElement msgNotice : msgNotices) {
                // Each notice must be a JSON object with integer type and count fields, or these
                // calls throw.
                int type = msgNotice.getAsJsonObject().get("type").getAsInt();
                int count = msgNotice.getAsJsonObject().get("count").getAsInt();
                if (type == 4
                        || type == 5
                        || type == 2
                        || type == 9) {
                    msgTotal += count;
                }
            }
            if (msgTotal > 0) {
                mMessageRed.setVisibility(View.VISIBLE);
            } else {
                mMessageRed.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the dot from the last computed total when the tab is shown again.
        if (msgTotal > 0) {
            mMessageRed.setVisibility(View.VISIBLE);
        } else {
            mMessageRed.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onFragmentLayoutInit, so the bus stops delivering events
        // to a destroyed fragment.
        MessageService.getEventBus().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the view fields and click routing from the inflated layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getContentView() {
        // Layout inflated for this fragment; getRxFragmentId gives the id used for the list inside
        // it.
        return R.layout.dub_fragment_2;
    }

    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }
}
