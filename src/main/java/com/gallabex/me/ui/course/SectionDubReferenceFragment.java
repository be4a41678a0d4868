/*
 * A paged list of dub references for the section shown by the hosting SectionDetailActivity,
 * optionally led by a single ad banner on the first page. Before the base class binds data, it
 * registers a view factory and a subscriber with SRxListFragmentBind. Each page load zips the
 * dub-reference request with an ad request, which is made only at cursor 0, into one list of mixed
 * items. isShowAds is set when the first page arrives, and it shifts later cursors, the total
 * count, the hot numbers and the count reported to the activity. If there is no SectionDetail,
 * nothing is bound.
 */
package com.gallabex.me.ui.course;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.BannerItemNew;
import com.gallabex.me.dto.learningpath.ImgsBean;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.Learningpath.ImgUtil;
import com.gallabex.me.ui.card.AudioCard;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.fragment.RxLinearListFragment;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;

import rx.Observable;
import rx.functions.Func2;

public class SectionDubReferenceFragment extends RxLinearListFragment {

    /**
     * Set to true when a first page returns at least one ad. It is reset only when a first-page
     * load has none, so later pages keep the value.
     */
    private boolean isShowAds;
    /**
     * Replaced with a new instance each time an ad row view is created.
     */
    private LinearLayout.LayoutParams mLayoutParams;

    @Override
    protected void onFragmentDataBind() {
        // Registers the adapter and subscriber before the base class's own data binding runs.
        bindDubFragment(this);
        super.onFragmentDataBind();
    }

    private void bindDubFragment(final RxLinearListFragment mFragment) {

        // Stays null when the fragment is hosted by another activity or the activity has no detail
        // yet. In either case no adapter or subscriber is registered.
        SectionDetail sectionDetail = null;
        if (getActivity() instanceof SectionDetailActivity) {
            sectionDetail = ((SectionDetailActivity) getActivity()).getSectionDetail();
        }
        if (sectionDetail != null) {
            SRxListFragmentBind.bindView(new RxAdapterBindView<Object>() {

                @Override
                public int getItemViewType(Object data, int position) {
                    // Ads map to type 0 and MicroBlogDetail to type 1. Any other item also falls
                    // to 0 and gets an ad row.
                    return data instanceof BannerItemNew ? 0 :
                            data instanceof MicroBlogDetail ? 1 : 0;
                }

                @Override
                public RecyclerView.ViewHolder bindView(ViewGroup viewGroup, int viewType) {
                    View view = null;
                    // An ad row starts as an empty full-width container that showAds fills when
                    // the row is bound.
                    if (viewType == 0) {
                        view = new LinearLayout(getActivity());
                        mLayoutParams =
                                new LinearLayout.LayoutParams
                                        (LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        view.setLayoutParams(mLayoutParams);
                    }
                    if (viewType == 1) {
                        view = new AudioCard(getActivity(), 1);
                    }
                    // A view type other than 0 or 1 would leave view null here.
                    return new RxSimpleViewHolder(view);
                }
            });

            SectionDetail finalSectionDetail = sectionDetail;
            SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Object>(mFragment) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public Observable<RxBaseData<Object>> bindData() {
                    // Read once, so both requests and the zip function see the same page. For
                    // example, with an ad shown and 21 rows loaded (20 dubs plus the ad), the
                    // server is asked from offset 20.
                    final int cursor = mFragment.getAction().cursor;
                    // The cursor counts the list's rows, the ad's row too; the server counts dub
                    // references only.
                    Observable<RxBaseData<MicroBlogDetail>> getDubReference = MicroBlogApi.
                            getSectionDubReference((int) finalSectionDetail.id,
                                    mFragment.getAction().PAGE_COUNT,
                                    cursor > 0 && isShowAds ? cursor - 1 : cursor);
                    // Later pages pass just(null), so zip still gets an ads value for every page
                    // and the merge receives null.
                    Observable<RxBaseData<BannerItemNew>> sectionInfoMiddle = cursor == 0 ?
                            LearningPathApi_10_0_3.sectionInfoMiddle() : Observable.<RxBaseData<BannerItemNew>>just(null);

                    // The first ad (if any) goes ahead of the dub references, on the first page only.
                    return Observable.zip(getDubReference, sectionInfoMiddle, new Func2<RxBaseData<MicroBlogDetail>, RxBaseData<BannerItemNew>, RxBaseData<Object>>() {
                        @Override
                        public RxBaseData<Object> call(RxBaseData<MicroBlogDetail> microBlogDetailRxBaseData,
                                                       RxBaseData<BannerItemNew> adsRxBaseData) {
                            RxBaseData rxData = new RxBaseData();
                            // Only the first ad is kept, as row 0 of the page.
                            if (adsRxBaseData != null && adsRxBaseData.list.size() > 0) {
                                isShowAds = true;
                                rxData.list.add(adsRxBaseData.list.get(0));
                            } else if (cursor == 0) {
                                isShowAds = false;
                            }

                            // A null or empty dub list adds nothing, so the first page may hold
                            // only the ad.
                            if (microBlogDetailRxBaseData.list != null && microBlogDetailRxBaseData.list.size() > 0)
                                rxData.list.addAll(microBlogDetailRxBaseData.list);
                            // Counted with the ad's row, as the cursor it is compared with is.
                            rxData.count = microBlogDetailRxBaseData.count + (isShowAds ? 1 : 0);
                            return rxData;
                        }
                    });
                }

                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item, int position) {
                    // The cast holds because bindView always wraps its view in an
                    // RxSimpleViewHolder.
                    RxSimpleViewHolder holder = (RxSimpleViewHolder) viewHolder;
                    if (holder.view instanceof AudioCard) {
                        ((AudioCard) holder.view).setData((MicroBlogDetail) item);
                        // With an ad at position 0, the first dub sits at position 1. Without an
                        // ad it sits at 0 and gets 0 + 1. Either way the numbering starts at 1.
                        if (isShowAds) {
                            ((AudioCard) holder.view).setHotNum(position);
                        } else {
                            ((AudioCard) holder.view).setHotNum(position + 1);
                        }

                        ((AudioCard) holder.view).setEventListener(new AudioCard.EventListener() {
                            // Clicks on the card are given a listener that does nothing.
                            @Override
                            public void onClickCallBack() {

                            }
                        });
                    }
                    // Ad rows are refilled on every bind because showAds clears the container
                    // before adding its image.
                    if (holder.view instanceof LinearLayout) {
                        LinearLayout adImageWrapper = (LinearLayout) holder.view;
                        showAds(adImageWrapper, (BannerItemNew) item);
                    }

                    // Runs for every bound row. It subtracts the ad row that was counted in, so a
                    // total of 36 with an ad reports 35.
                    if (getActivity() instanceof SectionDetailActivity) {
                        ((SectionDetailActivity) getActivity()).setMicroBlogCount(
                                mFragment.getAction().TOTAL_COUNT - (isShowAds ? 1 : 0));
                    }
                }
            });
        }
    }

    /**
     * Builds one full-screen-width image for the ad, with the height kept to the image's aspect
     * ratio. A click records an analytics event and opens the ad's target through the dispatcher.
     */
    private void showAds(LinearLayout adImageWrapper, final BannerItemNew sectionDetail) {
        // Recycled rows may still hold a previous ad's image, which would otherwise stack up.
        adImageWrapper.removeAllViews();
        ImgsBean imgsBean = ImgUtil.getImgsBean(sectionDetail.content_imgs);
        ImageView imageView = new ImageView(getActivity());
        int screenWidth = DisplayAdapter.getWidthPixels();
        // Multiplying by 1d makes the division floating point. For example, a 750×300 image on a
        // 1080-pixel screen gives 300 × 1080 / 750 = 432, with the fraction dropped by the int
        // cast.
        int height = (int) (imgsBean.h * screenWidth * 1d / imgsBean.w);
        LinearLayout.LayoutParams looParams = new LinearLayout.LayoutParams(screenWidth, height);
        imageView.setLayoutParams(looParams);
        PicassoEx.with(getActivity())
                .load(Uri.parse(imgsBean.file))
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppEvent.onEvent("section_details_page_study_plan_ad_clicks_10_1_3");
                // The target is handed over as a JSON string serialized with the API's Gson
                // instance.
                DispatcherActivityUtils.startActivityForData(getActivity(),
                        Api.apiGson().toJson(sectionDetail.target));
            }
        });
        adImageWrapper.addView(imageView);
    }
}
