/*
 * Shows a grid of identity tags and reports the first checked one to a NextEvent listener. The
 * caller supplies the tag list, listener and display flags before data binding. onFragmentDataBind
 * then fills a lazily created TagIdentityAdapter and sets button visibility from those flags. The
 * adapter's selection callback toggles the next button, and a click on confirm or next walks the
 * adapter's list to build the id and name strings it hands on.
 */
package com.gallabex.me.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.dao.IdentityTagsBean_9_1;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.user.adapter.TagIdentityAdapter;
import com.gallabex.me.widget.NonScrollableGridView;

import java.util.List;

public class UserStep1Fragment extends BaseFragment implements TagIdentityAdapter.Event{

    @BindView(R.id.title_wrapper)
    LinearLayout mTitleWrapper;
    @BindView(R.id.grid_view)
    NonScrollableGridView mGridView;

    @BindView(R.id.bt_confirm)
    TextView mBtConfirm;

    @BindView(R.id.bt_next)
    TextView mBtNext;

    @BindView(R.id.close)
    TextView mClose;


    /**
     * Tags supplied by the caller; when this is null at bind time, the adapter keeps whatever
     * items it already holds.
     */
    List<IdentityTagsBean_9_1> mList;

    TagIdentityAdapter mAdapter;

    NextEvent mEvent;

    private boolean pageOnly;

    public void setEvent(NextEvent event) {
        mEvent = event;
    }

    /**
     * Defaults to true, which hides the close button; false shows it so the user can finish the
     * activity from this page.
     */
    private boolean isShowThreePage = true;

    public void setShowThreePage(boolean showThreePage) {
        isShowThreePage = showThreePage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.user_one_step_2);
        ButterKnife.bind(this,getFragmentViewRoot());
        return  getFragmentViewRoot();
    }


    public void setIdentityTagsBean(List<IdentityTagsBean_9_1> list){
        mList = list;
    }



    public void setPageOnly(boolean pageOnly) {
        this.pageOnly = pageOnly;
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this,getFragmentViewRoot());

    }

    @Override
    protected void onFragmentDataBind() {
        if (pageOnly){
            mBtConfirm.setVisibility(View.VISIBLE);
        }else {
            mBtConfirm.setVisibility(View.GONE);
        }



        // The adapter is made once and reused, so rebinding refills the same instance and keeps
        // its listener.
        if (mAdapter == null){
            mAdapter = new TagIdentityAdapter(getActivity());
            mAdapter.setEvent(this);
        }
        if (mList != null) {
            mAdapter.mList.clear();
            mAdapter.addAll(mList);
            // This only turns next on when preset tags are already checked; with none checked, the
            // button keeps its prior state until selectCallBack runs.
            if (mAdapter.getCheckSize()>0){
                mBtNext.setEnabled(true);
            }
        }
        mGridView.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
        if(isShowThreePage){
            mClose.setVisibility(View.GONE);
        }else{
            mClose.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.bt_confirm,R.id.bt_next,R.id.close})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.bt_confirm:
            case R.id.bt_next:
                // With no listener set, a click does nothing; if nothing is checked, both strings
                // passed on are empty.
                if (mEvent!= null){
                    StringBuffer ids = new StringBuffer();
                    StringBuffer names = new StringBuffer();
                    // only the first checked identity is taken
                    for(Object obj : mAdapter.mList){
                        if (obj instanceof IdentityTagsBean_9_1){
                            IdentityTagsBean_9_1 result = (IdentityTagsBean_9_1) obj;
                            if (result.checked){
                                ids.append(result.identity_tag_id);
                                names.append(result.identity_name);
                                break;
                            }
                        }
                    }


                    mEvent.next(this, ids.toString(), names.toString());
                }
                break;

            // Closing finishes the whole host activity, not just this fragment.
            case R.id.close:getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void selectCallBack(List<Integer> mChecked) {
        // Next is enabled exactly while at least one tag is checked, and every selection change
        // logs the same analytics event.
        if(mChecked.size()>0){
            mBtNext.setEnabled(true);
        }else {
            mBtNext.setEnabled(false);
        }
        AppEvent.onEvent("register_choose_user_tag_9_0");
    }


}
