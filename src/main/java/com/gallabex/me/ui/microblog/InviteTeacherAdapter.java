/*
 * Lists teachers for an invite screen. The constructor copies the given teachers into the public
 * list, and onBindViewHolder fills each row with photo, name and intro. A row tap passes that
 * row's UserInfo to the listener. getItemCount reads list directly, so paging works by adding to
 * list and then notifying the adapter.
 */
package com.gallabex.me.ui.microblog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.parser.GsonHelper;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The teachers one may invite to comment: photo, name and intro per row. A tap hands the teacher
 * to the OnItemClickListener. The caller pages by adding to list and notifying.
 */
public class InviteTeacherAdapter extends RecyclerView.Adapter<InviteTeacherAdapter.TeacherViewHolder> {

    /**
     * Public, and read on every bind and count, so any change needs a notify call before the
     * RecyclerView shows it.
     */
    public List<UserInfo> list;

    private final Context mContext;
    private final OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(UserInfo userInfo);
    }

    /**
     * Keeps a copy of teachers, so the caller's page list and this list stay apart.
     */
    public InviteTeacherAdapter(List<UserInfo> teachers, Context context, OnItemClickListener onItemClickListener) {
        // Null teachers gives an empty list, never null.
        list = teachers != null ? new ArrayList<>(teachers) : new ArrayList<UserInfo>();
        mContext = context;
        mOnItemClickListener = onItemClickListener;
    }

    static class TeacherViewHolder extends RecyclerView.ViewHolder {
        CircleImageView photo;
        TextView name;
        TextView intro;

        TeacherViewHolder(View itemView) {
            super(itemView);
            photo = (CircleImageView) itemView.findViewById(R.id.invite_teacher_photo);
            name = (TextView) itemView.findViewById(R.id.invite_teacher_name);
            intro = (TextView) itemView.findViewById(R.id.invite_teacher_intro);
        }
    }

    @Override
    public TeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherViewHolder(LayoutInflater.from(mContext).inflate(R.layout.invite_teacher_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TeacherViewHolder holder, int position) {
        // userInfo is captured at bind time, so a tap reports the teacher this row was bound to.
        final UserInfo userInfo = list.get(position);
        // Asks for the 130x130 photo variant; an empty result shows the placeholder instead.
        String photoUrl = GsonHelper.getAsString(userInfo.photo, "130x130");
        if (!TextUtils.isEmpty(photoUrl)) {
            PicassoEx.with(mContext).load(photoUrl).into(holder.photo);
        } else {
            // Cancelling first stops a recycled row's earlier load from replacing the placeholder.
            PicassoEx.with(mContext).cancelRequest(holder.photo);
            holder.photo.setImageResource(R.drawable.photo_placeholder);
        }
        holder.name.setText(userInfo.getName());
        holder.intro.setText(userInfo.getIntro());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(userInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
