/*
 * Shows a paged list of Live items loaded from LiveApi.getMyOwnLiveList, each drawn as a
 * LiveCard_9_2_Inner inside the content_wrapper container. bindFragment first registers how rows
 * are created, then subscribes the list fragment so that each loaded page passes through doOnNext,
 * which hides the content container when the page is null or empty. Tapping the no-data area
 * resets the paging cursor and reloads.
 */
package com.gallabex.me.ui.hometab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.dto.live.Live;
import com.gallabex.me.server.api3.LiveApi;
import com.gallabex.me.ui.card.LiveCard_9_2_Inner;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;

import rx.Observable;

public class MyLiveFragment extends RxListUtilFragment {

  @BindView(R.id.nodata_lable)
  TextView mNodataLable;
  @BindView(R.id.no_data_wrapper)
  FrameLayout mNoDataWrapper;
  @BindView(R.id.content_wrapper)
  FrameLayout mContentWrapper;

  /**
   * Tells the base class which container hosts the list fragment.
   */
  @Override public int getRxFragmentId() {
    return R.id.content_wrapper;
  }

  @Override public int getContentView() {
    return R.layout.pur_fragment;
  }

  /**
   * The row factory is registered before the data subscription, so rows can be created as soon as
   * the first page arrives.
   */
  @Override public void bindFragment() {

    SRxListFragmentBind.bindView(new RxAdapterBindView() {
      @Override public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        LiveCard_9_2_Inner inner = new LiveCard_9_2_Inner(getActivity());
        return new RxSimpleViewHolder(inner);
      }

      // Every row uses type 0, so all rows share one pool of recycled card holders.
      @Override public int getItemViewType(Object data, int position) {
        return 0;
      }
    });
    SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Live>(mFragment) {

      @Override public void doOnNext(RxBaseData<Live> item) {
        super.doOnNext(item);

        // True when the page is null, has a null list, or has an empty list; the item != null
        // tests come first so no branch dereferences a null item.
        if ((item != null && item.list != null && item.list.size() == 0) || (item != null
            && item.list == null) || item == null) {
          mContentWrapper.setVisibility(View.GONE);
        } else {
          mContentWrapper.setVisibility(View.VISIBLE);
        }
      }

      @Override public void doOnCompleted() {
        super.doOnCompleted();
      }

      @Override public void doOnError(Throwable e) {
        super.doOnError(e);
      }

      @Override public Observable<RxBaseData<Live>> bindData() {
        // Requests pages of 20 starting at the cursor held by the fragment's action, which
        // refreshData resets to 0.
        return LiveApi.getMyOwnLiveList(mFragment.getAction().cursor, 20);
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Live item, int position) {
        // The cast holds because bindView only ever creates LiveCard_9_2_Inner rows.
        LiveCard_9_2_Inner inner = (LiveCard_9_2_Inner) viewHolder.itemView;
        inner.setData(item);
      }
    });
  }

  @OnClick(R.id.no_data_wrapper) public void refreshData() {
    // The cursor is reset before refresh so the reload starts from the first page instead of
    // continuing after the last one loaded.
    mFragment.getAction().cursor = 0;
    mFragment.refresh();
  }
}
