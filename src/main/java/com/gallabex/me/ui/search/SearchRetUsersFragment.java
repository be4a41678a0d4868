/*
 * Shows a paged list of users that match a search key, each row with a follow control. The
 * constructor stores the key and result total as arguments, onCreate reads them back, and
 * onCreateView builds the list once and requests the first page. Each request fetches the viewer's
 * own info, then runs the search, and OnFetchSearchResult appends the page to user_ls and
 * refreshes the adapter. The scroll listener requests later pages, using cursor_user and
 * is_loading as shared state. Row buttons send follow or unfollow requests and change the row's
 * relation status locally at once.
 */
package com.gallabex.me.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.search.SearchResultWrapper;
import com.gallabex.me.dto.search.User;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.personal.UserHomePageActivity;
import com.gallabex.me.util.SubscriberBase;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.Observer;

public class SearchRetUsersFragment extends Fragment {

	private static final String SEARCH_RANGE = "user";
	private String key;
	private List<User> user_ls;
	private int user_total;
	private SearchRetUsersAdapter adapter;
	private static final int SEARCH_RESULT_COUNT = 20;
	/**
	 * Offset of the most recently requested page; it starts at 0 and grows by SEARCH_RESULT_COUNT
	 * for each extra page.
	 */
	private int cursor_user;
	/**
	 * Set by searchUsersBy and cleared by the result callback, so the scroll listener won't start
	 * a second request while one is in flight.
	 */
	private boolean is_loading;
	@ViewInject(id = R.id.lvUsers)
	ListView lv_users;
	private LinearLayout result_footer_view;
	@ViewInject(id = R.id.searchProgressBar)
	SmoothProgressBar search_progress_bar;
    private View rootView;

	// The system makes a restored fragment with this one; onCreate reads the search back.
	public SearchRetUsersFragment() {
	}

	/**
	 * The values are set on the fields and also stored as arguments, so a fragment the system
	 * recreates through the empty constructor gets them back in onCreate.
	 */
	public SearchRetUsersFragment(String key, int user_total) {
		this.key = key;
		this.user_total = user_total;
		this.cursor_user = 0;
		Bundle args = new Bundle();
		args.putString("key", key);
		args.putInt("user_total", user_total);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // rootView outlives view re-creation, so a reused view is detached from its old parent
        // before it is returned; a view can't be added under two parents. Setup and the first
        // fetch run only when the view is first built.
        if(rootView != null) {

            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent!=null) {
                parent.removeView(rootView);
            }
        } else {


		rootView = inflater.inflate(R.layout.search_ret_users, null);
		// Fills lv_users and search_progress_bar from their @ViewInject ids; they stay null until
		// this runs.
		FinalActivity.initInjectedView(this, rootView);

		RelativeLayout user_list_header = (RelativeLayout) ((LayoutInflater) getActivity()
				.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.search_ret_header_item, null);

		TextView txt_total_user = (TextView) user_list_header
				.findViewById(R.id.tvResultCount);
		// Concatenating with "" passes text, because setText with an int would look the number up
		// as a resource id.
		txt_total_user.setText("" + user_total);

		// init footer view
		result_footer_view = (LinearLayout) getActivity().getLayoutInflater()
				.inflate(R.layout.common_listview_footer, null);
		// The footer stays hidden until a page comes back shorter than a full page.
		result_footer_view.setVisibility(View.GONE);

		// init data
		user_ls = new ArrayList<User>();

		adapter = new SearchRetUsersAdapter();
		// Header and footer are added before setAdapter, which older platform versions require.
		lv_users.addHeaderView(user_list_header);
		lv_users.addFooterView(result_footer_view);
		lv_users.setAdapter(adapter);

		lv_users.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

				// This fires whenever the last row is visible, and the count includes the header
				// and footer. It loads the next page (offset 20, 40) only while no page is loading and
				// that offset is below the total, so nothing loads when the total is 0.
				if (firstVisibleItem + visibleItemCount == totalItemCount && !is_loading
						&& SearchRetUsersFragment.this.user_total > cursor_user + SEARCH_RESULT_COUNT) {

					cursor_user += SEARCH_RESULT_COUNT;
					searchUsersBy(cursor_user);
				}
			}
		});

		searchUsersBy(0);
        }
        return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		key = getArguments().getString("key");
		user_total = getArguments().getInt("user_total");
	}

	private void searchUsersBy(int cursor) {
		// The flag is raised before any network call, so scroll events during the request are
		// ignored.
		is_loading = true;
		search_progress_bar.setVisibility(View.VISIBLE);
		// The search needs the viewer's id, so it first fetches the viewer's info and nests the
		// search inside. The progress bar is hidden when this info stream completes, which doesn't
		// wait for the nested search.
		Personalization.get()
				.getSelfInfoProvider()
				.getUserInfo()
				.subscribe(new Observer<UserInfo>() {
					@Override
					public void onCompleted() {
						search_progress_bar.setVisibility(View.GONE);
					}

					@Override
					public void onError(Throwable e) {

					}

					// For cursor 40 this asks for page 40 / 20 + 1 = 3, that is, results 41 to 60.
					@Override
					public void onNext(UserInfo userInfo) {
						// The cursor is a result offset; the search takes the page size and the page
						// number from 1.
						Api2.Search()
								.search(key, userInfo.getId(), SEARCH_RANGE,
										SEARCH_RESULT_COUNT, cursor / SEARCH_RESULT_COUNT + 1)
								.subscribe(new OnFetchSearchResult());
					}
				});
	}

	private class SearchRetUsersAdapter extends BaseAdapter {

		/**
		 * These codes are compared with each user's viewer_relation_status; IS_SELF, or any
		 * unlisted value, leaves all three buttons hidden.
		 */
		private static final int RELATIONSHIP_NOT_FOCUED = -1;
		private static final int RELATIONSHIP_HAD_FOCUED = 0;
		private static final int RELATIONSHIP_BY_FOCUED = 1;
		private static final int RELATIONSHIP_BOTH_FOCUED = 2;
		private static final int RELATIONSHIP_IS_SELF = -2;

		@Override
		public int getCount() {
			return SearchRetUsersFragment.this.user_ls.size();
		}

		@Override
		public Object getItem(int position) {
			return SearchRetUsersFragment.this.user_ls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return SearchRetUsersFragment.this.user_ls.get(position).getId();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row already carries its holder as its tag, so the inflate and injection
			// run only for new rows.
			MyViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.search_ret_user_item, null);
				holder = new MyViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}

			final User user = SearchRetUsersFragment.this.user_ls.get(position);

			holder.txt_user_name.setText(user.getName());

			// The count is put into the format string, and the result is parsed as HTML so the
			// string resource can style it.
			String fans = String.format(getResources().getString(R.string.search_ret_fans), user.getFans_count());
			holder.txt_fan_count.setText(Html.fromHtml(fans));

			String work_count = String.format(getResources().getString(R.string.search_ret_work_count), user.getMofunshow_count());
			holder.txt_work_count.setText(Html.fromHtml(work_count));

			// Loads the 80x80 entry of the photo map, with the placeholder shown while loading and
			// on error.
			PicassoEx.with(getActivity().getApplicationContext())
					.load(user.getPhoto().get("80x80"))
					.placeholder(R.drawable.pic_avatar_placeholder)
					.error(R.drawable.pic_avatar_placeholder)
					.into(holder.img_user_thumbnails);

			// Recycled rows keep the last row's visibility, so all three buttons are reset first
			// and at most one is shown again below.
			holder.add_focus.setVisibility(View.GONE);
			holder.focused.setVisibility(View.GONE);
			holder.both_focus.setVisibility(View.GONE);

			// For example, status 1 (this user follows the viewer but not back) shows add_focus,
			// and pressing it sets status 2.
			if (user.getViewer_relation_status() == RELATIONSHIP_HAD_FOCUED) {
				holder.focused.setVisibility(View.VISIBLE);
			} else if (user.getViewer_relation_status() == RELATIONSHIP_BY_FOCUED
					|| user.getViewer_relation_status() == RELATIONSHIP_NOT_FOCUED) {
				holder.add_focus.setVisibility(View.VISIBLE);
			} else if (user.getViewer_relation_status() == RELATIONSHIP_BOTH_FOCUED) {
				holder.both_focus.setVisibility(View.VISIBLE);
			}

			// Listeners are set on every bind so they capture this row's user. The status is
			// changed at once, without waiting for the request's result.
			holder.focused.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeFocus(user.getId());
					user.setViewer_relation_status(RELATIONSHIP_NOT_FOCUED);

					SearchRetUsersFragment.this.adapter.notifyDataSetChanged();
				}
			});

			holder.add_focus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addFocus(user.getId());

					// Following someone who already follows the viewer makes the relation mutual;
					// otherwise it becomes one-way.
					if (user.getViewer_relation_status() == RELATIONSHIP_BY_FOCUED) {
						user.setViewer_relation_status(RELATIONSHIP_BOTH_FOCUED);
					} else {
						user.setViewer_relation_status(RELATIONSHIP_HAD_FOCUED);
					}

					SearchRetUsersFragment.this.adapter.notifyDataSetChanged();
				}
			});

			holder.both_focus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unfollowing from a mutual relation leaves the other user still following the
					// viewer, so 2 becomes 1.
					removeFocus(user.getId());
					user.setViewer_relation_status(RELATIONSHIP_BY_FOCUED);

					SearchRetUsersFragment.this.adapter.notifyDataSetChanged();
				}
			});

			// A tap anywhere on the row opens that user's home page, passing the id as "user_id".
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							UserHomePageActivity.class);
					intent.putExtra("user_id", user.getId());
					startActivity(intent);
				}
			});

			return convertView;
		}

		private class MyViewHolder {
			@ViewInject(id = R.id.imgUserThumbnails)
			CircleImageView img_user_thumbnails;
			@ViewInject(id = R.id.txtUserName)
			TextView txt_user_name;
			@ViewInject(id = R.id.txtFanCount)
			TextView txt_fan_count;
			@ViewInject(id = R.id.txtWorkCount)
			TextView txt_work_count;
			@ViewInject(id = R.id.addFocus)
			TextView add_focus;
			@ViewInject(id = R.id.focused)
			TextView focused;
			@ViewInject(id = R.id.bothFocus)
			TextView both_focus;

			MyViewHolder(View v) {
				// Injects the holder's fields from the ids in the row view.
				FinalActivity.initInjectedView(this, v);
			}
	}

	}
	/**
	 * Handles one page of search results and clears is_loading whether the page arrives or fails.
	 */
	private class OnFetchSearchResult extends
			SubscriberBase<SearchResultWrapper> {
		@Override
		public void doOnCompleted() {
		}

		@Override
		public void doOnError(Throwable e) {

			// Clearing the flag lets a later scroll request another page, though cursor_user stays
			// advanced.
			is_loading = false;
			e.printStackTrace();

		}

		@Override
		public void doOnNext(SearchResultWrapper result) {
			is_loading = false;
			// The footer is removed before each page and re-added only after a short page. For a
			// total of 45, the pages hold 20, 20 and 5, and the third page brings the footer back.
			SearchRetUsersFragment.this.lv_users
					.removeFooterView(result_footer_view);

			// A result missing its user section or list leaves user_ls unchanged and the footer
			// removed.
			if (result.getData().getUser() != null
					&& result.getData().getUser().getList() != null) {

				for (User u : result.getData().getUser().getList()) {
					SearchRetUsersFragment.this.user_ls.add(u);
				}

				// A page shorter than SEARCH_RESULT_COUNT is taken as the last one.
				if (result.getData().getUser().getList().size() != SEARCH_RESULT_COUNT) {
					result_footer_view.setVisibility(View.VISIBLE);
					SearchRetUsersFragment.this.lv_users
							.addFooterView(result_footer_view);
				}

				SearchRetUsersFragment.this.adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Sends the follow request; the caller has already updated the row, and the response is
	 * ignored.
	 */
	private void addFocus(int dst_user_id) {
		Api.SNS().createRelation(dst_user_id).subscribe(new SubscriberBase<Boolean>() {

			@Override
			public void doOnCompleted() {

				super.doOnCompleted();
			}

			@Override
			public void doOnError(Throwable e) {
			}

			@Override
			public void doOnNext(Boolean item) {

			}
		});
	}

	/**
	 * Sends the unfollow request in the same way; success and failure both leave the local status
	 * as the caller set it.
	 */
	private void removeFocus(int dst_user_id) {
		Api.SNS().removeRelation(dst_user_id).subscribe(new SubscriberBase<Boolean>() {

			@Override
			public void doOnCompleted() {

				super.doOnCompleted();
			}

			@Override
			public void doOnError(Throwable e) {

			}

			@Override
			public void doOnNext(Boolean item) {

			}
		});
	}
}
