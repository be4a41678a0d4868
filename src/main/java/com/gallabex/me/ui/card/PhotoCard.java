package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

/**
 * A photo post: the poster's name, avatar and time above the photo, and its praise count.
 */
public class PhotoCard extends FrameLayout {

    TextView username;
    SimpleDraweeView userPhoto;
    TextView time;
    SimpleDraweeView image;
    TextView praiseCount;

    public PhotoCard(Context context) {
        this(context, null);
    }

    public PhotoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.photo_card, this, true);
        ButterKnife.bind(this);
    }
}
