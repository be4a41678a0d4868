/*
 * Feeds a RecyclerView from one mixed list that holds LearningDay and ClassInfo objects. Every row
 * inflates the same layout, which contains both a day card and a contact card, and binding shows
 * the card that matches the item's type and hides the other. The listeners stored on the adapter
 * are handed to the cards at bind time, so a listener set later reaches only rows bound after it.
 */
package com.gallabex.me.ui.Learningpath.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerViewEx;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.learningpath.ClassInfo;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.ui.Learningpath.card.LearningDayDetailCard;
import com.gallabex.me.ui.learningcontent.card.WechatCard;

import java.util.LinkedList;
import java.util.List;

public class LearningLevelCardsAdapter extends RecyclerViewEx.Adapter<LearningLevelCardsAdapter.CardViewHolder> {

    /**
     * Items in display order. Only LearningDay and ClassInfo entries are bound; null entries and
     * other types leave the row's cards as they were.
     */
    LinkedList<Object> dialogItemList = new LinkedList<>();
    Context mContext;
    private WechatCard.CloseListener mListener;
    private LearningDayDetailCard.AppEventListener mEventListener;

    public LearningLevelCardsAdapter(Context context) {
        mContext = context;
        // With stable ids on and getItemId returning the position, each item's id is simply its
        // index in the list.
        setHasStableIds(true);
    }

    public void setEventListener(LearningDayDetailCard.AppEventListener listener) {
        mEventListener = listener;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.learning_day_adapter, parent, false);
        return new CardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CardViewHolder vh, final int position) {
        Object ob = dialogItemList.get(position);
        if (ob != null) {
            if (ob instanceof LearningDay) {
                vh.mWechatCard.setVisibility(View.GONE);
                vh.mDayCard.setVisibility(View.VISIBLE);
                vh.mDayCard.setData((LearningDay) ob);
                vh.mDayCard.setListener(mEventListener);
            }
            if (ob instanceof ClassInfo) {
                vh.mWechatCard.setVisibility(View.VISIBLE);
                vh.mDayCard.setVisibility(View.GONE);
                vh.mWechatCard.setData((ClassInfo)ob);
                // The close listener is passed only once one has been set, whereas mEventListener
                // is passed to day cards even while it is null.
                if (mListener != null) {
                    vh.mWechatCard.setListener(mListener);
                }
            }
        }
    }

    public void setListener(WechatCard.CloseListener listener) {
        mListener = listener;
    }

    /**
     * Neither add method nor clear notifies observers, so the caller must call a notify method
     * afterwards for the list to redraw.
     */
    public void addAll(List<Object> dialogItems) {
        dialogItemList.addAll(dialogItems);
    }

    public void addDayAll(List<LearningDay> dialogItems) {
        dialogItemList.addAll(dialogItems);
    }

    public void clear() {
        dialogItemList.clear();
    }

    public Object getItem(int position) {
        return dialogItemList.get(position);
    }

    public class CardViewHolder extends RecyclerViewEx.ViewHolder {
        @BindView(R.id.day_card)
        LearningDayDetailCard mDayCard;

        @BindView(R.id.wechat_card)
        WechatCard mWechatCard;

        CardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return dialogItemList.size();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }
}
