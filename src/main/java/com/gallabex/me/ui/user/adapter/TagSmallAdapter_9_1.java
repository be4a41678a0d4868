/*
 * Shows a mixed list of IdentityTagsBean_9_1 beans and their nested interest beans in TagSmallView
 * cells. refreshCheck chooses the rule by the tapped item's class: identity tags allow one choice,
 * interest tags up to three, and each kind logs its own analytics event. Both rules share mChecked
 * in tap order, with the oldest entry unchecked and dropped once the limit is passed. Every
 * notifyDataSetChanged reports mChecked to the Event listener.
 */
package com.gallabex.me.ui.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gallabex.me.dao.IdentityTagsBean_9_1;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.card.TagSmallView;

import java.util.ArrayList;
import java.util.List;

public class TagSmallAdapter_9_1 extends BaseAdapter {
    /**
     * Either bean type may be stored, but refreshCheck casts the oldest checked entry to the
     * tapped item's type, so the list is expected to hold one kind.
     */
    public List<Object> mList = new ArrayList<>();
    public List<Integer> mChecked = new ArrayList<>();
    private Context mContext;
    Event mEvent;
    ViewHolder mViewHolder;

    public TagSmallAdapter_9_1(final Context context) {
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
            view = new TagSmallView(mContext);
            view.setTag(mViewHolder = new ViewHolder((TagSmallView) view));
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        final Object item = mList.get(position);

        mViewHolder.mTagView.setData(item);
        mViewHolder.mTagView.setEvent(new TagSmallView.Event() {
            @Override
            public void click() {
                refreshCheck(item, position);
                // Refreshes even when the tapped item matched neither type.
                notifyDataSetChanged();
            }
        });

        return view;
    }

    public void refreshCheck(final Object item, final int position) {
        if (item instanceof IdentityTagsBean_9_1 ){
            AppEvent.onEvent("register_choose_user_tag_page_one_8_0");
            ((IdentityTagsBean_9_1) item).checked = true;
            if (!mChecked.contains(position)) {
                mChecked.add(position);
            }
            // Example: with [3] checked, tapping identity 5 gives [3, 5], so 3 is unchecked and
            // [5] remains.
            if (mChecked.size() > 1) {
                ((IdentityTagsBean_9_1) mList.get(mChecked.get(0))).checked = false;
                mChecked.remove(0);
            }
        }
        if (item instanceof IdentityTagsBean_9_1.InterestTagsBean ){
            AppEvent.onEvent("register_choose_user_tag_page_two_8_0");
            ((IdentityTagsBean_9_1.InterestTagsBean) item).checked = true;
            if (!mChecked.contains(position)) {
                mChecked.add(position);
            }
            // Example: [0, 1, 2] plus a tap on 4 gives four entries, so 0 is unchecked and [1, 2,
            // 4] remain.
            if (mChecked.size() > 3) {
                ((IdentityTagsBean_9_1.InterestTagsBean) mList.get(mChecked.get(0))).checked = false;
                mChecked.remove(0);
            }
        }
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mEvent != null) {
            mEvent.selectCallBack(mChecked);
        }
    }


    /**
     * Loads identity beans. Indexes are relative to the given list, so load into an empty adapter
     * for them to equal positions. No refresh happens here.
     */
    public void addAllIdens(final List<IdentityTagsBean_9_1> list) {
        mList.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).checked) {
                mChecked.add(i);
            }
        }
    }

    /**
     * Loads interest beans. Each call numbers its checked items from 0, so the recorded indexes
     * equal positions only when the adapter starts empty. The caller must refresh.
     */
    public void addAllInter(final List<IdentityTagsBean_9_1.InterestTagsBean> list) {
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
        TagSmallView mTagView;

        private ViewHolder(final TagSmallView tagView) {
            mTagView = tagView;
        }
    }


}
