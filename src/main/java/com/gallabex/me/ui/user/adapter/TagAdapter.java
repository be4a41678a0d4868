/*
 * Shows interest tags as TagView cells and keeps up to three selections in tap order. A tap marks
 * the tag checked and appends its position to mChecked; a fourth entry unchecks and drops the
 * oldest. Every notifyDataSetChanged then reports mChecked to the Event listener.
 */
package com.gallabex.me.ui.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gallabex.me.dao.IdentityTagsBean_9_1;
import com.gallabex.me.ui.card.TagView;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter {
    public List<IdentityTagsBean_9_1.InterestTagsBean> mList = new ArrayList<>();
    /**
     * Checked positions, oldest first; the callback receives this same list object.
     */
    private List<Integer> mChecked = new ArrayList<>();
    private Context mContext;
    Event mEvent;
    ViewHolder mViewHolder;

    public TagAdapter(final Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(final int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = new TagView(mContext);
            // The holder field is reassigned on every call, while the click handler below captures
            // item and position, so each row handles its own tap.
            view.setTag(mViewHolder = new ViewHolder((TagView) view));
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        final IdentityTagsBean_9_1.InterestTagsBean item = mList.get(position);

        mViewHolder.mTagView.setData(item);
        mViewHolder.mTagView.setEvent(new TagView.Event() {
            @Override
            public void click() {
                // Tapping an already checked tag keeps it checked and leaves its place in the
                // order. Example: taps on 0, 2, 5 and 7 give [0, 2, 5, 7], so 0 is unchecked and
                // [2, 5, 7] remain.
                item.checked = true;
                if (!mChecked.contains(position)) {
                    mChecked.add(position);
                }
                if (mChecked.size() > 3) {
                    mList.get(mChecked.get(0)).checked = false;
                    mChecked.remove(0);
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mEvent != null) {
            mEvent.selectCallBack(mChecked);
        }
    }


    /**
     * Recorded indexes count from the start of the given list, so they equal adapter positions
     * only when mList was empty. No refresh happens here; the caller must call
     * notifyDataSetChanged.
     */
    public void addAll(final List<IdentityTagsBean_9_1.InterestTagsBean> list) {
        mList.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).checked) {
                mChecked.add(i);
            }
        }
    }

    public void setEvent(final Event event) {
        mEvent = event;
    }

    public interface Event {
        void selectCallBack(List<Integer> positions);
    }

    static class ViewHolder {
        TagView mTagView;

        private ViewHolder(final TagView tagView) {
            mTagView = tagView;
        }
    }


}
