/*
 * Shows each courseware page as a card. onBindViewHolder loads the page picture with Picasso:
 * first the file localFile finds under the live data folder, once this courseware's LiveDownloader
 * reports a finished download, and otherwise the page's URL. It then sets the page text and a
 * click handler that passes the adapter, the item view and the position to the listener.
 */
package com.gallabex.me.ui.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerViewEx;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.live.CoursewareContent;
import com.gallabex.me.ui.live.utils.LiveDownloader;
import com.midetia.utils.FileUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * The pages of a courseware (lesson slides, live PPT): each shows its picture, from the
 * downloaded courseware when it is there, else from its URL, and its plain text. The list is the
 * caller's; it calls notifyDataSetChanged after changing it. A tap on a page reaches the listener.
 */
public class PaperCardsAdapter extends RecyclerViewEx.Adapter<PaperCardsAdapter.PaperViewHolder> {

    public interface OnClickListener {
        void onClick(PaperCardsAdapter adapter, View itemView, int position);
    }

    private final Context mContext;
    private final List<CoursewareContent> mCoursewares;
    /**
     * Picks both the LiveDownloader and the folder that localFile looks in.
     */
    private final long mCoursewareId;
    private OnClickListener mListener;

    public PaperCardsAdapter(Context context, List<CoursewareContent> coursewares, long coursewareId) {
        mContext = context;
        mCoursewares = coursewares;
        mCoursewareId = coursewareId;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    static class PaperViewHolder extends RecyclerViewEx.ViewHolder {
        final ImageView mImage;
        final TextView mText;

        PaperViewHolder(View view) {
            super(view);
            mImage = (ImageView) view.findViewById(R.id.paper_image);
            mText = (TextView) view.findViewById(R.id.paper_text);
        }
    }

    @Override
    public PaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.paper_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final PaperViewHolder holder, int position) {
        CoursewareContent content = mCoursewares.get(position);
        String url = content.pic == null ? null : content.pic.url;
        if (TextUtils.isEmpty(url)) {
            // Cancelling first stops a load started for this recycled holder's earlier page from
            // landing after the image is cleared.
            Picasso.with(mContext).cancelRequest(holder.mImage);
            holder.mImage.setImageDrawable(null);
        } else {
            File local = localFile(url);
            if (local != null) {
                Picasso.with(mContext).load(local).into(holder.mImage);
            } else {
                Picasso.with(mContext).load(url).into(holder.mImage);
            }
        }
        String text = content.plan_text == null ? null : content.plan_text.content;
        holder.mText.setText(text);
        // Missing or empty text hides the text view, so the card shows only the picture.
        holder.mText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read when the card is tapped, not when it was bound, so it
                    // follows any moves made in between.
                    mListener.onClick(PaperCardsAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * The downloaded copy, as the PPT screens look it up, or null.
     */
    private File localFile(String url) {
        LiveDownloader downloader = LiveDownloader.get(mCoursewareId);
        // A local copy is used only when this courseware's downloader exists and reports a
        // finished download.
        if (downloader == null || !downloader.hasDownloaded()) {
            return null;
        }
        // The path is the live data folder, then the courseware id, then the file name taken from
        // the URL.
        File file = new File(AppConfig.getLiveDataDir() + "/" + mCoursewareId + "/" + FileUtil.extractFileNameFromURI(url));
        // A file that is missing at bind time sends the picture back to loading from its URL.
        return file.exists() ? file : null;
    }

    @Override
    public int getItemCount() {
        return mCoursewares.size();
    }
}
