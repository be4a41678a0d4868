/*
 * Shows a paged, pull-to-refresh list of show topics. onCreate hides the list behind a progress
 * bar and calls initView, which adds a loading footer, starts the first fetch and wires the paging
 * and refresh listeners. Each fetch in getMofunshowData first obtains the user info, then requests
 * COUNT topics at offset CURSOR and buffers them in dataList. On completion it either replaces
 * midetiaShowTopics (first load or refresh) or appends to it. requestGeneration lets a refresh
 * discard callbacks of requests started before it, and MyMidetiaShowAdapter renders
 * midetiaShowTopics, opening a detail screen or a web page on tap.
 */
package com.gallabex.me.ui.mofunshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.MidetiaShowTopic;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.MEActionBarActivity;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.gallabex.me.util.SubscriberBase;
import com.midetia.widget.PullToRefreshListViewExtend;
import com.squareup.picasso.PicassoEx;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.Observer;

public class MofunshowTopicActivity extends MEActionBarActivity{

	@ViewInject(id = R.id.section_hot_list)
    PullToRefreshListViewExtend mListView;

	ProgressBar mProgressBar;
    LinearLayout mListWrapper;
    View footerView;

	
	/**
	 * Page size sent as the request count, and the step by which CURSOR advances for each further
	 * page.
	 */
	private int COUNT = 10;
	/**
	 * Offset of the next request; it starts at 4 and goes 4, 14, 24 as pages load, and a pull-down
	 * resets it to 4.
	 */
	private int CURSOR = 4;
	/**
	 * Id of the last topic in the most recent non-empty page; once it is non-zero, each later
	 * fetch sets data_flows to 1.
	 */
	private int flag_id = 0;
	private int data_flows = 0;


	/**
	 * True until a fetch completes after creation or after a pull-down; while true, a completed
	 * fetch replaces the list rather than appending, and a failed one leaves CURSOR unchanged.
	 */
	private boolean FIRST_LOAD = true;
	/**
	 * Guards paging so that reaching the bottom again does not start another page while one is in
	 * flight.
	 */
	private boolean IS_LOADING = false;
	/**
	 * Bumped on refresh so that results of requests started before it are ignored.
	 */
	private int requestGeneration = 0;

	private int user_id;

	/**
	 * Topics currently shown; the adapter reads this list directly.
	 */
	private List<MidetiaShowTopic> midetiaShowTopics = new ArrayList<MidetiaShowTopic>();
	/**
	 * Buffer for the page being fetched, cleared at the start of every fetch and filled by
	 * doOnNext.
	 */
	private List<MidetiaShowTopic> dataList = new ArrayList<MidetiaShowTopic>();
	private int section_id;
	MyMidetiaShowAdapter myMidetiaShowAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mofunshow_topics_activity);
		getSupportActionBar().setTitle("专题");
		
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mListWrapper = (LinearLayout) findViewById(R.id.list_wrapper);
        mListView = (PullToRefreshListViewExtend) findViewById(R.id.section_hot_list);
        mListWrapper.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);  
		
        initView();

        
        // footerView is only created inside initView, so it can be hidden only after that call; it
        // stays hidden until paging starts.
        footerView.setVisibility(View.GONE);

	}

	private void initView() {
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// Footer row that is made visible while a further page is being fetched.
		footerView = LayoutInflater.from(this).inflate(R.layout.home_list_footer_loading, null);
		mListView.getRefreshableView().addFooterView(footerView);

		getMofunshowData();

		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
                // stop paging once 500 topics are loaded
                if(midetiaShowTopics.size() < 500){

                    if (!IS_LOADING) {
                        IS_LOADING =true;
                        footerView.setVisibility(View.VISIBLE);
                        // CURSOR is advanced before the request so the fetch reads the new offset,
                        // e.g. 4 becomes 14; onError subtracts COUNT again if this page fails.
                        CURSOR =CURSOR + COUNT;
                        getMofunshowData();
                    }
                }else {
                    footerView.setVisibility(View.GONE);
                }

			}
		});
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 重置FIRST_LOAD标志位
            	mListView.setRefreshing(true);
                // Resets paging state: FIRST_LOAD makes the result replace the list, the
                // generation bump makes any request still in flight return early, and IS_LOADING
                // is cleared because such a discarded page load will never clear it itself.
                FIRST_LOAD = true;
                requestGeneration++;
                IS_LOADING = false;
                footerView.setVisibility(View.GONE);
                CURSOR = 4;
                data_flows = 0;
                flag_id = 0;
                getMofunshowData();


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });

		
	}

	private void getMofunshowData() {
		// dataList is shared across fetches, so a new fetch drops whatever an earlier one had
		// buffered.
		dataList.clear();
		// Captured per fetch and compared in each callback; a refresh in between increments
		// requestGeneration, so this request's items, completion and error are all ignored.
		final int generation = requestGeneration;
		Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new Observer<UserInfo>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				if (generation != requestGeneration) {
					return;
				}
				mListWrapper.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				mListView.onRefreshComplete();
				// Only a failed page load undoes its CURSOR step (e.g. 14 back to 4) and
				// re-enables paging; a failed first load leaves CURSOR as it was.
				if (!FIRST_LOAD) {
					CURSOR = CURSOR - COUNT;
					footerView.setVisibility(View.GONE);
					IS_LOADING = false;
				}
			}

			@Override
			public void onNext(UserInfo pMyUserInfo) {
				user_id = pMyUserInfo.getId();
				if (flag_id !=0) {
					data_flows = 1;
				}
				// The topic request is made only after user info arrives, and one request is
				// started for each user info value delivered.
				Api2.Mfs().getMofunshowTopic(COUNT, CURSOR).subscribe(new SubscriberBase<MidetiaShowTopic>() {

					@Override
					public void doOnCompleted() {
						if (generation != requestGeneration) {
							return;
						}
						try {
							// flag_id keeps its previous value when the page came back empty.
							if (dataList.size() >0) {
								flag_id = dataList.get(dataList.size() -1).getId();
							}
							
							mListWrapper.setVisibility(View.VISIBLE);
							mProgressBar.setVisibility(View.GONE);

							mListView.onRefreshComplete();
							// A first load swaps in the whole page and a fresh adapter, so a
							// refresh drops all earlier pages.
							if (FIRST_LOAD) {
								midetiaShowTopics.clear();
								midetiaShowTopics.addAll(dataList);
								myMidetiaShowAdapter = new MyMidetiaShowAdapter();
								mListView.setAdapter(myMidetiaShowAdapter);
								myMidetiaShowAdapter.notifyDataSetChanged();
								FIRST_LOAD = false;
								mListView.onRefreshComplete();
							}else {

								// An empty page shows a short toast and hides the footer, while
								// CURSOR keeps its advanced value, so the next bottom-reach asks
								// for the following offset.
								if(!(dataList.size()==0)){
                                    midetiaShowTopics.addAll(dataList);
                                    myMidetiaShowAdapter.notifyDataSetChanged();
                                }else {
                                    Toast.makeText(getApplicationContext(), "已经没有了", Toast.LENGTH_SHORT).show();
                                    footerView.setVisibility(View.GONE);
                                }




								// Cleared in both cases so the next bottom-reach can request
								// another page.
								IS_LOADING = false;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void doOnNext(MidetiaShowTopic pMyEssence) {
						if (generation != requestGeneration) {
							return;
						}
						dataList.add(pMyEssence);
					}
				});
			}
		});
	}

	/**
	 * Reads midetiaShowTopics directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	class MyMidetiaShowAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return midetiaShowTopics.size();
		}

		@Override
		public Object getItem(int position) {
			return midetiaShowTopics.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the topic's own id as the row id.
			return midetiaShowTopics.get(position).getId();
		}

		/**
		 * Empties the shared topic list itself, so the activity's next append starts from nothing.
		 */
		public void clear() {
			midetiaShowTopics.clear();
			notifyDataSetChanged();
			
		}
		@Override
		public View getView(final int position, View pView, ViewGroup parent) {
			MyViewHolder myViewHolder;
			// Rows are recycled: a new view gets a MyViewHolder stored as its tag, and a recycled
			// view reuses that tag.
			if (pView==null) {
				pView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mofunshow_topics_item, null);
				myViewHolder = new MyViewHolder(pView);
				pView.setTag(myViewHolder);

			}else {
				myViewHolder = (MyViewHolder) pView.getTag();
			}
			
			myViewHolder.topicImage = (ImageView) pView.findViewById(R.id.topic_image);
			myViewHolder.topicDetail = (TextView) pView.findViewById(R.id.topic_detail);
			myViewHolder.topicDetail.setText(midetiaShowTopics.get(position).getDescription());
			// The image comes from the topic's 600x240 thumbnail entry, and the row position
			// selects the placeholder and error resource.
			displayImage(midetiaShowTopics.get(position).getThumbnailMap().get("600x240"), myViewHolder.topicImage, position);

			// The listener is replaced on every bind, so it always refers to the position last
			// bound to this view.
			pView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// is_promotion 0 opens the detail screen with the topic's fields, 1 opens the
					// topic's url in a web view, and any other value does nothing.
					if (midetiaShowTopics.get(position).getIs_promotion() == 0) {
						Intent intent = new Intent();
						intent.putExtra("topic_id", String.valueOf(midetiaShowTopics.get(position).getId()));
						intent.putExtra("topic_name", midetiaShowTopics.get(position).getTopic_name());
						intent.putExtra("topic_image", midetiaShowTopics.get(position).getThumbnailMap().get("600x240"));
						intent.putExtra("topic_isActivity", midetiaShowTopics.get(position).getIs_activity());
						intent.putExtra("topic_content", midetiaShowTopics.get(position).getContent());
						
						// Course and section ids are passed only when non-zero: a course alone
						// gives course_id, both give both, and a section without a course passes
						// neither.
						if (midetiaShowTopics.get(position).getCourse_id()==0 && midetiaShowTopics.get(position).getSection_id() ==0) {
							
						}else if(midetiaShowTopics.get(position).getCourse_id()!=0 && midetiaShowTopics.get(position).getSection_id() ==0) {
							intent.putExtra("course_id", midetiaShowTopics.get(position).getCourse_id());
						}else if(midetiaShowTopics.get(position).getCourse_id()!=0 && midetiaShowTopics.get(position).getSection_id() !=0){
							intent.putExtra("section_id", midetiaShowTopics.get(position).getSection_id());
							intent.putExtra("course_id", midetiaShowTopics.get(position).getCourse_id());
						}

						intent.setClass(getApplicationContext(), MofunshowTopicDetailActivity.class);
						startActivity(intent);

						
					}
					if (midetiaShowTopics.get(position).getIs_promotion() == 1) {
						Intent intent = new Intent(getApplicationContext(),WebViewActivity.class);
						String url = midetiaShowTopics.get(position).getUrl();
						intent.putExtra("Url", url);
						startActivity(intent);
						
					}
				}
			});
				

			return pView;
		}
		
		private void displayImage(String pImageUrl,ImageView pImageView,int position){
    		ViewGroup.LayoutParams params =pImageView.getLayoutParams();
    		// The height is two fifths of the screen width less 40 pixels, using integer division;
    		// e.g. a 1080-pixel width gives 1040/5*2 = 416.
    		params.height =(DisplayAdapter.getWidthPixels()-40)/5*2;
    		pImageView.setLayoutParams(params);
    		DisplayAdapter.getDensityDpi();
    		PicassoEx.with(getApplicationContext())
    		.load(pImageUrl)
    		.placeholder(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position))
			.error(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position))
			.into(pImageView);
    	}
		

	}
	
	/**
	 * Holder whose two fields are filled by afinal's annotation injection from the row view in its
	 * constructor.
	 */
	class MyViewHolder{
		@ViewInject(id=R.id.topic_image)
		ImageView topicImage;
		@ViewInject(id=R.id.topic_detail)
		TextView topicDetail;
		
		MyViewHolder(View pView){
			FinalActivity.initInjectedView(this, pView);
		}
	}

}
