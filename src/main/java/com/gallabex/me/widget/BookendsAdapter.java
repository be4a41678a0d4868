/*
 * Adds header and footer views around a subclass's data rows in one RecyclerView list. Positions
 * are laid out headers first, then data, then footers; each header and footer gets its own view
 * type derived from its index, and onCreateViewHolder turns that type back into the stored view.
 * Subclasses see only data-relative positions.
 */
package com.gallabex.me.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter with header views before its data rows and footer views after them.
 * Subclasses supply the data rows through the *Item* methods and getDataCount.
 */
public abstract class BookendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i gets view type TYPE_HEADER + i, and footer i gets TYPE_FOOTER + i.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    /**
     * The views are held here and shown as they are; they are never inflated or bound.
     */
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getDataCount();

    /** View type of a data row; 0 unless overridden. Must stay clear of the header/footer types. */
    public int getItemType(int position) {
        return 0;
    }

    public void addHeader(View view) {
        mHeaders.add(view);
        // A full refresh, as every later position moves by one.
        notifyDataSetChanged();
    }

    public void addFooter(View view) {
        mFooters.add(view);
        notifyDataSetChanged();
    }

    public List<View> getHeaders() {
        return mHeaders;
    }

    public void clearHeader() {
        mHeaders.clear();
        notifyDataSetChanged();
    }

    public View getHeader(int index) {
        return mHeaders.get(index);
    }

    public View getFooter(int index) {
        return mFooters.get(index);
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 3 data rows and 1 footer give 6 positions.
        return mHeaders.size() + getDataCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // In that example positions 0 and 1 are headers, of types Integer.MIN_VALUE and
        // Integer.MIN_VALUE + 1.
        if (position < mHeaders.size()) {
            return TYPE_HEADER + position;
        }
        int dataPosition = position - mHeaders.size();
        if (dataPosition < getDataCount()) {
            return getItemType(dataPosition);
        }
        // Position 5 gives dataPosition 3, so footer index 3 - 3 = 0 and type TYPE_FOOTER.
        return TYPE_FOOTER + dataPosition - getDataCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Turns the type back into an index, e.g. Integer.MIN_VALUE + 1 is header 1.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size()) {
            return new BookendHolder(mHeaders.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooters.size()) {
            return new BookendHolder(mFooters.get(viewType - TYPE_FOOTER));
        }
        // Any type outside both ranges belongs to a data row and is built by the subclass.
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int dataPosition = position - mHeaders.size();
        // Header and footer holders are skipped, as their views arrive complete; data rows are
        // bound with the header count subtracted.
        if (!(holder instanceof BookendHolder) && dataPosition >= 0 && dataPosition < getDataCount()) {
            onBindItemViewHolder(holder, dataPosition);
        }
    }

    /**
     * Holds a header or footer view as-is.
     */
    static class BookendHolder extends RecyclerView.ViewHolder {
        BookendHolder(View itemView) {
            super(itemView);
            // A view may have only one parent, so it is removed from any earlier parent before
            // RecyclerView adds it.
            ViewGroup parent = (ViewGroup) itemView.getParent();
            if (parent != null) {
                parent.removeView(itemView);
            }
        }
    }
}
