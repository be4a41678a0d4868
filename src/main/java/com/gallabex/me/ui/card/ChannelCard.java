/*
 * Displays a channel's thumbnail, name and description in a row inflated from channel_card, and
 * opens the channel's microblog list when tapped. Construction inflates the layout into the card
 * and binds the views, and setData then fills them for one ChannelInfo.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.channel.ChannelInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.channel.ChannelMicroblogListActivity_7_2;

public class ChannelCard extends LinearLayout{

    private View view;
    @BindView(R.id.image)
    public SimpleDraweeView mImage;
    @BindView(R.id.name)
    public TextView mName;
    @BindView(R.id.desc)
    public TextView mDesc;
    @BindView(R.id.widget_line)
    public View mLine;
    private Context mContext;

    public ChannelCard(Context context) {
        super(context);
        init(context);
    }

    public ChannelCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        // With attachToRoot true, inflate returns this card itself, so view and the listener set
        // on it cover the whole card.
        view = LayoutInflater.from(context).inflate(R.layout.channel_card,this,true);
        ButterKnife.bind(this, view);
    }

    public void setData (final ChannelInfo info){
        // Requests the 90x90 size of the thumbnail. info must be non-null because it is read at
        // once.
        String imgUri = info.getThumbnailBySize(info.thumbnail, "90x90");

        mImage.setImageURI(Uri.parse(imgUri));
        mName.setText(info.name);
        mDesc.setText(info.content);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A channel without a name is not opened, and no event is logged for it.
                if (TextUtils.isEmpty(info.name)){
                    return;
                }
                AppEvent.onEvent("forum_program_page_7_0");
                ChannelMicroblogListActivity_7_2.start(mContext, info.id, info.name);
            }
        });
    }
}
