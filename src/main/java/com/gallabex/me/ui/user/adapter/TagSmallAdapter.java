/*
 * Shows a mixed list of UserTags beans in TagSmallView cells and limits selection per bean type on
 * tap. refreshCheck picks the rule by the tapped item's class: identity tags allow one choice and
 * interest tags up to three, each logging its own analytics event. Both rules share one mChecked
 * list, and every refresh passes that list to the Event listener.
 */
package com.gallabex.me.ui.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gallabex.me.dao.UserTags;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.card.TagSmallView;

import java.util.ArrayList;
import java.util.List;

public class TagSmallAdapter extends BaseAdapter {
    /**
     * Can hold either bean type, but refreshCheck casts the oldest checked entry to the tapped
     * item's type, so the list is expected to hold a single kind.
     */
    public List<Object> mList = new ArrayList<>();
    public List<Integer> mChecked = new ArrayList<>();
    private Context mContext;
    Event mEvent;
    ViewHolder mViewHolder;

    public TagSmallAdapter(final Context context) {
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
                // Refreshes even when the item is neither bean type and nothing changed.
                notifyDataSetChanged();
            }
        });

        return view;
    }

    public void refreshCheck(final Object item, final int position) {
        if (item instanceof UserTags.IdentityTagsBean ){
            AppEvent.onEvent("register_choose_user_tag_page_one_8_0");
            ((UserTags.IdentityTagsBean) item).checked = true;
            // Example: with [3] checked, tapping identity tag 5 gives [3, 5], so 3 is unchecked
            // and [5] remains.
            if (!mChecked.contains(position)) {
                mChecked.add(position);
            }
            if (mChecked.size() > 1) {
                ((UserTags.IdentityTagsBean) mList.get(mChecked.get(0))).checked = false;
                mChecked.remove(0);
            }
        }
        if (item instanceof UserTags.InterestTagsBean ){
            AppEvent.onEvent("register_choose_user_tag_page_two_8_0");
            ((UserTags.InterestTagsBean) item).checked = true;
            if (!mChecked.contains(position)) {
                mChecked.add(position);
            }
            // Example: [0, 1, 2] plus a tap on 4 makes four entries, so 0 is unchecked and [1, 2,
            // 4] remain.
            if (mChecked.size() > 3) {
                ((UserTags.InterestTagsBean) mList.get(mChecked.get(0))).checked = false;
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
     * Takes interest beans only. Indexes are relative to the given list, so they match positions
     * when mList was empty. No refresh happens here.
     */
    public void addAll(final List<UserTags.InterestTagsBean> list) {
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
