/*
 * Fills a boutique card from a Boutiques model: the title text, a tag picture chosen by type and
 * status, and a banner image sized to the screen width. The layout to use is returned by Rid().
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.Boutiques;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class GoodCardFrameCard extends BaseCardFrameCard<Boutiques> {

    Event mEvent;

    public GoodCardFrameCard(Context context) {
        super(context);
    }

    public void setEvent(Event event) {
        this.mEvent = event;
    }

    public GoodCardFrameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    TextView mName;

    SimpleDraweeView mProgramCardImage;

    ImageView mTag;

    @Override
    public int Rid() {
        return R.layout.good_card;
    }

    @Override
    public void setData(final Boutiques model) {
        mName.setText(model.title);
        // Types 1 and 2 pick a fixed tag. Type 4 picks by status: 0 shows reservation, 1 shows
        // living, and anything else hides the tag. Other types leave the tag as it was.
        switch (model.type) {
            case 1:
                mTag.setBackgroundResource(R.drawable.tag_recommendedz_album_copy);
                break;
            case 2:
                mTag.setBackgroundResource(R.drawable.tag_recommended_reservation);
                break;
            case 4:
                if (model.status == 0)
                    mTag.setBackgroundResource(R.drawable.tag_recommended_reservation);
                else if (model.status == 1)
                    mTag.setBackgroundResource(R.drawable.tag_recommended_living);
                else
                    mTag.setVisibility(GONE);
                break;
        }

        // The full screen width minus 20dp of side margin.
        int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(20.0F);
        // Keeps a 710:264 ratio: a width of 1020px gives (int)(1020*264/710) = 379, with the cast
        // dropping the fraction.
        int height = (int) (width * 264.0 / 710.0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        mProgramCardImage.setLayoutParams(layoutParams);
        mProgramCardImage.setImageURI(Uri.parse(model.thumbnail));
    }

    public interface Event {
        void onCardClick();
    }
}
