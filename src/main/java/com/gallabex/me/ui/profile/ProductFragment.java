/*
 * Shows a user's works list, loaded from "mb/my_dub_list", inside UserProfileActivity. It is built
 * only when that activity is the host. A PersonalWorkListView is created for the activity's
 * mUserId, given a 5dp grey header spacer, and added to mContainer. Its load callbacks switch the
 * error image and load-more indicator, and pass the total to the activity through setUserDubCount.
 * When scrolling stops, the activity is told it may scroll only if the list's first position is
 * visible.
 */
package com.gallabex.me.ui.profile;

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
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.personal.wrapper.PersonalWorkListView;

public class ProductFragment extends BaseFragment implements PersonalWorkListView.EventListener {
  LinearLayout mContainer;

  ImageView mError;

  RelativeLayout mLoadMoreIndicator;
  PersonalWorkListView mPersonalWorkListView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
    setContentView(R.layout.list_fragment);
    ButterKnife.bind(this, super.onCreateView(inflater, container,
        savedInstanceState));
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected void onFragmentLayoutInit() {
    // Binds again to the root the base class keeps, so the view fields point into that root.
    ButterKnife.bind(this, getFragmentViewRoot());
  }

  @Override
  protected void onFragmentDataBind() {
    // Under any other host no list is built and mPersonalWorkListView stays null, which onPause
    // checks.
    if(getActivity() instanceof  UserProfileActivity) {
      View headerPadding = new View(getActivity());
      // Full screen width and 5dp high. The params are AbsListView ones because the view becomes a
      // list header.
      AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(DisplayAdapter.getWidthPixels(), DisplayAdapter.dip2px(getActivity(), 5));
      headerPadding.setLayoutParams(layoutParams);
      headerPadding.setBackgroundColor(Color.parseColor("#f6f6f6"));

      // The activity's user id and the endpoint path are passed in, and the remaining flag and
      // zero values are passed as they stand.
      mPersonalWorkListView = new PersonalWorkListView(getActivity(), ((UserProfileActivity)getActivity()).mUserId, "mb/my_dub_list", false, 0l, 0l, true);
      mPersonalWorkListView.setEventListener(this);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      lp.gravity = Gravity.CENTER;
      // The header is added before setAdapter below, because on older Android ListView rejects
      // headers added after its adapter is set.
      mPersonalWorkListView.getListView().getRefreshableView().addHeaderView(headerPadding);
      mPersonalWorkListView.getViewRoot().setLayoutParams(lp);
      mContainer.addView(mPersonalWorkListView.getViewRoot());

      mPersonalWorkListView.setAdapter();
    }
  }

  @Override
  public void OnLoadWorksError(MEException.MEUserFriendlyException ex) {
    mError.setVisibility(View.VISIBLE);
    mLoadMoreIndicator.setVisibility(View.GONE);
  }

  @Override
  public void OnLoadWorksStart() {

  }

  @Override
  public void OnScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

  }

  @Override
  public void OnLoadNextPage() {
    mLoadMoreIndicator.setVisibility(View.VISIBLE);
  }

  @Override
  public void OnScrollChanged(AbsListView absListView, int scrollState) {

    // Acts only once scrolling settles. Position 0 visible allows the activity to scroll, and any
    // other first position blocks it.
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
      int lastVisibleItemPosition = absListView.getLastVisiblePosition();
      int len = absListView.getCount();

      if (absListView.getFirstVisiblePosition() == 0) {
        if (getActivity() instanceof UserProfileActivity) {
          ((UserProfileActivity) getActivity()).setIsAllowScroll(true);
        }
      } else {
        if (getActivity() instanceof UserProfileActivity) {
          ((UserProfileActivity) getActivity()).setIsAllowScroll(false);
        }
      }
    }
  }

  @Override
  public void OnLoadWorksComplete(int total, int size) {
    // Zero rows shows the error image as the empty state.
    if (size > 0) {
      mError.setVisibility(View.GONE);
    } else {
      mError.setVisibility(View.VISIBLE);
    }

    if(getActivity() instanceof UserProfileActivity) {
      ((UserProfileActivity)getActivity()).setUserDubCount(total);
    }
    mLoadMoreIndicator.setVisibility(View.GONE);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    super.onPause();
    // the list view only exists when hosted by UserProfileActivity
    if (mPersonalWorkListView != null) {
      // Playback is stopped whenever the fragment pauses.
      mPersonalWorkListView.stopVideo();
      mPersonalWorkListView.stopAudio();
    }
  }
}
