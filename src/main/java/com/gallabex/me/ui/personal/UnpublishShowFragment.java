/*
 * Mirrors the published list but reads "mb/my_private_dub_list" and reports its total through
 * setUnPublishNum. The list, with a 5 dp grey spacer header, is created and added to mContainer
 * only when the host activity is MyMidetiaShowActivity. Callbacks switch the error image and
 * load-more indicator, and onPause stops the list's video and audio.
 */
package com.gallabex.me.ui.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.personal.wrapper.PersonalWorkListView;

/**
 * Lists the current user's works from "mb/my_private_dub_list" and reports the total to
 * MyMidetiaShowActivity as the unpublish count.
 */
public class UnpublishShowFragment extends BaseFragment implements PersonalWorkListView.EventListener {

    /**
     * Fields are filled by UnpublishShowFragment_ViewBinding and must be bound before any load
     * callback touches them.
     */
    LinearLayout mContainer;
    ImageView mError;
    RelativeLayout mLoadMoreIndicator;

    PersonalWorkListView mPersonalWorkListView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setContentView(R.layout.list_fragment);

        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {
        // Rebinds the fields to the root view supplied by the base fragment.
        ButterKnife.bind(this, getFragmentViewRoot());
    }

    @Override
    protected void onFragmentDataBind() {
        // The list is built only when the host is MyMidetiaShowActivity; in any other host,
        // mPersonalWorkListView stays null.
        if(this.getActivity() instanceof MyMidetiaShowActivity){

            // Header height is 5 dp converted to pixels by dip2px, and its width is the screen's
            // pixel width.
            View view = new View(this.getActivity());
            view.setLayoutParams(new AbsListView.LayoutParams(DisplayAdapter.getWidthPixels(), DisplayAdapter.dip2px(this.getActivity(), 5.0F)));
            view.setBackgroundColor(Color.parseColor("#f6f6f6"));
            mPersonalWorkListView =  new PersonalWorkListView(this.getActivity(),  Personalization.get().getUserAuthInfo().getId(), "mb/my_private_dub_list", false, 0L, 0L, false);
            mPersonalWorkListView.setEventListener(this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;

            // The header is added and the root placed in the container before setAdapter runs
            // last.
            mPersonalWorkListView.getListView().getRefreshableView().addHeaderView(view);
            mPersonalWorkListView.getViewRoot().setLayoutParams(params);
            mContainer.addView(mPersonalWorkListView.getViewRoot());

            mPersonalWorkListView.setAdapter();
        }
    }



    @Override
    public void OnLoadWorksStart() {

    }

    @Override
    public void OnLoadWorksComplete(final int totalCount, final int pageCount) {
        // A pageCount of 0 shows the error image whatever totalCount is.
        if (pageCount > 0){
            mError.setVisibility(View.GONE);
        }
        else{
            mError.setVisibility(View.VISIBLE);
        }
        mLoadMoreIndicator.setVisibility(View.GONE);
        // The unpublished total is passed on only if the host is still a MyMidetiaShowActivity; a
        // detached fragment's null activity fails the instanceof test.
        if(this.getActivity() instanceof MyMidetiaShowActivity){
            ((MyMidetiaShowActivity) this.getActivity()).setUnPublishNum(totalCount);
        }
    }

    @Override
    public void OnLoadWorksError(MEException.MEUserFriendlyException exception) {
        // Errors show the error image and hide the load-more indicator, but no message is shown.
        mError.setVisibility(View.VISIBLE);
        mLoadMoreIndicator.setVisibility(View.GONE);
    }

    @Override
    public void OnLoadNextPage() {
        mLoadMoreIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {


    }

    @Override
    public void OnScrollChanged(final AbsListView view, final int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            view.getLastVisiblePosition();
            view.getCount();
        }
    }






    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @Override
    public void onPause() {
        super.onPause();
        mPersonalWorkListView.stopVideo();
        mPersonalWorkListView.stopAudio();
    }

}
