/*
 * A titled container that stacks cards into mContent. setData makes one album card per Album, and
 * setDataMoudle makes one ModuleCard per HomeMoudle. Both methods append, so callers run clearAll
 * first when refilling. mMoreBtn is public so the caller can wire it.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.home.HomeMoudle;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.hometab.card.ModuleCard;

import java.util.List;

public class HScrollCard extends LinearLayout {
    Context mContext;
    View mRootView;
    TextView mTitle;
    public TextView mMoreBtn;
    LinearLayout mContent;

    public HScrollCard(Context context) {
        super(context);
        init(context);
    }

    public HScrollCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.remenned_album_view, this, true);
        ButterKnife.bind(this, mRootView);
    }


    /**
     * Removes every card added by setData or setDataMoudle, leaving the title untouched.
     */
    public void clearAll() {
        mContent.removeAllViews();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setData(List<Album> data) {
        for (Album dto : data) {
            // Cards are created without a tag, and each tap on one logs the
            // discovery_hot_album_click_9_0 event.
            AlbumCard_8_0 card = new AlbumCard_8_0(mContext,AlbumCard_8_0.NO_TAG);
            if (data != null) {
                card.setData(dto);
                card.setEvent(new AlbumCard_8_0.Event() {
                    @Override
                    public void onCardOnClick() {
                        AppEvent.onEvent("discovery_hot_album_click_9_0");
                    }

                });
            }
            mContent.addView(card);
        }
    }
    public void setDataMoudle(List<HomeMoudle> data) {
        // Each module becomes a plain ModuleCard with no click handling added here.
        for (HomeMoudle dto : data) {
            ModuleCard card = new ModuleCard(mContext);
            if (data != null) {
                card.setData(dto);
            }
            mContent.addView(card);
        }
    }
}
