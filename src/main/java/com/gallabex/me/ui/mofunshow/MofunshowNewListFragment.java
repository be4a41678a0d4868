/*
 * Shows a pull-to-refresh list of mofunshow items for the signed-in user, loaded page by page,
 * with an options popup on the user's own rows. getMofunshowData first reads the user's info. It
 * then requests a page using COUNT, CURSOR, data_flows and flag_id and collects the streamed items
 * in dataList. On completion the page either replaces midetiaShowList (first load or pull-down
 * refresh) or is appended to it (end of list reached). The inner adapter binds rows straight from
 * midetiaShowList, and a confirmed delete removes the item from that same list. The paging fields
 * and the FIRST_LOAD and IS_LOADING flags are shared between the UI listeners and the network
 * callbacks, and the root view is cached so it is built and loaded only once.
 */
package com.gallabex.me.ui.mofunshow;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.ui.sns.CooperationFriendActivity;
import com.gallabex.me.util.SubscriberBase;
import com.midetia.widget.PullToRefreshListViewExtend;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.Observer;

/**
 * Fragment holding the list, its paging state and a single options popup that all rows share.
 */
public class MofunshowNewListFragment extends BaseFragment {
    View rootView;
    @ViewInject(id = R.id.section_hot_list) PullToRefreshListViewExtend mListView;
    ProgressBar mProgressBar;
    View footerView;
    /**
     * COUNT is the page size. CURSOR moves ahead by COUNT on each end-of-list load and moves back
     * on failure. flag_id holds the id of the last item of the latest non-empty page. data_flows
     * becomes 1 once flag_id is non-zero. A pull-down refresh resets the last three to 0.
     */
    private int COUNT = 10, CURSOR = 0, flag_id = 0, data_flows = 0;
    private int section_id, user_id;
    /**
     * FIRST_LOAD true means the next completed page replaces the list and builds a new adapter.
     * IS_LOADING blocks a second end-of-list request while one is running. Only the last-item
     * listener sets IS_LOADING, so the first load and refreshes run with it false.
     */
    private boolean FIRST_LOAD = true, IS_LOADING = false;
    /**
     * midetiaShowList is what the adapter shows. dataList is the buffer for one request: it is
     * cleared when a request starts and filled as items arrive.
     */
    private List<MidetiaShowListItem> midetiaShowList = new ArrayList<MidetiaShowListItem>();
    private List<MidetiaShowListItem> dataList = new ArrayList<MidetiaShowListItem>();
    LinearLayout mListWrapper;
    HomeActivity mHomeActivity;
    SectionHotAdapter sectionHotAdapter;
    private PopupWindow mPopupWindow;
    View popupWindow;
    RelativeLayout cooperationFriend, deleteItem;
    ImageView partingLine;
    ProgressDialog mProgressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On later calls the cached view is detached from its old parent before it is returned,
        // because Android throws when a view that still has a parent is added to another.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }else{
            // First creation only: inflate, wire the views and start the first load. The list
            // stays hidden behind the progress bar until a response arrives.
            rootView = inflater.inflate(R.layout.mofunshow_hot_fragment, null);
            FinalActivity.initInjectedView(getActivity());
            // The cast requires the hosting context to be a HomeActivity; any other host throws
            // ClassCastException here.
            mHomeActivity = (HomeActivity) inflater.getContext();
            mProgressBar =  (ProgressBar) rootView.findViewById(R.id.progressBar);
            mListWrapper  =  (LinearLayout) rootView.findViewById(R.id.list_wrapper);
            mListView = (PullToRefreshListViewExtend) rootView.findViewById(R.id.section_hot_list);
            mListView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            initView();
            // footerView is created inside initView, so it can only be hidden after that call.
            footerView.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Sets the pull mode, adds the loading footer, starts the first request, registers the paging
     * and refresh listeners and builds the shared options popup. The request's results arrive
     * later through callbacks, so starting it before the listeners are registered is fine.
     */
    private void initView(){
        // Only a pull from the top refreshes; further pages come from the last-item listener,
        // which is why onPullUpToRefresh does nothing.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_list_footer_loading, null);
        mListView.getRefreshableView().addFooterView(footerView);
        getMofunshowData();
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging stops once 500 or more items are shown. Below that, a request goes out
                // only if none is already running. Example: with 20 items shown and CURSOR 10,
                // reaching the end sets IS_LOADING, shows the footer, moves CURSOR to 20 and
                // fetches.
                if(midetiaShowList.size() < 500) {
                    if (!IS_LOADING) {
                        IS_LOADING = true;
                        footerView.setVisibility(View.VISIBLE);
                        CURSOR += COUNT;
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
                // Resetting these makes the next response replace the list. FIRST_LOAD makes
                // doOnCompleted rebuild the adapter, and zero CURSOR, data_flows and flag_id ask
                // for the first page with no anchor id.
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
        // The popup content is inflated once and reused for every row. Its cooperation and delete
        // listeners are reassigned each time a row's menu opens, so they always act on the row
        // opened last.
        popupWindow = LayoutInflater.from(getActivity()).inflate(R.layout.mofunshow_list_item_options,null);
        cooperationFriend = (RelativeLayout) popupWindow.findViewById(R.id.cooperated_friend);
        deleteItem = (RelativeLayout) popupWindow.findViewById(R.id.delete_item);
        partingLine = (ImageView) popupWindow.findViewById(R.id.parting_line);
        mPopupWindow  = new PopupWindow(popupWindow,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together with a background drawable let the popup close
        // on outside touches. The interceptor also dismisses on ACTION_OUTSIDE and consumes that
        // event.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shade_more));
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Loads one page into dataList and merges it into the visible list when the request completes.
     * Whether it replaces or appends is decided by FIRST_LOAD at completion time.
     */
    private void getMofunshowData() {
        dataList.clear();
        Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // If a paging request fails, the step taken by the last-item listener is undone so
                // the retry asks for the same page; for example, CURSOR 20 goes back to 10. The
                // first load and refreshes leave CURSOR as it is.
                if (!FIRST_LOAD && IS_LOADING) {
                    CURSOR -= COUNT;
                }
                IS_LOADING = false;
                footerView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mListView.onRefreshComplete();
            }

            @Override
            public void onNext(UserInfo userInfo) {
                // user_id is kept so the adapter can show the options menu only on the user's own
                // rows.
                user_id = userInfo.getId();
                // Once an earlier page has set flag_id, every later request sends data_flows as 1
                // along with that id, until a refresh sets both back to 0.
                if(flag_id != 0){
                    data_flows = 1;
                }
                Api2.Mfs().getNewMofunshow(user_id, COUNT, CURSOR, data_flows, flag_id).subscribe(new SubscriberBase<MidetiaShowListItem>() {
                    @Override
                    public void doOnCompleted() {
                        try {
                            // flag_id becomes the id of this page's last item. An empty page keeps
                            // the previous value.
                            if (dataList.size() > 0) {
                                flag_id = dataList.get((dataList.size() - 1)).getId();
                            }
                            mListView.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                            mListView.onRefreshComplete();

                            // First load or refresh: the contents are replaced and a fresh adapter
                            // is attached. FIRST_LOAD then turns false, so later pages are
                            // appended.
                            if (FIRST_LOAD) {
                                midetiaShowList.clear();
                                midetiaShowList.addAll(dataList);
                                sectionHotAdapter = new SectionHotAdapter();
                                mListView.setAdapter(sectionHotAdapter);
                                sectionHotAdapter.notifyDataSetChanged();
                                FIRST_LOAD = false;
                                mListView.onRefreshComplete();
                            } else {
                                // On paging, an empty page shows a toast and hides the footer.
                                // CURSOR stays advanced, so the next end-of-list request asks for
                                // a further offset; for example, 20 moves on to 30.
                                if (dataList.size() == 0) {
                                    Toast.makeText(getActivity(), "已经没有了", Toast.LENGTH_SHORT)
                                            .show();
                                    footerView.setVisibility(View.GONE);
                                } else {
                                    midetiaShowList.addAll(dataList);
                                    sectionHotAdapter.notifyDataSetChanged();
                                }
                                IS_LOADING = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        // Same rollback rule as the user-info error path: only a failed paging
                        // request moves CURSOR back by COUNT.
                        if (!FIRST_LOAD && IS_LOADING) {
                            CURSOR -= COUNT;
                        }
                        IS_LOADING = false;
                        footerView.setVisibility(View.GONE);
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void doOnNext(MidetiaShowListItem midetiaShow) {
                        // Items are buffered one at a time. The visible list is not touched until
                        // the stream completes.
                        dataList.add(midetiaShow);
                    }
                });
            }
        });
    }

    /**
     * The adapter reads midetiaShowList directly, so any change the fragment makes to that list
     * shows up after notifyDataSetChanged.
     */
    class SectionHotAdapter extends BaseAdapter {
        private List<MidetiaShowListItem> list = midetiaShowList;
        /**
         * Holds the partner of the most recently bound type-3 row; getView overwrites it each
         * time.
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
            return midetiaShowList.get(position).getId();
        }
        /**
         * Empties the shared list and redraws. Whether the next load replaces or appends still
         * depends on FIRST_LOAD.
         */
        public void clear(){
            midetiaShowList.clear();
            notifyDataSetChanged();
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Holder pattern: a row is inflated and its holder tagged only when no recycled view
            // is given. Because views are reused, every field below has to be set on each bind, or
            // it keeps the previous row's state.
            final MyViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.mofunshow_list_item, null);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            holder.rankText.setText(position + 1 + ".");
            holder.rankTime.setText(midetiaShowList.get(position).getTime());
            holder.mainName.setText(midetiaShowList.get(position).getUser_name());
            holder.mainUsrTitleIcon.setImageResource(getLvImgResId(midetiaShowList.get(position).getScore_level()));
            holder.praiseCount.setText(String.valueOf(midetiaShowList.get(position).getUp()));
            holder.commentCount.setText(String.valueOf(midetiaShowList.get(position).getComment_num()));
            holder.sectionName.setText(midetiaShowList.get(position).getSection_name());
            holder.sectionMemo.setText(midetiaShowList.get(position).getCourse_name());
            holder.cooperationCount.setText("已有"+midetiaShowList.get(position).getPartner_count()+"人参与合作");
            // The avatar uses the "130x130" entry of the item's photo map, with the placeholder
            // shown during loading and on error.
            PicassoEx.with(getActivity())
                    .load(midetiaShowList.get(position).getPhotoMap().get("130x130"))
                    .placeholder(R.drawable.pic_avatar_placeholder)
                    .error(R.drawable.pic_avatar_placeholder)
                    .into(holder.mainPhoto);
            // The first three positions each get their own colour and the rest get grey. Each
            // position hits exactly one branch, so a recycled view never keeps an old colour.
            if (position == 0) {
                holder.rankText.setTextColor(getResources().getColor(R.color.rank_red_first));
            }
            if (position == 1) {
                holder.rankText.setTextColor(getResources().getColor(R.color.rank_red_second));
            }
            if (position == 2) {
                holder.rankText.setTextColor(getResources().getColor(R.color.rand_red_third));
            }
            if (position > 2) {
                holder.rankText.setTextColor(getResources().getColor(R.color.gray_999999));
            }

            // The type drives the costar area. -1 hides it. 0 and 1 share one layout, and 2
            // differs only in drawable and text. 3 shows the partner's name and photo. Any other
            // value leaves these views as the recycled row set them.
            int type = midetiaShowList.get(position).getMofunshow_type();
            switch (type) {
                case -1:
                    holder.costarWrapper.setVisibility(View.GONE);
                    holder.iconNeedMore.setVisibility(View.GONE);
                    holder.cooperationCount.setVisibility(View.GONE);
                    break;
                case 0:
                case 1:
                    holder.costarWrapper.setVisibility(View.VISIBLE);
                    holder.costarPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_less_actor));
                    holder.costarName.setVisibility(View.GONE);
                    holder.costarMemoText.setText("求男主角");
                    holder.iconNeedMore.setVisibility(View.VISIBLE);
                    holder.iconNeedMore.setImageResource(R.drawable.icon_need_male);
                    holder.iconCooperated.setVisibility(View.GONE);
                    holder.costarPhoto.setVisibility(View.GONE);
                    holder.cooperationCount.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.costarWrapper.setVisibility(View.VISIBLE);
                    holder.costarPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_less_actress));
                    holder.costarName.setVisibility(View.GONE);
                    holder.costarMemoText.setText("求女主角");
                    holder.iconNeedMore.setVisibility(View.VISIBLE);
                    holder.iconNeedMore.setImageResource(R.drawable.icon_need_female);
                    holder.iconCooperated.setVisibility(View.GONE);
                    holder.costarPhoto.setVisibility(View.GONE);
                    holder.cooperationCount.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.costarWrapper.setVisibility(View.VISIBLE);
                    holder.costarName.setVisibility(View.VISIBLE);
                    // The partner's name and its "80x80" photo are read from the item's partner
                    // object.
                    midetiaShowPartner = midetiaShowList.get(position).getMidetiaShowPartner();
                    holder.costarName.setText(midetiaShowPartner.getUser_name());
                    holder.costarMemoText.setText("友情配音");
                    PicassoEx.with(getActivity())
                            .load(midetiaShowPartner.getPhotoMap().get("80x80"))
                            .placeholder(R.drawable.pic_avatar_placeholder)
                            .error(R.drawable.pic_avatar_placeholder)
                            .into(holder.costarPhoto);
                    holder.iconNeedMore.setVisibility(View.GONE);
                    holder.iconCooperated.setVisibility(View.VISIBLE);
                    holder.costarPhoto.setVisibility(View.VISIBLE);
                    holder.cooperationCount.setVisibility(View.GONE);
                    break;
            }
            // For types 0 to 2, this overrides the first switch: the costar area and the need icon
            // appear only when getAllow_dubbing() is above 0.
            switch (type){
                case 0:
                case 1:
                case 2:
                    if (midetiaShowList.get(position).getAllow_dubbing() > 0) {
                        holder.costarWrapper.setVisibility(View.VISIBLE);
                        holder.iconNeedMore.setVisibility(View.VISIBLE);
                    } else {
                        holder.costarWrapper.setVisibility(View.GONE);
                        holder.iconNeedMore.setVisibility(View.GONE);
                    }
                    break;
            }
            // The cooperation count's visibility finally depends only on the partner count,
            // overriding the per-type settings above. For example, a type-3 row with 2 partners
            // shows it even though case 3 hid it.
            if(midetiaShowList.get(position).getPartner_count() == 0){
                holder.cooperationCount.setVisibility(View.GONE);
            } else {
                holder.cooperationCount.setVisibility(View.VISIBLE);
            }
            // The rank label ends up hidden on every row; the text and colour set earlier stay on
            // the hidden view.
            holder.rankText.setVisibility(View.GONE);
            holder.rankText = (TextView) convertView.findViewById(R.id.section_rank_num);
            holder.rankText.setText(position + 1 + ".");
            holder.rankText.setVisibility(View.GONE);

            // The options menu appears only on rows whose user id matches the user_id stored at
            // the last load.
            if(midetiaShowList.get(position).getUser_id() == user_id){
                holder.optionMenuWrapper.setVisibility(View.VISIBLE);
                holder.optionMenuWrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The cooperation entry and its divider use the same condition as
                                // the costar area: types 0 to 2 with dubbing allowed. The entry
                                // opens CooperationFriendActivity with the item id passed as a
                                // string extra.
                                if(midetiaShowList.get(position).getMofunshow_type() >= 0
                                        && midetiaShowList.get(position).getMofunshow_type() <= 2 && midetiaShowList.get(position).getAllow_dubbing() >0) {
                                    cooperationFriend.setVisibility(View.VISIBLE);
                                    partingLine.setVisibility(View.VISIBLE);
                                    cooperationFriend.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mPopupWindow.dismiss();
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), CooperationFriendActivity.class);
                                            intent.putExtra("mofunshow_id",String.valueOf(midetiaShowList.get(position).getId()));
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    cooperationFriend.setVisibility(View.GONE);
                                    partingLine.setVisibility(View.GONE);
                                }
                                // The shared popup is anchored under the tapped menu view, shifted
                                // by fixed pixel offsets.
                                mPopupWindow.showAsDropDown(view, -120, -40);
                                // Delete asks for confirmation first. On confirm it shows a
                                // progress dialog that outside touches cannot close and calls
                                // removeMofunshow with the item's msg_id.
                                deleteItem.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                        dialogBuilder.setMessage("确定要删除吗？");
                                        dialogBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                mPopupWindow.dismiss();
                                                mProgressDialog = new ProgressDialog(getActivity());
                                                mProgressDialog.setMessage("删除中...");
                                                mProgressDialog.setCanceledOnTouchOutside(false);
                                                mProgressDialog.show();
                                                // The item is captured as an object before the
                                                // request, so the later removal hits that object
                                                // even if positions have shifted while the request
                                                // was running.
                                                final MidetiaShowListItem deletedItem = midetiaShowList.get(position);
                                                Api2.Mfs().removeMofunshow(deletedItem.getMsg_id())
                                                        .subscribe(new SubscriberBase<Boolean>() {
                                                            @Override
                                                            public void doOnCompleted() {
                                                                super.doOnCompleted();

                                                                mProgressDialog.dismiss();
                                                            }

                                                            @Override
                                                            public void doOnError(Throwable e) {
                                                                super.doOnError(e);
                                                                mProgressDialog.dismiss();
                                                                Toast.makeText(getActivity(),"删除失败",Toast.LENGTH_SHORT).show();
                                                            }

                                                            @Override
                                                            public void doOnNext(Boolean item) {
                                                                super.doOnNext(item);
                                                                // The row is removed locally only when the server
                                                                // returns true. The progress dialog is dismissed on
                                                                // success, on false and on error.
                                                                if (item) {
                                                                    midetiaShowList.remove(deletedItem);
                                                                    notifyDataSetChanged();
                                                                    mProgressDialog.dismiss();
                                                                    Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    Toast.makeText(getActivity(),"删除失败",Toast.LENGTH_SHORT).show();
                                                                    mProgressDialog.dismiss();
                                                                }
                                                            }
                                                        });
                                            }
                                        }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        }).create().show();
                                    }
                                });
                            }
                        }

                );
            } else {
                holder.optionMenuWrapper.setVisibility(View.GONE);
            }
            // The row click is re-registered on every bind, so a recycled view opens
            // MidetiaShowDetail for its current position, passing that item's msg_id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),MidetiaShowDetail.class);
                    intent.putExtra("msg_id", midetiaShowList.get(position).getMsg_id());
                    startActivity(intent);
                }
            });

            return convertView;
        }
        /**
         * Holds one row's views, filled by FinalActivity.initInjectedView from the ids in the
         * annotations on the inflated row.
         */
        class MyViewHolder {
            @ViewInject(id = R.id.section_rank_time) TextView rankTime;
            @ViewInject(id = R.id.section_rank_num) TextView rankText;
            @ViewInject(id = R.id.section_main_photo) CircleImageView mainPhoto;
            @ViewInject(id = R.id.section_main_name) TextView mainName;
            @ViewInject(id = R.id.section_main_usrtitle_icon)
            ImageView mainUsrTitleIcon;
            @ViewInject(id = R.id.praise_count) TextView praiseCount;
            @ViewInject(id = R.id.comment_count) TextView commentCount;
            @ViewInject(id = R.id.section_name) TextView sectionName;
            @ViewInject(id = R.id.section_memo) TextView sectionMemo;
            @ViewInject(id = R.id.cooperation_count) TextView cooperationCount;
            @ViewInject(id = R.id.section_costar_wrapper)
            RelativeLayout costarWrapper;
            @ViewInject(id = R.id.section_costar_memo_text)
            TextView costarMemoText;
            @ViewInject(id = R.id.section_costar_user_name)
            TextView costarName;
            @ViewInject(id = R.id.section_costar_user_photo_small)
            CircleImageView costarPhoto;
            @ViewInject(id = R.id.icon_need_more)
            ImageView iconNeedMore;
            @ViewInject(id = R.id.icon_cooperated)
            ImageView iconCooperated;
            @ViewInject(id = R.id.option_menu_wrapper) RelativeLayout optionMenuWrapper;
            @ViewInject(id = R.id.option_menu) ImageView optionMenu;
            MyViewHolder(View view) {
                FinalActivity.initInjectedView(this, view);
            }
        }
        /**
         * Maps a level to a badge drawable. 0 has its own image and 1 to 54 fall into bands of
         * six. Every other value, including negatives and anything above 54, maps to lv55_60.
         * Example: level 20 falls in the 19 to 24 band.
         */
        private int getLvImgResId(int lv) {
            int resId;
            if (0 == lv) {
                resId = R.drawable.lv0;
            } else if (lv >= 1 && lv <= 6) {
                resId = R.drawable.lv1_6;
            } else if (lv >= 7 && lv <= 12) {
                resId = R.drawable.lv7_12;
            } else if (lv >= 13 && lv <= 18) {
                resId = R.drawable.lv13_18;
            } else if (lv >= 19 && lv <= 24) {
                resId = R.drawable.lv19_24;
            } else if (lv >= 25 && lv <= 30) {
                resId = R.drawable.lv25_30;
            } else if (lv >= 31 && lv <= 36) {
                resId = R.drawable.lv31_36;
            } else if (lv >= 37 && lv <= 42) {
                resId = R.drawable.lv37_42;
            } else if (lv >= 43 && lv <= 48) {
                resId = R.drawable.lv43_48;
            } else if (lv >= 49 && lv <= 54) {
                resId = R.drawable.lv49_54;
            } else {
                resId = R.drawable.lv55_60;
            }
            return resId;
        }
    }


}
