/*
 * Flattens a ChannelGroupWrapper into one ListView data set that mixes group headers and channel
 * rows. setGroupWrappers rebuilds mItems in display order. getItemViewType tells the two kinds
 * apart by their runtime class, and that choice decides both whether a row can be tapped
 * (isEnabled) and which layout getView inflates or reuses. A tap on a channel row reaches the
 * Event given to setEvent, and does nothing while no Event is set.
 */
package com.gallabex.me.ui.channel;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.channel.ChannelGroupWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel groups as one flat list: each group's name as a header row, then a row per channel
 * with its 57x57 thumbnail and, when the channel is hot, a hot mark. A tap on a channel row goes
 * to the Event.
 */
public class ChannelAdapter extends BaseAdapter {

    /**
     * View type values; ListView requires them to lie in 0..getViewTypeCount()-1, which is why
     * they are 0 and 1.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHANNEL = 1;

    private final Context mContext;
    /**
     * ChannelGroup headers and Channel rows in display order.
     */
    private final List<Object> mItems = new ArrayList<>();
    private Event mEvent;

    public interface Event {
        void start(ChannelGroupWrapper.Channel channel);
    }

    public ChannelAdapter(Context context) {
        mContext = context;
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    /**
     * Replaces the rows; the caller notifies.
     */
    public void setGroupWrappers(ChannelGroupWrapper wrapper) {
        mItems.clear();
        // Because the list was cleared first, a null wrapper or null list leaves the adapter empty
        // rather than showing stale rows.
        if (wrapper == null || wrapper.list == null) {
            return;
        }
        for (ChannelGroupWrapper.ChannelGroup group : wrapper.list) {
            mItems.add(group);
            // A group without channels still gets its header row, followed directly by the next
            // group's header.
            if (group.channel != null && group.channel.list != null) {
                mItems.addAll(group.channel.list);
            }
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, or ListView's
        // recycler can hand a view to the wrong kind of row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position) instanceof ChannelGroupWrapper.ChannelGroup ? TYPE_GROUP : TYPE_CHANNEL;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled, so the ListView neither highlights them nor dispatches item clicks
        // for them.
        return getItemViewType(position) == TYPE_CHANNEL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_GROUP) {
            // Reusing convertView is sound here because ListView only passes back a view that was
            // made for the same view type.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.channel_group_item, parent, false);
            }
            ChannelGroupWrapper.ChannelGroup group = (ChannelGroupWrapper.ChannelGroup) mItems.get(position);
            ((TextView) convertView.findViewById(R.id.channel_group_name)).setText(group.name);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.channel_item, parent, false);
        }
        final ChannelGroupWrapper.Channel channel = (ChannelGroupWrapper.Channel) mItems.get(position);
        String thumbnail = channel.getThumbnail_57x57();
        ((SimpleDraweeView) convertView.findViewById(R.id.channel_image))
                .setImageURI(TextUtils.isEmpty(thumbnail) ? null : Uri.parse(thumbnail));
        ((TextView) convertView.findViewById(R.id.channel_name)).setText(channel.name);
        // The hot mark is shown only for hot > 0 and set to GONE otherwise, so a recycled row
        // never keeps the previous channel's mark.
        convertView.findViewById(R.id.channel_hot).setVisibility(channel.getHot() > 0 ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind so that it captures this row's channel, not the
        // channel the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEvent != null) {
                    mEvent.start(channel);
                }
            }
        });
        return convertView;
    }
}
