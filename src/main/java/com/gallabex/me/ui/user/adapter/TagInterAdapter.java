/*
 * Shows interest tags as TagInterView cells with up to three selections kept in tap order. A tap
 * checks the tag and appends its position; a fourth entry drops the oldest. Every
 * notifyDataSetChanged reports mChecked to the Event listener.
 */
package com.gallabex.me.ui.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gallabex.me.dao.IdentityTagsBean_9_1;
import com.gallabex.me.ui.card.TagInterView;

import java.util.ArrayList;
import java.util.List;

public class TagInterAdapter extends BaseAdapter {
    public List<IdentityTagsBean_9_1.InterestTagsBean> mList = new ArrayList<>();
    private List<Integer> mChecked = new ArrayList<>();
    private Context mContext;
    Event mEvent;
    ViewHolder mViewHolder;

    public TagInterAdapter(final Context context) {
        mContext = context;
    }

    /**
     * Returns the live list, so callers see later taps, and any edits they make change the
     * selection.
     */
    public List<Integer> getmChecked() {
        return mChecked;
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
            view = new TagInterView(mContext);
            // The holder is reassigned per call; the click handler relies on the captured item and
            // position instead.
            view.setTag(mViewHolder = new ViewHolder((TagInterView) view));
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        final IdentityTagsBean_9_1.InterestTagsBean item = mList.get(position);

        mViewHolder.mTagView.setData(item);
        mViewHolder.mTagView.setEvent(new TagInterView.Event() {
            @Override
            public void click() {
                item.checked = true;
                if (!mChecked.contains(position)) {
                    mChecked.add(position);
                }
                // Example: [1, 3, 6] plus a tap on 8 gives [1, 3, 6, 8], so 1 is unchecked and
                // removed. The bounds check skips the unchecking when the stored position lies
                // outside mList, but the entry is still dropped.
                if (mChecked.size() > 3) {
                    if (mChecked.get(0) < mList.size())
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
     * Indexes are relative to the given list and match adapter positions when mList starts empty.
     * No refresh happens here.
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
        TagInterView mTagView;

        private ViewHolder(final TagInterView tagView) {
            mTagView = tagView;
        }
    }


}
