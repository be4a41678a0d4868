/*
 * RecyclerView adapter that shows an album's programs as one ProgramCard per row. The list is
 * filled and refreshed through the RxAdapterAble methods clear, addAll and notifyChanged. Each
 * bound card is wired so that a tap on the author photo opens that user's profile, the current
 * paid flag is handed to the card just before a click is handled, and the card's request for
 * payment is forwarded to the Event listener.
 */
package com.gallabex.me.ui.microblog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.dto.card.Program;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterAble;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlbumMicroblogAdapter_7_2 extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        RxAdapterAble<Program> {

    /**
     * Backing list for every row. getList hands out this same list, so changes made by callers
     * show after notifyChanged.
     */
    List<Program> mPrograms = new ArrayList<Program>();

    private Context mContext;
    /**
     * Read when a card is clicked, not when it is bound, so setPaid takes effect without a rebind.
     */
    private boolean mIsPaid;

    public AlbumMicroblogAdapter_7_2(Context pContext) {

        mContext = pContext;
    }

    private Event mEvent;

    public void setEvent(Event pEvent) {
        this.mEvent = pEvent;
    }

    public void setPaid(boolean pPaid) {
        this.mIsPaid = pPaid;
    }

    class ProgramViewHolder extends RecyclerView.ViewHolder {
        ProgramCard mProgramCard;

        public ProgramViewHolder(ProgramCard pView) {
            super(pView);
            mProgramCard = pView;
        }
    }

    @Override
    public void setEvent(RxAdapterEvent pEvent) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pVGroup, int pPos) {
        // All rows share one card layout, so the second argument is not used.
        ProgramCard mProgramCard = new ProgramCard(mContext, 1);
        return new ProgramViewHolder(mProgramCard);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder pViewHolder, int pPos) {
        final Program program = mPrograms.get(pPos);
        final ProgramViewHolder mViewHolder = (ProgramViewHolder) pViewHolder;
        mViewHolder.mProgramCard.setData(program, false);

        // 设置事件
        mViewHolder.mProgramCard.userPhoto
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("collection_author_7_1");
                        UserProfileActivity.start(v.getContext(),
                                program.user_id);
                    }
                });
        mViewHolder.mProgramCard
                .setPreEvent(new ProgramCard.PreEvent() {

                    @Override
                    public void preClickCallBack() {
                        // 传递状态
                        mViewHolder.mProgramCard.setPayStatus(mIsPaid);

                    }

                });
        mViewHolder.mProgramCard
                .setEventListener(new ProgramCard.EventListener() {

                    @Override
                    public void onClickCallBack() {
                        AppEvent.onEvent("collection_view_article_7_1");

                    }

                    @Override
                    public void OnNeedPaid() {
                        if (mEvent != null) {
                            // Skipped when no Event has been set.
                            mEvent.OnNeedPaid();
                        }

                    }

                });

    }

    public static interface Event {
        public void OnNeedPaid();

    }

    @Override
    public int getItemCount() {
        return mPrograms.size();
    }

    @Override
    public void clear() {
        mPrograms.clear();
    }

    @Override
    public void addAll(Object pLists) {
        // The raw cast takes any Collection without checking its elements; a non-Collection
        // argument throws ClassCastException.
        mPrograms.addAll((Collection) pLists);
    }

    @Override
    public int size() {
        return mPrograms.size();
    }

    @Override
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public List<Program> getList() {
        return mPrograms;
    }

    @Override
    public void notifyItemChangedPosition(int pPosition) {

    }
}
