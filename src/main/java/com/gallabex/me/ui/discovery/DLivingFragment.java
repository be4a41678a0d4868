/*
 * Shows the live list in discovery: every row is a LiveCard, pages come from
 * LiveApi.getHomeLiveList by cursor and page count, and tapping a card logs an event and opens
 * MicroblogContentActivity for that live's msg_id. Clicks routed from the binding class go through
 * click(View). That method either toggles the selected state of the recommend and all labels and
 * refreshes the list, or retries from the no-network image. onFragmentDataBind sets the initial
 * selection and background and hands the wrappers to the parent fields. bindFragment installs the
 * single-type view binder before subscribing the loader.
 */
package com.gallabex.me.ui.discovery;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.live.Live;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.LiveApi;
import com.gallabex.me.ui.card.LiveCard;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;

import rx.Observable;

public class DLivingFragment extends RxListUtilFragment {
    private static final String TAG = "DLivingFragment";

    /**
     * Bound by DLivingFragment_ViewBinding; of these, only the two text labels, the content
     * wrapper and the no-network wrapper are read in this class.
     */
    TextView mRemmendText;
    FrameLayout mRemennedWrapper;
    TextView mAllText;
    FrameLayout mAllWrapper;
    FrameLayout mHowWrapper;
    FrameLayout mContentListWrapper;
    View mContentWrapper;
    ImageView mPicNoweb;
    View mNoWebWrapper;

    @Override
    public int getContentView() {
        return R.layout.d_living_fragment;
    }

    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }

    /**
     * Dispatches on view id; the two tab wrappers keep exactly one of mRemmendText and mAllText
     * selected, then reload with a fresh Bundle.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.remenned_wrapper:
                mRemmendText.setSelected(true);
                mAllText.setSelected(false);
                mFragment.refresh(new Bundle());
                break;
            case R.id.all_wrapper:
                mRemmendText.setSelected(false);
                mAllText.setSelected(true);
                mFragment.refresh(new Bundle());
                break;
            case R.id.how_wrapper:
                break;
            case R.id.pic_noweb:
                // The no-network image retries through the parent's noWebclick.
                noWebclick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        // The recommend label starts selected.
        mRemmendText.setSelected(true);
        mFragment.setBackgroundColor(Color.parseColor("#f0f0f0"));
        // Copied into the parent's shadowed fields, since the parent cannot see these subclass
        // fields.
        super.mContentWrapper = mContentWrapper;
        super.mNoWebWrapper = mNoWebWrapper;
    }

    @Override
    public void bindFragment() {
        // A single view type: getItemViewType returns 0 for every item, so every holder is a
        // LiveCard.
        SRxListFragmentBind.bindView(new RxAdapterBindView<Live>() {
            @Override
            public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
                LiveCard liveCard = new LiveCard(getActivity());
                return new RxSimpleViewHolder(liveCard);
            }

            @Override
            public int getItemViewType(Live item, int position) {
                return 0;
            }
        });
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Live>(mFragment) {
                    @Override
                    public void onStart() {
                        LogUtil.dWhenDebug(TAG, "onStart: ");
                        // Switches between the content and no-network layouts based on
                        // connectivity at each load start.
                        if (NetworkUtil.isNetConnecting()) {
                            changeWeb();
                        } else {
                            changeNoWeb();
                        }
                    }

                    @Override
                    public Observable<RxBaseData<Live>> bindData() {
                        // Argument order here is cursor first, then page count.
                        return LiveApi.getHomeLiveList(mFragment.getAction().cursor, mFragment.getAction().PAGE_COUNT);
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, final Live item, int position) {
                        RxSimpleViewHolder viewHolder = (RxSimpleViewHolder) holder;
                        ((LiveCard) viewHolder.view).setData(item, false);
                        ((LiveCard) viewHolder.view).setOnItemClickListener(new LiveCard.OnItemClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppEvent.onEvent("discovery_page_live_tab_live_8_0");
                                MicroblogContentActivity.start(getActivity(), item.msg_id);

                            }
                        });
                    }
                });
    }
}
