/*
 * Shows identity tags as IdeTagView cells with single choice by tap order, logging an analytics
 * event on every tap. A tap checks the tag and records its position in mChecked. Once more than
 * one position is recorded, the oldest is unchecked and removed. Every notifyDataSetChanged passes
 * mChecked to the Event listener.
 */
package com.gallabex.me.ui.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gallabex.me.dao.IdentityTagsBean_9_1;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.card.IdeTagView;

import java.util.ArrayList;
import java.util.List;

public class TagIdentityAdapter extends BaseAdapter {
    public List<IdentityTagsBean_9_1> mList = new ArrayList<>();
    /**
     * Positions of checked tags in the order they were chosen; the callback receives this list
     * directly.
     */
    private List<Integer> mChecked = new ArrayList<>();
    private Context mContext;
    Event mEvent;
    ViewHolder mViewHolder;

    public TagIdentityAdapter(final Context context) {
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
            view = new IdeTagView(mContext);
            view.setTag(mViewHolder = new ViewHolder((IdeTagView) view));
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        final IdentityTagsBean_9_1 item = mList.get(position);

        mViewHolder.mTagView.setData(item);
        mViewHolder.mTagView.setEvent(new IdeTagView.Event() {
            @Override
            public void click() {
                AppEvent.onEvent("register_choose_user_tag_page_one_8_0");
                // Example: with 2 checked, tapping 4 gives [2, 4], so 2 is unchecked and [4]
                // remains. Tapping 4 again changes nothing.
                item.checked = true;
                if (!mChecked.contains(position)) {
                    mChecked.add(position);
                }
                if (mChecked.size() > 1) {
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
     * Indexes come from the passed list, so they match positions only when mList was empty.
     * Several preselected items can be recorded here, because the limit applies only on a tap, and
     * each tap drops at most one entry.
     */
    public void addAll(final List<IdentityTagsBean_9_1> list) {
        mList.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).checked) {
                mChecked.add(i);
            }
        }
    }

    /**
     * Count of recorded checked positions; after one tap from an empty start it is 1.
     */
    public int getCheckSize() {
        return mChecked.size();
    }


    public void setEvent(final Event event) {
        mEvent = event;
    }

    public interface Event {
        void selectCallBack(List<Integer> positions);
    }

    static class ViewHolder {
        IdeTagView mTagView;

        private ViewHolder(final IdeTagView tagView) {
            mTagView = tagView;
        }
    }


}
