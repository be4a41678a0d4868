/*
 * Shows keyword search results in a RecyclerView, either for one range (course, micro, user,
 * section) with paging, or as an "all" overview with up to three rows per category under sticky
 * headers. Searches go through SeachHomeProvider, and its completion callbacks fill per-category
 * lists and totals. In "all" mode each callback starts the next search (course, then micro, users
 * and sections), and the last one in the chain builds the list. The SearchButtonGroup holds the
 * current range that callbacks, binding and the scroll pager all read, while page and
 * isLoadingMore decide whether a result replaces or extends what is shown.
 */
package com.gallabex.me.ui.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.DataType;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.search.User;
import com.gallabex.me.dto.section.SectionItem;
import com.gallabex.me.dto.study.BCourse;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.card.AlbumCard;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.card.SectionCard;
import com.gallabex.me.ui.card.course.BCourseCard;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.ui.section.RoleSelectPanel;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.widget.SearchButtonGroup;
import com.telrotro.api.Api;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for both the search provider's results and the range buttons, so a range
 * change and its results both come back into this fragment.
 */
public class SearchResultsNewFragment extends BaseFragment implements
		SeachHomeProvider.EventListener, SearchButtonGroup.EventListener {
	private static final String TAG = "SearchResultsNewFragmen";

	/**
	 * Page size for single-range searches; the "all" overview asks for only 3 micro, user and
	 * section results, but for a full page of courses.
	 */
	private final int pageCount = 20;
	/**
	 * When false, the course button is hidden, and an "all" search ends after the user search
	 * instead of fetching sections.
	 */
	private boolean showSection = true;
	/**
	 * Totals reported by the latest callback of each category, shown in header labels and used as
	 * the paging limit.
	 */
	private int course_count;
	private int micro_count;
	private int user_count;
	private int section_count;

	@BindView(R.id.search_result_list)
	RecyclerView resultListView;

	@BindView(R.id.btn_group_placeholder)
	FrameLayout btn_group_placeholder;

	@BindView(R.id.search_result_error)
	FrameLayout mResultError;
	/**
	 * Accumulated results per category; a callback clears its list only when page is 0, so later
	 * pages append.
	 */
	List<User> mUsers = new ArrayList<User>();
	List<Section> mSections = new ArrayList<Section>();
	List<DataType> mMicroBlogDetails = new ArrayList<DataType>();
	List<BCourse> mBCourses = new ArrayList<BCourse>();

	private SeachHomeProvider provider;
	private LinearLayout footer_view;
	private StickyRecyclerHeadersDecoration headersDecor;
	/**
	 * Page cursor: the scroll pager increments it, and each new search resets it to 0.
	 */
	private int page;
	private boolean isLoadingMore = false;
	private SearchRetErrorFragment error_frg;
	private String keyword;
	/**
	 * Range the host activity supplied at first load; it only selects which analytics event a
	 * click records.
	 */
	private String firstRange;
	private StickyRecyclerHeadersTouchListener touchListener;
	private SampleArrayHeadersAdapter mAdapter;

	private SearchButtonGroup btn_group;

	/**
	 * Maps each bound adapter position to its holder through a weak reference, so the map does not
	 * keep recycled holders alive; rebinding a position overwrites its entry.
	 */
	private HashMap<Long, WeakReference<RecyclerView.ViewHolder>> sectionWeakViewMap = new HashMap<>();

	private RoleSelectPanel mSelectRolesPopupWin;

	private boolean isRoleSelectPanelPoped = false;
	private EventListener mEventListener;

	public EventListener getEventListener() {
		return mEventListener;
	}

	public void setEventListener(EventListener eventListener) {
		mEventListener = eventListener;
	}

	private LinearLayout cover_header;

	@Override
	protected void onFragmentLayoutInit() {
		// Must run first, because resultListView, btn_group_placeholder and mResultError are null
		// until bound.
		ButterKnife.bind(this, getFragmentViewRoot());

		provider = new SeachHomeProvider();
		provider.setEventListener(this);

		btn_group = new SearchButtonGroup(getActivity());
		btn_group.setEventListener(this);

		// The button group is created in code, and hiding its course wrapper keeps the user from
		// picking a range that showSection disables.
		if (!showSection) {
			btn_group.search_course_wrapper.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		btn_group.getViewRoot().setLayoutParams(params);
		btn_group_placeholder.addView(btn_group.getViewRoot());

		// error page
		error_frg = new SearchRetErrorFragment();

		footer_view = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.common_listview_footer, null);
		cover_header = (LinearLayout) getActivity().getLayoutInflater()
				.inflate(R.layout.search_cover_header, null);

		mAdapter = new SampleArrayHeadersAdapter();

		resultListView.setAdapter(mAdapter);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(
				getActivity(), LinearLayoutManager.VERTICAL, false);
		resultListView.setLayoutManager(mLayoutManager);

		// Initial header decoration; addHeaderDecor later replaces it, and removeDecoration
		// detaches whichever instance is current.
		headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
		resultListView.addItemDecoration(headersDecor);

		resultListView
				.setOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(RecyclerView recyclerView,
							int newState) {
						super.onScrollStateChanged(recyclerView, newState);
					}

					@Override
					public void onScrolled(RecyclerView recyclerView, int dx,
							int dy) {
						super.onScrolled(recyclerView, dx, dy);

						mLayoutManager.findFirstVisibleItemPosition();

						int lastVisibleItem = mLayoutManager
								.findLastVisibleItemPosition();

						// load the next page when scrolling down near the end of the list
						if (lastVisibleItem > mLayoutManager.getItemCount() - 2
								&& dy > 0) {
							// Reached only when scrolling down with the last or second-to-last row
							// visible: with 20 rows, getItemCount() - 2 is 18, so lastVisibleItem
							// must be 19.
							String curRange = btn_group.getCurSearchRange();
							// The "all" overview never pages, and isLoadingMore stops repeated
							// scroll events from sending the same request twice.
							if (!isLoadingMore
									&& !curRange.equals("all")) {
								isLoadingMore = true;
								if (provider != null) {
									// The cursor is raised before the limit checks; if no range
									// matches (for example "course") or the cursor has reached the
									// total, nothing is sent and isLoadingMore stays true until a
									// later reset.
									provider.setSearchCursor(++page);
									if (curRange
											.equals("micro")
											&& provider.getSearchCursor() < micro_count) {
										provider.searchMicro(keyword,
												pageCount,
												provider.getSearchCursor());
									}
									if (curRange
											.equals("user")
											&& provider.getSearchCursor() < user_count) {
										provider.searchUsers(keyword,
												pageCount,
												provider.getSearchCursor());
									}
									if (curRange
											.equals("section")
											&& provider.getSearchCursor() < section_count) {
										provider.searchSections(keyword,
												pageCount,
												provider.getSearchCursor());
									}
								}
							}
						}
					}
				});
	}

	@Override
	protected void onFragmentDataBind() {

		// The keyword comes only from the fragment arguments, so the fragment must be created with
		// a "keyword" string.
		keyword = getArguments().getString("keyword");

		// Hides any error page left from an earlier search before the first request.
		MESearchConfig.showErrorPage(this, error_frg, null, false);

		resultListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The 500 ms delay can outlast the fragment's attachment, so a null activity ends
				// the run before it casts or starts a search.
				if (getActivity() == null) {
					return;
				}

				// The host must be a SearchActivity; its stored range picks the first search.
				firstRange = ((SearchActivity) getActivity()).getRange();
				if (provider != null) {
					// With no stored range, only the provider is set to "all", and the button
					// group keeps its current range, which then decides the request below.
					if (!TextUtils.isEmpty(firstRange)) {
						provider.setSearchRange(firstRange);
						btn_group.setCurSearchRange(firstRange);
					} else {
						provider.setSearchRange("all");
					}
					String range = btn_group.getCurSearchRange();
					// "all" starts with the course search, and OnSearchCourseComplete continues
					// the chain.
					if (range.equals("course")
							|| range.equals("all")) {
						provider.searchCourse(keyword, pageCount, 0);
					} else if (range
							.equals("micro")) {
						provider.searchMicro(keyword, pageCount, 0);
					} else if (range.equals("user")) {
						provider.searchUsers(keyword, pageCount, 0);
					} else {
						provider.searchSections(keyword, pageCount, 0);
					}
					// Resets the paging state so the first callback treats its result as page 0
					// and replaces the lists.
					isLoadingMore = false;
					page = 0;
				}
			}
		}, 500);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.search_results);
		return getFragmentViewRoot();
	}

	/**
	 * First link of the "all" chain, and the final step of a "course" search.
	 */
	@Override
	public void OnSearchCourseComplete(List<BCourse> bcourseList, int totalCount) {
		if (page == 0) {
			mBCourses.clear();
		}
		mBCourses.addAll(bcourseList);
		course_count = totalCount;
		if (mBCourses != null && mBCourses.size() > 0) {
			MESearchConfig.showErrorPage(this, error_frg, null, false);
		}
		// In "all" mode nothing is shown yet; the micro search for 3 rows is started, and its
		// callback carries the chain on.
		String role = btn_group.getCurSearchRange();
		if (role.equals("all")) {
			provider.searchMicro(keyword, 3, 0);
		} else {
			// The emptiness check uses the accumulated list, so a later empty page does not
			// replace results already shown with the error page.
			if (role.equals("course") && mBCourses.size() == 0 && !isLoadingMore) {
				Bundle bundle = new Bundle();
				bundle.putString("error", "micro_empty");
				MESearchConfig.showErrorPage(this, error_frg, bundle, true);
				return;
			}
			// Clearing only when not loading more lets an appended page extend the rows already in
			// the adapter.
			if (!isLoadingMore) {
				mAdapter.clear();
			}
			isLoadingMore = false;
			if (role.equals("course")) {
				mAdapter.addAll(mBCourses);
				// Single-range lists have no sticky headers, so the header decoration is taken
				// off.
				removeDecoration();
			}
		}

	}

	/**
	 * Second link of the "all" chain, and the final step of a "micro" search or page.
	 */
	@Override
	public void OnSearchMicroComplete(List<DataType> microList, int totalCount) {
		if (page == 0) {
			mMicroBlogDetails.clear();
		}
		mMicroBlogDetails.addAll(microList);
		micro_count = totalCount;
		List<DataType> mms = mMicroBlogDetails;
		if (mms != null && mms.size() > 0) {
			MESearchConfig.showErrorPage(this, error_frg, null, false);
		}
		String role = btn_group.getCurSearchRange();
		// In "all" mode this only stores the micro preview and starts the user search for 3 rows.
		if (role.equals("all")) {
			provider.searchUsers(keyword, 3, 0);
		} else {
			// Unlike the course callback, this checks only the current batch, so an empty first
			// page shows the error page.
			if (role.equals("micro")
					&& microList.size() == 0 && !isLoadingMore) {
				Bundle bundle = new Bundle();
				bundle.putString("error", "micro_empty");
				MESearchConfig.showErrorPage(this, error_frg, bundle, true);
				return;
			}
			// Only this batch is added, so a later page appends its rows after the rows already
			// shown.
			if (role.equals("micro")) {
				if (!isLoadingMore) {
					mAdapter.clear();
				}
				isLoadingMore = false;
				mAdapter.addAll(microList);
				removeDecoration();
			}
		}
	}

	/**
	 * Final step of a "user" search, and either a middle link of the "all" chain or its end when
	 * showSection is false.
	 */
	@Override
	public void OnSearchUserComplete(List<User> userList, int totalCount) {
		if (page == 0) {
			mUsers.clear();
		}
		mUsers.addAll(userList);
		user_count = totalCount;
		if (userList != null && userList.size() > 0) {
			MESearchConfig.showErrorPage(this, error_frg, null, false);
		}

		String range = btn_group.getCurSearchRange();
		// With sections enabled, the overview is built later by OnSearchSectionComplete.
		if (showSection && range.equals("all")) {
			provider.searchSections(keyword, 3, 0);
		} else {
			if (range.equals("user")
					&& userList.size() == 0 && !isLoadingMore) {
				Bundle bundle = new Bundle();
				bundle.putString("error", "user_empty");
				MESearchConfig.showErrorPage(this, error_frg, bundle, true);
				return;
			}

			// Reached in "all" mode only when showSection is false; the error page appears when
			// neither micro results nor users were found.
			if (range.equals("all")
					&& mMicroBlogDetails.size() == 0 && mUsers.size() == 0
					&& !isLoadingMore) {
				Bundle bundle = new Bundle();
				bundle.putString("error", "all_empty");
				MESearchConfig.showErrorPage(this, error_frg, bundle, true);
				return;
			}
			// The adapter is rebuilt here either as a user page or as the overview without
			// sections.
			if (!isLoadingMore) {
				mAdapter.clear();
			}
			isLoadingMore = false;
			if (range.equals("user")) {
				mAdapter.addAll(userList);
				removeDecoration();
			} else {
				// add some microblogs
				List<DataType> microList = mMicroBlogDetails.size() > 3 ? mMicroBlogDetails
						.subList(0, 3) : mMicroBlogDetails;
				// Up to three micro rows come first and up to three user rows follow, so each
				// category forms one run of rows under its own header.
				for (DataType md : microList) {
					mAdapter.add(md);
				}
				// show some users
				userList = mUsers.size() > 3 ? mUsers.subList(0, 3) : mUsers;
				for (User u : userList) {
					mAdapter.add(u);
				}

				addHeaderDecor();
			}

			// Clears the application-wide gPreviewedSections collection once the list has been
			// rebuilt.
			MEApplication.get().gPreviewedSections.clear();
		}
	}

	/**
	 * Final step of a "section" search and of an "all" search with sections enabled.
	 */
	@Override
	public void OnSearchSectionComplete(List<Section> sectionList, int totalCount) {

		if (page == 0) {
			mSections.clear();
		}
		mSections.addAll(sectionList);
		section_count = totalCount;

		// The range is read here, after the results are stored, so a range switch during the
		// request decides how they are shown.
		String range = btn_group.getCurSearchRange();
		if (sectionList != null && sectionList.size() > 0) {
			MESearchConfig.showErrorPage(this, error_frg, null, false);
		}

		// Here only this batch of sections is checked, together with the accumulated courses, micro
		// results and users.
		if (range.equals("all")
				&& mBCourses.size() == 0
				&& mMicroBlogDetails.size() == 0 && mUsers.size() == 0
				&& sectionList.size() == 0 && !isLoadingMore) {
			Bundle bundle = new Bundle();
			bundle.putString("error", "all_empty");
			MESearchConfig.showErrorPage(this, error_frg, bundle, true);
			return;
		}

		// The "course_empty" error is shown for the section range, and the bundle also carries the
		// keyword.
		if (range.equals("section")
				&& mSections.size() == 0 && !isLoadingMore) {
			Bundle bundle = new Bundle();
			bundle.putString("error", "course_empty");
			bundle.putString("keyword", keyword);
			MESearchConfig.showErrorPage(this, error_frg, bundle, true);
			return;
		}
		// Like the other callbacks, the adapter is cleared only for a fresh search.
		if (!isLoadingMore) {
			mAdapter.clear();
		}
		isLoadingMore = false;

		// Section paging appends only this batch; the else branch builds the overview.
		if (range.equals("section")) {
			mAdapter.addAll(sectionList);
			removeDecoration();
		} else {
			// add some courses
			List<BCourse> courseList = mBCourses.size() > 3 ? mBCourses
					.subList(0, 3) : mBCourses;
			// Overview order is courses, micro, users, sections, up to three each: 5 courses, 2
			// micro, 0 users and 4 sections give 3 + 2 + 0 + 3 = 8 rows under headers 3, 0 and 2.
			for (BCourse bc : courseList) {
				mAdapter.add(bc);
			}
			// add some Microblogs
			List<DataType> microList = mMicroBlogDetails.size() > 3 ? mMicroBlogDetails
					.subList(0, 3) : mMicroBlogDetails;
			for (DataType md : microList) {
				mAdapter.add(md);
			}
			// add some users
			List<User> userList = mUsers.size() > 3 ? mUsers.subList(0, 3)
					: mUsers;
			for (User u : userList) {
				mAdapter.add(u);
			}
			// add some sections
			sectionList = sectionList.size() > 3 ? sectionList.subList(0, 3)
					: sectionList;
			for (Section s : sectionList) {
				mAdapter.add(s);
			}
			// The sticky headers are re-attached because the single-range paths removed them.
			addHeaderDecor();
		}

		MEApplication.get().gPreviewedSections.clear();
	}

	/**
	 * Holds results as plain Objects and derives both the view type and the sticky header id from
	 * each item's class, so the rows of one category share a header.
	 */
	public class SampleArrayHeadersAdapter extends
			RecyclerArrayAdapter<Object, RecyclerView.ViewHolder> implements
			StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
		private final int TYPE_PROGRAM = 0;
		private final int TYPE_USER = 1;
		private final int TYPE_SECTION = 2;
		private final int TYPE_COURSE = 3;

		@Override
		public int getItemViewType(final int position) {
			// An item of any other class falls back to type 0, the program type.
			int type = 0;
			if (getItem(position) instanceof DataType) {
				type = TYPE_PROGRAM;
			} else if (getItem(position) instanceof User) {
				type = TYPE_USER;
			} else if (getItem(position) instanceof Section) {
				type = TYPE_SECTION;
			} else if (getItem(position) instanceof BCourse) {
				type = TYPE_COURSE;
			}
			return type;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			RecyclerView.ViewHolder mViewHolder = null;
			// Program rows are inflated from a layout with ButterKnife-bound cards, while the
			// user, section and course rows are card views built in code.
			switch (viewType) {
			case TYPE_PROGRAM:

				View mProgram = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.channel_microblog_item, parent, false);
				mViewHolder = new ProgramViewHolder(mProgram);
				break;
			case TYPE_USER:
				mViewHolder = new UserViewHolder(new SearchUserView(getActivity()));
				break;
			case TYPE_SECTION:
				mViewHolder = new SectionViewHolder(new
						SectionCard(getActivity()));
				break;
			case TYPE_COURSE:
				mViewHolder = new CourseViewHolder(new
						BCourseCard(getActivity()));
				break;
			default:
				break;
			}
			return mViewHolder;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder,
				final int position) {
			int type = getItemViewType(position);
			final Object item = getItem(position);

			// The range is read at bind time, so the margins follow the range current when a row
			// is rebound.
			String range = btn_group.getCurSearchRange();

			// The 10 dp margin is converted to pixels for this screen's density.
			final int margin = DisplayAdapter.dip2px(getActivity(), 10);

			// Each bind stores a weak reference to its holder, keyed by adapter position.
			sectionWeakViewMap
					.put((long) position,
							new WeakReference<>(holder));

			switch (type) {
				case TYPE_PROGRAM:
					FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					ProgramViewHolder pfv = (ProgramViewHolder) holder;
					final DataType dataType = (DataType) item;

					// Both cards start hidden, because a recycled holder may still show the card
					// from its previous item.
					pfv.mProgramCard.setVisibility(View.GONE);
					pfv.mAlbumCard.setVisibility(View.GONE);
					// In the overview only the first row gets a bottom margin, and every other
					// program row has none; in a single range each row gets 10 dp left, top and
					// right.
					if (range.equals("all")) {
						if (position == 0) {
							para.setMargins(0, 0, 0, margin);
						}
					} else {
						para.setMargins(margin, margin, margin, 0);
					}
					// The FrameLayout params are wrapped in RecyclerView.LayoutParams, which the
					// RecyclerView requires for its children.
					pfv.itemView.setLayoutParams(new RecyclerView.LayoutParams(para));
					// The item's data is JSON parsed by its type: "expl" becomes a Program and
					// "album" an Album, while any other type leaves both cards hidden.
					if (dataType != null && dataType.data != null) {
						String type1 = dataType.type;
						if (type1.equals("expl")) {
							final Program program = Api.apiGson().fromJson(
									dataType.data, Program.class);
							if (program != null) {
								pfv.mProgramCard.setVisibility(View.VISIBLE);
								pfv.mProgramCard.setData(program, true);
								// The click callback only records an analytics event: a first
								// range of "micro" wins, and otherwise the current range picks the
								// event.
								pfv.mProgramCard.setEventListener(new ProgramCard.EventListener() {
									@Override
									public void onClickCallBack() {
										if ("micro".equals(firstRange)) {
											AppEvent.onEvent("go_paly_section_search_program_page_7_0");
										} else {
											if (btn_group.getCurSearchRange().equals("micro")) {
												AppEvent.onEvent("detail_switch_program_search_homepage_7_0");
											} else {
												AppEvent.onEvent("detail_programs_search_homepage_7_0");
											}
										}
									}

									@Override
									public void OnNeedPaid() {

									}
								});
							}
						} else if (type1.equals("album")) {
							Album album = Api.apiGson().fromJson(
									dataType.data, Album.class);
							if (album != null) {
								pfv.mAlbumCard.setVisibility(View.VISIBLE);
								pfv.mAlbumCard.setData(album);
								pfv.mAlbumCard.setEventListener(new AlbumCard.EventListener() {
									@Override
									public void onClickCallBack() {
										if ("micro".equals(firstRange)) {
											AppEvent.onEvent("go_paly_section_search_program_page_7_0");
										} else {
											if (btn_group.getCurSearchRange().equals("micro")) {
												AppEvent.onEvent("detail_switch_program_search_homepage_7_0");
											}
										}
									}
								});
							}
						}
					}
					break;
				case TYPE_USER:
					UserViewHolder suv = (UserViewHolder) holder;
					User user = (User) item;
					suv.mSearchUserItem.setData(user);
					suv.mSearchUserItem.setEventListener(new SearchUserView.EventListener() {
						@Override
						public void onClickCallBack() {
							// A click on a user row rebinds every row of the list.
							notifyDataSetChanged();
						}

						@Override
						public void addFocusCallBack() {
							if ("micro".equals(firstRange)) {
								AppEvent.onEvent("add_friend_switch_friend_search_program_page_7_0");
							} else {
								if ("all".equals(btn_group.getCurSearchRange())) {
									AppEvent.onEvent("add_friend_search_homepage_7_0");
								}
							}
						}

						@Override
						public void onClickCardCallBack() {
							if (btn_group.getCurSearchRange().equals("user")) {
								AppEvent.onEvent("others_page_switch_friend_search_homepage_7_0");
							} else {
								AppEvent.onEvent("others_page_search_homepage_7_0");
							}
						}

						@Override
						public void removeFocusCallBack() {

						}
					});
					break;
				case TYPE_SECTION:
					SectionViewHolder sfv = (SectionViewHolder) holder;
					final Section section = (Section) item;
					// Tapping a section card opens SectionDetailActivity for that section's id.
					if (section != null) {
						sfv.mSectionCard.setData(section);
						sfv.mSectionCard
								.setOnCardOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										SectionDetailActivity.start(
												getActivity(), section.id);


									}
								});
					}
					break;
				case TYPE_COURSE:
					final CourseViewHolder cv = (CourseViewHolder) holder;
					final BCourse bcourse = (BCourse) item;
					if (bcourse != null) {
						cv.mBCourseCard.setData(bcourse);
					}
					break;
			}
		}

		/**
		 * Uses the same numbering as the view types, and onHeaderClick maps these ids back to a
		 * range.
		 */
		@Override
		public long getHeaderId(int position) {
			// Positions outside the list, and items of an unknown class, get -1.
			if (position >= getItemCount() || position < 0) {
				return -1;
			}
			if (getItem(position) instanceof DataType) {
				return 0;
			} else if (getItem(position) instanceof User) {
				return 1;
			} else if (getItem(position) instanceof Section) {
				return 2;
			} else if (getItem(position) instanceof BCourse) {
				return 3;
			}
			return -1;
		}

		@Override
		public SearchRetHeaderViewHolder onCreateHeaderViewHolder(
				ViewGroup parent) {
			View view = LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.search_ret_header, parent, false);
			return new SearchRetHeaderViewHolder(view);
		}

		@Override
		public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder,
				int position) {
			// Only the upper bound is checked here, before the position is used to fetch the item.
			if (position >= getItemCount()) {
				return;
			}
			SearchRetHeaderViewHolder holder = (SearchRetHeaderViewHolder) viewholder;
			if (getItem(position) instanceof DataType) {
				// The count is the total from the callback, for example "(57)", not the at most
				// three rows shown.
				holder.titleCount.setText("(" + micro_count + ")");
				holder.titleName.setText(getResources().getString(
						R.string.search_rel_micro));
			} else if (getItem(position) instanceof User) {
				holder.titleCount.setText("(" + user_count + ")");
				holder.titleName.setText(getResources().getString(
						R.string.search_rel_user));
			} else if (getItem(position) instanceof Section) {
				holder.titleCount.setText("(" + section_count + ")");
				holder.titleName.setText(getResources().getString(
						R.string.search_rel_course));
			} else if (getItem(position) instanceof BCourse) {
				holder.titleCount.setText("(" + course_count + ")");
				holder.titleName.setText("相关课程");
			}
		}

		public class SectionViewHolder extends RecyclerView.ViewHolder {

			SectionCard mSectionCard;

			SectionViewHolder(SectionCard v) {
				super(v);
				mSectionCard = v;
			}
		}

		public class UserViewHolder extends RecyclerView.ViewHolder {
			SearchUserView mSearchUserItem;

			UserViewHolder(SearchUserView v) {
				super(v);
				mSearchUserItem = v;
			}
		}

		/**
		 * Its card fields are filled by ButterKnife in the constructor, through the matching
		 * ViewBinding class.
		 */
		public class ProgramViewHolder extends RecyclerView.ViewHolder {

			@BindView(R.id.program_card)
			ProgramCard mProgramCard;

			@BindView(R.id.album_card)
			AlbumCard mAlbumCard;

			ProgramViewHolder(View v) {
				super(v);
				ButterKnife.bind(this, v);
			}


		}

		public class SearchRetHeaderViewHolder extends RecyclerView.ViewHolder {
			@BindView(R.id.listTitleWrapper)
			LinearLayout listTitleWrapper;
			@BindView(R.id.titleName)
			TextView titleName;
			@BindView(R.id.titleCount)
			TextView titleCount;
			@BindView(R.id.more_action)
			LinearLayout mMoreAction;

			public SearchRetHeaderViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}
		}

		public class CourseViewHolder extends RecyclerView.ViewHolder {
			BCourseCard mBCourseCard;

			CourseViewHolder(BCourseCard v) {
				super(v);
				mBCourseCard = v;
			}
		}
	}

	/**
	 * Detaches the current sticky header decoration, which single-range pages use to show plain
	 * rows.
	 */
	private void removeDecoration() {
		resultListView.removeItemDecoration(headersDecor);

	}

	/**
	 * Builds a new decoration each time instead of re-adding the old one, after removing the
	 * current instance so only one draws headers.
	 */
	private void addHeaderDecor() {
		removeDecoration();
		headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
		resultListView.addItemDecoration(headersDecor);

		// The touch listener is tied to one decoration instance, so the old listener is removed
		// and a new one is made for the new decoration.
		if (touchListener != null) {
			resultListView.removeOnItemTouchListener(touchListener);
		}
		touchListener = new StickyRecyclerHeadersTouchListener(resultListView,
				headersDecor);
		touchListener
				.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
					@Override
					public void onHeaderClick(View header, int position,
							long headerId) {
						// Header taps act only in the overview, and the listener removes itself
						// before switching the range.
						if (btn_group.getCurSearchRange().equals(
								"all")) {
							resultListView.removeOnItemTouchListener(touchListener);
							// Header ids map to ranges as in getHeaderId: 0 micro, 1 user, 2
							// section, 3 course.
							switch ((int) headerId) {
							case 0:
								btn_group
										.setCurSearchRange("micro");

								break;
							case 1:
								btn_group
										.setCurSearchRange("user");

								if ("micro".equals(firstRange)) {
									AppEvent.onEvent("switch_friend_search_program_page_7_0");
								}

								break;
							case 2:
								btn_group
										.setCurSearchRange("section");
								if ("micro".equals(firstRange)) {
									AppEvent.onEvent("switch_section_search_program_page_7_0");
								}

								break;
							case 3:
								btn_group.setCurSearchRange("course");
								break;
							}
						}
					}
				});

		resultListView.addOnItemTouchListener(touchListener);

	}

	/**
	 * Shows the error text in a toast and empties the list.
	 */
	@Override
	public void OnSearchError(
			MEException.MEUserFriendlyException userFriendlyException) {
		Toast.makeText(getActivity(), userFriendlyException.getErrorInfo(),
				Toast.LENGTH_SHORT).show();
		// Resetting isLoadingMore lets a later scroll request pages again.
		mAdapter.clear();
		isLoadingMore = false;
	}

	/**
	 * Handles a range picked in the button group and starts page 0 of that range.
	 */
	@Override
	public void onButtonStateChange(String curRange) {
		LogUtil.dWhenDebug(TAG, "onButtonStateChange: " + curRange);

		// Scrolling to the top and hiding the error page come first, so the old position and error
		// are not left on screen while the new search runs.
		resultListView.scrollToPosition(0);
		MESearchConfig.showErrorPage(this, error_frg, null, false);
		// The range is stored in the provider and in the host activity, so both keep the user's
		// choice.
		provider.setSearchRange(curRange);
		((SearchActivity) getActivity()).setRange(curRange);

		if (curRange.equals("course")
				|| curRange.equals("all")) {
			provider.searchCourse(keyword, pageCount, 0);
		} else if (curRange.equals("micro")) {
			provider.searchMicro(keyword, pageCount, 0);
		} else if (curRange.equals("user")) {
			provider.searchUsers(keyword, pageCount, 0);
			if ("micro".equals(firstRange)) {
				AppEvent.onEvent("switch_friend_search_program_page_7_0");
			}
		} else {
			// The section range falls back to a micro search when showSection is false.
			if (showSection) {
				provider.searchSections(keyword, pageCount, 0);
			} else {
				provider.searchMicro(keyword, pageCount, 0);
			}
		}

		// Resetting here makes the first callback of the new search replace the lists instead of
		// appending to them.
		isLoadingMore = false;
		page = 0;

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Callback a host registers through setEventListener to receive a SectionItem to share.
	 */
	public interface EventListener {
		void share(SectionItem item);
	}

}
