/*
 * Shows a user's works list, loaded from "mb/my_expl_list", inside UserProfileActivity, and only
 * when that activity is the host. A WorksView for the activity's mUserId gets a 5dp grey header
 * spacer and goes into mContainer. Its own scroll listener tells the activity whether it may
 * scroll. The load callbacks show the indicator on start, hide it on completion or error, and
 * choose between the list footer and the error image. The total is passed to the activity through
 * setUserProgramCount.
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
import com.gallabex.me.ui.microblog.WorksView;

/**
 * 此fragment用在用户个人主页
 */
public class ProgramFragment extends BaseFragment implements WorksView.EventListener {
  LinearLayout mContainer;

  ImageView mError;

  RelativeLayout mLoadMoreIndicator;
  WorksView mListView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setContentView(R.layout.list_fragment);
    ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected void onFragmentLayoutInit() {
    // Binds again to the root the base class keeps, so the view fields point into that root.
    ButterKnife.bind(this, getFragmentViewRoot());
  }

  @Override
  protected void onFragmentDataBind() {
    if(getActivity() instanceof UserProfileActivity) {
      View headerPadding = new View(getActivity());
      AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(DisplayAdapter.getWidthPixels(), DisplayAdapter.dip2px(getActivity(), 5));
      headerPadding.setLayoutParams(layoutParams);
      headerPadding.setBackgroundColor(Color.parseColor("#f6f6f6"));

      // The fragment is passed in as the WorksView's event listener.
      mListView = new WorksView(getActivity(), ((UserProfileActivity)getActivity()).mUserId, this);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      lp.gravity = Gravity.CENTER;
      mListView.getListView().getRefreshableView().addHeaderView(headerPadding);
      mListView.getViewRoot().setLayoutParams(lp);
      mContainer.addView(mListView.getViewRoot());
      // Set directly on the list view. Once scrolling settles, the activity may scroll only while
      // the first position is visible.
      mListView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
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
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
        });

      // The endpoint is set before init, the last step of the setup.
      mListView.setUrl("mb/my_expl_list");
      mListView.init();
    }
  }

  @Override
  public void OnLoadWorksStart() {
    mLoadMoreIndicator.setVisibility(View.VISIBLE);
  }

  @Override
  public void OnLoadWorksError(MEException.MEUserFriendlyException ex) {
    mError.setVisibility(View.VISIBLE);
    mLoadMoreIndicator.setVisibility(View.GONE);
  }

  @Override
  public void OnLoadWorksComplete(int total, int size) {

    // With rows the footer shows and the error image hides. With none it is the other way round.
    if (size > 0) {
      mError.setVisibility(View.GONE);
      mListView.getFooter().setVisibility(View.VISIBLE);
    } else {
      mListView.getFooter().setVisibility(View.GONE);
      mError.setVisibility(View.VISIBLE);
    }
    if(getActivity() instanceof UserProfileActivity) {
      ((UserProfileActivity)getActivity()).setUserProgramCount(total);
    }
    mLoadMoreIndicator.setVisibility(View.GONE);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
}
