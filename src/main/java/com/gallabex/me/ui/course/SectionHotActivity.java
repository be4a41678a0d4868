/*
 * Shows a ranked, paged list of popular shows for one course section, whose id comes from the
 * launching intent. Every load goes through getMofunshowData, which first resolves the current
 * user and then asks the server for COUNT items starting at offset CURSOR. Pulling down resets
 * CURSOR and sets FIRST_LOAD, so the reply replaces the list. Reaching the last row moves CURSOR
 * forward by COUNT and appends the reply, while IS_LOADING blocks a second page request until the
 * first one finishes. SectionHotAdapter reads midetiaShowList directly, so any change to that list
 * must be followed by notifyDataSetChanged.
 */
package com.gallabex.me.ui.course;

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

public class SectionHotActivity extends MEActionBarActivity {

    /**
     * Filled by the annotation, then looked up again in initView, so both paths point at the same
     * view.
     */
    @ViewInject(id = R.id.section_hot_list)
    PullToRefreshListViewExtend mListView;
    LinearLayout mListWrapper;
    ProgressBar mProgressBar;
    ProgressDialog mProgressDialog;

    /**
     * Loading row at the bottom of the list, shown only while a next-page request is running.
     */
    View footerView;

    // 请求的数据条数
    private int COUNT = 10;
    /**
     * Offset of the page being requested. Each scroll to the end adds COUNT, so pages start at 0,
     * 10, 20 and so on.
     */
    private int CURSOR = 0;

    private int flag_id = 0;

    private int data_flows = 0;

    /**
     * While true, the next completed response replaces midetiaShowList and installs a new adapter
     * instead of appending.
     */
    private boolean FIRST_LOAD = true; // 专门区分是第一次刷新
    /**
     * Set by the last-item listener and cleared only after an appended page finishes. While it is
     * true, further scrolling to the end starts no new request.
     */
    private boolean IS_LOADING = false; // 是否在加载数据

    private int section_id, mofunshow_id;

    private List<MidetiaShowListItem> midetiaShowList;

    HomeActivity mHomeActivity;

    SectionHotAdapter sectionHotAdapter;

    private int user_id;

    /**
     * Both lists are created here so they exist before onCreate runs. The adapter reads
     * midetiaShowList directly instead of holding a copy.
     */
    public SectionHotActivity() {
        midetiaShowList = new ArrayList<MidetiaShowListItem>();
        dataList = new ArrayList<MidetiaShowListItem>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_hot);

        // A missing extra gives section 0, which is still passed to the server as is.
        section_id = getIntent().getIntExtra("section_id",0);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setTitle("本节热门");

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mListWrapper = (LinearLayout) findViewById(R.id.list_wrapper);
        // The list stays hidden behind the progress bar until the first reply, or the user lookup
        // failing, makes it visible.
        mListWrapper.setVisibility(View.GONE);

        mProgressBar.setVisibility(View.VISIBLE);
        initView();
        // initView attaches the footer to the list, so it can only be hidden after that call.
        footerView.setVisibility(View.GONE);
    }

    private void initView() {
        // Starts with the loading style of empty view. doOnCompleted swaps in the plain empty
        // style, so an empty first page then reads as "no data" instead of "loading".
        EmptyViewUtils.setDefaultEmptyView(mListView, new EmptyViewUtils.LoadingViewConfig());

        mListView = (PullToRefreshListViewExtend) findViewById(R.id.section_hot_list);

        // Only pull-down is enabled, which is why onPullUpToRefresh does nothing. Paging comes
        // from the last-item listener instead.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        footerView = LayoutInflater.from(this).inflate(R.layout.home_list_footer_loading,
                null);
        mListView.getRefreshableView().addFooterView(footerView);

        // First page: FIRST_LOAD is still true and CURSOR is 0.
        getMofunshowData();

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Paging stops once 500 rows are held. After that, reaching the end just hides the
                // footer.
                if (midetiaShowList.size() < 500) {
                    if (!IS_LOADING) {
                        IS_LOADING = true;
                        footerView.setVisibility(View.VISIBLE);

                        // The offset is advanced before the request is built, because
                        // getMofunshowData reads CURSOR when it calls the server. Example: with 10
                        // rows loaded, CURSOR goes from 0 to 10.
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
                mListView.setRefreshing(true);

                // Resetting both values makes the next reply rebuild the list from offset 0
                // instead of appending to it.
                FIRST_LOAD = true;
                CURSOR = 0;
                getMofunshowData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

    }

    List<MidetiaShowListItem> dataList;

    /**
     * Fetches the current user and then one page of this section's hot shows. Items are buffered
     * in dataList and merged into midetiaShowList only on completion, so a half-finished response
     * never reaches the adapter.
     */
    private void getMofunshowData() {
        // Each call buffers into its own list so a new page doesn't inherit rows from another
        // request.
        final List<MidetiaShowListItem> dataList = new ArrayList<MidetiaShowListItem>();

        // The server call needs the user's id, so the page request is only made inside onNext of
        // the user lookup.
        Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println("error nullpoint:"+e);
                // Shows whatever is already in the list and stops the pull-down spinner, so the
                // screen is not left on the progress bar.
                mListWrapper.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mListView.onRefreshComplete();
            }

            @Override
            public void onNext(UserInfo userInfo) {
                // COUNT and CURSOR are read here, at the moment the user info arrives, and not
                // when getMofunshowData was called.
                Api2.Mfs().getSectionMidetiaShowHots(userInfo.getId(), section_id, COUNT, CURSOR)
                        .subscribe(new SubscriberBase<MidetiaShowListItem>() {
                            @Override
                            public void doOnNext(MidetiaShowListItem midetiaShow) {
                                dataList.add(midetiaShow);
                            }

                            @Override
                            public void doOnCompleted() {
                                // Any exception while updating the views is printed and dropped,
                                // so one bad reply does not close the screen.
                                try {
                                    mListWrapper.setVisibility(View.VISIBLE);
                                    mProgressBar.setVisibility(View.GONE);
                                    mListView.onRefreshComplete();

                    /* 刷新的第一次请求还是加载更多的请求 */
                                    if (FIRST_LOAD) {
                                        // Clearing and refilling the same list object keeps the
                                        // adapter's list field pointing at the current data.
                                        midetiaShowList.clear();
                                        midetiaShowList.addAll(dataList);
                                        // Each refresh builds a new adapter over the same
                                        // midetiaShowList.
                                        sectionHotAdapter = new SectionHotAdapter();
                                        mListView.setAdapter(sectionHotAdapter);
                                        sectionHotAdapter.notifyDataSetChanged();
                                        FIRST_LOAD = false;
                                    } else {
                                        // An empty follow-up page means the server has no more
                                        // rows. The user sees a toast and the footer is hidden.
                                        // CURSOR keeps its advanced value, so the next scroll to
                                        // the end asks for the page after it.
                                        if (!(dataList.size() == 0)) {
                                            midetiaShowList.addAll(dataList);
                                            sectionHotAdapter.notifyDataSetChanged();

                                        } else {
                                            Toast.makeText(getApplicationContext(), "已经没有了", Toast.LENGTH_SHORT)
                                                    .show();
                                            footerView.setVisibility(View.GONE);
                                        }

                                        IS_LOADING = false;
                                    }

                                    EmptyViewUtils.setDefaultEmptyView(mListView, new EmptyViewUtils.EmptyViewConfig());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            }
        });
    }

    /**
     * Row adapter over the activity's midetiaShowList. The list field refers to the same list and is
     * used only for the level icon.
     */
    class SectionHotAdapter extends BaseAdapter {

        /**
         * Holds the same list object as midetiaShowList, because the activity only ever clears and
         * refills that list and never replaces it.
         */
        private List<MidetiaShowListItem> list = midetiaShowList;


        /**
         * Overwritten with the partner of the row being drawn each time a type 3 row is bound.
         */
        MidetiaShowPartner midetiaShowPartner = new MidetiaShowPartner();

        @Override
        public int getCount() {
            return midetiaShowList.size();
        }

        @Override
        public Object getItem(int position) {
            return midetiaShowList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the server item's id, so the list can tell rows apart by data and not only by
            // position.
            return midetiaShowList.get(position).getId();
        }

        /**
         * Empties the shared list, which the activity also uses, then redraws.
         */
        public void clear() {
            midetiaShowList.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder viewHolder;
            // A new row is inflated only when there is no recycled view. The holder is kept in the
            // view's tag so a recycled row skips the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).
                        inflate(R.layout.course_section_rank_item, null);
                viewHolder = new MyViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            viewHolder = (MyViewHolder) convertView.getTag();

            viewHolder.rankText.setText((position + 1) + ".");
            viewHolder.rankTime.setText(midetiaShowList.get(position).getTime());
            viewHolder.mainName.setText(midetiaShowList.get(position).getUser_name());
            viewHolder.mainUserLevel.setText("Lv"
                    + midetiaShowList.get(position).getScore_level());
            viewHolder.mainUsrTitleIcon.setImageResource(
                    getLvImgResId(list.get(position).getScore_level())
            );

            viewHolder.mainUsrTitle.setText(midetiaShowList.get(position).getScore_title());

            // Loads the avatar from the "130x130" entry of the photo map. The placeholder covers
            // both the download time and a failed load.
            PicassoEx.with(getApplicationContext())
                    .load(midetiaShowList.
                            get(position).getPhotoMap()
                            .get("130x130"))
                    .placeholder(R.drawable.pic_avatar_placeholder)
                    .error(R.drawable.pic_avatar_placeholder)
                    .into(viewHolder.mainPhoto);
            // The first three ranks get their own colours. Every later rank is gray, and it is set
            // every time so a recycled top-three row does not keep its colour.
            if (position == 0) {
                viewHolder.rankText.setTextColor(getResources().getColor(R.color.rank_red_first));
            }
            if (position == 1) {
                viewHolder.rankText.setTextColor(getResources().getColor(R.color.rank_red_second));
            }
            if (position == 2) {
                viewHolder.rankText.setTextColor(getResources().getColor(R.color.rand_red_third));
            }
            if (position > 2) {
                viewHolder.rankText.setTextColor(getResources().getColor(R.color.gray_999999));
            }

            viewHolder.praiseCount.setText(String.valueOf(midetiaShowList.get(position).getUp()));
            viewHolder.commentCount.setText(String.valueOf(midetiaShowList.get(position).getComment_num()));

            viewHolder.mainRoleName.setText(String.valueOf(midetiaShowList.get(position).getRole_name()));

            int type = midetiaShowList.get(position).getMofunshow_type();

            // Type -1 shows the section name in place of the "playing" label and hides every
            // co-star view.
            if (type == -1) {
                viewHolder.costarWrapper.setVisibility(View.GONE);
                viewHolder.iconNeedMore.setVisibility(View.GONE);
                viewHolder.mainMemo.setText(midetiaShowList.get(position).getSection_name());
                viewHolder.mainRoleName.setVisibility(View.GONE);
            } else if (type == 0 || type == 1) {//需要更多
                viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                viewHolder.costarPhoto.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_less_actor));
                viewHolder.costarName.setVisibility(View.GONE);
                viewHolder.costarMemoText.setText("求男主角");
                viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                viewHolder.iconNeedMore
                        .setImageResource(R.drawable.icon_need_male);
                viewHolder.iconCooperated.setVisibility(View.GONE);
                viewHolder.costarPhoto.setVisibility(View.GONE);
                viewHolder.mainRoleName.setVisibility(View.VISIBLE);
                viewHolder.mainMemo.setText("饰演");
                viewHolder.mainRoleName.setText(String.valueOf(midetiaShowList.get(position).getRole_name()));
            } else if (type == 2) {
                viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                viewHolder.costarPhoto.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_less_actress));
                viewHolder.costarName.setVisibility(View.GONE);
                viewHolder.costarMemoText.setText("求女主角");
                viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                viewHolder.iconNeedMore
                        .setImageResource(R.drawable.icon_need_female);
                viewHolder.iconCooperated.setVisibility(View.GONE);
                viewHolder.costarPhoto.setVisibility(View.GONE);
                viewHolder.mainRoleName.setVisibility(View.VISIBLE);
                viewHolder.mainMemo.setText("饰演");
                viewHolder.mainRoleName.setText(String.valueOf(midetiaShowList.get(position).getRole_name()));
            } else if (type == 3) {
                //友情配音
                viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                viewHolder.costarName.setVisibility(View.VISIBLE);
                midetiaShowPartner = midetiaShowList.get(position).getMidetiaShowPartner();
                viewHolder.costarName.setText(midetiaShowPartner.getUser_name());
                viewHolder.costarMemoText.setText("友情配音");

                PicassoEx.with(getApplicationContext())
                        .load(
                                midetiaShowPartner.
                                        getPhotoMap()
                                        .get("80x80"))
                        .placeholder(R.drawable.pic_avatar_placeholder)
                        .error(R.drawable.pic_avatar_placeholder)
                        .into(viewHolder.costarPhoto);

                viewHolder.iconNeedMore.setVisibility(View.GONE);
                viewHolder.iconCooperated.setVisibility(View.VISIBLE);
                viewHolder.costarPhoto.setVisibility(View.VISIBLE);
                viewHolder.mainRoleName.setVisibility(View.VISIBLE);
                viewHolder.mainMemo.setText("饰演");
                viewHolder.mainRoleName.setText(String.valueOf(midetiaShowList.get(position).getRole_name()));
            }

            // Runs after the type branches, so for types 0, 1 and 2 the dubbing flag decides in
            // the end whether the co-star area is visible. Example: type 2 with allow_dubbing 0
            // ends up with the area hidden, even though its branch showed it.
            if (type == 1 || type == 2 || type == 0) {
                int allow_dubbing = midetiaShowList.get(position).getAllow_dubbing();
                if (allow_dubbing > 0) {
                    viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.costarWrapper.setVisibility(View.GONE);
                }
            }

            viewHolder.rankText.setText(position + 1 + ".");
            viewHolder.rankText.setVisibility(View.VISIBLE);

            // The listener is set again on every bind, so a recycled row opens the item at its new
            // position. The detail screen receives that item's msg_id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), MidetiaShowDetail.class);
                    intent.putExtra("msg_id", midetiaShowList.get(position).getMsg_id());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Maps a score level to one of the icons, each covering six levels. Example: level 14
         * falls in 13–18. Level 0 has its own icon, and any value not matched, such as a negative
         * level or one above 54, uses the 55–60 icon.
         */
        private int getLvImgResId(int lv) {
            int lvImgResId;
            if (lv == 0) {
                lvImgResId = R.drawable.lv0;
            } else if (lv >= 1 && lv <= 6) {
                lvImgResId = R.drawable.lv1_6;
            } else if (lv >= 7 && lv <= 12) {
                lvImgResId = R.drawable.lv7_12;
            } else if (lv >= 13 && lv <= 18) {
                lvImgResId = R.drawable.lv13_18;
            } else if (lv >= 19 && lv <= 24) {
                lvImgResId = R.drawable.lv19_24;
            } else if (lv >= 25 && lv <= 30) {
                lvImgResId = R.drawable.lv25_30;
            } else if (lv >= 31 && lv <= 36) {
                lvImgResId = R.drawable.lv31_36;
            } else if (lv >= 37 && lv <= 42) {
                lvImgResId = R.drawable.lv37_42;
            } else if (lv >= 43 && lv <= 48) {
                lvImgResId = R.drawable.lv43_48;
            } else if (lv >= 49 && lv <= 54) {
                lvImgResId = R.drawable.lv49_54;
            } else {
                lvImgResId = R.drawable.lv55_60;
            }
            return lvImgResId;
        }

        /**
         * Holds the views of one row. The constructor fills the annotated fields from the inflated
         * row view.
         */
        class MyViewHolder {

            @ViewInject(id = R.id.section_rank_num)
            TextView rankText; //位置
            @ViewInject(id = R.id.section_rank_time)
            TextView rankTime; //时间

            @ViewInject(id = R.id.section_main_photo)
            CircleImageView mainPhoto; //主角头像
            @ViewInject(id = R.id.section_main_name)
            TextView mainName;//主角名字
            @ViewInject(id = R.id.section_main_memo)
            TextView mainMemo;//主角描述
            @ViewInject(id = R.id.main_role_name)
            TextView mainRoleName;//角色名
            @ViewInject(id = R.id.praise_count)
            TextView praiseCount;
            @ViewInject(id = R.id.comment_count)
            TextView commentCount;

            @ViewInject(id = R.id.section_main_usrtitle_icon)
            ImageView mainUsrTitleIcon;

            @ViewInject(id = R.id.section_main_user_lv)
            TextView mainUserLevel;

            @ViewInject(id = R.id.section_main_usrtitle)
            TextView mainUsrTitle;

            @ViewInject(id = R.id.section_costar_wrapper)
            RelativeLayout costarWrapper;
            @ViewInject(id = R.id.section_costar_user_photo_small)
            CircleImageView costarPhoto;//配角头像
            @ViewInject(id = R.id.section_costar_user_name)
            TextView costarName;//配角名字
            @ViewInject(id = R.id.section_costar_memo_text)
            TextView costarMemoText;
            @ViewInject(id = R.id.icon_need_more)
            ImageView iconNeedMore; //求配角icon
            @ViewInject(id = R.id.icon_cooperated)
            ImageView iconCooperated;//友情配音icon

            MyViewHolder(View v) {
                FinalActivity.initInjectedView(this, v);
            }
        }
    }
}
