/*
 * Shows two fixed course sections without loading any data. bindData emits the strings "1" and
 * "2", and getItemViewType parses each into its view type. bindView builds a titled
 * RemmendListGridCard for type 1 or 2, and onBindViewHolder attaches a LessionCardAdapter for each
 * section. In onStart, connectivity still decides whether the content or the no-network wrapper is
 * shown.
 */
package com.gallabex.me.ui.study4course;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.ui.card.RemmendListGridCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;
import com.gallabex.me.ui.study4course.adpter.LessionCardAdapter;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;

import java.util.ArrayList;

import rx.Observable;

public class SResourceFragment extends RxListUtilFragment implements RxAdapterBindView<String> {

    private static final String TAG = "SPathFragment";

    /**
     * Reused in bindView. Each card gets one new instance and its grid a second one, so the card
     * and its grid never share margins.
     */
    private LinearLayout.LayoutParams layoutParams;

    FrameLayout mContentListWrapper;
    public View mContentWrapper;
    ImageView mPicNoweb;
    public View mNoWebWrapper;

    /**
     * From DisplayAdapter.dip2px(activity, 12), and used as each card's top margin.
     */
    private int topMargin;
    /**
     * One adapter per section, created on first bind and kept across rebinds.
     */
    private LessionCardAdapter mLessionCardAdapter;
    private LessionCardAdapter mLessionCardAdapter2;

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        topMargin = DisplayAdapter.dip2px(getActivity(), 12);
        // Copies the bound views into the hidden superclass fields of the same names.
        super.mContentWrapper = mContentWrapper;
        super.mNoWebWrapper = mNoWebWrapper;
    }

    public void click(View view) {
        if (view.getId() == R.id.pic_noweb) {
            noWebclick();
        }
    }

    @Override
    public void bindFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(
                new SRxSubscriber<String>(mFragment) {

                    @Override
                    public void onStart() {
                        LogUtil.dWhenDebug(TAG, "onStart: ");
                        if (NetworkUtil.isNetConnecting())
                            SResourceFragment.this.changeWeb();
                        else
                            SResourceFragment.this.changeNoWeb();
                    }

                    @Override
                    public Observable<RxBaseData<String>> bindData() {
                        RxBaseData data = new RxBaseData();
                        // count is 2, matching the two placeholder items.
                        data.count = 2;
                        data.list = new ArrayList<>();
                        // Each string is a view type code for getItemViewType.
                        data.list.add("1");
                        data.list.add("2");
                        return Observable.just(data);
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, final String immutableBanner, final int position) {
                        RxSimpleViewHolder vholder = (RxSimpleViewHolder) holder;
                        switch (SResourceFragment.this.getItemViewType(immutableBanner, position)) {
                            case 1:
                                if (vholder.view instanceof RemmendListGridCard) {
                                    // Each bind reuses the section's adapter but clears its mList
                                    // before attaching it, so the grid starts with no lessons.
                                    if (mLessionCardAdapter == null)
                                        mLessionCardAdapter = new LessionCardAdapter(SResourceFragment.this.getActivity());
                                    mLessionCardAdapter.mList.clear();
                                    ((RemmendListGridCard) vholder.view).setAdapter(mLessionCardAdapter);
                                }
                                break;
                            case 2:
                                if (vholder.view instanceof RemmendListGridCard) {
                                    if (mLessionCardAdapter2 == null)
                                        mLessionCardAdapter2 = new LessionCardAdapter(SResourceFragment.this.getActivity());
                                    mLessionCardAdapter2.mList.clear();
                                    ((RemmendListGridCard) vholder.view).setAdapter(mLessionCardAdapter2);
                                }
                                break;
                        }
                    }
                }
        );
    }

    @Override
    public int getItemViewType(String data, int position) {
        // Integer.parseInt turns "1" into type 1. A non-numeric item would throw
        // NumberFormatException, but bindData only emits "1" and "2".
        int code = Integer.parseInt(data);
        return code;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View view = null;
        // Only types 1 and 2 build a card, and the two differ only in their title.
        switch (viewType) {
            case 1:
                view = new RemmendListGridCard(getActivity());
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, topMargin, 0, 0);
                view.setLayoutParams(layoutParams);
                // A new params object is needed here, because changing the one just set on the
                // card would move the card as well.
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The grid's negative top margin of 10 dip pulls it up toward the title, and it
                // leaves 3 dip below.
                layoutParams.setMargins(0, -DisplayAdapter.dip2px(getActivity(), 10), 0, DisplayAdapter.dip2px(getActivity(), 3));
                ((RemmendListGridCard) view).mGrid.setLayoutParams(layoutParams);
                ((RemmendListGridCard) view).setTitle("主修课");
                ((RemmendListGridCard) view).mMoreBtn.setVisibility(View.GONE);
                break;
            case 2:
                view = new RemmendListGridCard(getActivity());
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, topMargin, 0, 0);
                view.setLayoutParams(layoutParams);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, -DisplayAdapter.dip2px(getActivity(), 10), 0, DisplayAdapter.dip2px(getActivity(), 3));
                ((RemmendListGridCard) view).mGrid.setLayoutParams(layoutParams);
                ((RemmendListGridCard) view).setTitle("专业课");
                ((RemmendListGridCard) view).mMoreBtn.setVisibility(View.GONE);
                break;
        }
        return new RxSimpleViewHolder(view);
    }

    /**
     * Uses the same layout and list container as SPathFragment.
     */
    @Override
    public int getContentView() {
        return R.layout.fragment_spath;
    }

    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }

}
