/*
 * Shows a paged list of teacher comment entries in a PageRecycleView, with the kind of list chosen
 * by the integer passed under MENU. With menu 0 the first load fetches a SysTaskInfo and stores
 * it. Only then does it request comment page 0, whose result gets a blank TeacherCommentInfo at
 * index 0 so that row 0 can show the system task card. Menu 1 requests comments directly. Both
 * loads end in static subscriber classes that hide the loading dialog, set whether more pages
 * exist, hand the list to the view and write the total count into the hosting
 * MidetiaTeacherActivity.
 */
package com.gallabex.me.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.card.SysTaskInfo;
import com.gallabex.me.dto.card.TeacherCommentInfo;
import com.gallabex.me.dto.card.TeacherCommentInfoWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.MidetiaTeacherApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.card.MidetiaTeacherCard;
import com.gallabex.me.widget.PageRecycleView;
import com.midetia.rx.SubscriberWithWeakHost;

import rx.android.schedulers.AndroidSchedulers;

public class MidetiaTeacherFragment extends BaseFragment{

    public static final String MENU = "menu";
    /**
     * Rows per request, and also the threshold Observer1 uses to decide whether another page
     * exists.
     */
    private static final int pageSize = 20;
    /**
     * Set by Observer2 before any comment page is requested, and read only when binding row 0 in
     * menu 0.
     */
    SysTaskInfo sysTaskInfo;
    PageRecycleView page_recyclerView;
    /**
     * Read from the fragment arguments, where 0 and 1 are the handled values; it selects the
     * request, the view types, the analytics tag and the count label.
     */
    private int menu;

    @Override
    protected void onFragmentDataBind() {

    }

    @Override
    protected void onFragmentLayoutInit() {

        // Binding must come first, because the lines below use page_recyclerView, which stays null
        // until the root view is bound.
        ButterKnife.bind(this, getFragmentViewRoot());
        // getArguments() must carry MENU, since a fragment created without arguments gets null
        // here and fails.
        menu = this.getArguments().getInt(MENU);
        page_recyclerView.setIsNeedRefresh(false);
        page_recyclerView.setPageSize(pageSize);
        page_recyclerView.setIsNeedTopBunton(false);
        page_recyclerView.setCallBack(new PageRecycleView.CallBack() {
            @Override
            public void initRecyclerView(RecyclerView recyclerView) {

            }

            @Override
            public void refreshData(int pageSize) {

            }

            @Override
            public void firstLoadData(int pageSize) {
                // The dialog is hidden by Observer1 or by an error in either observer, and both
                // menus end in a comment request.
                showLoadingDialog();
                if(menu == 0){
                    // Menu 0 loads the task first, and Observer2 then starts loadData(0, pageSize)
                    // itself.
                    loadSysTask();
                }else if(menu == 1){
                    loadData(0, pageSize);
                }

            }

            @Override
            public void onRecyclerViewScrolled() {

            }

            @Override
            public void onRecyclerViewScrollStateChanged() {

            }

            @Override
            public void lodeNextPage(int cursor, int pageSize) {
                // The cursor comes from the paged view and is passed on to Observer1, which
                // inserts the placeholder row only when the cursor is 0.
                loadData(cursor, pageSize);
            }
        });
        page_recyclerView.setAdapterCallBack(new PageRecycleView.AdapterCallBack() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
                // Card style 1 is used only for the menu 0 task row (view type 0), and every
                // comment row uses style 2; any other menu value yields null.
                if(menu == 0){
                    if(viewType == 0){
                        MidetiaTeacherCard card = new MidetiaTeacherCard(parent.getContext(),1);
                        return new MidetiaTeacherHolder(card);
                    }else{
                        MidetiaTeacherCard card = new MidetiaTeacherCard(parent.getContext(),2);
                        return new MidetiaTeacherHolder(card);
                    }
                }else if(menu == 1){
                    MidetiaTeacherCard card = new MidetiaTeacherCard(parent.getContext(),2);
                    return new MidetiaTeacherHolder(card);
                }

                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                         int position) {
                final MidetiaTeacherHolder item = (MidetiaTeacherHolder) holder;
                // Row 0 in menu 0 holds the placeholder inserted by Observer1, so it is bound from
                // sysTaskInfo instead of the list item; if sysTaskInfo is still null, the card is
                // left unbound.
                if(menu == 0 && position == 0){
                    if(sysTaskInfo!=null){
                        item.itemView.setData(sysTaskInfo);
                        // A click on the task card shows the loading dialog, and the card's
                        // completion callback hides it again.
                        item.itemView.setEventListener(new MidetiaTeacherCard.EventListener() {
                            @Override
                            public void onClickCallBack() {
                                AppEvent.onEvent("system_mission_momentor_mypage_7_0");
                                showLoadingDialog();
                            }
                        });

                        item.itemView.setCompeleteEventListener(new MidetiaTeacherCard.CompeleteEventListener() {
                            @Override
                            public void onComplete() {
                               hideLoadingDialog();
                            }
                        });
                    }
                }else {

                    // Every other row is read from the view's item list by position, so list
                    // indices must line up with adapter positions, placeholder included.
                    TeacherCommentInfo teacherCommentInfo = (TeacherCommentInfo) page_recyclerView.getItems().get(position);
                    item.itemView.setData(teacherCommentInfo);
                    // Only the analytics tag differs between the two menus.
                    if(menu == 0){
                        item.itemView.setEventListener(new MidetiaTeacherCard.EventListener() {
                            @Override
                            public void onClickCallBack() {
                                AppEvent.onEvent("undone_momentor_mypage_7_0");
                            }
                        });
                    }else{

                        item.itemView.setEventListener(new MidetiaTeacherCard.EventListener() {
                            @Override
                            public void onClickCallBack() {
                                AppEvent.onEvent("done_momentor_mypage_7_0");
                            }
                        });
                    }

                }
            }

            @Override
            public int getItemViewType(int position) {
                // Example: in menu 0, positions 0, 1 and 2 give types 0, 1 and 1; in menu 1, every
                // position gives 1.
                if(menu == 0 && position == 0){
                    return 0;
                }else {
                    return 1;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        setContentView(R.layout.midetia_teacher_fragment);
        return getFragmentViewRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Requests a page of comments for the current menu, with results delivered on the main thread
     * so that Observer1 can touch views.
     */
    private void loadData(final int cursor, final int pageSize){
        MidetiaTeacherApi.getTeacherCommentData(menu, pageSize, cursor).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer1(this, cursor));
    }

    /**
     * Handles one comment page and keeps the request's cursor so that the first page can be
     * treated differently.
     */
    public static class Observer1 extends SubscriberWithWeakHost<TeacherCommentInfoWrapper, MidetiaTeacherFragment>{
        int cursor = 0;
        public Observer1(MidetiaTeacherFragment host, int cursor) {
            super(host);
            this.cursor = cursor;
        }
        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            // Hides the loading dialog on failure so that a failed load does not leave it showing.
            getHost().hideLoadingDialog();
            super.doOnError(e);
        }

        @Override
        public void doOnNext(TeacherCommentInfoWrapper teacherCommentInfoWrapper) {
            if(teacherCommentInfoWrapper!=null){
                getHost().hideLoadingDialog();
                // The size check runs before the placeholder is added. A first page of 20 items
                // sets HasNextPage(true) and then reaches the view as 21 rows, while 13 items set
                // it to false.
                if(teacherCommentInfoWrapper.list.size()<pageSize){
                    getHost().page_recyclerView.HasNextPage(false);
                }else{
                    getHost().page_recyclerView.HasNextPage(true);
                }
                if(getHost().menu == 0){

                    // Only the first page gets the placeholder, which keeps position 0 reserved
                    // for the task card.
                    if(cursor == 0){
                        TeacherCommentInfo info = new TeacherCommentInfo();
                        teacherCommentInfoWrapper.list.add(0, info);
                    }

                    getHost().page_recyclerView.initData(teacherCommentInfoWrapper.list);
                }else if(getHost().menu == 1){
                    getHost().page_recyclerView.initData(teacherCommentInfoWrapper.list);
                }

                if(getHost().menu == 0){
                    // The count is written into the host activity, which must be a
                    // MidetiaTeacherActivity or the cast throws ClassCastException.
                    String number = String.format(getHost().getResources().getString(R.string.uncomment), teacherCommentInfoWrapper.count);
                    ((MidetiaTeacherActivity)getHost().getActivity()).non_comment.setText(number);

                }else if(getHost().menu == 1){
                    // The count is formatted into the string resource template and written to the
                    // activity's commented label, relying on the same activity cast as menu 0.
                    String number = String.format(getHost().getResources().getString(R.string.commented), teacherCommentInfoWrapper.count);
                    ((MidetiaTeacherActivity)getHost().getActivity()).commented.setText(number);
                }

            }
        }
    }



    private void loadSysTask(){
        // The task result must arrive before comments are requested, which is why the comment
        // request is chained from Observer2.
        MidetiaTeacherApi.getSysTaskInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer2(this));
    }
    public static class Observer2 extends SubscriberWithWeakHost<SysTaskInfo, MidetiaTeacherFragment>{
        public Observer2(MidetiaTeacherFragment host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            getHost().hideLoadingDialog();
            super.doOnError(e);
        }

        @Override
        public void doOnNext(SysTaskInfo sysTaskInfo) {
            // A null task result starts no comment request.
            if(sysTaskInfo!=null){
                getHost().sysTaskInfo = sysTaskInfo;
                getHost().loadData(0, pageSize);
            }
        }
    }

    /**
     * Wraps one MidetiaTeacherCard. The field named itemView hides the inherited ViewHolder field
     * of the same name, and both refer to the same card.
     */
    public static class MidetiaTeacherHolder extends RecyclerView.ViewHolder {

        /**
         * Typed as MidetiaTeacherCard so binding can call the card's setters without casting.
         */
        MidetiaTeacherCard itemView;
        public MidetiaTeacherHolder(MidetiaTeacherCard itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
