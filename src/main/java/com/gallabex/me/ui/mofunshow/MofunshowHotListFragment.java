/*
 * Shows a pull-to-refresh, ranked list of shows for the current user, fetched a page at a time,
 * with an options popup on the user's own rows. onCreateView builds the view tree once and hands
 * back the cached rootView on later calls. initView wires the scroll and refresh listeners and the
 * popup, then starts the first fetch. getMofunshowData looks up the user's info, requests COUNT
 * items at offset CURSOR and, on completion, either replaces midetiaShowList (when FIRST_LOAD is
 * set) or appends to it. CURSOR, FIRST_LOAD, IS_LOADING and loadGeneration are shared by the
 * listeners, the completion handlers and onLoadFailed, while SectionHotAdapter reads and edits
 * midetiaShowList directly.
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
 * Keeps its inflated view tree in rootView, so the list, its adapter and the loaded rows survive
 * when the fragment's view is created again.
 */
public class MofunshowHotListFragment extends BaseFragment {

    /**
     * Set from the inflater's context, so the cast throws ClassCastException unless the fragment
     * is hosted by a HomeActivity.
     */
    HomeActivity mHomeActivity;
    View rootView;
    /**
     * Assigned explicitly by findViewById in onCreateView.
     */
    @ViewInject(id = R.id.section_hot_list)
    PullToRefreshListViewExtend mListView;
    /**
     * Hidden, with mProgressBar shown, until the first page completes or a request fails;
     * onLoadFailed and the completion handler swap them back.
     */
    LinearLayout mListWrapper;
    ProgressBar mProgressBar;

    ProgressDialog mProgressDialog;
    ImageView partingLine;
    RelativeLayout cooperationFriend;

    RelativeLayout deleteItem;
    /**
     * The inflated content of the options popup; the PopupWindow that shows it is mPopupWindow.
     */
    View popupWindow;
    /**
     * Loading footer at the bottom of the list, visible only while a scroll-triggered page request
     * is running.
     */
    View footerView;

    SectionHotAdapter sectionHotAdapter;

    private PopupWindow mPopupWindow;

    /**
     * Page size sent with each request and the step CURSOR takes per scroll-triggered page.
     */
    private int COUNT = 10;
    /**
     * Offset sent with the next request; it is 0 for the first page or a pull-down, then grows by
     * COUNT, e.g. 0, 10, 20 after two scroll loads.
     */
    private int CURSOR = 0;

    /**
     * FIRST_LOAD makes the next completed page replace the whole list and install a new adapter;
     * IS_LOADING is set only by the scroll listener.
     */
    private boolean FIRST_LOAD = true,IS_LOADING = false;
    // Bumped on pull-down, so that pages requested before it are dropped.
    private int loadGeneration = 0;

    /**
     * Owner id from the latest user-info fetch; getView compares each row's user id with it to
     * decide whether the options menu is shown, and it is 0 until the first fetch delivers.
     */
    private int user_id;
    /**
     * Every row shown by the list; the adapter reads this field on each call instead of keeping
     * its own copy.
     */
    private List<MidetiaShowListItem> midetiaShowList = new ArrayList<>();
    private List<MidetiaShowListItem> dataList = new ArrayList<MidetiaShowListItem>();
    private int section_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view can still be attached to the previous container; it is detached first
        // because adding a view that already has a parent throws IllegalStateException.
        if(rootView != null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }else {
            rootView = inflater.inflate(R.layout.mofunshow_hot_fragment, null);
            mHomeActivity = (HomeActivity) inflater.getContext();
            mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            mListWrapper = (LinearLayout) rootView.findViewById(R.id.list_wrapper);
            mListView = (PullToRefreshListViewExtend) rootView.findViewById(R.id.section_hot_list);
            mListWrapper.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            // Must run after mListView is found, since it configures it, and it creates
            // footerView, which the next line then hides.
            initView();
            footerView.setVisibility(View.GONE);
        }
        return rootView;
    }

    private void initView(){
        // Only a pull from the top triggers a refresh; later pages are requested by the last-item
        // listener below.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        footerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.home_list_footer_loading, null);
        mListView.getRefreshableView().addFooterView(footerView);
        // First fetch, made with FIRST_LOAD true and CURSOR 0.
        getMofunshowData();
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging stops once 500 rows are held; with COUNT 10 that is after the first page
                // plus 49 appended pages.
                if (midetiaShowList.size() < 500) {
                    // The last-item callback can fire repeatedly while the list sits at the
                    // bottom. IS_LOADING lets only one page request run at a time, and it is
                    // cleared in the append branch of the completion handler, when a request
                    // fails or on a pull-down.
                    if(!MofunshowHotListFragment.this.IS_LOADING){
                        MofunshowHotListFragment.this.IS_LOADING = true;
                        footerView.setVisibility(View.VISIBLE);
                        // CURSOR is advanced before the request goes out; onLoadFailed steps it
                        // back if that request fails.
                        MofunshowHotListFragment.this.CURSOR = MofunshowHotListFragment.this.CURSOR + COUNT;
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
                // Resets paging to the first page. FIRST_LOAD makes the result replace the list,
                // the generation bump makes any page still in flight be dropped when it finishes,
                // and clearing IS_LOADING lets scrolling request pages again.
                MofunshowHotListFragment.this.FIRST_LOAD = true;
                MofunshowHotListFragment.this.CURSOR = 0;
                MofunshowHotListFragment.this.loadGeneration++;
                MofunshowHotListFragment.this.IS_LOADING = false;
                getMofunshowData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // One popup is built here and shared by every row; each click on a row's menu sets the
        // popup's listeners again for that row.
        popupWindow = LayoutInflater.from(getActivity()).inflate(R.layout.mofunshow_list_item_options,null);
        cooperationFriend = (RelativeLayout) popupWindow.findViewById(R.id.cooperated_friend);
        deleteItem = (RelativeLayout) popupWindow.findViewById(R.id.delete_item);
        partingLine = (ImageView) popupWindow.findViewById(R.id.parting_line);
        mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shade_more));
        // Touches outside the popup dismiss it and are consumed; other touches return false and
        // reach the popup's own views.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    private void getMofunshowData(){
        // dataList holds only the page currently being fetched. doOnNext fills it item by item,
        // and doOnCompleted then moves it into midetiaShowList.
        dataList = new ArrayList<MidetiaShowListItem>();
        // The page list and generation are captured so this request's callbacks work on their own
        // snapshot even after a later call replaces dataList or a pull-down bumps loadGeneration.
        final List<MidetiaShowListItem> pageList = dataList;
        final int generation = loadGeneration;
        // Two steps: the user's info is fetched first, and its id is then used for the page
        // request.
        Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only a failure from the current generation resets the UI and flags, so a request
                // made before a pull-down cannot roll back the new state.
                if (generation == loadGeneration) {
                    onLoadFailed();
                }
            }

            @Override
            public void onNext(UserInfo userInfo) {
                // Kept so getView can find the rows owned by this user.
                user_id = userInfo.getId();
                // COUNT and CURSOR are read when the user info arrives, not when getMofunshowData
                // was called.
                Api2.Mfs().getMidetiaShowHots(userInfo.getId(),COUNT,CURSOR).subscribe(new SubscriberBase<MidetiaShowListItem>() {
                    @Override
                    public void doOnCompleted() {
                        // A stale page is discarded. For example, a scroll sends a request at
                        // CURSOR 10 with generation 0, then a pull-down raises loadGeneration to
                        // 1; when the old page completes, 0 differs from 1, so it is not appended
                        // after the refreshed list.
                        if (generation != loadGeneration) {
                            return;
                        }
                        try{
                            mListWrapper.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                            mListView.onRefreshComplete();
                            // First page or refresh: the shown list is replaced wholesale and a
                            // new adapter is attached.
                            if (MofunshowHotListFragment.this.FIRST_LOAD) {
                                midetiaShowList.clear();
                                midetiaShowList.addAll(pageList);
                                sectionHotAdapter = new SectionHotAdapter();
                                mListView.setAdapter(sectionHotAdapter);
                                sectionHotAdapter.notifyDataSetChanged();
                                MofunshowHotListFragment.this.FIRST_LOAD = false;
                                mListView.onRefreshComplete();
                            }else{
                                // An empty appended page shows a toast and hides the footer; a
                                // page with items is appended and the adapter notified.
                                if(pageList.size()==0){
                                    Toast.makeText(getActivity(), "已经没有了", Toast.LENGTH_SHORT).show();
                                    footerView.setVisibility(View.GONE);
                                }else{
                                    midetiaShowList.addAll(pageList);
                                    sectionHotAdapter.notifyDataSetChanged();
                                }

                                // Cleared only in the append branch, which is the only path where
                                // the scroll listener set it.
                                MofunshowHotListFragment.this.IS_LOADING = false;
                            }
                        }catch(Exception e){
                            // Any exception from these UI updates is printed and not rethrown.
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void doOnNext(MidetiaShowListItem midetiaShow) {
                        // Items collect in this request's own list and are not shown until the
                        // completion handler moves them.
                        pageList.add(midetiaShow);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        if (generation == loadGeneration) {
                            onLoadFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shared failure path for the user-info and page requests. It reveals the list area, ends any
     * refresh animation, clears IS_LOADING and hides the footer.
     */
    private void onLoadFailed(){
        mListWrapper.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mListView.onRefreshComplete();
        // Only a failed scroll-triggered page steps CURSOR back, so the next scroll asks for the
        // same offset again; e.g. 30 becomes 20 when COUNT is 10.
        if(!FIRST_LOAD && IS_LOADING){
            CURSOR = CURSOR - COUNT;
        }
        IS_LOADING = false;
        footerView.setVisibility(View.GONE);
    }

    /**
     * Adapter over the fragment's midetiaShowList. Every lookup reads that field directly, so a
     * refresh that refills the list is seen by any adapter attached to the list view.
     */
    class SectionHotAdapter extends BaseAdapter {

        /**
         * Holds the list object at construction time; the methods below read midetiaShowList
         * instead.
         */
        private List<MidetiaShowListItem> list = midetiaShowList;
        /**
         * Reassigned in getView from each type 3 row, so it holds the partner of the last such row
         * bound.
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
            // The row id is the show's own id.
            return midetiaShowList.get(position).getId();
        }

        /**
         * Empties the fragment's shared list itself, not a copy, and then redraws.
         */
        public void clear() {
            midetiaShowList.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder pattern: row views are looked up once when a row is inflated, then reused
            // through the tag when the list recycles the row.
            SectionHotAdapter.MyViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.mofunshow_list_item, null);
                viewHolder = new SectionHotAdapter.MyViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SectionHotAdapter.MyViewHolder) convertView.getTag();
            }
            // Rank is the 1-based position, so position 0 shows "1.".
            viewHolder.rankText.setText(position + 1 + ".");
            viewHolder.rankTime.setText(midetiaShowList.get(position).getTime());
            viewHolder.mainName.setText(midetiaShowList.get(position).getUser_name());
            viewHolder.mainUsrTitleIcon.setImageResource(getLvImgResId(midetiaShowList.get(position).getScore_level()));
            viewHolder.praiseCount.setText(String.valueOf(midetiaShowList.get(position).getUp()));
            viewHolder.commentCount.setText(String.valueOf(midetiaShowList.get(position).getComment_num()));
            viewHolder.sectionName.setText(midetiaShowList.get(position).getSection_name());
            viewHolder.sectionMemo.setText(midetiaShowList.get(position).getCourse_name());
            viewHolder.cooperationCount.setText("已有" + midetiaShowList.get(position).getPartner_count() + "人参与合作");
            PicassoEx.with(getActivity()).load(midetiaShowList.get(position).getPhotoMap().get("130x130")).placeholder(R.drawable.pic_avatar_placeholder)
                    .error(R.drawable.pic_avatar_placeholder).into(viewHolder.mainPhoto);

            // The top three positions get their own colors and all others gray; every position
            // takes one branch, so a recycled row never keeps a previous rank color.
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

            // The show type picks the co-star area: -1 hides it, 0 and 1 show the male request, 2
            // the female request, and 3 the partner's name and photo. Any other value leaves these
            // views as the recycled row had them.
            int mofunshowType = midetiaShowList.get(position).getMofunshow_type();
            if(mofunshowType == -1){
                viewHolder.costarWrapper.setVisibility(View.GONE);
                viewHolder.iconNeedMore.setVisibility(View.GONE);
                viewHolder.cooperationCount.setVisibility(View.GONE);
            }else if(mofunshowType == 0 || mofunshowType == 1){
                viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                viewHolder.costarPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_less_actor));
                viewHolder.costarName.setVisibility(View.GONE);
                viewHolder.costarMemoText.setText("求男主角");
                viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                viewHolder.iconNeedMore.setImageResource(R.drawable.icon_need_male);
                viewHolder.iconCooperated.setVisibility(View.GONE);
                viewHolder.costarPhoto.setVisibility(View.GONE);
                viewHolder.cooperationCount.setVisibility(View.VISIBLE);
            }else if(mofunshowType == 2){
                viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                viewHolder.costarPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_less_actress));
                viewHolder.costarName.setVisibility(View.GONE);
                viewHolder.costarMemoText.setText("求女主角");
                viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                viewHolder.iconNeedMore.setImageResource(R.drawable.icon_need_female);
                viewHolder.iconCooperated.setVisibility(View.GONE);
                viewHolder.costarPhoto.setVisibility(View.GONE);
                viewHolder.cooperationCount.setVisibility(View.VISIBLE);
            }else if(mofunshowType == 3){
                viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                viewHolder.costarName.setVisibility(View.VISIBLE);
                // Type 3 rows read their partner into the adapter field, replacing the one from
                // the previous type 3 row.
                midetiaShowPartner = midetiaShowList.get(position).getMidetiaShowPartner();
                viewHolder.costarName.setText(midetiaShowPartner.getUser_name());
                viewHolder.costarMemoText.setText("友情配音");
                PicassoEx.with(getActivity()).load(midetiaShowPartner.getPhotoMap().get("80x80"))
                        .placeholder(R.drawable.pic_avatar_placeholder)
                        .error(R.drawable.pic_avatar_placeholder)
                        .into(viewHolder.costarPhoto);
                viewHolder.iconNeedMore.setVisibility(View.GONE);
                viewHolder.iconCooperated.setVisibility(View.VISIBLE);
                viewHolder.costarPhoto.setVisibility(View.VISIBLE);
                viewHolder.cooperationCount.setVisibility(View.GONE);
            }

            // For types 0 to 2, allow_dubbing has the final say on the co-star area and need icon:
            // greater than 0 shows them, otherwise both are hidden.
            if(mofunshowType == 1 || mofunshowType == 2 || mofunshowType == 0){   //求配音的作品去判断是否有求全剧友配
                if(midetiaShowList.get(position).getAllow_dubbing()>0){
                    viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                    viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.costarWrapper.setVisibility(View.GONE);
                    viewHolder.iconNeedMore.setVisibility(View.GONE);
                }
            }

            // A partner count of 0 hides the count text for every type, overriding what the type
            // branches set.
            if(midetiaShowList.get(position).getPartner_count() == 0){
                viewHolder.cooperationCount.setVisibility(View.GONE);
            }else{
                viewHolder.cooperationCount.setVisibility(View.VISIBLE);
            }

            viewHolder.rankText = (TextView) convertView.findViewById(R.id.section_rank_num);
            viewHolder.rankText.setText(position + 1 + ".");

            // The options menu is shown only on rows whose owner id equals the user_id loaded by
            // the latest fetch.
            if(midetiaShowList.get(position).getUser_id() == user_id){
                viewHolder.optionMenuWrapper.setVisibility(View.VISIBLE);
                viewHolder.optionMenuWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The item is captured at click time, so the delete below removes that
                        // object even if positions change before the request returns.
                        final MidetiaShowListItem selectedItem = midetiaShowList.get(position);
                        // Offers the cooperation entry under the same rule that shows the need
                        // icon: type 0 to 2 with allow_dubbing greater than 0.
                        if(midetiaShowList.get(position).getMofunshow_type()>=0&&midetiaShowList.get(position).getMofunshow_type()<=2
                                &&midetiaShowList.get(position).getAllow_dubbing()>0){
                            cooperationFriend.setVisibility(View.VISIBLE);
                            partingLine.setVisibility(View.VISIBLE);
                            cooperationFriend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPopupWindow.dismiss();
                                    Intent dubPartnerIntent = new Intent();
                                    dubPartnerIntent.setClass(getActivity(),CooperationFriendActivity.class);
                                    // The show id goes to CooperationFriendActivity as a String
                                    // extra.
                                    dubPartnerIntent.putExtra("mofunshow_id",String.valueOf(midetiaShowList.get(position).getId()));
                                    startActivity(dubPartnerIntent);
                                }
                            });
                        }else{
                            cooperationFriend.setVisibility(View.GONE);
                            partingLine.setVisibility(View.GONE);
                        }

                        // Opens the shared popup under the menu anchor, shifted by fixed pixel
                        // offsets.
                        mPopupWindow.showAsDropDown(v, -120, -40);
                        // The delete listener is replaced on every open, so it always acts on the
                        // row whose menu was tapped last.
                        deleteItem.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("确定要删除吗？");
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        mPopupWindow.dismiss();
                                        mProgressDialog = new ProgressDialog(getActivity());
                                        mProgressDialog.setMessage("删除中...");
                                        mProgressDialog.setCanceledOnTouchOutside(false);
                                        mProgressDialog.show();
                                        // Deletes by the show's msg_id; a true result removes the
                                        // row locally, while false or an error only shows a toast.
                                        Api2.Mfs().removeMofunshow(selectedItem.getMsg_id())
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
                                                        Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();

                                                    }

                                                    @Override
                                                    public void doOnNext(Boolean item) {
                                                        super.doOnNext(item);
                                                        if(item){
                                                            // List.remove(Object) removes the first element
                                                            // equal to the captured item, and the following rows
                                                            // each move up one rank because rank comes from
                                                            // position.
                                                            midetiaShowList.remove(selectedItem);
                                                            notifyDataSetChanged();
                                                            mProgressDialog.dismiss();
                                                            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();

                                                        }else{
                                                            Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                                                            mProgressDialog.dismiss();
                                                        }
                                                    }
                                                });
                                    }
                                }).setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        dialog.dismiss();
                                    }
                                }).create()
                                .show();
                            }
                        });
                    }
                });
            }else{
                viewHolder.optionMenuWrapper.setVisibility(View.GONE);
            }




            // Each bind replaces the row's click listener, so it opens the detail screen with the
            // msg_id of the row at this call's position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent midetiaShowIntent = new Intent();
                    midetiaShowIntent.setClass(getActivity(),MidetiaShowDetail.class);
                    midetiaShowIntent.putExtra("msg_id", midetiaShowList.get(position).getMsg_id());
                    startActivity(midetiaShowIntent);
                }
            });

            return convertView;
        }

        class MyViewHolder {

            @ViewInject(id = R.id.section_rank_num)
            TextView rankText;
            @ViewInject(id = R.id.section_rank_time)
            TextView rankTime;
            @ViewInject(id = R.id.section_main_name)
            TextView mainName;
            @ViewInject(id = R.id.section_main_photo)
            CircleImageView mainPhoto;
            @ViewInject(id = R.id.section_main_usrtitle_icon)
            ImageView mainUsrTitleIcon;
            @ViewInject(id = R.id.section_costar_user_photo_small)
            CircleImageView costarPhoto;
            @ViewInject(id = R.id.section_costar_wrapper)
            RelativeLayout costarWrapper;
            @ViewInject(id = R.id.section_costar_user_name)
            TextView costarName;
            @ViewInject(id = R.id.section_costar_memo_text)
            TextView costarMemoText;
            @ViewInject(id = R.id.icon_need_more)
            ImageView iconNeedMore;
            @ViewInject(id = R.id.icon_cooperated)
            ImageView iconCooperated;
            @ViewInject(id = R.id.praise_count)
            TextView praiseCount;
            @ViewInject(id = R.id.comment_count)
            TextView commentCount;
            @ViewInject(id = R.id.section_name)
            TextView sectionName;
            @ViewInject(id = R.id.section_memo)
            TextView sectionMemo;
            @ViewInject(id = R.id.cooperation_count)
            TextView cooperationCount;
            @ViewInject(id = R.id.option_menu)
            ImageView optionMenu;
            @ViewInject(id =R.id.option_menu_wrapper)
            RelativeLayout optionMenuWrapper;

            MyViewHolder(View view) {
                // FinalActivity.initInjectedView fills the @ViewInject fields by looking up their
                // ids in the row view.
                FinalActivity.initInjectedView(this, view);
            }
        }

        /**
         * Maps a level to a badge in bands of six: 0 has its own badge, then 1 to 6, 7 to 12, and
         * so on up to 49 to 54. Every other value, including negatives and anything above 54,
         * falls to the last badge; e.g. level 20 gives lv19_24.
         */
        private int getLvImgResId(int lv){
            int lv_id;

            if(lv == 0){
                lv_id = R.drawable.lv0;
            }else if(lv>=1 && lv<=6){
                lv_id = R.drawable.lv1_6;
            }else if(lv>=7 && lv<=12){
                lv_id = R.drawable.lv7_12;
            }else if(lv>=13 && lv<=18){
                lv_id = R.drawable.lv13_18;
            }else if(lv>=19 && lv<=24){
                lv_id = R.drawable.lv19_24;
            }else if(lv>=25 && lv<=30){
                lv_id = R.drawable.lv25_30;
            }else if(lv>=31 && lv<=36){
                lv_id = R.drawable.lv31_36;
            }else if(lv>=37 && lv<=42){
                lv_id = R.drawable.lv37_42;
            }else if(lv>=43 && lv<=48){
                lv_id = R.drawable.lv43_48;
            }else if(lv>=49 && lv<=54){
                lv_id = R.drawable.lv49_54;
            }else {
                lv_id = R.drawable.lv55_60;
            }
            return lv_id;
        }
    }


}
