/*
 * Subclasses create and bind rows and read them through getItem. Each change method redraws the
 * whole list rather than only the rows it touched.
 */
package com.gallabex.me.ui.search;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items. Changing the list redraws the rows.
 */
public abstract class RecyclerArrayAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<M> items = new ArrayList<>();

    public void add(M item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends M> collection) {
        // A null collection changes nothing and causes no redraw.
        if (collection != null) {
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public M getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
