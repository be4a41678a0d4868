/*
 * Shows one advertisement card. setData sizes the ad image to the full screen width and loads its
 * thumbnail. A tap on the card first notifies the optional Event and then opens the ad's target.
 * The close control only calls Event.remove, leaving removal of the card to the owner. The image
 * and close fields are filled by AdCardFrameCard_ViewBinding.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.Ads;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;

public class AdCardFrameCard extends BaseCardFrameCard<Ads> {

    SimpleDraweeView mAdImage;
    LinearLayout mClose;
    Event mEvent;

    public AdCardFrameCard(Context context) {
        super(context);
    }

    public AdCardFrameCard(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public int Rid() {
        return R.layout.ad_card;
    }


    @Override
    public void setData(final Ads ads) {
        // A null ad leaves the card and any listeners from an earlier call unchanged.
        if (null != ads) {
            int width = DisplayAdapter.getWidthPixels();
            // Height keeps a 160:748 ratio to width; for example, 1080 px wide gives 1080 * 160 /
            // 748 = 231 px after truncation.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int) ((double) width * 160 / 748));
            mAdImage.setLayoutParams(params);
            mAdImage.setImageURI(Uri.parse(ads.getThumbnail_1242x700()));

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEvent != null) {
                        mEvent.click();
                    }
                    // Runs after the Event callback, so the listener sees the click before
                    // navigation starts.
                    DispatcherActivityUtils.startActivityForData(context, ads.target.toString());
                }
            });

            mClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEvent != null) {
                        mEvent.remove();
                    }
                }
            });
        }
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    public interface Event {
        void click();

        void remove();
    }

}
