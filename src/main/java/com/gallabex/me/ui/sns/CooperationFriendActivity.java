/*
 * Shows a paged, pull-to-refresh list of entries for one show, whose id arrives as a string extra,
 * and fetches each page for the signed-in user. onCreate hides the list behind a progress bar, and
 * initView attaches the footer and listeners and starts the first request. getMofunshowData first
 * reads the user info, then asks Api2 for a page using COUNT, CURSOR, data_flows and flag_id. The
 * page lands in dataList through doOnNext and is merged into midetiaShowList in doOnCompleted.
 * requestSeq makes callbacks from superseded requests do nothing, and the inner adapter renders
 * midetiaShowList directly and opens a detail screen on tap.
 */
package com.gallabex.me.ui.sns;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.dto.MidetiaShowListItem;
import com.gallabex.me.dto.MidetiaShowPartner;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.MEActionBarActivity;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.ui.mofunshow.MidetiaShowDetail;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.EmptyViewUtils;
import com.midetia.widget.PullToRefreshListViewExtend;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.Observer;

public class CooperationFriendActivity extends MEActionBarActivity {
        /**
         * Page size sent to the server and the step added to CURSOR for each further page;
         * finishLoadingOnError subtracts it again when such a page fails.
         */
        private int COUNT = 10;
        /**
         * Offset of the page being requested: 0 for the first page, then 10, 20 and so on with
         * COUNT at 10.
         */
        private int CURSOR = 0;
        /**
         * Id of the last item in the most recent non-empty page. While it is 0 the request sends
         * data_flows as 0; pull-down resets it to 0.
         */
        private int flag_id = 0;
        private int data_flows = 0;
        /**
         * When true, the next successful completion replaces the whole list and builds a new
         * adapter; it is set false right after that and set true again only by pull-down.
         */
        private boolean FIRST_LOAD = true;
        private boolean IS_LOADING = false;
        /**
         * Incremented for every request. Each callback compares it with the value it captured and
         * returns early when a newer request has started, so a slow older response cannot
         * overwrite a refresh.
         */
        private int requestSeq = 0;
        private int mofunshow_id;
        private int user_id;
        RelativeLayout cooperationFriend;
        /**
         * Rebuilt and set on the list at every first load, so a refresh always gets a new adapter
         * over the same midetiaShowList.
         */
        CooperationFriendAdapter cooperationFriendAdapter;

        RelativeLayout deleteItem;
        ImageView partingLine;

        View footerView;
        ProgressDialog mProgressDialog;
        @ViewInject(id = R.id.section_hot_list)
        PullToRefreshListViewExtend mListView;
        /**
         * The rows on screen, accumulated across pages; the adapter reads this list.
         */
        private List<MidetiaShowListItem> midetiaShowList = new ArrayList<>();
        /**
         * Holds only the most recent page between doOnNext and doOnCompleted.
         */
        private List<MidetiaShowListItem> dataList = new ArrayList<>();
        ProgressBar mProgressBar;
        LinearLayout mListWrapper;
        private int section_id;
        HomeActivity mHomeActivity;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_cooperation_friend);

            ActionBar actionBar = getSupportActionBar();
            // Integer.valueOf throws NumberFormatException when the extra is absent or not a
            // decimal integer, so callers must pass the id as a numeric string.
            mofunshow_id = Integer.valueOf(getIntent().getStringExtra("mofunshow_id"));

            actionBar.setTitle("合作魔友");
            mProgressBar    = (ProgressBar) findViewById(R.id.progressBar);
            mListWrapper = (LinearLayout) findViewById(R.id.list_wrapper);
            mListView = (PullToRefreshListViewExtend) findViewById(R.id.section_hot_list);
            // The list stays hidden behind the progress bar until the first request completes or
            // fails; both doOnCompleted and finishLoadingOnError reverse this.
            mListWrapper.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            // initView must run before the next line because footerView is first assigned there.
            initView();

            footerView.setVisibility(View.GONE);
        }
        private void initView() {
            // Only pull-from-start is enabled; further pages come from the last-item listener, not
            // from pull-up.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            footerView = LayoutInflater.from(this).inflate(R.layout.home_list_footer_loading, null);
            // The footer is attached here, before doOnCompleted sets any adapter, and stays in the
            // list; paging shows and hides it.
            mListView.getRefreshableView().addFooterView(footerView);
            getMofunshowData();
            mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                @Override
                public void onLastItemVisible() {

                    // Paging stops once 500 rows are shown; after that, reaching the end only
                    // hides the footer.
                    if (midetiaShowList.size() < 500) {
                        // IS_LOADING blocks a second page request while one is in flight. It is
                        // cleared when a later page completes or fails, and on pull-down refresh.
                        if (!IS_LOADING) {
                            IS_LOADING = true;
                            footerView.setVisibility(View.VISIBLE);
                            // The cursor moves before the request is made, for example from 0 to
                            // 10 for the second page; a failure rolls it back in
                            // finishLoadingOnError.
                            CURSOR = CURSOR + COUNT;
                            getMofunshowData();
                        }
                    } else {
                        footerView.setVisibility(View.GONE);
                    }
                }
            });

            mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pull-down puts every paging field back to its initial value, so the next
                    // completion rebuilds the list from the first page. Clearing IS_LOADING
                    // re-enables paging, and any page still in flight is ignored because
                    // requestSeq moves on.
                    mListView.setRefreshing(true);
                    FIRST_LOAD = true;
                    CURSOR = 0;
                    data_flows = 0;
                    flag_id = 0;
                    IS_LOADING = false;
                    footerView.setVisibility(View.GONE);
                    getMofunshowData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                }
            });
        }

        private void getMofunshowData() {
            // The captured number lets every later callback of this request check whether it is
            // still the latest.
            final int seq = ++requestSeq;
            // If the server emits no list before completing, doOnCompleted sees this emptied list
            // and treats the page as empty.
            dataList.clear();
            // User info is read again on every request because the page query needs the user id.
            Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new Observer<UserInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failure of a superseded request is ignored so it cannot hide the footer or
                    // roll back the cursor of the current one.
                    if (seq != requestSeq) {
                        return;
                    }
                    finishLoadingOnError();

                    EmptyViewUtils.setDefaultEmptyView(mListView, new EmptyViewUtils.EmptyViewConfig());

                }

                @Override
                public void onNext(UserInfo userInfo) {
                    user_id = userInfo.getId();
                    // After any non-empty page has set flag_id, data_flows switches to 1 and stays
                    // 1 until pull-down resets both.
                    if (0 != flag_id) {
                        data_flows = 1;
                    }
                    // The query combines the show id, user id, page size, offset and the two
                    // paging markers described on their fields.
                    Api2.Mfs().getCooperationFriend(mofunshow_id, user_id, COUNT, CURSOR, data_flows, flag_id)
                            .subscribe(new SubscriberBase<List<MidetiaShowListItem>>() {
                                @Override
                                public void doOnError(Throwable e) {
                                    // Same stale-request guard as above; the empty view is set
                                    // after the loading state is undone.
                                    if (seq != requestSeq) {
                                        return;
                                    }
                                    finishLoadingOnError();

                                    EmptyViewUtils.setDefaultEmptyView(mListView, new EmptyViewUtils.EmptyViewConfig());

                                }

                                @Override
                                public void doOnCompleted() {
                                    if (seq != requestSeq) {
                                        return;
                                    }
                                    try {
                                        // For example, if a page ends with an item whose id is 87,
                                        // the next request sends flag_id 87 with data_flows 1. An
                                        // empty page leaves the previous flag_id in place.
                                        if (dataList.size() > 0) {
                                            flag_id = dataList.get(dataList.size() - 1).getId();
                                        }
                                        mListWrapper.setVisibility(View.VISIBLE);
                                        mProgressBar.setVisibility(View.GONE);
                                        // Stops the pull-down indicator whether or not a refresh
                                        // was showing.
                                        mListView.onRefreshComplete();
                                        // On the first page, or after pull-down, the displayed
                                        // rows are replaced rather than appended.
                                        if (FIRST_LOAD) {
                                            midetiaShowList.clear();
                                            midetiaShowList.addAll(dataList);
                                            cooperationFriendAdapter = new CooperationFriendAdapter();
                                            mListView.setAdapter(cooperationFriendAdapter);
                                            cooperationFriendAdapter.notifyDataSetChanged();
                                            FIRST_LOAD = false;
                                        } else {
                                            // An empty further page shows a notice and hides the
                                            // footer. CURSOR keeps its advanced value here, since
                                            // only finishLoadingOnError rolls it back.
                                            if (dataList.size() == 0) {
                                                Toast.makeText(getApplicationContext(), "已经没有了", Toast.LENGTH_SHORT).show();
                                                footerView.setVisibility(View.GONE);
                                            } else {
                                                midetiaShowList.addAll(dataList);
                                                cooperationFriendAdapter.notifyDataSetChanged();
                                            }
                                            // Cleared only on the further-page path, because the
                                            // first-page path never sets IS_LOADING.
                                            IS_LOADING = false;

                                        }
                                        // Set after every completion, so an empty first page shows
                                        // the default empty view in place of rows.
                                        EmptyViewUtils.setDefaultEmptyView(mListView, new EmptyViewUtils.EmptyViewConfig());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void doOnNext(List<MidetiaShowListItem> result) {
                                    // A page from a superseded request must not replace dataList,
                                    // or the current request would merge stale rows.
                                    if (seq != requestSeq) {
                                        return;
                                    }
                                    // The reference is replaced, not copied. The next
                                    // getMofunshowData call clears this list object, but only
                                    // after its items were already copied into midetiaShowList.
                                    dataList = result;

                                }


                            });
                }
            });
        }

        /**
         * Shared by both error paths. It reveals the list and stops the refresh indicator. If a
         * further page was loading, it rolls CURSOR back by COUNT so the next attempt asks for the
         * same offset (for example 20 back to 10), and it hides the footer.
         */
        private void finishLoadingOnError() {
            mListWrapper.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mListView.onRefreshComplete();
            if (IS_LOADING) {
                CURSOR = CURSOR - COUNT;
                IS_LOADING = false;
                footerView.setVisibility(View.GONE);
            }
        }

        /**
         * Row adapter for midetiaShowList. Each row shows the author, level badge, counts and a
         * partner area whose content depends on the entry type.
         */
        class CooperationFriendAdapter extends BaseAdapter {
            /**
             * This aliases midetiaShowList. The adapter reads the activity's list directly, so
             * appends made there appear after notifyDataSetChanged.
             */
            private List<MidetiaShowListItem> list = midetiaShowList;
            /**
             * Reused across rows and overwritten for each type 3 row with that entry's partner.
             */
            MidetiaShowPartner midetiaShowPartner = new MidetiaShowPartner();
            CooperationFriendAdapter() {
            }

            @Override
            public int getCount() {
                // Reads the activity's list, the same object held in list, so the count follows
                // every clear and append.
                return midetiaShowList.size();
            }

            @Override
            public Object getItem(int position) {
                return midetiaShowList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return midetiaShowList.get(position).getId();
            }

            /**
             * Empties the shared list itself, so the activity's data is cleared too, then redraws.
             */
            public void clear() {
                midetiaShowList.clear();
                notifyDataSetChanged();
            }

            @Override
            public View getView(final int position, View view, ViewGroup parent) {
                final MyViewHolder viewHolder;
                // Rows are recycled. A new row gets a holder stored as its tag, and a reused row
                // gets its holder back from the tag.
                if (null == view) {
                    view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mofunshow_cooperation_list_item, null);
                    viewHolder = new MyViewHolder(view);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (MyViewHolder) view.getTag();
                }

                // Rank is one-based, so position 0 shows "1.".
                viewHolder.rankText.setText(position + 1 + ".");
                viewHolder.rankTime.setText(midetiaShowList.get(position).getTime());
                viewHolder.mainName.setText(midetiaShowList.get(position).getUser_name());
                viewHolder.mainUserLevel.setText("Lv" + midetiaShowList.get(position).getScore_level());
                viewHolder.mainUsrTitleIcon.setImageResource(getLvImgResId(midetiaShowList.get(position).getScore_level()));
                viewHolder.mainUsrTitle.setText(midetiaShowList.get(position).getScore_title());

                // The avatar uses the "130x130" entry of the photo map, with the same placeholder
                // while loading and on failure.
                PicassoEx.with(getApplicationContext())
                        .load(midetiaShowList.get(position).getPhotoMap().get("130x130"))
                        .placeholder(R.drawable.pic_avatar_placeholder).error(R.drawable.pic_avatar_placeholder)
                        .into(viewHolder.mainPhoto);
                // Each position gets an explicit colour because a recycled row keeps the colour of
                // the row it last showed. The first three positions get their own colours and the
                // rest get gray.
                if(position == 0){
                    viewHolder.rankText.setTextColor(getResources().getColor(R.color.rank_red_first));
                }
                if(position == 1){
                    viewHolder.rankText.setTextColor(getResources().getColor(R.color.rank_red_second));
                }
                if(position == 2){
                    viewHolder.rankText.setTextColor(getResources().getColor(R.color.rand_red_third));
                }
                if(position > 2){
                    viewHolder.rankText.setTextColor(getResources().getColor(R.color.gray_999999));
                }
                viewHolder.praiseCount.setText(String.valueOf(midetiaShowList.get(position).getUp()));
                viewHolder.commentCount.setText(String.valueOf(midetiaShowList.get(position).getComment_num()));
                viewHolder.mainRoleName.setText(String.valueOf(midetiaShowList.get(position).getRole_name()));

                // Type -1 hides the partner area; 0 or 1 and 2 show a request for a male or female
                // partner; 3 shows the actual partner's name and photo. Other values change none
                // of these views, so a recycled row keeps its previous state.
                int type = midetiaShowList.get(position).getMofunshow_type();
                if (type == -1) {
                    viewHolder.costarWrapper.setVisibility(View.GONE);
                    viewHolder.iconNeedMore.setVisibility(View.GONE);
                } else if (type == 0 || type == 1) {
                    viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                    viewHolder.costarPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_less_actor));
                    viewHolder.costarName.setVisibility(View.GONE);
                    viewHolder.costarMemoText.setText("求男主角");
                    viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                    viewHolder.iconNeedMore.setImageResource(R.drawable.icon_need_male);
                    viewHolder.iconCooperated.setVisibility(View.GONE);
                    viewHolder.costarPhoto.setVisibility(View.GONE);
                } else if (type == 2) {
                    viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                    viewHolder.costarPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_less_actress));
                    viewHolder.costarName.setVisibility(View.GONE);
                    viewHolder.costarMemoText.setText("求女主角");
                    viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                    viewHolder.iconNeedMore.setImageResource(R.drawable.icon_need_female);
                    viewHolder.iconCooperated.setVisibility(View.GONE);
                    viewHolder.costarPhoto.setVisibility(View.GONE);
                } else if (type == 3) {
                    viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                    viewHolder.costarName.setVisibility(View.VISIBLE);
                    // Type 3 rows read the partner's name and its "80x80" photo, so a type 3 entry
                    // must carry a partner object.
                    midetiaShowPartner = midetiaShowList.get(position).getMidetiaShowPartner();
                    viewHolder.costarName.setText(midetiaShowPartner.getUser_name());
                    viewHolder.costarMemoText.setText("友情配音");
                    PicassoEx.with(getApplicationContext())
                            .load(midetiaShowPartner.getPhotoMap().get("80x80"))
                            .placeholder(R.drawable.pic_avatar_placeholder).error(R.drawable.pic_avatar_placeholder)
                            .into(viewHolder.costarPhoto);
                    viewHolder.iconNeedMore.setVisibility(View.GONE);
                    viewHolder.iconCooperated.setVisibility(View.VISIBLE);
                    viewHolder.costarPhoto.setVisibility(View.VISIBLE);
                }
                // For the request types, allow_dubbing decides the partner area after the branches
                // above. A value of 0 or below hides it even though it was just set visible.
                if (type == 1 || type == 2 || type == 0 ) {
                    if( midetiaShowList.get(position).getAllow_dubbing() > 0 ) {
                        viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.costarWrapper.setVisibility(View.GONE);
                    }
                }
                // The rank number ends hidden on every row. The holder field is re-read from the
                // same row id and given the same text before it is hidden again.
                viewHolder.rankText.setVisibility(View.GONE);
                viewHolder.rankText = (TextView) view.findViewById(R.id.section_rank_num);
                viewHolder.rankText.setText(position + 1 + ".");
                viewHolder.rankText.setVisibility(View.GONE);
                // A fresh listener is set on each bind, capturing this position, so a recycled row
                // opens the detail screen for the entry it now shows, keyed by msg_id.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), MidetiaShowDetail.class);
                        intent.putExtra("msg_id", midetiaShowList.get(position).getMsg_id());
                        startActivity(intent);
                    }
                });
                return view;
            }
            /**
             * Maps a level to a badge covering six levels each. For example, 15 falls in 13 to 18
             * and 0 gets lv0. Levels above 54 and any negative level reach the final branch and
             * get lv55_60.
             */
            private int getLvImgResId(int score_level) {
                int resId = R.drawable.lv0;
                if (0 == score_level) {
                    resId = R.drawable.lv0;
                } else if (1 <= score_level && score_level <= 6) {
                    resId = R.drawable.lv1_6;
                } else if (7 <= score_level && score_level <= 12) {
                    resId = R.drawable.lv7_12;
                } else if (13 <= score_level && score_level <= 18) {
                    resId = R.drawable.lv13_18;
                } else if (19 <= score_level && score_level <= 24) {
                    resId = R.drawable.lv19_24;
                } else if (25 <= score_level && score_level <= 30) {
                    resId = R.drawable.lv25_30;
                } else if (31 <= score_level && score_level <= 36) {
                    resId = R.drawable.lv31_36;
                } else if (37 <= score_level && score_level <= 42) {
                    resId = R.drawable.lv37_42;
                } else if (43 <= score_level && score_level <= 48) {
                    resId = R.drawable.lv43_48;
                } else if (49 <= score_level && score_level <= 54) {
                    resId = R.drawable.lv49_54;
                } else {
                    resId = R.drawable.lv55_60;
                }
                return resId;
            }
            /**
             * Holds one row's views, filled by annotation-based injection from that row.
             */
            class MyViewHolder {
                @ViewInject(id = R.id.section_main_photo)
                CircleImageView mainPhoto;

                @ViewInject(id = R.id.section_costar_user_photo_small)
                CircleImageView costarPhoto;

                @ViewInject(id = R.id.section_rank_time)
                TextView rankTime;

                @ViewInject(id = R.id.section_main_name)
                TextView mainName;

                @ViewInject(id = R.id.section_main_user_lv)
                TextView mainUserLevel;
                @ViewInject(id = R.id.section_main_usrtitle)
                TextView mainUsrTitle;
                @ViewInject(id = R.id.section_main_usrtitle_icon)
                ImageView mainUsrTitleIcon;

                @ViewInject(id = R.id.section_costar_user_name)
                TextView costarName;

                @ViewInject(id = R.id.section_costar_memo_text)
                TextView costarMemoText;

                @ViewInject(id = R.id.praise_count)
                TextView praiseCount;

                @ViewInject(id = R.id.comment_count)
                TextView commentCount;

                @ViewInject(id = R.id.section_rank_num)
                TextView rankText;
                @ViewInject(id = R.id.main_role_name)
                TextView mainRoleName;

                @ViewInject(id = R.id.icon_need_more)
                ImageView iconNeedMore;

                @ViewInject(id = R.id.icon_cooperated)
                ImageView iconCooperated;

                @ViewInject(id = R.id.section_costar_wrapper)
                RelativeLayout costarWrapper;

                /**
                 * Injection looks up each annotated id in the given row view and assigns the
                 * matching field.
                 */
                MyViewHolder(View vew) {
                    FinalActivity.initInjectedView(this, vew);
                }
            }
        }
    }
