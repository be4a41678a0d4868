/*
 * Shows an album card in one of four layouts chosen by a type code. The code comes either from the
 * constructor argument or from the first attribute of the show_attr styleable, with HAS_TAG as the
 * default. init inflates the matching layout and looks up only the views that layout has, leaving
 * the others null. setData relies on those nulls to skip the pay icon, view count or checkbox
 * handling. In the checkbox layout a tap toggles the album's isChecked flag; in the others it
 * opens the album's microblog list, and in both cases the optional Event is told afterwards.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.ui.microblog.AlbumMicroblogListActivity_7_2;

public class AlbumCard_8_0 extends FrameLayout {
    private View view;
    private Context context;
    private LinearLayout view_wrapper;
    /**
     * Type codes for the layouts album_card1 to album_card4, in that order.
     */
    public static final int HAS_TAG = 0;
    public static final int NO_TAG = 1;
    public static final int HAS_GOOD_TAG = 2;
    public static final int HAS_CHECK = 3;
    public ImageView mAlbumPayIcon;
    public ImageView mAlbumCountView;
    @BindView(R.id.album_card_image)
    public SimpleDraweeView mAlbumCardImage;
    @BindView(R.id.album_card_title)
    public TextView mAlbumCardTitle;
    public TextView mAlbumViewCount;
    public CheckBox mCheckBox;
    /**
     * Stays 0 (HAS_TAG) when the card is built with the context-only constructor.
     */
    private int type;
    Event mEvent;

    public AlbumCard_8_0(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AlbumCard_8_0(Context context, int layoutType) {
        super(context);
        this.context = context;
        type = layoutType;
        init();
    }

    public AlbumCard_8_0(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.show_attr);
        this.type = typedArray.getInt(0, HAS_TAG);
        typedArray.recycle();
        this.context = context;
        init();
    }

    public void init() {
        if (type == HAS_TAG) {
            view = LayoutInflater.from(context).inflate(R.layout.album_card1, this, true);
            // These views exist only in the HAS_TAG layout and stay null for the other types.
            mAlbumPayIcon = (ImageView) view.findViewById(R.id.album_pay_icon);
            mAlbumViewCount = (TextView) view.findViewById(R.id.album_view_count);
            mAlbumCountView = (ImageView) view.findViewById(R.id.album_count_view);
            view_wrapper = (LinearLayout) view.findViewById(R.id.view_wrapper);
        } else if (type == NO_TAG) {
            view = LayoutInflater.from(context).inflate(R.layout.album_card2, this, true);
        } else if (type == HAS_GOOD_TAG) {
            view = LayoutInflater.from(context).inflate(R.layout.album_card3, this, true);
        } else if (type == HAS_CHECK) {
            view = LayoutInflater.from(context).inflate(R.layout.album_card4, this, true);
            mCheckBox = (CheckBox) view.findViewById(R.id.ablum_check);
        }
        // ButterKnife binds the image and title, which every one of the four layouts must contain.
        ButterKnife.bind(this, view);
    }

    public void setData(final Album album) {
        if (album == null)
            return;
        final int mImageWidth;
        FrameLayout.LayoutParams layoutParams;
        switch (type) {
            case HAS_TAG:
                // Two columns: the width is half of (screen width minus 30 dp) and the height
                // keeps a 195:354 ratio. For example, 1080 px with 30 dp as 90 px gives 495 x 272.
                mImageWidth = (int) ((DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(30)) / 2.0);
                mAlbumCardImage.setLayoutParams(
                        new RelativeLayout.LayoutParams(mImageWidth, (int) (((double) mImageWidth * 195) / 354)));
                break;
            case HAS_GOOD_TAG:
                // Full screen width at a 132:355 ratio; for example, 1080 px gives 1080 x 401.
                mImageWidth = DisplayAdapter.getWidthPixels();
                layoutParams =
                        new FrameLayout.LayoutParams(mImageWidth, (int) (((double) mImageWidth * 132) / 355));
                mAlbumCardImage.setLayoutParams(layoutParams);
                break;
            case HAS_CHECK:
                mImageWidth = (int) ((DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(30)) / 2.0);
                layoutParams =
                        new FrameLayout.LayoutParams(mImageWidth, (int) (((double) mImageWidth * 195) / 354));
                mAlbumCardImage.setLayoutParams(layoutParams);
                break;
        }

        // NO_TAG keeps the layout's own image size and requests the larger 710x360 thumbnail.
        if (type != NO_TAG) {
            mAlbumCardImage.setImageURI(Uri.parse(DisplayAdapter.getThumbnailBySize(album.thumbnail, "502x295")));
        } else {
            mAlbumCardImage.setImageURI(Uri.parse(DisplayAdapter.getThumbnailBySize(album.thumbnail, "710x360")));
        }

        if (mAlbumPayIcon != null) {
            if (album.price > 0) {
                mAlbumPayIcon.setVisibility(VISIBLE);
            } else {
                mAlbumPayIcon.setVisibility(GONE);
            }
        }

        // An empty or null name leaves the previous title in place.
        if (!TextUtils.isEmpty(album.name)) {
            mAlbumCardTitle.setText(album.name);
        }
        if (mAlbumViewCount != null) {
            if (view_wrapper != null) {
                // The count row is hidden when the count is zero or less, but its text is set
                // either way.
                if (album.view_count > 0) {
                    view_wrapper.setVisibility(VISIBLE);
                } else {
                    view_wrapper.setVisibility(GONE);
                }
            }
            mAlbumViewCount.setText(album.view_count_text);
        }
        if (mCheckBox != null) {
            mCheckBox.setChecked(album.isChecked);
        }
        if (type == HAS_CHECK) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the Album object passed in, so the caller's own data sees
                    // the new state.
                    album.isChecked = !album.isChecked;
                    mCheckBox.setChecked(album.isChecked);
                    if (mEvent != null) {
                        mEvent.onCardOnClick();
                    }
                }
            });
        } else {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumMicroblogListActivity_7_2.start(context, album.id);
                    if (mEvent != null) {
                        mEvent.onCardOnClick();
                    }
                }
            });
        }

    }

    /**
     * Replaces the listener that setData installs, so call it after setData to keep it.
     */
    public void setOnCardOnClickListener(OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    public interface Event {
        void onCardOnClick();
    }

}
