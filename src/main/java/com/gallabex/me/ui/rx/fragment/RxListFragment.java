/*
 * A fragment implementing RxList. onCreateView binds its views with ButterKnife, and mAction, an
 * RxListAction, does the fetching with whatever adapter and event it is given. Settings made
 * before the view exists are stored and applied in onFragmentLayoutInit; after that, setPadding,
 * setBackgroundColor, bindAdapter and addAttribute also change the live views. mViewReady is true
 * between layout init and onDestroyView, so attributes added while there is no view are only
 * stored. Subclasses provide the layout manager.
 */
package com.gallabex.me.ui.rx.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterAble;
import com.gallabex.me.ui.rx.core.list.RxAttribute;
import com.gallabex.me.ui.rx.core.list.RxList;
import com.gallabex.me.ui.rx.core.list.RxListAction;
import com.gallabex.me.ui.rx.core.list.RxListEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A pull-to-refresh RecyclerView list driven by its RxListAction. Adapter, attributes, padding and
 * background may be given before the view exists; they are applied when it is made.
 */
public abstract class RxListFragment extends BaseFragment implements RxList {

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and are null before that.
     */
    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout mSwipeLayout;
    public ImageView mLoadingImage;
    public RelativeLayout mLoadingImageWrapper;
    public FrameLayout mRootView;

    /**
     * Public, and also set by bindAdapter. onFragmentLayoutInit passes it to mAction.
     */
    public RxAdapterAble adapter;

    /**
     * Created with the fragment, so an event set before the view exists is kept.
     */
    private final RxListAction mAction = new RxListAction();

    /**
     * Every attribute ever added, in order. All of them are applied again at each layout init, so
     * a recreated view gets them back.
     */
    private final List<RxAttribute> mAttributes = new ArrayList<>();

    private boolean mViewReady;

    /**
     * Left, top, right and bottom in pixels, or null if setPadding was never called.
     */
    private int[] mPadding;

    /**
     * Boxed so null can mean no colour was chosen; the view's own background is then left alone.
     */
    private Integer mBackgroundColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.rx_list_fragment);
        ButterKnife.bind(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        // The adapter is handed over before initView(this), and padding and background follow
        // after it.
        mAction.setAdpter(adapter);
        mAction.initView(this);
        if (mPadding != null) {
            mRecyclerView.setPadding(mPadding[0], mPadding[1], mPadding[2], mPadding[3]);
        }
        if (mBackgroundColor != null) {
            mRootView.setBackgroundColor(mBackgroundColor);
        }
        // Set before the stored attributes are applied, so from now on addAttribute applies a new
        // attribute at once instead of only storing it.
        mViewReady = true;
        for (RxAttribute attribute : mAttributes) {
            attribute.addOtherAttibute();
        }
    }

    /**
     * Asks for the first page when the list has no rows yet and a loader is bound.
     */
    @Override
    protected void onFragmentDataBind() {
        // Example: no adapter or 0 rows, with an event set, shows the loading image and fetches.
        // Rows already present, or no event yet, fetch nothing, so a recreated view keeps its
        // rows.
        if ((adapter == null || adapter.size() == 0) && mAction.getEvent() != null) {
            mLoadingImageWrapper.setVisibility(View.VISIBLE);
            mAction.fetchData();
        }
    }

    /**
     * Asks for a page at the current cursor; set the cursor to 0 first to reload from the top.
     */
    @Override
    public void refresh() {
        mAction.fetchData();
    }

    @Override
    public void onDestroyView() {
        // Cleared before the views go, so attributes added now are only stored until the next
        // layout init.
        mViewReady = false;
        super.onDestroyView();
    }

    /**
     * Stored as well as applied, so a recreated view gets the same padding.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        mPadding = new int[]{left, top, right, bottom};
        if (mRecyclerView != null) {
            mRecyclerView.setPadding(left, top, right, bottom);
        }
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        if (mRootView != null) {
            mRootView.setBackgroundColor(color);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeLayout;
    }

    @Override
    public RxAdapterAble getAdapter() {
        return adapter;
    }

    /**
     * rxAdapter must be a RecyclerView.Adapter, or the cast throws once the view exists. Before
     * that, the RecyclerView is not touched here.
     */
    @Override
    public void bindAdapter(RxAdapterAble rxAdapter) {
        adapter = rxAdapter;
        mAction.setAdpter(rxAdapter);
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter((RecyclerView.Adapter) rxAdapter);
        }
    }

    /**
     * Nothing filters duplicates: adding the same attribute twice applies it twice.
     */
    @Override
    public void addAttribute(RxAttribute rxAttribute) {
        mAttributes.add(rxAttribute);
        if (mViewReady) {
            rxAttribute.addOtherAttibute();
        }
    }

    @Override
    public void setEvent(RxListEvent event) {
        mAction.setEvent(event);
    }

    @Override
    public RxListAction getAction() {
        return mAction;
    }

    /**
     * Both views are null-checked, so a late load result after the view is gone changes nothing.
     */
    @Override
    public void stopLoadingOrRfresh() {
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }
        if (mLoadingImageWrapper != null) {
            mLoadingImageWrapper.setVisibility(View.GONE);
        }
    }
}
