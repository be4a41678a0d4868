/*
 * Shows category entries (BannerItem) as rows with an icon and a title. getView inflates a row or
 * reuses a recycled one through a ViewHolder, sizes the icon to a ninth of the screen width and
 * picks a thumbnail size by screen density. On tap, the row logs analytics events matched by title
 * substrings and then opens the item's target through the dispatcher. The row bound for position 0
 * is kept in firstView for getFirstView callers. mList is public and read directly, so the adapter
 * shows whatever callers put in it.
 */
package com.gallabex.me.ui.discovery.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.BannerItem;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class CGAdapter extends BaseAdapter {
    /**
     * Starts empty; getCount, getItem and getView read it with no null or bounds checks.
     */
    public List<BannerItem> mList = new ArrayList<>();
    /**
     * Holds the row view last bound for position 0; because rows are recycled, it may later
     * display another item.
     */
    private View firstView;
    private Context mContext;


    public CGAdapter(Context ctx) {
        this.mContext = ctx;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public BannerItem getItem(int position) {
        return mList.get(position);
    }

    public View getFirstView() {
        return firstView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null root means the layout params of the row's root element are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.d_category_item, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BannerItem category = mList.get(position);
        if (category != null) {
            holder.mName.setText(category.title);

            // Square icon edge of screen width / 9, for example 1080 / 9 = 120 px, centered
            // horizontally in its RelativeLayout parent.
            int iconSize = DisplayAdapter.getWidthPixels() / 9;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconSize, iconSize);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            holder.mIcon.setLayoutParams(lp);

            // Screens above 320 dpi request the larger 110x93 thumbnail, while 320 dpi and below
            // get 74x62.
            if (DisplayAdapter.getDensityDpi() > 320) {
                holder.mIcon.setImageURI(Uri.parse(category.getThumbnail_110x93()));
            } else {
                holder.mIcon.setImageURI(Uri.parse(category.getThumbnail_74x62()));
            }

            holder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each title substring is tested independently, so a title containing several
                    // keys logs every matching pair. A null or empty title logs nothing but still
                    // navigates.
                    if (!TextUtils.isEmpty(category.title)) {
                        if (category.title.contains("电影达人")) {
                            AppEvent.onEvent("discovery_page_article_tab_movie_8_0");
                            AppEvent.onEvent("discovery_article_column_movie_9_0");
                        }
                        if (category.title.contains("追剧迷")) {
                            AppEvent.onEvent("discovery_page_article_tab_series_8_0");
                            AppEvent.onEvent("discovery_article_column_series_9_0");
                        }
                        if (category.title.contains("想唱就唱")) {
                            AppEvent.onEvent("discovery_page_article_tab_songs_8_0");
                            AppEvent.onEvent("discovery_article_column_songs_9_0");
                        }
                        if (category.title.contains("探索发现")) {
                            AppEvent.onEvent("discovery_page_article_tab_discovery_8_0");
                            AppEvent.onEvent("discovery_article_column_discovery_9_0");
                        }
                        if (category.title.contains("实用干货")) {
                            AppEvent.onEvent("discovery_page_article_tab_substantial_content_8_0");
                            AppEvent.onEvent("discovery_article_column_substantial_content_9_0");
                        }
                        if(category.title.contains("玩转发音")){
                            AppEvent.onEvent("discovery_article_column_daily_topic_9_0");
                        }
                        if(category.title.contains("魔友专区")){
                            AppEvent.onEvent("discovery_article_column_communication_9_0");
                        }
                        if(category.title.contains("童乐园")){
                            AppEvent.onEvent("discovery_article_column_children_9_0");
                        }
                    }
                    // The target is handed to the dispatcher through its toString form, not as
                    // serialized JSON.
                    DispatcherActivityUtils.startActivityForData(mContext, category.target.toString());
                }
            });
        }
        // Reassigned on every bind of position 0, so it tracks the latest row used for that
        // position.
        if (position == 0) {
            firstView = convertView;
        }
        return convertView;
    }


    /**
     * Holds the row's views; CGAdapter$ViewHolder_ViewBinding fills these public fields when
     * ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.icon)
        public SimpleDraweeView mIcon;
        @BindView(R.id.name)
        public TextView mName;
        @BindView(R.id.choose_icon)
        public ImageView mChooseIcon;
        @BindView(R.id.root_view)
        public FrameLayout mRootView;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

    }

}
