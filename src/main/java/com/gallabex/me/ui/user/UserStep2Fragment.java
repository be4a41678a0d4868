/*
 * Shows a grid of interest tags and reports every checked one to a NextEvent listener as
 * comma-separated ids and names. The caller sets the tag list, listener and pageOnly flag before
 * data binding. onFragmentDataBind fills a lazily created TagInterAdapter and shows confirm only
 * in page-only mode. The adapter's selection callback toggles the next button, next or confirm
 * collect the checked items, and previous clears the adapter's checked positions and calls pre.
 */
package com.gallabex.me.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gallabex.me.R;
import com.gallabex.me.dao.IdentityTagsBean_9_1;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.user.adapter.TagInterAdapter;
import com.gallabex.me.widget.NonScrollableGridView;

import java.util.List;

public class UserStep2Fragment extends BaseFragment implements TagInterAdapter.Event {

    @BindView(R.id.title_wrapper)
    LinearLayout mTitleWrapper;
    @BindView(R.id.grid_view)
    NonScrollableGridView mGridView;

    @BindView(R.id.bt_confirm)
    TextView mBtConfirm;

    @BindView(R.id.content_wrapper)
    ScrollView mContentWrapper;

    @BindView(R.id.bt_pre)
    TextView mBtPre;

    @BindView(R.id.bt_next)
    TextView mBtNext;


    List<IdentityTagsBean_9_1.InterestTagsBean> mList;

    TagInterAdapter mAdapter;

    NextEvent mEvent;

    private boolean pageOnly;

    /**
     * Non-null while views are bound; bindViews uses it so the two lifecycle calls bind only once,
     * and onDestroyView resets it so a recreated view binds again.
     */
    private Unbinder mUnbinder;

    private void bindViews() {
        if (mUnbinder == null) {
            mUnbinder = ButterKnife.bind(this, getFragmentViewRoot());
        }
    }

    public void setPageOnly(boolean pageOnly) {
        this.pageOnly = pageOnly;
    }

    public void setEvent(NextEvent event) {
        mEvent = event;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.user_two_step_3);
        bindViews();
        return getFragmentViewRoot();
    }


    public void setInterestTagsBean(List<IdentityTagsBean_9_1.InterestTagsBean> list) {
        mList = list;
    }



    @Override
    protected void onFragmentLayoutInit() {
        bindViews();


    }

    @Override
    protected void onFragmentDataBind() {
        if (pageOnly) {
            mBtConfirm.setVisibility(View.VISIBLE);
        } else {
            mBtConfirm.setVisibility(View.GONE);
        }
        if (mAdapter == null) {
            mAdapter = new TagInterAdapter(getActivity());
            mAdapter.setEvent(this);
        }
        // A null list leaves the adapter's current items in place.
        if (mList != null) {
            mAdapter.mList.clear();
            mAdapter.addAll(mList);
        }
        mGridView.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.bt_confirm, R.id.bt_next,R.id.bt_pre})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
            case R.id.bt_next:
                if (mEvent != null) {
                    StringBuffer ids = new StringBuffer();
                    StringBuffer names = new StringBuffer();
                    // Commas go only between items: checked interests with ids 3 and 7 named a and
                    // b give "3,7" and "a,b", and with none checked both strings are empty.
                    for (IdentityTagsBean_9_1.InterestTagsBean result : mAdapter.mList) {
                        if (result.checked) {
                            if (ids.length() > 0) {
                                ids.append(",");
                            }
                            ids.append(result.interest_id);

                            if (names.length() > 0) {
                                names.append(",");
                            }
                            names.append(result.interest_name);
                        }
                    }
                    // This is the same three-argument next the identity step calls, so the
                    // listener receives interests through the identity parameters.
                    mEvent.next(this, ids.toString(), names.toString());
                }
                break;

            case R.id.bt_pre:
                // The adapter's recorded checked positions are emptied first, so the reused
                // adapter starts with none if this page is shown again.
                mAdapter.getmChecked().clear();
                mEvent.pre(this);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void selectCallBack(List<Integer> mChecked) {
        // Next is enabled exactly while at least one interest is checked, and each change logs an
        // analytics event.
        if (mChecked.size() > 0) {
            mBtNext.setEnabled(true);
        } else {
            mBtNext.setEnabled(false);
        }
        AppEvent.onEvent("register_choose_user_tag_9_0");
    }
}
