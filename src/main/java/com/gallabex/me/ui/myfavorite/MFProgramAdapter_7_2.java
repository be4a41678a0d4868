/*
 * Shows a list of MyFavorite entries as RecyclerView rows. Each row shows either a ProgramCard for
 * the entry's msg_info or a "work deleted" panel when msg_info is null. The list is filled from
 * outside through the RxAdapterAble methods clear, addAll and notifyChanged, and MFragment sets
 * isDeleteState before it refreshes. Each row's button sends a removal request; its reply,
 * observed on the main thread, drops the entry from myFavorites and redraws every row.
 */
package com.gallabex.me.ui.myfavorite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dao.MyFavorite;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MyFavoritiesApi;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterAble;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterEvent;
import com.gallabex.me.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class MFProgramAdapter_7_2 extends RecyclerView.Adapter<MFProgramAdapter_7_2.ViewHolder> implements RxAdapterAble<MyFavorite> {

    /**
     * Backs both getItemCount and size. It is public and is also returned by getList, so outside
     * code shares and may change this same list.
     */
    public List<MyFavorite> myFavorites = new ArrayList<>();
    private Context mContext;
    /**
     * When true, every bound row's content is shifted 60 dp to the left. It is read only in
     * onBindViewHolder, so a change shows only after rows are rebound.
     */
    public boolean isDeleteState;
    public boolean isOk;

    protected MFProgramAdapter_7_2(Context context) {
        mContext = context;
    }

    @Override
    public void clear() {
        myFavorites.clear();
    }

    @Override
    public void addAll(Object all) {
        // all must be a Collection of MyFavorite, or the cast throws ClassCastException. Entries
        // are appended after the ones already held.
        myFavorites.addAll((Collection<? extends MyFavorite>) all);
    }

    @Override
    public int size() {
        return myFavorites.size();
    }

    @Override
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public List<MyFavorite> getList() {
        return myFavorites;
    }


    @Override
    public MFProgramAdapter_7_2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mf_program_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MFProgramAdapter_7_2.ViewHolder vh, final int position) {
        if (isDeleteState) {
             // Translation is set in both branches because holders are recycled: a row shifted
             // during delete mode would otherwise keep its offset. dip2px converts 60 dp to pixels
             // for this context.
             int i = DisplayAdapter.dip2px(mContext, 60);
            vh.mContentView.setTranslationX(-i);
        } else {
            vh.mContentView.setTranslationX(0);
        }
        final MyFavorite item = myFavorites.get(position);
        final MicroBlogDetail detail = item.msg_info;

        // A null msg_info shows the deleted-work panel instead of the card. Both wrappers are set
        // in each branch for the same recycling reason.
        if (detail != null) {
            vh.mWorkDeletedWrapper.setVisibility(View.GONE);
            vh.mSectionWrapper.setVisibility(View.VISIBLE);
            vh.mSectionCard.setData(detail, true);
            vh.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request carries the current user's id and the message id. The reply is
                    // observed on the main thread, so the list and the views change on the UI
                    // thread.
                    MyFavoritiesApi.removeFavMsg(Personalization.get().getUserAuthInfo().getId(), detail.msg_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ExceptionUtil.handleException(mContext, e);
                        }

                        @Override
                        public void onNext(HashMap hashMap) {
                            // Only a map whose "result" equals the string "ok" removes the entry.
                            // Any other reply, or a null one, leaves the list as it is.
                            if (hashMap != null && "ok".equals(hashMap.get("result"))) {
                                // Removes the first entry equal to the bound item, then
                                // redraws the whole list.
                                myFavorites.remove(item);
                                notifyDataSetChanged();
                            }
                        }
                    });

                }
            });

        } else {
            vh.mWorkDeletedWrapper.setVisibility(View.VISIBLE);
            vh.mSectionWrapper.setVisibility(View.GONE);
            vh.mCancelFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The deleted-work path sends msg_id cast to int through removeMsgFavs, and
                    // its onNext removes the entry whatever the reply holds.
                    MyFavoritiesApi.removeMsgFavs((int) item.msg_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ExceptionUtil.handleException(mContext, e);
                        }

                        @Override
                        public void onNext(HashMap hashMap) {
                            myFavorites.remove(item);
                            notifyDataSetChanged();
                        }
                    });
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return myFavorites.size();
    }

    @Override
    public void notifyItemChangedPosition(int position) {


    }

    @Override
    public void setEvent(RxAdapterEvent event) {


    }

    /**
     * Its six fields are filled through MFProgramAdapter_7_2$ViewHolder_ViewBinding when the
     * constructor calls ButterKnife.bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mDeleteBtn;
        ProgramCard mSectionCard;
        RelativeLayout mContentView;
        FrameLayout mSectionWrapper;
        TextView mCancelFav;
        LinearLayout mWorkDeletedWrapper;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
