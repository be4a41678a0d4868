/*
 * Shows a caller-owned list of GroupInfo as one name per row in the platform simple_list_item_1
 * layout. The adapter keeps a reference to the list rather than copying it, so rows follow the
 * caller's edits once the caller calls notifyDataSetChanged.
 */
package com.gallabex.me.ui.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row a group, showing its name. The list is the caller's; it notifies after changing it.
 */
public class GroupListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference; a null list makes getCount throw.
     */
    private final List<GroupInfo> mGroups;

    public GroupListAdapter(Context context, List<GroupInfo> groups) {
        mContext = context;
        mGroups = groups;
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public GroupInfo getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform layout's TextView has the id android.R.id.text1, which is looked up on
            // the next line.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }
}
