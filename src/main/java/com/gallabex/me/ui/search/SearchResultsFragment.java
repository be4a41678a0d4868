/*
 * Shows keyword search results in one list, either as an "all" overview or as a single range
 * (micro, user or section). Searches go through the provider. In the all range its callbacks chain
 * micro → users → sections, each storing its results and total, and only the section callback
 * fills the adapter, with at most two rows per type under sticky headers. In a single range, each
 * callback replaces or appends adapter rows, and scrolling near the end asks for further pages.
 * The fragment also tracks the one section card whose video plays, stopping it on scroll-out,
 * range switches, pause and destroy, and sends queued collection records on pause.
 */
package com.gallabex.me.ui.search;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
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
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CollectorApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.card.AlbumCard;
import com.gallabex.me.ui.card.InnerSectionCard;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.course.LearningActivity;
import com.gallabex.me.ui.course.NoCardLearningActivity;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.ui.section.RoleSelectPanel;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.gallabex.me.widget.SearchButtonGroup;
import com.telrotro.api.Api;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultsFragment extends BaseFragment implements SeachHomeProvider.EventListener, SearchButtonGroup.EventListener, MEItemMediaPlayer.EventListener {
    /**
     * Its current range string ("all", "micro", "user" or "section") is read in every callback and
     * binding to decide how results are shown.
     */
    private SearchButtonGroup btn_group;   //搜索结果切换
    @BindView(R.id.result_listfragment)
    RecyclerView resultListView;
    private SampleArrayHeadersAdapter mAdapter;

    private LinearLayout footer_view;
    private LinearLayout cover_header;
    @BindView(R.id.btn_group_placeholder)
    FrameLayout btn_group_placeholder;
    @BindView(R.id.result_error)
    FrameLayout mResultError;
    /**
     * The section card whose video was last started through its click callback. Scroll-out and
     * header switches stop it and reset this to null; other stop paths only stop the video.
     */
    private InnerSectionCard mSectionCard;
    private RoleSelectPanel mSelectRolesPopupWin;
    private SeachHomeProvider provider;
    private String keyword;
    private SearchRetErrorFragment error_frg;
    /**
     * Totals reported by the provider for each result type. Load-more requests stop once the
     * cursor reaches them, and the sticky headers display them.
     */
    private int micro_count;
    private int user_count;
    private int section_count;
    /**
     * Page size for load-more requests. First pages also ask for 20, while the all overview asks
     * for only 2 users and 2 sections.
     */
    private final int pageCount = 20;
    /**
     * Records built by the section cards' collection callback, each carrying the current user id.
     * They are handed to CollectorApi in onPause.
     */
    private List<String> mCollectionDatas = new ArrayList<>();
    private long mUserId;
    /**
     * Results kept across pages for each type. A callback clears its list when page is 0; the all
     * overview takes the first two of each.
     */
    List<User> mUsers = new ArrayList<>();
    List<Section> mSections = new ArrayList<>();
    List<DataType> mMicroBlogDetails = new ArrayList<>();
    /**
     * Page index of the latest request. It is reset to 0 for each first-page search and raised by
     * one for each load-more.
     */
    private int page = 0;
    /**
     * True from a load-more request until a callback handles it. While set, it blocks overlapping
     * requests, makes callbacks append rather than clear the adapter, and suppresses the
     * empty-result page.
     */
    private boolean isLoadingMore = false;
    /**
     * Weak references let recycled holders be collected even though the map still holds their
     * positions.
     */
    private HashMap<Long, WeakReference<RecyclerView.ViewHolder>> sectionWeakViewMap = new HashMap<>();
    private boolean isRoleSelectPanelPoped = false;
    /**
     * Adapter position of the active section card, compared with the visible range while
     * scrolling.
     */
    private int mPlayPosition;
    /**
     * Sticky header decoration. Single ranges remove it, and each rebuilt all overview gets a
     * fresh instance.
     */
    private StickyRecyclerHeadersDecoration headersDecor;
    private StickyRecyclerHeadersTouchListener touchListener;
    @BindView(R.id.mfs_mp_component)
    MEItemMediaPlayer player;
    /**
     * Range reported by the activity at first load. When it is "micro", several analytics calls
     * use different event names.
     */
    private String firstRange;

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    private EventListener mEventListener;

    public SearchResultsFragment() {
    }


    /**
     * Runs once the layout exists. It binds views, creates the provider and range buttons,
     * attaches adapter, layout manager and sticky headers, and installs the scroll listener that
     * pages results and stops videos.
     */
    @Override
    protected void onFragmentLayoutInit() {
        // This must come first: resultListView, btn_group_placeholder and the other bound fields
        // are null until ButterKnife fills them.
        ButterKnife.bind(this, getFragmentViewRoot());
        provider = new SeachHomeProvider();
        provider.setEventListener(this);
        btn_group = new SearchButtonGroup(getActivity());
        btn_group.setEventListener(this);
        // The button group's root fills the placeholder frame and is centred in it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        btn_group.getViewRoot().setLayoutParams(params);
        btn_group_placeholder.addView(btn_group.getViewRoot());
        error_frg = new SearchRetErrorFragment();
        footer_view = (LinearLayout) (getActivity().getLayoutInflater()
                .inflate(R.layout.common_listview_footer, null));
        cover_header = (LinearLayout) (getActivity().getLayoutInflater()
                .inflate(R.layout.search_cover_header, null));
        // The adapter must exist before the decoration below, which reads header ids from it.
        mAdapter = new SampleArrayHeadersAdapter();

        resultListView.setAdapter(mAdapter);


        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        resultListView.setLayoutManager(mLayoutManager);


        headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);

        resultListView.addItemDecoration(headersDecor);
        // Each scroll event checks two things: whether to load the next page, and whether the
        // playing card is still visible.
        resultListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = mLayoutManager.findLastVisibleItemPosition();
                // More is loaded when the last visible position is among the final two items and
                // the user scrolls down. Example: with 20 items, last visible 19 > 18 triggers a
                // load; 18 does not.
                if (lastItemPosition > mLayoutManager.getItemCount() - 2 && dy > 0) {
                    String range = btn_group.getCurSearchRange();
                    // The all overview never pages. The flag keeps a second request from starting
                    // before a callback clears it.
                    if (!isLoadingMore && !range.equals("all")) {
                        isLoadingMore = true;
                        if (provider != null) {
                            // The page is raised and handed to the provider before the per-range
                            // checks, so it grows even when no request follows.
                            page += 1;
                            provider.setSearchCursor(page);
                            if (range.equals("micro")) {
                                // A further page of pageCount items is requested only while the
                                // provider's cursor stays below the total for that range.
                                if (provider.getSearchCursor() < micro_count) {
                                    provider.searchMicro(keyword, pageCount, provider.getSearchCursor());
                                }
                            }
                            if (range.equals("user")) {
                                if (provider.getSearchCursor() < user_count) {
                                    provider.searchUsers(keyword, pageCount, provider.getSearchCursor());
                                }
                            }
                            if (range.equals("section")) {
                                if (provider.getSearchCursor() < section_count) {
                                    provider.searchSections(keyword, pageCount, provider.getSearchCursor());
                                }
                            }
                        }
                    }
                }

                // The active card is stopped when its position is at or past either visible edge.
                // Example: with positions 3 to 7 visible, a card at 3 or 7 stops and one at 5
                // keeps playing.
                if (mPlayPosition <= firstItemPosition || mPlayPosition >= lastItemPosition) {
                    if (mSectionCard != null) {
                        mSectionCard.stopVideo();//播放中的卡片离开可见区域就停止视频
                        mSectionCard = null;
                    }
                }
            }
        });
    }

    /**
     * Handles a page of micro results by storing them and the total. In the all range it chains on
     * to a two-item user search; in other ranges it shows the empty page or fills the adapter.
     */
    @Override
    public void OnSearchMicroComplete(List<DataType> microBlogDetails, int count) {
        if (page == 0) { //取第一页时清空list
            mMicroBlogDetails.clear();
        }
        mMicroBlogDetails.addAll(microBlogDetails);
        micro_count = count;
        // The error page is hidden as soon as any micro result is stored, including results from
        // earlier pages.
        if (mMicroBlogDetails != null && mMicroBlogDetails.size() > 0) {
            MESearchConfig.showErrorPage(this, error_frg, null, false);
        }
        String range = btn_group.getCurSearchRange();
        if (range.equals("all")) {
            // Nothing is shown yet in the all overview. The user callback continues the chain, and
            // the section callback builds the list.
            provider.searchUsers(keyword, 2, 0);
        } else {
            // An empty first page in the micro range shows the micro_empty page. An empty later
            // page falls through, appends nothing and only resets the loading flag.
            if (range.equals("micro") && microBlogDetails.size() == 0 && !isLoadingMore) {
                Bundle bundle = new Bundle();
                bundle.putString("error", "micro_empty");
                MESearchConfig.showErrorPage(this, error_frg, bundle, true);
            } else {
                // A first page replaces the list contents, while a load-more page is appended to
                // them.
                if (!isLoadingMore) {
                    mAdapter.clear();
                }
                isLoadingMore = false;
                if (range.equals("micro")) {
                    mAdapter.addAll(microBlogDetails);
                    // Single ranges show no sticky headers, so the decoration is taken off.
                    removeDecoration();
                }
            }
        }
    }

    /**
     * Mirrors the micro handler for users. In the all range it continues with a two-item section
     * search, the last step of the chain.
     */
    @Override
    public void OnSearchUserComplete(List<User> users, int count) {
        if (page == 0) { //取第一页时清空list
            mUsers.clear();
        }
        mUsers.addAll(users);
        // This total is shown in the user header and bounds user paging.
        user_count = count;
        if (users != null && users.size() > 0) {
            MESearchConfig.showErrorPage(this, error_frg, null, false);
        }
        String range = btn_group.getCurSearchRange();
        if (range.equals("all")) {
            provider.searchSections(keyword, 2, 0);
        } else {
            // An empty first page in the user range shows user_empty; an empty later page only
            // resets the loading flag.
            if (range.equals("user") && users.size() == 0 && !isLoadingMore) {
                Bundle bundle = new Bundle();
                bundle.putString("error", "user_empty");
                MESearchConfig.showErrorPage(this, error_frg, bundle, true);
            } else {
                if (!isLoadingMore) {
                    mAdapter.clear();
                }
                isLoadingMore = false;
                if (range.equals("user")) {
                    mAdapter.addAll(users);
                    removeDecoration();
                }
            }
        }
    }

    /**
     * Course results are not displayed, so this callback does nothing.
     */
    @Override
    public void OnSearchCourseComplete(List<BCourse> courses, int count) {

    }

    /**
     * Handles section pages, and acts as the last step of the all chain. It builds the overview
     * from the stored micro and user results plus the sections passed to this call.
     */
    @Override
    public void OnSearchSectionComplete(List<Section> sections, int count) {
        if (page == 0) { //取第一页时清空list
            mSections.clear();
        }
        mSections.addAll(sections);
        section_count = count;
        String range = btn_group.getCurSearchRange();
        if (sections != null && sections.size() > 0) {
            MESearchConfig.showErrorPage(this, error_frg, null, false);
        }
        //全部且无任何数据返回
        if (range.equals("all") && mMicroBlogDetails.size() == 0 && mUsers.size() == 0 && sections.size() == 0 && !isLoadingMore) { //微博，用户，专区都无返回数据
            // The all range treats micro and users as empty only when nothing is stored, but
            // sections as empty when this call brought none. The bundle's error key selects which
            // message the error page shows.
            Bundle bundle = new Bundle();
            bundle.putString("error", "all_empty");
            MESearchConfig.showErrorPage(this, error_frg, bundle, true);
            return;
        } else if (range.equals("section") && mSections.size() == 0 && !isLoadingMore) { //板块返回无数据
            Bundle bundle = new Bundle();
            bundle.putString("error", "course_empty");
            bundle.putString("keyword", keyword);
            MESearchConfig.showErrorPage(this, error_frg, bundle, true);
            return;
        } else {
            //部分有数据返回
            if (!isLoadingMore) {
                mAdapter.clear();
            }
            isLoadingMore = false;
            if (range.equals("section")) {
                mAdapter.addAll(sections);
                removeDecoration();
            } else {
                // At most two of each type are taken, in micro, user, section order. Example: 5
                // micro, 1 user and 3 sections give 2 + 1 + 2 = 5 rows under three headers.
                List<DataType> micro_blogs = mMicroBlogDetails.size() > 2 ? mMicroBlogDetails.subList(0, 2) : mMicroBlogDetails;
                for (DataType microBlogDetail : micro_blogs) {
                    mAdapter.add(microBlogDetail);
                }
                List<User> tmp_user = mUsers.size() > 2 ? mUsers.subList(0, 2) : mUsers;
                for (User user : tmp_user) {
                    mAdapter.add(user);
                }
                // Sections come from this call's list, not from mSections, but in the all range
                // both hold the same first page.
                List<Section> tmp_section = sections.size() > 2 ? sections.subList(0, 2) : sections;
                for (Section section : tmp_section) {
                    mAdapter.add(section);
                }
                // Headers are attached only for the mixed overview, after its rows have been
                // added.
                addHeaderDecor();
            }
        }
        // The application-wide set of previewed sections is cleared after each displayed result;
        // the two early returns above skip this.
        MEApplication.get().gPreviewedSections.clear();
    }

    private void removeDecoration() {
        resultListView.removeItemDecoration(headersDecor);
    }

    /**
     * Replaces the sticky decoration and its touch listener with new ones bound to the current
     * adapter. The old ones are removed first so that repeated overviews do not stack them.
     */
    private void addHeaderDecor() {
        removeDecoration();
        headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        resultListView.addItemDecoration(headersDecor);
        if (touchListener != null) {
            resultListView.removeOnItemTouchListener(touchListener);
        }
        touchListener = new StickyRecyclerHeadersTouchListener(resultListView, headersDecor);
        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                // Header taps only act in the all overview. The header ids 0, 1 and 2 match
                // getHeaderId and switch to the micro, user or section range.
                String range = btn_group.getCurSearchRange();
                if (range.equals("all")) {
                    // The listener removes itself before switching, since single ranges have no
                    // headers to tap.
                    resultListView.removeOnItemTouchListener(touchListener);
                    switch ((int) headerId) {
                        case 0:
                            btn_group.setCurSearchRange("micro");
                            break;
                        case 1:
                            btn_group.setCurSearchRange("user");
                            if ("micro".equals(firstRange)){
                                AppEvent.onEvent("switch_friend_search_program_page_7_0");
                            }
                            break;
                        case 2:
                            btn_group.setCurSearchRange("section");
                            if ("micro".equals(firstRange)){
                                AppEvent.onEvent("switch_section_search_program_page_7_0");
                            }
                            break;
                    }
                    // Any playing section video stops, because the list is about to show another
                    // range.
                    if (mSectionCard != null) {
                        mSectionCard.stopVideo();
                        mSectionCard = null;
                    }
                }
            }
        });
        resultListView.addOnItemTouchListener(touchListener);
    }

    /**
     * Shows the provider's user-facing message and empties the list. The page and loading flag
     * keep their current values.
     */
    @Override
    public void OnSearchError(MEException.MEUserFriendlyException e) {
        Toast.makeText(getActivity(), e.getErrorInfo(), Toast.LENGTH_SHORT).show();
        mAdapter.clear();
    }

    /**
     * Starts a fresh first-page search for the chosen range. It scrolls to the top, hides the
     * error page, tells the provider and the activity the range, then resets paging.
     */
    @Override
    public void onButtonStateChange(String range) {
        resultListView.scrollToPosition(0);
        MESearchConfig.showErrorPage(this, error_frg, null, false);
        provider.setSearchRange(range);
        ((SearchActivity) getActivity()).setRange(range);
        // The all range begins with micro, because its callbacks chain on to users and then
        // sections.
        if (range.equals("micro") || range.equals("all")) {
            provider.searchMicro(keyword, 20, 0);
        } else if (range.equals("user")) {
            provider.searchUsers(keyword, 20, 0);
            if ("micro".equals(firstRange)){
                AppEvent.onEvent("switch_friend_search_program_page_7_0");
            }
        } else {
            provider.searchSections(keyword, 20, 0);
        }
        isLoadingMore = false;
        // With page at 0, the callbacks clear their stored lists and replace the adapter contents
        // rather than append.
        page = 0;
        if (mSectionCard != null) {
            mSectionCard.stopVideo();
        }
    }

    /**
     * Inflates search_results through the base class and returns its root, the view ButterKnife
     * binds in onFragmentLayoutInit.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.setContentView(R.layout.search_results);
        return getFragmentViewRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {

    }

    @Override
    public void favIcon(boolean mIsShow) {

    }

    @Override
    public void switchFullScreen(boolean isEnter) {

    }

    /**
     * Stops any active video and hands the queued collection records to CollectorApi.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mSectionCard != null) {
            mSectionCard.stopVideo();
        }
        CollectorApi.sendData(mCollectionDatas);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSectionCard != null) {
            mSectionCard.stopVideo();
        }
    }

    /**
     * Reads the keyword argument, creates the media player that section cards share, and reads the
     * user id for collection records. After a 500 ms delay it starts the first search in the
     * activity's range.
     */
    @Override
    protected void onFragmentDataBind() {
        keyword = getArguments().getString("keyword");
        MESearchConfig.showErrorPage(this, error_frg, null, false);
        // This replaces the player ButterKnife bound from the layout; each section holder later
        // receives this instance.
        player = new MEItemMediaPlayer(getActivity());
        player.setEventListener(this);
        mUserId = Personalization.get().getUserAuthInfo().getId();

        resultListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task may run after the fragment has left its activity; without one
                // it does nothing.
                if (getActivity() == null) {
                    return;
                }
                 firstRange = ((SearchActivity) getActivity()).getRange();
                if (provider != null) {
                    // With an empty first range only the provider is set to all. The button
                    // group's own current range then decides which search starts.
                    if (!TextUtils.isEmpty(firstRange)) {
                        provider.setSearchRange(firstRange);
                        btn_group.setCurSearchRange(firstRange);
                    } else {
                        provider.setSearchRange("all");
                    }
                    String range = btn_group.getCurSearchRange();
                    // The all range and the micro range both begin with the micro search, as in
                    // onButtonStateChange.
                    if (range.equals("micro") || range.equals("all")) {
                        provider.searchMicro(keyword, 20, 0);
                    } else if (range.equals("user")) {
                        provider.searchUsers(keyword, 20, 0);
                    } else {
                        provider.searchSections(keyword, 20, 0);
                    }
                    isLoadingMore = false;
                    page = 0;
                }

            }
        }, 500);
    }

    /**
     * When playback ends the active card stops, but it stays recorded as the active card.
     */
    @Override
    public void playComplete() {
        if (mSectionCard != null) {
            mSectionCard.stopVideo();
        }
    }

    /**
     * Looping restarts playback by clicking the active card's play button again.
     */
    @Override
    public void loop() {
        if (mSectionCard != null) {
            mSectionCard.getPlayButton().performClick();
        }
    }

    /**
     * Stores the repeat switch state under "loop" in the map kept as the play button's tag. It
     * expects that tag to already be a HashMap<String, Object>.
     */
    @Override
    public void repeatSwitc(boolean isCheck) {
        if (mSectionCard != null) {
            if (player != null) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) mSectionCard.getPlayButton().getTag();
                hashMap.put("loop", isCheck);
                mSectionCard.getPlayButton().setTag(hashMap);
            }
        }
    }


    /**
     * 提供sticky header的adapter
     */
    public class SampleArrayHeadersAdapter extends RecyclerArrayAdapter<Object, RecyclerView.ViewHolder>
            implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        /**
         * View types follow the item's class, so one list can hold DataType, User and Section
         * objects.
         */
        private final int TYPE_PROGRAM = 0;
        private final int TYPE_USER = 1;
        private final int TYPE_SECTION = 2;

        /**
         * Item classes other than the three known ones fall back to the program type.
         */
        @Override
        public int getItemViewType(int position) {

            if (getItem(position) instanceof DataType) {
                return TYPE_PROGRAM;
            } else if (getItem(position) instanceof User) {
                return TYPE_USER;
            } else if (getItem(position) instanceof Section) {
                return TYPE_SECTION;
            }
            return 0;
        }

        /**
         * Program and section rows inflate layouts into the parent, while user rows are built in
         * code as a SearchUserView. A view type outside 0 to 2 leaves the holder null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            RecyclerView.ViewHolder vh = null;
            switch (viewType) {
                case TYPE_PROGRAM:
                    View program_view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.channel_microblog_item, parent, false);
                    vh = new ProgramViewHolder(program_view);
                    break;
                case TYPE_USER:
                    SearchUserView user_view = new SearchUserView(getActivity());
                    vh = new UserViewHolder(user_view);
                    break;
                case TYPE_SECTION:
                    View section_view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.search_section_item, parent, false);
                    vh = new SectionViewHolder(section_view);
                    break;
            }
            return vh;
        }

        /**
         * Binds each row by view type. Program rows pick a program or album card from the item's
         * type string, user rows forward their events to analytics, and section rows wire
         * playback, collection and navigation callbacks to the fragment.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            int currentType = getItemViewType(position);
            Object dataItem = getItem(position);
            final String btnRange = btn_group.getCurSearchRange();
            // Ten dp converted to pixels, used for the card margins below.
            int margin = DisplayAdapter.dip2px(getActivity(), 10);
            // Each binding records its holder under the position, overwriting any earlier holder
            // at that position.
            sectionWeakViewMap.put((long) position, new WeakReference<RecyclerView.ViewHolder>(viewHolder));
            switch (currentType) {
                case TYPE_PROGRAM:
                    FrameLayout.LayoutParams layoutParams_program = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    ProgramViewHolder viewHolderP = (ProgramViewHolder) viewHolder;
                    // Both cards start hidden because holders are recycled; only the card matching
                    // the item is shown again.
                    viewHolderP.mProgramCard.setVisibility(View.GONE);
                    viewHolderP.mAlbumCard.setVisibility(View.GONE);
                    // In the all overview only the first row gets a 10 dp bottom margin; single
                    // ranges give every row 10 dp on the top and both sides.
                    if (btnRange.equals("all")) {
                        if (position == 0) {
                            layoutParams_program.setMargins(0, 0, 0, margin);
                        }
                    } else {
                        layoutParams_program.setMargins(margin, margin, margin, 0);
                    }
                    // A DataType whose data is null leaves both cards hidden.
                    if (dataItem != null&&((DataType) dataItem).data!=null) {
                        DataType dataType = (DataType) dataItem;
                      final String cardType = dataType.type;
                        // Gson parses data as a Program for type "expl" and as an Album for
                        // "album"; any other type shows no card.
                        if (cardType.equals("expl")) {
                            Program program = Api.apiGson().fromJson(dataType.data, Program.class);
                            // A null parse result leaves the row hidden and sets no listener.
                            if (program == null) {
                                return;
                            }
                            viewHolderP.mProgramCard.setVisibility(View.VISIBLE);
                            viewHolderP.mProgramCard.setData(program, true);
                            viewHolderP.mProgramCard.rootView.setLayoutParams(layoutParams_program);
                            viewHolderP.mProgramCard.setEventListener(new ProgramCard.EventListener() {
                                @Override
                                public void onClickCallBack() {
                                    // Analytics: a first range of micro logs one event name.
                                    // Otherwise the current range selects between two detail
                                    // events.
                                    if ("micro".equals(firstRange)){
                                        AppEvent.onEvent("go_paly_section_search_program_page_7_0");
                                    }else {
                                        if (btn_group.getCurSearchRange().equals("micro"))
                                            AppEvent.onEvent("detail_switch_program_search_homepage_7_0");
                                        else
                                            AppEvent.onEvent("detail_programs_search_homepage_7_0");
                                    }

                                }

                                @Override
                                public void OnNeedPaid() {

                                }
                            });
                        } else if (cardType.equals("album")) {
                            Album album = Api.apiGson().fromJson(dataType.data, Album.class);
                            if (album == null) {
                                return;
                            }
                            viewHolderP.mAlbumCard.setVisibility(View.VISIBLE);
                            viewHolderP.mAlbumCard.setData(album);
                            viewHolderP.mAlbumCard.rootView.setLayoutParams(layoutParams_program);
                            viewHolderP.mAlbumCard.setEventListener(new AlbumCard.EventListener() {
                                @Override
                                public void onClickCallBack() {
                                    if ("micro".equals(firstRange)){
                                        AppEvent.onEvent("go_paly_section_search_program_page_7_0");
                                    } else{
                                        if (btn_group.getCurSearchRange().equals("micro"))
                                            AppEvent.onEvent("detail_switch_program_search_homepage_7_0");
                                    }

                                }
                            });
                        }
                    }
                    break;
                case TYPE_USER:
                    UserViewHolder viewHolderU = (UserViewHolder) viewHolder;
                    // The user card's onClickCallBack below redraws every row through
                    // notifyDataSetChanged.
                    viewHolderU.mSearchUserItem.setData((User) dataItem);
                    viewHolderU.mSearchUserItem.setEventListener(new SearchUserView.EventListener() {
                        @Override
                        public void addFocusCallBack() {
                            if ("micro".equals(firstRange)){
                                AppEvent.onEvent("add_friend_switch_friend_search_program_page_7_0");
                            }else {
                                if ("all".equals(btn_group.getCurSearchRange())){
                                    AppEvent.onEvent("add_friend_search_homepage_7_0");
                                }
                            }

                        }

                        @Override
                        public void onClickCardCallBack() {
                            if (btn_group.getCurSearchRange().equals("user"))
                                AppEvent.onEvent("others_page_switch_friend_search_homepage_7_0");
                            else
                                AppEvent.onEvent("others_page_search_homepage_7_0");
                        }

                        @Override
                        public void removeFocusCallBack() {

                        }

                        @Override
                        public void onClickCallBack() {
                            SampleArrayHeadersAdapter.this.notifyDataSetChanged();
                        }
                    });
                    break;
                case TYPE_SECTION:
                    final SectionViewHolder viewHolderS = (SectionViewHolder) viewHolder;
                    LinearLayout.LayoutParams layoutParams_section = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The first section row gets a full 10 dp top margin and later rows 5 dp, with
                    // 5 dp at every bottom. Two neighbouring cards therefore sit 5 + 5 = 10 dp
                    // apart.
                    if (position == 0) {
                        layoutParams_section.setMargins(0, margin, 0, margin / 2);
                    } else {
                        layoutParams_section.setMargins(0, margin / 2, 0, margin / 2);
                    }
                    viewHolderS.mContentView.setLayoutParams(layoutParams_section);
                    // Every section card shares the fragment's single player.
                    viewHolderS.mSectionCard.player = player;
                    if (dataItem != null) {
                        final Section section = (Section) dataItem;
                        viewHolderS.mSectionCard.setData(section);
                        viewHolderS.mSectionCard.setCollectionEvent(new InnerSectionCard.CollectionEvent() {
                            @Override
                            public void collecData(String action, String timestamp, String target_type, String target_id, String progress) {
                                // Each record carries the signed-in user id as text and waits in
                                // mCollectionDatas until onPause sends it.
                                String append = CollectorApi.makeData(action, mUserId + "", timestamp, target_type, target_id, progress);
                                mCollectionDatas.add(append);
                            }
                        });
                        viewHolderS.mSectionCard.setOnActioinEventListener(new InnerSectionCard.OnInnerCardActionEvent() {
                            @Override
                            public void OnShare() {

                            }

                            @Override
                            public void click() {
                                if (mSectionCard != null) {
                                    mSectionCard.stopVideo();
                                }
                                mSectionCard = viewHolderS.mSectionCard;
                                mPlayPosition = position;
                                if (player!=null&&player.getVideoControllerView()!=null){
                                    player.getVideoControllerView().mVideoControllerRepeatSwitch.setChecked(false);
                                }
                                if (btn_group.getCurSearchRange().equals("section")) {
                                    AppEvent.onEvent("go_play_switch_section_search_homepage_7_0");
                                }

                            }

                            @Override
                            public void OnGotoPlayButtonClicked(View v) {
                                // Analytics event names depend on whether the search began in the
                                // micro range.
                                if ("micro".equals(firstRange)){
                                    AppEvent.onEvent("go_play_switch_section_search_program_page_7_0");
                                }else {
                                    AppEvent.onEvent("go_paly_section_search_homepage_7_0");
                                }

                                // Sections with several roles open a role picker anchored at the
                                // bottom of the screen. Otherwise has_card chooses between the two
                                // learning screens, both given the section id.
                                if (section.has_multi_role == 1) {//多角色选择
                                    mSelectRolesPopupWin = new RoleSelectPanel(getActivity(), section.id, section.role_list,
                                            new RoleSelectPanel.OnSelectListener() {
                                                @Override
                                                public void onSelected() {

                                                }
                                            }
                                    );
                                    mSelectRolesPopupWin.showAtLocation(v,
                                            Gravity.BOTTOM, 0, 0);
                                    mSelectRolesPopupWin.update();
                                    isRoleSelectPanelPoped = true;
                                } else if (section.has_card == 1) {
                                    Intent intent = new Intent(getActivity(), LearningActivity.class);
                                    intent.putExtra("section_id", section.id);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), NoCardLearningActivity.class);
                                    intent.putExtra("section_id", section.id);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void OnBlackClicked(View v) {
                                // Opens the section detail screen for this section's id.
                                SectionDetailActivity.start(getActivity(), section.id);
                            }
                        });
                    }
                    break;
            }
        }

        // Header id per item type; -1 means the position belongs to no header.
        @Override
        public long getHeaderId(int position) {
            // The bounds check keeps getItem from being called with a position outside the list.
            if (position >= getItemCount() || position < 0) {
                return -1;
            }
            // These ids must stay in step with the cases in addHeaderDecor's click handler: 0 is
            // micro, 1 is user and 2 is section.
            if (getItem(position) instanceof DataType) {
                return 0;
            } else if (getItem(position) instanceof User) {
                return 1;
            } else if (getItem(position) instanceof Section) {
                return 2;
            }
            return -1;
        }

        /**
         * Each header inflates search_ret_header, and ButterKnife binds its views in
         * SearchRetHeaderViewHolder.
         */
        @Override
        public SearchRetHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View header_view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_ret_header, parent, false);
            return new SearchRetHeaderViewHolder(header_view);
        }

        // Fills the header title and result count from the item type at the position.
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            if (position >= getItemCount()) {
                return;
            }
            SearchRetHeaderViewHolder header_holder = (SearchRetHeaderViewHolder) viewholder;
            if (getItem(position) instanceof DataType) {
                // The count shows the provider's total, not the rows listed. Example: micro_count
                // 37 shows "(37)" above two items.
                header_holder.titleCount.setText("(" + micro_count + ")");
                header_holder.titleName.setText(getResources().getString(R.string.search_rel_micro));
            } else if (getItem(position) instanceof User) {
                header_holder.titleCount.setText("(" + user_count + ")");
                header_holder.titleName.setText(getResources().getString(R.string.search_rel_user));
            } else if (getItem(position) instanceof Section) {
                header_holder.titleCount.setText("(" + section_count + ")");
                header_holder.titleName.setText(getResources().getString(R.string.search_rel_course));
            }
        }

        /**
         * 微博 ViewHolder
         */
        public class ProgramViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.program_card)
            ProgramCard mProgramCard;
            @BindView(R.id.album_card)
            AlbumCard mAlbumCard;

            ProgramViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        /**
         * 圈子/板块 ViewHolder
         */
        public class SectionViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.section_card)
            InnerSectionCard mSectionCard;
            @BindView(R.id.content_view)
            LinearLayout mContentView;

            /**
             * Sizes the card for a 16:9 video at nearly full screen width each time a section
             * holder is created.
             */
            SectionViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                // Sets the card background to opaque white.
                mSectionCard.setBackgroundColor(Color.parseColor("#ffffff"));
                // Width is the screen width minus 20 dp, and height keeps 16:9 with integer
                // division. Example: 1080 px at 3x density gives 1080 - 60 = 1020 px, and 1020 * 9
                // / 16 = 573 px.
                int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(view.getContext(), 20);
                int height = width * 9 / 16;

                RelativeLayout.LayoutParams mInnerLayoutParams = new RelativeLayout.LayoutParams(width, height);
                // These views are looked up by id inside the card, so its layout must contain
                // video_player_wrapper, mfs_mp_component, item_mfs_video_mask and goto_play.
                View innerView = mSectionCard.findViewById(R.id.video_player_wrapper);
                innerView.setLayoutParams(mInnerLayoutParams);

                // The player view and its mask share one set of parameters, so they cover the same
                // area.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                mSectionCard.findViewById(R.id.mfs_mp_component).setLayoutParams(params);
                mSectionCard.findViewById(R.id.item_mfs_video_mask).setLayoutParams(params);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mSectionCard.setLayoutParams(layoutParams);

                // The cast requires goto_play's parent to be a RelativeLayout; its right margin is
                // set to zero.
                RelativeLayout.LayoutParams olp = (RelativeLayout.LayoutParams) mSectionCard.findViewById(R.id.goto_play).getLayoutParams();
                olp.rightMargin = 0;
                mSectionCard.findViewById(R.id.goto_play).setLayoutParams(olp);
            }
        }

        /**
         * 用户 ViewHolder
         */
        public class UserViewHolder extends RecyclerView.ViewHolder {
            SearchUserView mSearchUserItem;

            /**
             * User rows take the SearchUserView itself as their item view, so no ButterKnife
             * binding is needed here.
             */
            UserViewHolder(SearchUserView view) {
                super(view);
                mSearchUserItem = view;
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
    }

    /**
     * Callback a host can register through setEventListener; this class only stores it.
     */
    public interface EventListener {
        public abstract void share(SectionItem sectionItem);
    }
}
