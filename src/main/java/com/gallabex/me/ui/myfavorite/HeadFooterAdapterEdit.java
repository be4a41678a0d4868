/*
 * Adds a delete mode to the header-and-footer adapter by sliding each item row's root view
 * sideways. setDeleteState only stores the flag, so rows change when they are next bound.
 */
package com.gallabex.me.ui.myfavorite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallabex.me.devices.DisplayAdapter;

public abstract class HeadFooterAdapterEdit extends HeadFooterAdapter {
    public Context mContext;
    public boolean isDeleteState = false;

    protected HeadFooterAdapterEdit(Context context, boolean isDeleteState) {
        mContext = context;
        this.isDeleteState = isDeleteState;
    }

    public void setDeleteState(boolean show) {
        isDeleteState = show;
    }

    /**
     * In delete mode the root moves left by 60 dp, converted through dip2px. Otherwise it is reset
     * to 0, which recycled holders need so they don't keep an earlier shift. Subclasses must set
     * root before calling this method, because a null root is skipped.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        if (holder.root == null) {
            return;
        }

        if (isDeleteState) {
            int deleteWidth = DisplayAdapter.dip2px(mContext, 60);
            holder.root.setTranslationX(-deleteWidth);
        } else {
            holder.root.setTranslationX(0);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * The view that moves in delete mode. Subclasses assign it.
         */
        public View root;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
