/*
 * Wraps any inflated item view in a RecyclerView holder and exposes that same view through a
 * public field.
 */
package com.gallabex.me.ui.rx.impl.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RxSimpleViewHolder extends RecyclerView.ViewHolder {

    public View view;

    public RxSimpleViewHolder(View itemView) {
        super(itemView);
        view = itemView;
    }
}
