package com.gallabex.me.ui.cardutil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List/grid adapter over mList whose rows are card views. setConvertView makes a new row view;
 * setData fills the row held in mViewHolder for the item at position.
 */
public abstract class BaseCardAdapter<T, V extends View> extends BaseAdapter {

    public Context mContext;

    public List<T> mList = new ArrayList<>();

    /**
     * The holder of the row being bound; valid inside setData.
     */
    public ViewHolder mViewHolder;

    public BaseCardAdapter(Context context) {
        mContext = context;
    }

    public abstract View setConvertView();

    public abstract void setData(T item, int position);

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when given. The holder is not kept in the view's tag, since cards may use
     * their tag themselves.
     */
    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = setConvertView();
        }
        ViewHolder holder = new ViewHolder();
        holder.mCard = (V) convertView;
        mViewHolder = holder;
        setData(getItem(position), position);
        return convertView;
    }

    public class ViewHolder {
        public V mCard;
    }
}
