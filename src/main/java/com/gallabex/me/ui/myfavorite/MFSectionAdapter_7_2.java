/*
 * Shows MyFavorite entries as RecyclerView rows built from each entry's section_info. A row shows
 * either a SectionCard that opens SectionDetailActivity when tapped, or a deleted panel when
 * section_info is null. MFragment fills myFavorites through clear, addAll and notifyChanged, and
 * copies isDeleteState in before it refreshes. Both row buttons call removeFavSection; a reply
 * whose "result" is true removes the entry and redraws all rows on the main thread.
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
import com.gallabex.me.dto.section.SectionItem;
import com.gallabex.me.server.api3.MyFavoritiesApi;
import com.gallabex.me.ui.card.SectionCard;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterAble;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterEvent;
import com.gallabex.me.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class MFSectionAdapter_7_2 extends RecyclerView.Adapter<MFSectionAdapter_7_2.ViewHolder> implements RxAdapterAble<MyFavorite> {

    /**
     * Shared with callers: getList returns this list itself, and getItemCount and size both read
     * its size.
     */
    public List<MyFavorite> myFavorites = new ArrayList<>();
    private Context mContext;
    /**
     * Read only while binding. True shifts each row's content 60 dp to the left, so a change needs
     * notifyChanged before it shows.
     */
    public boolean isDeleteState;


    protected MFSectionAdapter_7_2(Context context) {
        mContext = context;
    }

    public void clear() {
        myFavorites.clear();
    }

    public void addAll(Object all) {
        // all must be a Collection of MyFavorite, or the cast throws. Entries are appended, so
        // replacing the list needs clear first.
        myFavorites.addAll((Collection<? extends MyFavorite>) all);
    }

    public int size() {
        return myFavorites.size();
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    public List<MyFavorite> getList() {
        return myFavorites;
    }



    @Override
    public MFSectionAdapter_7_2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mf_section_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MFSectionAdapter_7_2.ViewHolder vh, final int position) {
        if (isDeleteState) {
            // Set on every bind, not only in delete mode, because a recycled holder keeps the
            // translation of the row it showed before. dip2px turns 60 dp into pixels for this
            // context.
            int i = DisplayAdapter.dip2px(mContext, 60);
            vh.mContentView.setTranslationX(-i);
        } else {
            vh.mContentView.setTranslationX(0);
        }
        final MyFavorite myFavorite = myFavorites.get(position);
        final SectionItem section = myFavorite.section_info;

        // Both wrappers' visibility is set in each branch for the same reason: a reused holder may
        // have shown the other state.
        if (section != null) {
            vh.mWorkDeletedWrapper.setVisibility(View.GONE);
            vh.mSectionWrapper.setVisibility(View.VISIBLE);
            vh.mSectionCard.setData(section);

            // Listeners are reassigned on each bind so that they capture this row's section and
            // entry, not those of an earlier row held by the same holder.
            vh.mSectionCard.setOnCardOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SectionDetailActivity.start(mContext, section.id);
                }
            });
            vh.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The removal request is keyed by section.id. observeOn moves the reply onto
                    // the main thread, where the list and views may be changed.
                    MyFavoritiesApi.removeFavSection(section.id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ExceptionUtil.handleException(mContext, e);
                        }

                        @Override
                        public void onNext(HashMap hashMap) {
                            // Only a "result" of true removes the entry; a false one leaves the
                            // row in place.
                            if (hashMap != null && (Boolean) hashMap.get("result")) {
                                // Removes the entry bound to this row, then redraws the
                                // whole list.
                                myFavorites.remove(myFavorite);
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
                    // The entry bound to this row is used. section_info is null for
                    // this row, so only section_id identifies it.
                    MyFavoritiesApi.removeFavSection(myFavorite.section_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ExceptionUtil.handleException(mContext, e);
                        }

                        @Override
                        public void onNext(HashMap hashMap) {
                            // Same check as the card's delete path: the entry is removed only when
                            // "result" is true.
                            if (hashMap != null && (Boolean) hashMap.get("result")) {
                                myFavorites.remove(myFavorite);
                                notifyDataSetChanged();
                            }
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
     * MFSectionAdapter_7_2$ViewHolder_ViewBinding fills these fields when the constructor calls
     * ButterKnife.bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mDeleteBtn;
        SectionCard mSectionCard;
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
