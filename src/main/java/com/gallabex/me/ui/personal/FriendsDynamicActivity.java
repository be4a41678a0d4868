/*
 * Shows a pull-to-refresh, paged list of show items fetched for the current user, and lets the
 * user delete their own items or start a friend cooperation on them. getMofunshowData first reads
 * the user's info, then requests one page using COUNT, CURSOR, data_flows and flag_id. Each page's
 * items are buffered in dataList and moved into midetiaShowList, the adapter's backing list, only
 * when the request completes. The activity and the adapter share midetiaShowList, user_id and a
 * single options popup. requestSeq makes sure only the newest request's callbacks change that
 * state, so an older page answer that arrives after a pull-down is dropped.
 */
package com.gallabex.me.ui.personal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.dto.MidetiaShowListItem;
import com.gallabex.me.dto.MidetiaShowPartner;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.MEActionBarActivity;
import com.gallabex.me.ui.mofunshow.MidetiaShowDetail;
import com.gallabex.me.ui.sns.CooperationFriendActivity;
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

public class FriendsDynamicActivity extends MEActionBarActivity {
    /**
     * Assigned again with findViewById in onCreate before any other use.
     */
    @ViewInject(id = R.id.section_hot_list)PullToRefreshListViewExtend mListView;
    LinearLayout mListWrapper;
    ProgressBar mProgressBar;
    SectionHotAdapter sectionHotAdapter;
    /**
     * Page size sent with every list request; the cursor moves forward by this amount for each
     * page.
     */
    private int COUNT = 10;
    /**
     * Offset of the next page. It goes 0, 10, 20 as the user scrolls, returns to 0 on pull-down,
     * and steps back by COUNT when a page request fails.
     */
    private int CURSOR = 0;
    /**
     * Id of the last item in the most recent non-empty batch. While it is 0 the request is sent
     * without this anchor.
     */
    private int flag_id = 0;
    /**
     * Sent with the request; set to 1 once flag_id is non-zero and reset to 0 on pull-down.
     */
    private int data_flows = 0;

    private PopupWindow mPopupWindow;
    /**
     * When true, the next completed batch replaces the whole list and installs a fresh adapter
     * instead of appending.
     */
    private boolean FIRST_LOAD = true;
    private boolean IS_LOADING = false;
    /**
     * Incremented on every getMofunshowData call; each callback compares its captured copy with
     * this value and ignores itself when they differ.
     */
    private int requestSeq = 0;
    /**
     * Backing list read directly by SectionHotAdapter; changes must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    private List<MidetiaShowListItem> midetiaShowList = new ArrayList<MidetiaShowListItem>();
    /**
     * Holds only the batch now being received. It is cleared at the start of each request and
     * merged into midetiaShowList on completion.
     */
    private List<MidetiaShowListItem> dataList = new ArrayList<MidetiaShowListItem>();
    View footerView;
    View popupWindow;
    RelativeLayout cooperationFriend;
    RelativeLayout deleteItem;
    ImageView partingLine;
    ProgressDialog mProgressDialog;
    /**
     * Id of the signed-in user, read before each list request; rows whose owner matches it get the
     * options menu.
     */
    private int user_id;
    private int section_id;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_midetia_show);

        ActionBar actionBar = this.getSupportActionBar();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        actionBar.setTitle(title);

        mProgressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        mListWrapper = (LinearLayout)this.findViewById(R.id.list_wrapper);
        mListView = (PullToRefreshListViewExtend)this.findViewById(R.id.section_hot_list);
        // The list stays hidden behind the progress bar until the first request completes or
        // fails.
        mListWrapper.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        context = this;

        // Also starts the first load, so the footer already exists when the next line hides it.
        initView();
        footerView.setVisibility(View.GONE);
        AppEvent.onEvent("魔友动态");
    }

    private void initView(){
        // Only pull-down refresh is enabled; later pages load through the last-item-visible
        // listener instead of pull-up.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        footerView = LayoutInflater.from(this).inflate(R.layout.home_list_footer_loading, null);
        mListView.getRefreshableView().addFooterView(footerView);
        getMofunshowData();

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging stops once 500 items are shown. At that point reaching the end only hides
                // the footer and makes no request.
                if (midetiaShowList.size() < 500) {
                    // IS_LOADING blocks a second page request while one is pending. It is cleared
                    // when the current list request completes or fails.
                    if (!IS_LOADING) {
                        IS_LOADING = true;
                        footerView.setVisibility(View.VISIBLE);
                        // Moves the offset forward before the request. For example, with 20 items
                        // shown CURSOR goes from 10 to 20; if that request fails, doOnError sets
                        // it back to 10.
                        CURSOR = CURSOR + COUNT;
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
                // The refresh indicator stays on until the list request completes or fails and
                // calls onRefreshComplete.
                FriendsDynamicActivity.this.mListView.setRefreshing(true);
                // Resets paging so the reply replaces the list: offset 0, no anchor id, and
                // FIRST_LOAD set again so a new adapter is built.
                FIRST_LOAD = true;
                CURSOR = 0;
                data_flows = 0;
                flag_id = 0;
                getMofunshowData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        // One popup instance serves every row. Its button listeners are set again each time a
        // row's menu opens, so they act on the row that opened it.
        popupWindow = LayoutInflater.from(this).inflate(R.layout.mofunshow_list_item_options, null);
        cooperationFriend = (RelativeLayout)popupWindow.findViewById(R.id.cooperated_friend);
        deleteItem = (RelativeLayout)popupWindow.findViewById(R.id.delete_item);
        partingLine = (ImageView)popupWindow.findViewById(R.id.parting_line);
        mPopupWindow = new PopupWindow(popupWindow, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(FriendsDynamicActivity.this.getResources().getDrawable(R.drawable.shade_more));
        // Touches outside the popup close it and are consumed.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return  false;
            }
        });
    }

    private void getMofunshowData() {
        // Captured per call so that callbacks of a request replaced by a later call, for example
        // after a pull-down, do nothing.
        final int seq = ++requestSeq;
        // 清空dataList
        dataList.clear();
        // 获取userId
        Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // If the user info cannot be read, no list request is made; the list is shown with
                // the empty view.
                mListWrapper.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mListView.onRefreshComplete();
                EmptyViewUtils.setDefaultEmptyView(mListView, new EmptyViewUtils.EmptyViewConfig());
            }
            @Override
            public void onNext(UserInfo userInfo){
                user_id = userInfo.getId();
                // Once an anchor id exists, the flow flag is turned on. For example, the first
                // load sends data_flows 0 and flag_id 0; if that batch ends with item id 500, the
                // next page sends 1 and 500.
                if (flag_id != 0){
                    data_flows = 1;
                }
                Api2.Mfs().getMyAttentionMofunshow(user_id, COUNT, CURSOR, data_flows, flag_id).subscribe(new SubscriberBase<MidetiaShowListItem>() {
                    @Override
                    public void doOnCompleted() {
                        // A newer request has started, so this batch is discarded and the shared
                        // state is left as the newer request sets it.
                        if (seq != requestSeq) return;
                        try {
                            // An empty batch keeps the previous anchor, so a later page asks from
                            // the same point.
                            if (dataList.size() > 0) {
                                flag_id = dataList.get(dataList.size() - 1).getId();
                            }

                            mListWrapper.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                            mListView.onRefreshComplete();

                            // First load or pull-down: the list is rebuilt from this batch alone,
                            // even if the batch is empty.
                            if (FIRST_LOAD) {
                                // 先清空mofunShowList，然后添加新的值
                                midetiaShowList.clear();
                                midetiaShowList.addAll(dataList);
                                sectionHotAdapter = new SectionHotAdapter();
                                mListView.setAdapter(sectionHotAdapter);
                                sectionHotAdapter.notifyDataSetChanged();
                                FIRST_LOAD = false;
                                IS_LOADING = false;
                                footerView.setVisibility(View.GONE);
                                mListView.onRefreshComplete();
                            } else {
                                // An empty page shows a short toast and hides the loading footer.
                                // A non-empty page is appended after the existing items.
                                if (dataList.size() == 0) {
                                    Toast.makeText(getApplicationContext(), "已经没有了", Toast.LENGTH_SHORT).show();
                                    footerView.setVisibility(View.GONE);
                                } else {
                                    midetiaShowList.addAll(dataList);
                                    sectionHotAdapter.notifyDataSetChanged();
                                }
                                IS_LOADING = false;
                            }
                            // Applied after every load so an empty list shows the default empty
                            // view.
                            EmptyViewUtils.setDefaultEmptyView(mListView, new EmptyViewUtils.EmptyViewConfig());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void doOnNext(MidetiaShowListItem midetiaShow) {
                        // Items from a replaced request are not added, because dataList now
                        // belongs to the newer request.
                        if (seq == requestSeq) {
                            dataList.add(midetiaShow);
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        if (seq != requestSeq) return;
                        mListWrapper.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        mListView.onRefreshComplete();
                        footerView.setVisibility(View.GONE);
                        // Only a failed next-page request rolls back the offset it advanced, so
                        // the next scroll retries the same page. A failed first load or pull-down
                        // leaves CURSOR at 0.
                        if (!FIRST_LOAD && IS_LOADING) {
                            CURSOR = CURSOR - COUNT;
                        }
                        IS_LOADING = false;
                        EmptyViewUtils.setDefaultEmptyView(mListView, new EmptyViewUtils.EmptyViewConfig());
                    }
                });
            }
        });
    }
    /**
     * Reads midetiaShowList directly for count, items and ids, so it always reflects whatever the
     * activity last put in that list.
     */
    class SectionHotAdapter extends BaseAdapter{
        private List<MidetiaShowListItem> list = midetiaShowList;
        /**
         * Replaced by the item's partner each time a type 3 row is bound.
         */
        MidetiaShowPartner midetiaShowPartner = new MidetiaShowPartner();
        @Override
        public int getCount() {
            return midetiaShowList.size();
        }
        @Override
        public Object getItem(int i) {
            return midetiaShowList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return midetiaShowList.get(i).getId();
        }

        /**
         * Empties the shared list itself, not a copy, so the activity's data is cleared as well.
         */
        public void clear() {
            midetiaShowList.clear();
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            MyViewHolder myViewHolder ;
            // Each new row view is inflated once and its holder is stored in the tag. Recycled
            // views reuse the holder, so every field that varies must be set on each bind.
            if (convertView == null){
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mofunshow_list_item, null);
                myViewHolder = new MyViewHolder(convertView);
                convertView.setTag(myViewHolder);
            }else{
                myViewHolder = (MyViewHolder)convertView.getTag();
            }
            /****************************************************画面元素的布置***********************************/
            // 所有类型通用的
            myViewHolder.rankText.setText(position+1 + ".");
            myViewHolder.rankTime.setText(midetiaShowList.get(position).getTime());
            myViewHolder.mainName.setText(midetiaShowList.get(position).getUser_name());
            myViewHolder.mainUsrTitleIcon.setImageResource(getLvImgResId(midetiaShowList.get(position).getScore_level()));
            myViewHolder.praiseCount.setText(String.valueOf(midetiaShowList.get(position).getUp()));
            myViewHolder.commentCount.setText(String.valueOf(midetiaShowList.get(position).getComment_num()));
            myViewHolder.sectionName.setText(midetiaShowList.get(position).getSection_name());
            myViewHolder.sectionMemo.setText(midetiaShowList.get(position).getCourse_name());
            myViewHolder.cooperationCount.setText("已有" + midetiaShowList.get(position).getPartner_count()+"人参与合作");
            // The avatar is loaded from the "130x130" entry of the photo map. The placeholder is
            // shown while loading and when loading fails.
            PicassoEx.with(getApplicationContext()).load(midetiaShowList.get(position).getPhotoMap().get("130x130"))
                    .placeholder(R.drawable.pic_avatar_placeholder)
                    .error(R.drawable.pic_avatar_placeholder)
                    .into(myViewHolder.mainPhoto);
            // Gives the first three positions their own colors and all others gray. The rank text
            // is hidden further down in any case.
            if (position == 0){
                myViewHolder.rankText.setTextColor(getResources().getColor(R.color.rank_red_first));
            }
            if (position == 1) {
                myViewHolder.rankText.setTextColor(getResources().getColor(R.color.rank_red_second));
            }
            if (position == 2) {
                myViewHolder.rankText.setTextColor(getResources().getColor(R.color.rand_red_third));
            }
            if (position > 2){
                myViewHolder.rankText.setTextColor(getResources().getColor(R.color.gray_999999));
            }
            // The type chooses the co-star area. With -1 it is hidden; 0 or 1 shows the male-role
            // request; 2 shows the female-role request; 3 shows the partner's name and 80x80 photo
            // with the cooperated icon.
            int type = midetiaShowList.get(position).getMofunshow_type();
            // 不需要
            if (type == -1) {
                myViewHolder.costarWrapper.setVisibility(View.GONE);
                myViewHolder.iconNeedMore.setVisibility(View.GONE);
                myViewHolder.cooperationCount.setVisibility(View.GONE);
            } else if (type == 0 || type == 1) { // 需要其他角色
                myViewHolder.costarWrapper.setVisibility(View.VISIBLE);
                myViewHolder.costarPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_less_actor));
                myViewHolder.costarName.setVisibility(View.GONE);
                myViewHolder.costarMemoText.setText("求男主角");
                myViewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                myViewHolder.iconNeedMore.setImageResource(R.drawable.icon_need_male);
                myViewHolder.iconCooperated.setVisibility(View.GONE);
                myViewHolder.costarPhoto.setVisibility(View.GONE);
                myViewHolder.cooperationCount.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                myViewHolder.costarWrapper.setVisibility(View.VISIBLE);
                myViewHolder.costarPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_less_actress));
                myViewHolder.costarName.setVisibility(View.GONE);
                myViewHolder.costarMemoText.setText("求女主角");

                myViewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                myViewHolder.iconNeedMore.setImageResource(R.drawable.icon_need_female);
                myViewHolder.iconCooperated.setVisibility(View.GONE);
                myViewHolder.costarPhoto.setVisibility(View.GONE);
                myViewHolder.cooperationCount.setVisibility(View.VISIBLE);
            } else if (type == 3){
                myViewHolder.costarWrapper.setVisibility(View.VISIBLE);
                myViewHolder.costarName.setVisibility(View.VISIBLE);
                midetiaShowPartner = midetiaShowList.get(position).getMidetiaShowPartner();
                myViewHolder.costarName.setText(midetiaShowPartner.getUser_name());
                myViewHolder.costarMemoText.setText("友情配音");
                PicassoEx.with(getApplicationContext()).load(midetiaShowPartner.getPhotoMap().get("80x80"))
                        .placeholder(R.drawable.pic_avatar_placeholder)
                        .error(R.drawable.pic_avatar_placeholder)
                        .into(myViewHolder.costarPhoto);
                myViewHolder.iconNeedMore.setVisibility(View.GONE);
                myViewHolder.iconCooperated.setVisibility(View.VISIBLE);
                myViewHolder.costarPhoto.setVisibility(View.VISIBLE);
                myViewHolder.cooperationCount.setVisibility(View.GONE);
            }
            // 显示尝试配音
            if (type == 1 || type == 2 || type == 0) {
                if (midetiaShowList.get(position).getAllow_dubbing() > 0){
                    myViewHolder.costarWrapper.setVisibility(View.VISIBLE);
                    myViewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                }else{
                    myViewHolder.costarWrapper.setVisibility(View.GONE);
                    myViewHolder.iconNeedMore.setVisibility(View.GONE);
                }
            }
            // 有合作人数时才显示
            if (midetiaShowList.get(position).getPartner_count() == 0){
                myViewHolder.cooperationCount.setVisibility(View.GONE);
            }else{
                myViewHolder.cooperationCount.setVisibility(View.VISIBLE);
            }
            /****************************************************画面元素的布置***********************************/
            myViewHolder.rankText.setVisibility(View.GONE);
            myViewHolder.rankText = (TextView)convertView.findViewById(R.id.section_rank_num);
            myViewHolder.rankText.setText(position+1 + ".");
            myViewHolder.rankText.setVisibility(View.GONE);

            // 判断是否显示更多选项
            if (midetiaShowList.get(position).getUser_id() == user_id){
                myViewHolder.optionMenuWrapper.setVisibility(View.VISIBLE);
                myViewHolder.optionMenuWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 角色类型在0~2且允许配音的，显示发起好友合作的按钮。
                        if (midetiaShowList.get(position).getMofunshow_type() >= 0
                                && midetiaShowList.get(position).getMofunshow_type() <= 2
                                && midetiaShowList.get(position).getAllow_dubbing() > 0){
                            cooperationFriend.setVisibility(View.VISIBLE);
                            partingLine.setVisibility(View.VISIBLE);
                            cooperationFriend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPopupWindow.dismiss();
                                    Intent intent = new Intent();
                                    intent.setClass(getApplicationContext(), CooperationFriendActivity.class);
                                    // The cooperation screen receives the item id as a String
                                    // under "mofunshow_id", while the detail screen below receives
                                    // msg_id.
                                    intent.putExtra("mofunshow_id", String.valueOf(midetiaShowList.get(position).getId()));
                                    startActivity(intent);
                                }
                            });
                        }else{
                            cooperationFriend.setVisibility(View.GONE);
                            partingLine.setVisibility(View.GONE);
                        }
                        // Opens the popup below the menu anchor, shifted 120 pixels left and 40
                        // pixels up.
                        mPopupWindow.showAsDropDown(v, -120, -40);
                        // Set again on every open so that delete acts on this row's position, not
                        // on the row that last opened the popup.
                        deleteItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPopupWindow.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("确定要删除吗？");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Non-cancelable by outside touch; it is dismissed on
                                        // success, failure or completion of the remove call.
                                        mProgressDialog = new ProgressDialog(context);
                                        mProgressDialog.setMessage("删除中...");
                                        mProgressDialog.setCanceledOnTouchOutside(false);
                                        mProgressDialog.show();
                                        // Delete is keyed by msg_id. On success the item captured
                                        // when delete was confirmed is removed locally without
                                        // reloading.
                                        final MidetiaShowListItem target = midetiaShowList.get(position);
                                        Api2.Mfs().removeMofunshow(target.getMsg_id()).subscribe(new SubscriberBase<Boolean>() {
                                            @Override
                                            public void doOnCompleted() {
                                                super.doOnCompleted();
                                                mProgressDialog.dismiss();
                                            }
                                            @Override
                                            public void doOnError(Throwable e) {
                                                super.doOnError(e);
                                                mProgressDialog.dismiss();
                                                Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void doOnNext(Boolean item) {
                                                super.doOnNext(item);
                                                // A false reply is treated as a failure: the item
                                                // stays and the same failure toast as an error is
                                                // shown.
                                                if (item) {
                                                    midetiaShowList.remove(target);
                                                    SectionHotAdapter.this.notifyDataSetChanged();
                                                    mProgressDialog.dismiss();
                                                    Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
                                                    mProgressDialog.dismiss();
                                                }
                                            }
                                        });
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                            }
                        });
                    }
                });
            }else{
                myViewHolder.optionMenuWrapper.setVisibility(View.GONE);
            }

            // Tapping anywhere on the row opens the detail screen for its msg_id.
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
         * Maps a score level to its badge in bands of six. For example, level 15 gives the 13–18
         * badge. Level 0 has its own badge, and any level not matched above, such as 55 or a
         * negative value, gets the 55–60 badge.
         */
        private int getLvImgResId(int level) {
            if (level == 0) return R.drawable.lv0;
            if (level >= 1 && level <= 6) return R.drawable.lv1_6;
            if (level >= 7 && level <= 12) return R.drawable.lv7_12;
            if (level >= 13 && level <= 18) return R.drawable.lv13_18;
            if (level >= 19 && level <= 24) return R.drawable.lv19_24;
            if (level >= 25 && level <= 30) return R.drawable.lv25_30;
            if (level >= 31 && level <= 36) return R.drawable.lv31_36;
            if (level >= 37 && level <= 42) return R.drawable.lv37_42;
            if (level >= 43 && level <= 48) return R.drawable.lv43_48;
            if (level >= 49 && level <= 54) return R.drawable.lv49_54;
            return R.drawable.lv55_60;
        }
        /**
         * Holds the row's child views so rebinding a recycled row needs no further lookups.
         */
        class MyViewHolder{
            @ViewInject(id= R.id.section_rank_num)TextView rankText;
            @ViewInject(id= R.id.section_rank_time)TextView rankTime;
            @ViewInject(id= R.id.section_main_photo)CircleImageView mainPhoto;
            @ViewInject(id= R.id.section_main_name)TextView mainName;
            @ViewInject(id= R.id.praise_count)TextView praiseCount;
            @ViewInject(id= R.id.comment_count)TextView commentCount;
            @ViewInject(id= R.id.section_name)TextView sectionName;
            @ViewInject(id= R.id.section_memo)TextView sectionMemo;
            @ViewInject(id= R.id.section_costar_wrapper)RelativeLayout costarWrapper;
            @ViewInject(id= R.id.section_costar_memo_text)TextView costarMemoText;
            @ViewInject(id= R.id.section_costar_user_photo_small)CircleImageView costarPhoto;
            @ViewInject(id= R.id.section_costar_user_name)TextView costarName;
            @ViewInject(id= R.id.section_main_usrtitle_icon) ImageView mainUsrTitleIcon;
            @ViewInject(id= R.id.cooperation_count)TextView cooperationCount;
            @ViewInject(id= R.id.icon_cooperated)ImageView iconCooperated;
            @ViewInject(id= R.id.icon_need_more)ImageView iconNeedMore;
            @ViewInject(id= R.id.option_menu_wrapper)RelativeLayout optionMenuWrapper;
            MyViewHolder(View rootView){
                // Fills every annotated field by finding its id within this row view, not within
                // the activity layout.
                FinalActivity.initInjectedView(this, rootView);
            }
        }
    }
}
