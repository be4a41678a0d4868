/*
 * Shows an album as a card. init inflates the layout into this frame, binds the views and
 * precomputes the pixel sizes of the title icons. setData then fills the thumbnail, counts, title,
 * intro and update time from an Album. The title is first shortened to fit a computed width and
 * then gets sticky and live icons appended as image spans. Tapping the card logs an event, opens
 * the album's microblog list and then notifies the optional EventListener. The OwnerAlbum variant
 * sets an update badge before filling the same fields.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.OwnerAlbum;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.microblog.AlbumMicroblogListActivity_7_2;
import com.gallabex.me.util.VerticalImageSpan;
import com.squareup.picasso.PicassoEx;

public class AlbumCard extends FrameLayout {
    private View view;
    private Context context;
    @BindView(R.id.card_view)
    public RelativeLayout rootView;
    @BindView(R.id.image)
    public SimpleDraweeView image;

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.content)
    public TextView content;

    @BindView(R.id.count)
    public TextView count;

    @BindView(R.id.subcribe_count)
    public TextView subcribeCount;

    @BindView(R.id.albumupdate)
    public ImageView icon;

    @BindView(R.id.update_time)
    public TextView mUpdateTime;

    /**
     * Set from the last Album passed to setData, where a has_live value of 1 means live.
     */
    private boolean has_live;
    public EventListener eventListener;
    private int topIconWidth;
    private int topIconHeight;
    private int hasLiveWidth;
    private int hasLiveHeight;

    public AlbumCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AlbumCard(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Inflates with attach set to true, so the layout's views become children of this frame; icon
     * sizes are converted from dp to pixels once here.
     */
    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.album_card, this, true);
        ButterKnife.bind(this, view);
        topIconWidth = DisplayAdapter.dip2px(24);
        topIconHeight = DisplayAdapter.dip2px(13);
        hasLiveWidth = DisplayAdapter.dip2px(24);
        hasLiveHeight = DisplayAdapter.dip2px(13);
    }

    public void setData(final Album album) {
        if (album == null)
            return;
        if(null != image){
            image.setImageURI(Uri.parse(DisplayAdapter.getThumbnailBySize(album.thumbnail, "260x160")));
        }
        if(null != count){
            count.setText(String.format(context.getString(R.string.program_count), album.expl_count));
        }

        // Paid albums show a purchase label in place of the subscriber count.
        if (album.price > 0) {
            subcribeCount.setText(context.getString(R.string.album_buy_type));
        } else {
            if (subcribeCount != null)
                subcribeCount.setText(String.format(context.getString(R.string.expl_subscribe_count), album.subscription_count));
        }
        if (title != null) {
            boolean isTop = false;
            if (album.tag != null && album.tag.top == 1) {
                isTop = true;
            }
            has_live = album.has_live == 1;
            measureMaxTextWidthByImageSpan(title, album.name, isTop, has_live);
        }

        if (content != null) {
            content.setText(album.intro);
        }

        // The update time is shown only when it has more than ten characters, and then only its
        // first ten are used. Null, empty or shorter values hide the row.
        if (TextUtils.isEmpty(album.update_time) ||
                album.update_time.length() <= 10) {
            mUpdateTime.setVisibility(GONE);
        } else {
            mUpdateTime.setVisibility(VISIBLE);
            mUpdateTime.setText(
                    String.format(context.getString(R.string.album_update_time)
                            , album.update_time.substring(0, 10)));
        }

        // Replaces any earlier listener; a setOnCardOnClickListener call made after setData
        // overrides this one.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("collections_7_0");

                // The context must be an ActionBarBaseActivity, because its simple class name is
                // passed as the launching source; any other context type fails the cast on click.
                AlbumMicroblogListActivity_7_2.startFromClass(context, album.id,
                        ((ActionBarBaseActivity) context).getClass().getSimpleName());
                if (eventListener != null) {
                    eventListener.onClickCallBack();
                }
            }
        });
    }


    /**
     * The badge is updated even when album_info is null, in which case the other fields keep their
     * previous values.
     */
    public void setData(OwnerAlbum ownerAlbum) {
        if (ownerAlbum == null)
            return;
        Album album = ownerAlbum.album_info;
        if (ownerAlbum.update == 1) {
            icon.setVisibility(VISIBLE);
            PicassoEx.with(context).load(R.drawable.tag_mysubscribe_update).into(icon);
        } else {
            icon.setVisibility(GONE);
        }
        if (album != null)
            setData(album);

    }


    /**
     * Works only once init has inflated the view. A later setData call replaces this listener with
     * the album one.
     */
    public void setOnCardOnClickListener(OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    private void measureMaxTextWidthByImageSpan(TextView textView, String title, boolean topImgId, boolean hasLiveId) {

        int imgWidths = 0;
        if (topImgId) {
            imgWidths += topIconWidth;
        }

        // The width budget is twice (screen width minus 180 dp), less the sticky icon width and 30
        // px. For example, a 1080 px screen where 180 dp is 540 px and a 72 px icon gives (1080 -
        // 540) * 2 - 72 - 30 = 978 px. The live icon width is not subtracted.
        int maxWidth = (DisplayAdapter.getWidthPixels()
                - DisplayAdapter.dip2px(context, 180)) * 2 - imgWidths - 30;

        TextPaint tp = textView.getPaint();
        // Measures with the view's own paint at its current text size, so the cut point matches
        // what is drawn.
        tp.setTextSize(textView.getTextSize());
        CharSequence ellipsis = TextUtils.ellipsize(title, tp, maxWidth, TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(ellipsis);
        // Icons are appended after the ellipsized text, sticky first, then live.
        if (topImgId) {
            setSpanIcon(textView, R.drawable.tag_programlist_sticky);
        }
        if (hasLiveId) {
            setSpanIcon(textView, R.drawable.tag_live);
        }
    }

    /**
     * Appends a placeholder word covered by an image span, so the icon is drawn where that word
     * would be. Only the sticky and live drawables are handled.
     */
    private void setSpanIcon(TextView textView, int id) {
        String getString = "";
        int width = 0;
        int height = 0;
        switch (id) {
            case R.drawable.tag_programlist_sticky:
                getString = "top";
                width = topIconWidth;
                height = topIconHeight;
                break;
            case R.drawable.tag_live:
                getString = "hasLive";
                width = hasLiveWidth;
                height = hasLiveHeight;
                break;
        }
        Drawable drawable = getResources().getDrawable(id);
        // The drawable is inset 6 px on the left, so its drawn width is the icon width minus 6.
        drawable.setBounds(6, 0, width, height);
        VerticalImageSpan placeholderSpan = new VerticalImageSpan(drawable);
        SpannableString ss = new SpannableString(getString);
        ss.setSpan(placeholderSpan, 0, getString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(ss);
    }


    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickCallBack();
    }

    /**
     * Sets the background on the bound card root view, not on this frame.
     */
    public void setBackground(int id) {
        rootView.setBackgroundResource(id);
    }

}
