package com.gallabex.me.ui.share;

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
import com.gallabex.me.ui.UserChosen;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of followed users, grouped under their sort letter (the letter heads the first row of its
 * group). In multi mode each row shows a check box and the chosen users are kept by user id.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private final Context mContext;
    private List<UserChosen> list;
    private final boolean multiSelect;
    private final HashMap<Long, UserChosen> chosenUserMap = new HashMap<>();

    public SortAdapter(Context context, List<UserChosen> list, boolean multiSelect) {
        this.mContext = context;
        this.list = list;
        this.multiSelect = multiSelect;
    }

    /**
     * Shows another list (e.g. the filtered one); the choice is kept.
     */
    public void updateListView(List<UserChosen> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getUser_id();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.share_friend_item, parent, false);
            holder = new ViewHolder();
            holder.catalog = (TextView) view.findViewById(R.id.catalog);
            holder.photo = (CircleImageView) view.findViewById(R.id.user_photo);
            holder.name = (TextView) view.findViewById(R.id.user_name);
            holder.check = (CheckBox) view.findViewById(R.id.user_check);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        UserChosen user = list.get(position);
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(user.getSortLetters());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        holder.name.setText(user.getName());
        PicassoEx.with(mContext).load(GsonHelper.getAsString(user.photo, "80x80"))
                .placeholder(R.drawable.pic_avatar_placeholder)
                .error(R.drawable.pic_avatar_placeholder)
                .into(holder.photo);
        holder.check.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        holder.check.setChecked(user.isSelected());
        return view;
    }

    /**
     * Chooses or releases the row. Choosing more than limit users is refused with false.
     */
    public boolean toggleSelectByLimit(int position, long userId, int limit) {
        UserChosen user = list.get(position);
        if (user.isSelected()) {
            user.setSelected(false);
            chosenUserMap.remove(userId);
        } else {
            if (chosenUserMap.size() >= limit) {
                return false;
            }
            user.setSelected(true);
            chosenUserMap.put(userId, user);
        }
        notifyDataSetChanged();
        return true;
    }

    /**
     * The chosen users by user id.
     */
    public HashMap<Long, UserChosen> getChosenUserMap() {
        return chosenUserMap;
    }

    /**
     * The sort letter of the row, as a char.
     */
    @Override
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * The first row whose sort letter is section, or -1 when there is none.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if (sortStr.toUpperCase().charAt(0) == section) {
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
