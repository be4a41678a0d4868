/*
 * Feeds a ListView of UserChosen rows. getView inflates or reuses friend_invite_item, fills the
 * name, avatar and check box from the row, and shows the sort-letter heading only on the first row
 * of each letter group. The group test runs through getSectionForPosition and
 * getPositionForSection, which scan the shared list. updateListView and setSelect change that list
 * and call notifyDataSetChanged so the list redraws.
 */
package com.gallabex.me.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.parser.GsonHelper;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Followed users to invite, grouped under their sort letter (the letter heads the first row of its
 * group), each with a check box that shows whether it is chosen.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private final Context mContext;
    /**
     * Held by reference, not copied; changes the caller makes show after the next notify.
     */
    private List<UserChosen> list;

    public SortAdapter(Context context, List<UserChosen> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Shows another list (e.g. the filtered one).
     */
    public void updateListView(List<UserChosen> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public long getUserId(int position) {
        return list.get(position).getUser_id();
    }

    /**
     * Chooses or releases the row's user.
     */
    public void setSelect(int position, boolean selected, long userId) {
        // The position indexes the list currently shown, so after updateListView it refers to the
        // new list.
        list.get(position).setSelected(selected);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row carries its last row's holder, so every view state below is set on each
        // call.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.friend_invite_item, parent, false);
            holder = new ViewHolder();
            holder.catalog = (TextView) view.findViewById(R.id.catalog);
            holder.photo = (CircleImageView) view.findViewById(R.id.user_photo);
            holder.name = (TextView) view.findViewById(R.id.user_name);
            holder.check = (CheckBox) view.findViewById(R.id.checkBox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        UserChosen user = list.get(position);
        // The header shows only on the first row of its letter. With letters A, B, B, row 1 finds
        // 'B' first at 1 and shows it; row 2 also finds 1 and hides its header.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(user.getSortLetters());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        holder.name.setText(user.getName());
        // The avatar comes from the photo object's 80x80 entry; the placeholder shows while
        // loading and on error.
        PicassoEx.with(mContext).load(GsonHelper.getAsString(user.photo, "80x80"))
                .placeholder(R.drawable.pic_avatar_placeholder)
                .error(R.drawable.pic_avatar_placeholder)
                .into(holder.photo);
        // Set every time, since a reused check box keeps its old state.
        holder.check.setChecked(user.isSelected());
        return view;
    }

    /**
     * The sort letter of the row, as a char.
     */
    @Override
    public int getSectionForPosition(int position) {
        // An empty or null sort letter throws here.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * The first row whose sort letter is section, or -1 when there is none.
     */
    @Override
    public int getPositionForSection(int section) {
        // This is a linear scan on each call, so each getView walks the list up to the first
        // match.
        for (int i = 0; i < getCount(); i++) {
            // Each row's letter is uppercased before it is compared with section.
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    static class ViewHolder {
        TextView catalog;
        CircleImageView photo;
        TextView name;
        CheckBox check;
    }
}
