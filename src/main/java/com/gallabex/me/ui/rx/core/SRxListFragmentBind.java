/*
 * Builds an RxList adapter from static settings. bindView and addAttribute store a view binder and
 * an attribute in static fields, and bindFragment uses both and then clears them. SimpleAdapter
 * makes holders and view types through that binder, keeps its rows in a plain list, and hands each
 * bind to the RxAdapterEvent that RxListFragmentBind.subscribe sets when the subscriber is one.
 * Because the settings are static and shared, the bindView and addAttribute calls for one list
 * must come just before its own bindFragment, with no other bindFragment between them.
 */
package com.gallabex.me.ui.rx.core;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gallabex.me.ui.rx.core.adpter.RxAdapterAble;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterEvent;
import com.gallabex.me.ui.rx.core.list.RxAttribute;
import com.gallabex.me.ui.rx.core.list.RxList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Binds a list without an adapter class of its own: call bindView (and addAttribute) first, then
 * bindFragment(list).subscribe(new SRxSubscriber...). bindFragment gives the list an adapter
 * whose rows come from the bindView given before it and are filled by the subscriber.
 */
public class SRxListFragmentBind {

    /**
     * Null until bindView and again after each bindFragment. An adapter built while it is null
     * cannot create rows, because onCreateViewHolder calls it.
     */
    private static RxAdapterBindView sBindView;

    private static RxAttribute sAttribute;

    public static void bindView(RxAdapterBindView bindView) {
        sBindView = bindView;
    }

    /**
     * Only one attribute is held; a second call before bindFragment replaces the first.
     */
    public static void addAttribute(RxAttribute attribute) {
        sAttribute = attribute;
    }

    /**
     * Takes the view binder and attribute given since the last call, so they apply to this list
     * only.
     */
    public static RxListFragmentBind bindFragment(RxList rxList) {
        // The adapter is bound to the list before the attribute is added.
        RxListFragmentBind bind = RxListFragmentBind.bindFragment(rxList).bindAdapter(new SimpleAdapter(sBindView));
        if (sAttribute != null) {
            rxList.addAttribute(sAttribute);
        }
        // Cleared so the next list does not pick up this list's binder or attribute.
        sBindView = null;
        sAttribute = null;
        return bind;
    }

    static class SimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RxAdapterAble<Object> {

        private final RxAdapterBindView mBindView;

        private final List<Object> mList = new ArrayList<>();

        private RxAdapterEvent mEvent;

        SimpleAdapter(RxAdapterBindView bindView) {
            mBindView = bindView;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return mBindView.bindView(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Without an event, holders keep whatever the binder put in them.
            if (mEvent != null) {
                mEvent.onBindViewHolder(holder, mList.get(position), position);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public int getItemViewType(int position) {
            // The binder chooses the type from the row object and its position; onCreateViewHolder
            // gets the same type back.
            return mBindView.getItemViewType(mList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public void addAll(Object data) {
            // data must be a Collection or the cast throws ClassCastException. Nothing is redrawn
            // here; the caller must call notifyChanged.
            mList.addAll((Collection<?>) data);
        }

        @Override
        public void setEvent(RxAdapterEvent event) {
            mEvent = event;
        }

        /**
         * Like addAll, this does not notify; call notifyChanged to redraw.
         */
        @Override
        public void clear() {
            mList.clear();
        }

        @Override
        public void notifyItemChangedPosition(int position) {
            notifyItemChanged(position);
        }

        @Override
        public void notifyChanged() {
            notifyDataSetChanged();
        }

        /**
         * Returns the live backing list, so changes made through it change the rows the adapter
         * shows.
         */
        @Override
        public List<Object> getList() {
            return mList;
        }

        @Override
        public int size() {
            return mList.size();
        }
    }
}
