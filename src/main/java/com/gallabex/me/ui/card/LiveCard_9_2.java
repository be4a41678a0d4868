/*
 * Renders a Live entry as a card inside the frame supplied by BaseCardFrameCard, using the
 * program_card_live_9_2 layout returned from Rid(). setData repeats LiveCard's title-width and tag
 * rules without the seat count, start time or price, and it sets the intro and thumbnail. It also
 * makes a click record the event name through AppEvent.onEvent and open MicroblogContentActivity
 * for the entry's msg_id. A subclass changes the layout by overriding Rid().
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.live.Live;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.expl.MicroblogContentActivity;

public class LiveCard_9_2 extends BaseCardFrameCard<Live> {


    /**
     * Public so LiveCard_9_2_ViewBinding can assign them; they must be bound before setData, which
     * reads them directly.
     */
    public SimpleDraweeView mLiveCardImage;
    public TextView mLiveCardCount;
    public TextView mLiveCardSubcribeCount;
    public TextView mLiveCardTitle;
    public TextView mLiveTag;
    public LinearLayout mTittleWrapper;
    public TextView mPreviewTag;
    public TextView mLiveCardContent;
    public TextView mFree;
    public TextView mIntro;
    public TextView mEnterRoom;
    public ImageView mLiveCardIcon;
    public RelativeLayout mLiveCardRootView;

    public LiveCard_9_2(Context context) {
        super(context);
    }

    @Override
    public void setData(final Live data) {
        if (data != null) {
            LinearLayout.LayoutParams liveCardTitleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            liveCardTitleLp.setMargins(0,0,20,0);
            mLiveCardTitle.setLayoutParams(liveCardTitleLp);
            LinearLayout.LayoutParams liveTagLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            liveTagLp.setMargins(0,0,20,0);
            mLiveTag.setLayoutParams(liveTagLp);
            // Same width budget as LiveCard: the screen width less three 20dp gaps and the image
            // width, with maxWidth further reduced by the tag's measured width for when the tag is
            // shown.
            int widthPixels = DisplayAdapter.getWidthPixels() - 3 * DisplayAdapter.dip2px(20)
                    - mLiveCardImage.getLayoutParams().width;
            int maxWidth =  widthPixels - DisplayAdapter.getViewMeasuredWidth(mLiveTag);
            if (data.allow_enter==1){
                mLiveTag.setVisibility(VISIBLE);
                mLiveCardTitle.setMaxWidth(maxWidth);
            }else{
                mLiveCardTitle.setMaxWidth(widthPixels);
                mLiveTag.setVisibility(GONE);
            }
            if ( data.title != null ) {
                mLiveCardTitle.setText(data.title);
            }

            if ( data.owner_info != null && data.owner_info.getName() != null) {
                mLiveCardContent.setText("主讲："+data.owner_info.getName());
            }

            // Status 1, or status 0 with allow_enter 1, shows the tag and narrows the title.
            // Status 0 otherwise, and status 2, hide the tag. Any other value keeps the
            // allow_enter choice made above.
            if (data.status==0){
                mLiveTag.setVisibility(GONE);
                mLiveCardTitle.setMaxWidth(widthPixels);
                if (data.allow_enter==1){
                    mLiveTag.setVisibility(VISIBLE);
                    mLiveCardTitle.setMaxWidth(maxWidth);

                }else{
                    mLiveTag.setVisibility(GONE);
                    mLiveCardTitle.setMaxWidth(widthPixels);

                }
            }else if (data.status==1){
                mLiveTag.setVisibility(VISIBLE);
                mLiveCardTitle.setMaxWidth(maxWidth);

            }else if (data.status==2){
                mLiveTag.setVisibility(GONE);
                mLiveCardTitle.setMaxWidth(widthPixels);
            }

            if (data.thumbnail != null&&data.thumbnail.file!=null){
                mLiveCardImage.setImageURI(Uri.parse(data.thumbnail.file));
            }

            // Set unconditionally, so a null intro clears the text.
            mIntro.setText(data.intro);

            // view and context come from BaseCardFrameCard. The listener captures this data, so
            // each setData call points the click at the latest entry.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("learning_live_class_clicks_9_2");
                    MicroblogContentActivity.start(context,data.msg_id);

                }
            });

        }
    }

    @Override
    public int Rid() {
        return R.layout.program_card_live_9_2;
    }
}
