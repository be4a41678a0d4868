/*
 * Arranges a RecyclerView as a header at position 0, then one row per data element, then a footer
 * that exists only once setLastPage(true) has been called. getItemViewType picks HEAD, ITEM or
 * FOOT from the position and getDataCount, and getItemCount and onCreateViewHolder use the same
 * three types, so subclasses only supply the three create and bind methods and the data count.
 */
package com.gallabex.me.ui.myfavorite;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class HeadFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These type codes are static but not final, so every adapter in the process shares them.
     */
    public static int HEAD = 0;
    public static int ITEM = 1;
    public static int FOOT = 2;
    private boolean isLastPage = false;

    /**
     * Position 0 is HEAD and every other position is ITEM, unless the last page is set and the
     * position equals 1 + getDataCount(). For example, with 3 elements and the last page set,
     * position 0 is HEAD, positions 1 to 3 are ITEM and position 4 is FOOT. With 0 elements and
     * the last page set, position 1 is FOOT.
     */
    @Override
    public int getItemViewType(int position) {
        int type = HEAD;
        if (position == 0) {
            type = HEAD;
        } else {
            type = ITEM;
        }
        if (isLastPage) {
            if (position == 1 + getDataCount()) {
                type = FOOT;
            }
        }
        return type;
    }

    public abstract void onBindHeadViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    public abstract void onBindFootViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    /**
     * Each position goes to exactly one of the three bind methods, chosen by its view type.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == HEAD) {
            onBindHeadViewHolder(viewHolder, position);
        }
        if (getItemViewType(position) == ITEM) {
            onBindItemViewHolder(viewHolder, position);
        }
        if (itemViewType == FOOT) {
            onBindFootViewHolder(viewHolder, position);
        }
    }

    public abstract RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == HEAD ? onCreateHeadViewHolder(parent)
                : viewType == ITEM ? onCreateItemViewHolder(parent)
                        : onCreateFooterViewHolder(parent);
    }

    /**
     * The header always counts, and the footer counts too once the last page is set. So 3 elements
     * give 4 rows, or 5 on the last page, and an empty list still gives 1 or 2.
     */
    @Override
    public int getItemCount() {
        if (!isLastPage) {
            return getDataCount() != 0 ? 1 + getDataCount() : 1;
        } else {
            return getDataCount() != 0 ? 2 + getDataCount() : 2;
        }
    }

    public abstract int getDataCount();

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}
