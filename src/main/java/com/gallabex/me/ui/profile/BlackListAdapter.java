/*
 * Adapts a list of blocked users to RecyclerView rows, built on BookendsAdapter, which also
 * carries the footer. The hosting fragment fills and clears the list directly through getmList and
 * then notifies the adapter. Rows are bound by position, and row clicks are reported through
 * EventListener with that user's id.
 */
package com.gallabex.me.ui.profile;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.BlackUserWrapper;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.widget.BookendsAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends BookendsAdapter {
    private Context mContext;
    /**
     * Only ever assigned here, so the list returned by getmList is the one the adapter keeps
     * drawing from.
     */
    private List<BlackUserWrapper.BlackUser> mList = new ArrayList<>();
    private EventListener listener;

    public interface EventListener {
        void onItemClick(long user_id);
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public BlackListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.user_black_item, null);
        return new UserViewHolder(v);
    }

    public List<BlackUserWrapper.BlackUser> getmList() {
        return mList;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final UserInfo userInfo = mList.get(i).target_user_info;
        UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
        // The first row gets a top margin and a visible top frame. Every later row resets both,
        // because a recycled holder keeps whatever an earlier position set on it.
        if (i == 0) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.setMargins(0, mContext.getResources().getDimensionPixelSize(R.dimen.divider_margin), 0, 0);
            userViewHolder.mContent.setLayoutParams(rl);
            userViewHolder.mFrameTop.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            userViewHolder.mContent.setLayoutParams(rl);
            userViewHolder.mFrameTop.setVisibility(View.GONE);
        }
        if (userInfo != null) {
            userViewHolder.mUserName.setText(userInfo.getName());
            // GsonHelper reads the photo field with the key 80x80, and the resulting string is
            // parsed as the image URI.
            userViewHolder.mUserPhoto.setImageURI(Uri.parse(GsonHelper.getAsString(userInfo.photo, "80x80")));
            userViewHolder.mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(userInfo.getId());
                    }
                }
            });
        } else {
            userViewHolder.mUserName.setText("");
            userViewHolder.mUserPhoto.setImageURI((Uri) null);
            userViewHolder.mContent.setOnClickListener(null);
        }

    }

    @Override
    public int getDataCount() {
        return mList.size();
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView mUserName;
        SimpleDraweeView mUserPhoto;
        View mFrameTop;
        RelativeLayout mContent;

        UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
