/*
 * Lists the user's courses as MyCourseCard rows and hides the content wrapper when a load returns
 * nothing. bindFragment first registers the row view factory, then subscribes a loader to
 * mFragment. That loader fetches 20 courses per request, starting from the cursor held by the
 * fragment's action. Tapping the no-data area resets that cursor to 0 and refreshes, which
 * restarts the list from the first page.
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
import com.gallabex.me.dto.study.MyCourse;
import com.gallabex.me.server.api3.CourseApi_9_2;
import com.gallabex.me.ui.card.course.MyCourseCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;

import rx.Observable;

/**
 * 首页我的课程Fragment
 */
public class MyCourseFragment extends RxListUtilFragment{
	
	
	
	@BindView(R.id.nodata_lable)
	public TextView mNodataLable;
	@BindView(R.id.no_data_wrapper)
	public FrameLayout mNoDataWrapper;
	@BindView(R.id.content_wrapper)
	public FrameLayout mContentWrapper;

	@Override
	public void bindFragment() {
		
		/**绑定fragment和adapter*/
		SRxListFragmentBind.bindView(new RxAdapterBindView() {

			@Override
			public int getItemViewType(Object data, int position) {
				return 0;
			}

			@Override
			public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
				// Each row is a new MyCourseCard wrapped in an RxSimpleViewHolder, which is why
				// onBindViewHolder can cast holder.itemView back to MyCourseCard.
				MyCourseCard card=new MyCourseCard(getActivity());
				return new RxSimpleViewHolder(card);
			}

			
		});
		SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<MyCourse>(mFragment){

			@Override
			public Observable<RxBaseData<MyCourse>> bindData() {
				return CourseApi_9_2.getMyCourse(mFragment.getAction().cursor, 20);
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, MyCourse item, int position) {
				((MyCourseCard)holder.itemView).setData(item);
				
			}

			@Override
			public void doOnCompleted() {
				super.doOnCompleted();
			}

			@Override
			public void doOnError(Throwable e) {
				super.doOnError(e);
				
			}

			@Override
			public void doOnNext(RxBaseData<MyCourse> item) {
				super.doOnNext(item);
				// This runs after the base handling. The wrapper is hidden for a null result, a
				// null list or an empty list; for example, a response whose list has size 0 gives
				// GONE. It is shown only when the list holds at least one course.
				if (item!=null&&item.list != null && item.list.size() == 0) {
					mContentWrapper.setVisibility(View.GONE);
                } else if (item!=null&&item.list == null) {
                    mContentWrapper.setVisibility(View.GONE);
                } else if(item==null){
                	mContentWrapper.setVisibility(View.GONE);
                }else {
                    mContentWrapper.setVisibility(View.VISIBLE);
                }
			}
			
		});
		
	}
	
	@OnClick(R.id.no_data_wrapper)
	public void refreshData(){
		// The cursor is reset before refreshing so the reload starts at the first page rather than
		// the last position.
		mFragment.getAction().cursor = 0;
		mFragment.refresh();
	}
	
	
	
	@Override
	public int getContentView() {
		return R.layout.pur_fragment;
	}
	@Override
	public int getRxFragmentId() {
		// This is the container id for the list, the same view as mContentWrapper, which doOnNext
		// hides or shows.
		return R.id.content_wrapper;
	}
}
