/*
 * Binds a list of Section items to SectionCard rows inside a BookendsAdapter. On a tap, it picks
 * the screen to open from the type of the hosting context. The item count is the list size, or
 * zero when the list is null. getmList returns the backing list itself, so callers can change the
 * items in place. The last-page flag is only stored and returned for callers.
 */
package com.gallabex.me.ui.section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.dto.common.Section;
import com.gallabex.me.ui.card.SectionCard;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.ui.microblog.MaterialPreviewActivity;
import com.gallabex.me.ui.myfavorite.MyFavoritesActivity;
import com.gallabex.me.ui.search.FilmActivity;
import com.gallabex.me.ui.search.SearchActivity;
import com.gallabex.me.widget.BookendsAdapter;

import java.util.ArrayList;
import java.util.List;

public class SectionBySortAdapter extends BookendsAdapter {

    /**
     * The one-argument constructor keeps this empty list. The two-argument constructor replaces it
     * with the caller's reference, which may be null.
     */
    private List<Section> mList = new ArrayList<>();

    private Context mContext = null;

    /**
     * Only stored and returned here; no binding code reads it.
     */
    private boolean isLastPage = false;

    public SectionBySortAdapter(Context context) {
        mContext = context;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /**
     * Holds the caller's list reference, so later changes to that list appear on the next bind.
     */
    public SectionBySortAdapter(Context context, List<Section> list) {
        mContext = context;
        mList = list;
    }

    public List<Section> getmList() {
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        SectionCard sectionCard = new SectionCard(mContext);
        return new ViewHolder(sectionCard);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        ViewHolder holder = (ViewHolder) viewHolder;
        // A null entry leaves the card's old data in place but clears its click listener, so a
        // recycled card does not keep an earlier section's handler.
        final Section section = mList.get(position);
        if (section != null) {
            holder.mSectionCard.setData(section);

            holder.mSectionCard.setOnCardOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // SearchActivity with the TYPESECTION type opens MaterialPreviewActivity for
                    // result with request code 30; other search types open SectionDetailActivity.
                    // FilmActivity with type 3 opens the detail screen, and any other type opens
                    // the preview. MyFavoritesActivity always opens the preview. Any other context
                    // makes the tap do nothing.
                    if (mContext instanceof SearchActivity) {
                        if (((SearchActivity) mContext).getType() == SearchActivity.TYPESECTION) {
                            Intent intent = new Intent(mContext, MaterialPreviewActivity.class);
                            intent.putExtra("section_id", section.id);
                            ((Activity) mContext).startActivityForResult(intent, 30);
                        } else {
                            SectionDetailActivity.start(view.getContext(), section.id);
                        }
                    } else if (mContext instanceof FilmActivity) {
                        int type = ((FilmActivity) mContext).type;
                        if (type == 3) {
                            SectionDetailActivity.start(view.getContext(), section.id);
                        } else {
                            Intent intent = new Intent(mContext, MaterialPreviewActivity.class);
                            intent.putExtra("section_id", section.id);
                            ((Activity) mContext).startActivityForResult(intent, 30);
                        }
                    } else if (mContext instanceof MyFavoritesActivity) {
                        Intent intent = new Intent(mContext, MaterialPreviewActivity.class);
                        intent.putExtra("section_id", section.id);
                        ((Activity) mContext).startActivityForResult(intent, 30);
                    }
                }
            });
        } else {
            holder.mSectionCard.setOnCardOnClickListener(null);
        }

        // Only the last item shows its bottom line, so with 5 sections, position 4 shows it and
        // positions 0 to 3 hide it. Both branches are set because holders are recycled.
        if (position == mList.size() - 1) {
            holder.mSectionCard.mBottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.mSectionCard.mBottomLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getDataCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Keeps the card typed as SectionCard, so binding needs no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        SectionCard mSectionCard;

        ViewHolder(SectionCard itemView) {
            super(itemView);
            mSectionCard = itemView;
        }
    }
}
