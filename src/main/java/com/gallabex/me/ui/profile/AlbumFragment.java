/*
 * Lists a user's albums in a paged list, but only when hosted by UserProfileActivity.
 * onFragmentDataBind builds the list widget, a header strip and the adapter, then requests the
 * first page. Later pages are requested each time the last item becomes visible. loadAlbumData
 * shares the cursor and isLoading state across requests, appends each result to AlbumAdapter and
 * passes the album count back to the activity. Scroll state is also reported to the activity so it
 * knows whether the list sits at its top.
 */
package com.gallabex.me.ui.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.AlbumWrapper;
import com.gallabex.me.server.api3.AlbumApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.card.AlbumCard;
import com.gallabex.me.util.SubscriberBase;
import com.midetia.widget.PullToRefreshListViewExtend;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class AlbumFragment extends BaseFragment {
    LinearLayout mContainer;
    ImageView mError;
    /**
     * Grows by COUNT after each completed request, so with COUNT 20 the requests start at 0, then
     * 20, then 40.
     */
    int cursor = 0;//拉取列表开始位置
    int COUNT = 20;//拉取列表条目数
    RelativeLayout mLoadMoreIndicator;

    PullToRefreshListViewExtend mListView;
    AlbumAdapter albumAdapter;
    /**
     * Set before a request and cleared on completion or error, so last-item events that fire while
     * a request is pending are ignored.
     */
    private boolean isLoading = false;
    AlbumWrapper albumWrapper;

    public AlbumFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.list_fragment);
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this, getFragmentViewRoot());
    }

    @Override
    protected void onFragmentDataBind() {
        // The whole list, including the first load, is built only inside UserProfileActivity,
        // because the user id and scroll callbacks come from that activity; any other host gets an
        // empty container.
        if (getActivity() instanceof UserProfileActivity) {
            View frameTop = new View(getActivity());
            // The header strip is as wide as the screen and 5dp tall, converted to pixels for the
            // device density.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(DisplayAdapter.getWidthPixels(), DisplayAdapter.dip2px(getActivity(), 5));
            frameTop.setLayoutParams(lp);
            frameTop.setBackgroundColor(Color.parseColor("#f6f6f6"));

            mListView = new PullToRefreshListViewExtend(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            mListView.getRefreshableView().addHeaderView(frameTop);
            mListView.setLayoutParams(params);
            mContainer.addView(mListView);

            albumAdapter = new AlbumAdapter();

            mListView.setAdapter(albumAdapter);

            // Pull gestures are turned off; the widget is used for its list and its last-item
            // callback.
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    // Checked only after scrolling stops. If the first visible position is 0 (the
                    // header strip), the activity may scroll; otherwise it may not. For example,
                    // once row 3 is at the top, it receives false.
                    if (i == SCROLL_STATE_IDLE) {
                        int lastVisablePos = absListView.getLastVisiblePosition();
                        int totalItemCount = absListView.getCount();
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
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
            // The cast relies on the instanceof check above.
            loadAlbumData(((UserProfileActivity) getActivity()).mUserId);
            // Every time the end of the list is reached, another page is requested. The isLoading
            // guard inside loadAlbumData drops calls made while a request is still pending.
            mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    loadAlbumData(((UserProfileActivity) getActivity()).mUserId);
                }
            });

        }
    }


    /**
     * Asks AlbumApi for COUNT albums of uid, starting at cursor, and handles the results on the
     * main thread.
     */
    private void loadAlbumData(final long uid) {
        if (!isLoading) {
            isLoading = true;
            AlbumApi.getUserAlbumList(uid, cursor, COUNT).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<AlbumWrapper>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                            // The cursor moves only on completion, so after a failed request the
                            // same page is requested again on the next trigger.
                            cursor += COUNT;
                            isLoading = false;
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                            isLoading = false;
                        }

                        @Override
                        public void doOnNext(AlbumWrapper albumWrapper) {
                            super.doOnNext(albumWrapper);
                            // A null wrapper or list is ignored. Otherwise the albums are
                            // appended, the list redraws, and the activity receives the wrapper's
                            // count.
                            if (albumWrapper != null && albumWrapper.list != null) {
                                albumAdapter.addAlbumList(albumWrapper);
                                albumAdapter.notifyDataSetChanged();
                                if (getActivity() instanceof UserProfileActivity) {
                                    ((UserProfileActivity) getActivity()).setUserAlbumCount(albumWrapper.count);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class AlbumAdapter extends BaseAdapter {

        List<Album> albumArrayList = new ArrayList<>();

        void addAlbumList(AlbumWrapper albumWrapper) {
            albumArrayList.addAll(albumWrapper.list);
            // The error image is shown only when nothing has been collected after appending, for
            // example when the very first page holds no albums.
            if (albumArrayList.size() == 0) {
                if (mError != null) {
                    mError.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getCount() {
            if (albumArrayList != null) {
                return albumArrayList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (albumArrayList != null) {
                return albumArrayList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (albumArrayList != null) {
                return albumArrayList.size();
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new AlbumCard is built for every row; convertView is not reused.
            AlbumCard card = new AlbumCard(getActivity());
            card.setData(albumArrayList.get(position));
            return card;
        }
    }
}
