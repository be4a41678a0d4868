/*
 * Backs a list of a user's microblog works, turning each MicroBlogDetail into a row that shows
 * counters, privacy and pin state and, for dubbing posts, an inline 16:9 video area. getView binds
 * a recycled row through MidetiaShowViewHolder and wires one shared options popup whose actions
 * call MicroBlogApi and update the backing list: pin or unpin, toggle visibility, and delete. It
 * then hands the media area to initBySectionType. Inline playback runs through a single
 * MEItemMediaPlayer shared by all rows. play, stopVideo and the player callbacks track the playing
 * row in mSelectedItem and its playback state in that row's play-button tag. Playback events are
 * appended as JSON strings to mCollectionDatas.
 */
package com.gallabex.me.ui.personal.wrapper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.microblog.AttachMedia;
import com.gallabex.me.dto.microblog.DubbingShowAttach;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CollectorApi;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AudioItem;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Registers itself as the listener of its own MEItemMediaPlayer in the constructor, so completion,
 * loop, repeat and fullscreen events come back to this adapter.
 */
public class PersonalWorkListAdapter extends BaseAdapter implements MEItemMediaPlayer.EventListener {

    private Context context;
    private List<MicroBlogDetail> details;
    /**
     * Rows of the single options popup inflated in the constructor. Every row's more button reuses
     * them, so each open must reset their visibility and listeners for the row being acted on.
     */
    private RelativeLayout cooperationFriend, deleteItem;
    private RelativeLayout setPublic, setFamous;
    private ImageView partingLine, partingLine2, partingLine3;
    private PopupWindow mPopupWindow;
    private TextView textViewPublic, textViewFamous;
    private long mUserId;
    private View popupWindow;
    /**
     * Maps a list position to the last row view returned for it. Weak references let discarded
     * views be collected, and because rows are recycled, one view can remain stored under several
     * positions.
     */
    private HashMap<Long, WeakReference<View>> sectionWeakViewMap = new HashMap<Long, WeakReference<View>>();

    /**
     * Holder of the row whose video is playing or last played. play and stopVideo use it to
     * restore that row's mask and play button.
     */
    private MidetiaShowViewHolder mSelectedItem;
    private int playPosition = -1;

    private MEItemMediaPlayer player;

    /**
     * JSON records of playback events built by CollectorApi.makeData. This adapter only ever
     * appends to the list, and callers read it through the getter.
     */
    private List<String> mCollectionDatas = new ArrayList<>();

    public List<String> getCollectionDatas() {
        return mCollectionDatas;
    }

    private CustomAudioPlayer audioPlayer;
    /**
     * When true, each row shows the author's avatar and name block. When false, those are hidden
     * and the standalone publish-time view is shown instead.
     */
    private boolean mIsShowThumbnail;
    private EventListener mEventListener;

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    private AudioItem playAudioItem;

    /**
     * Returns the live map itself, so callers see later updates from getView.
     */
    public HashMap<Long, WeakReference<View>> getSectionWeakViewMap() {
        return sectionWeakViewMap;
    }

    /**
     * The context is cast to Activity for the player, so the adapter must be created with an
     * Activity. The current user's id is read once here and used only in analytics records.
     */
    public PersonalWorkListAdapter(Context context, final List<MicroBlogDetail> details,
                                   boolean mIsShowThumbnail) {
        player = new MEItemMediaPlayer((Activity) context);
        player.setEventListener(this);
        this.details = details;
        this.context = context;
        this.mIsShowThumbnail = mIsShowThumbnail;
        audioPlayer = new CustomAudioPlayer(context);
        popupWindow = LayoutInflater.from(context).inflate(R.layout.mofunshow_list_item_options, null);
        cooperationFriend = (RelativeLayout) popupWindow.findViewById(R.id.cooperated_friend);
        deleteItem = (RelativeLayout) popupWindow.findViewById(R.id.delete_item);
        setFamous = (RelativeLayout) popupWindow.findViewById(R.id.set_famous);
        setPublic = (RelativeLayout) popupWindow.findViewById(R.id.set_public);
        textViewFamous = (TextView) popupWindow.findViewById(R.id.textViewFamous);
        partingLine = (ImageView) popupWindow.findViewById(R.id.parting_line);
        partingLine2 = (ImageView) popupWindow.findViewById(R.id.parting_line2);
        partingLine3 = (ImageView) popupWindow.findViewById(R.id.parting_line3);
        textViewPublic = (TextView) popupWindow.findViewById(R.id.textViewPublic);
        mPopupWindow = new PopupWindow(popupWindow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background is what lets the outside-touch setting dismiss the PopupWindow on
        // older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mUserId = Personalization.get().getUserAuthInfo().getId();
    }


    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    /**
     * Uses the post's msg_id as the item id.
     */
    @Override
    public long getItemId(int position) {
        return details.get(position).msg_id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        {
            final MicroBlogDetail detail = (MicroBlogDetail) this.getItem(position);


            final MidetiaShowViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.personal_work_item, null);
                holder = new MidetiaShowViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MidetiaShowViewHolder) convertView.getTag();
            }
            // is_visible 1 hides the private label. INVISIBLE keeps its space, so the row layout
            // does not shift between public and private works.
            if (detail.is_visible == 1) {
                holder.mPrivateDub.setVisibility(View.INVISIBLE);
            } else {
                holder.mPrivateDub.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind so that it captures this row's detail and
            // position. The popup contents are configured only when the button is tapped.
            holder.mPersonalUserMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // The pin option is hidden for explanation posts whose check_status is 0 or 2,
                    // and shown for all other posts.
                    if (detail.attachment != null && detail.attachment.expl != null) {
                        if (detail.attachment.expl.check_status == 0 || detail.attachment.expl.check_status == 2) {
                            setFamous.setVisibility(View.GONE);
                        } else {
                            setFamous.setVisibility(View.VISIBLE);
                        }
                    } else {
                        setFamous.setVisibility(View.VISIBLE);
                    }
                    // For dubbing attachments this check runs second and overrides the one above:
                    // private works (is_visible 0) get neither the pin option nor its divider.
                    if (detail.attachment != null && detail.attachment.dub != null) {
                        if (detail.is_visible == 0) {
                            setFamous.setVisibility(View.GONE);
                            partingLine2.setVisibility(View.GONE);
                        } else {
                            setFamous.setVisibility(View.VISIBLE);
                            partingLine2.setVisibility(View.VISIBLE);
                        }
                    }
                    //写设置顶置的逻辑
                    if (detail.is_top > 0) {
                        // The label and action follow is_top. Unpinning passes false and pinning
                        // passes true, together with this row's msg_id and position.
                        textViewFamous.setText(MEApplication.get().getString(R.string.cancel_top));
                        setFamous.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setFamousByState(false, detail.msg_id, position);
                            }
                        });
                    } else {
                        textViewFamous.setText(MEApplication.get().getString(R.string.set_top));
                        setFamous.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setFamousByState(true, detail.msg_id, position);
                            }
                        });
                    }
                    // The label names the opposite of the current visibility, because it describes
                    // the change the option will make.
                    if (detail.is_visible == 0) {
                        textViewPublic.setText("所有人可见");
                    } else {
                        textViewPublic.setText("所有人不可见");
                    }
                    setPublic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            mPopupWindow.dismiss();

                            String actionText = "";
                            if (detail.is_visible == 0) {
                                actionText = "确定所有人可见吗?";
                            } else {
                                actionText = "确定所有人不可见吗?";
                            }

                            final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                            dialog.setMessage(actionText);
                            dialog.setPositiveButton(MEApplication.get().getString(R.string.common_alert_yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    // The row stays in the list, and its flag is flipped once
                                    // the server answers.
                                    notifyDataSetChanged();
                                    // val is the requested new visibility, the inverse of
                                    // is_visible: 0 becomes 1, and any other value becomes 0.
                                    int val = 1;
                                    if (detail.is_visible == 0) {
                                        val = 1;
                                    } else {
                                        val = 0;
                                    }
                                    // The result is observed on the main thread because the
                                    // success path edits the item and calls notifyDataSetChanged.
                                    MicroBlogApi.updateDub(detail.msg_id, val).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
                                        @Override
                                        public void doOnCompleted() {
                                            super.doOnCompleted();
                                        }

                                        @Override
                                        public void doOnError(Throwable e) {
                                            super.doOnError(e);
                                            Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void doOnNext(HashMap item) {
                                            super.doOnNext(item);

                                            // The local flag flips only after the server succeeds.
                                            // A failure leaves the row unchanged and only shows a
                                            // toast.
                                            if (detail.is_visible == 0) {
                                                detail.is_visible = 1;
                                            } else {
                                                detail.is_visible = 0;
                                            }
                                            notifyDataSetChanged();
                                            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();

                                        }
                                    });

                                }
                            })
                                    .setNegativeButton(MEApplication.get().getString(R.string.common_alert_no), new
                                            DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int i) {
                                                    dialog.dismiss();
                                                }
                                            }).create().show();
                        }
                    });
                    if (detail.attachment_type == 3) {
                        if (detail.attachment != null && detail.attachment.dub != null) {
                            if (detail.attachment.dub.allow_dubbing == 1) {
                                cooperationFriend.setVisibility(View.VISIBLE);
                                partingLine.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        cooperationFriend.setVisibility(View.GONE);
                        partingLine.setVisibility(View.GONE);
                    }
                    // Runs after the type check above, so the cooperation row ends up hidden on
                    // every open, while its divider keeps whatever visibility was chosen above.
                    cooperationFriend.setVisibility(View.GONE);
                    // Anchors the popup below the tapped button, shifted 120 px left and 40 px up.
                    mPopupWindow.showAsDropDown(v, -120, -40);
                    deleteItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPopupWindow.dismiss();
                            // Audio and video are stopped before the confirmation dialog appears.
                            // stopVideo also records a progress event for the playing row.
                            stopAudio();
                            stopVideo();
                            final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                            dialog.setMessage(MEApplication.get().getString(R.string.confirm_delete));
                            dialog.setPositiveButton(MEApplication.get().getString(R.string.common_alert_yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    // Removes the row before the server answers. position is the
                                    // index captured when the row was bound, so this assumes the
                                    // list has not shifted since then.
                                    details.remove(position);
                                    notifyDataSetChanged();
                                    MicroBlogApi.removeMicromsg(detail.msg_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap<String, String>>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Puts the item back at its old index, clamped to the
                                            // list size. For example, if it was at index 4 of 5
                                            // and the list now holds 4 items, min(4, 4) = 4
                                            // appends it at the end.
                                            details.add(Math.min(position, details.size()), detail);
                                            notifyDataSetChanged();
                                            Toast.makeText(context, MEApplication.get().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onNext(HashMap<String, String> exist) {
                                            // The row was removed when the dialog was confirmed,
                                            // so this refresh only precedes the success toast.
                                            notifyDataSetChanged();
                                            Toast.makeText(context, MEApplication.get().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            })
                                    .setNegativeButton(MEApplication.get().getString(R.string.common_alert_no), new
                                            DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int i) {
                                                    dialog.dismiss();
                                                }
                                            }).create().show();

                        }
                    });
                }
            });


            // 判断是否为本人

            if (Personalization.get().getUserAuthInfo().getId() == detail.user_info.getId()) {
                holder.mPersonalUserMore.setVisibility(View.VISIBLE);
            } else {
                holder.mPersonalUserMore.setVisibility(View.GONE);
            }

            // The same intv text fills both time views; which of them is visible depends on
            // mIsShowThumbnail below.
            holder.mPersonalUserProductTime.setText(detail.intv);
            holder.mPersonalMsgPublishTimeOthers.setText(detail.intv);

            if (mIsShowThumbnail) {
                holder.mthumbnailsWrapper.setVisibility(View.VISIBLE);
                holder.mUserPhoto.setVisibility(View.VISIBLE);
                // Loads the 80x80 entry of the author's photo map, showing the placeholder while
                // loading and if the load fails.
                PicassoEx.with(context.getApplicationContext()).load(detail.user_info.photo.get("80x80").getAsString())
                        .placeholder(R.drawable.pic_avatar_placeholder)
                        .error(R.drawable.pic_avatar_placeholder).into(holder.mUserPhoto);

                holder.mUserPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, UserProfileActivity.class);
                        intent.putExtra("user_id", detail.user_id);
                        context.startActivity(intent);
                    }
                });
                holder.mUserNameWrapper.setVisibility(View.VISIBLE);
                holder.mPersonalMsgPublishTimeOthers.setVisibility(View.GONE);

            } else {
                holder.mthumbnailsWrapper.setVisibility(View.GONE);
                holder.mUserPhoto.setVisibility(View.GONE);
                holder.mUserNameWrapper.setVisibility(View.GONE);
                holder.mPersonalMsgPublishTimeOthers.setVisibility(View.VISIBLE);
            }
            // Concatenating with an empty string turns the counts into text; passing a bare int to
            // setText would be read as a string resource id.
            holder.mCommentCount.setText("" + detail.comment_num);
            holder.mViewCount.setText("" + detail.view_num);
            holder.mPraiseCount.setText("" + detail.praise);

            // Pinned works (is_top above 0) show the pin badge.
            if (detail.is_top > 0) {
                holder.mPersonalUserMineFamous.setVisibility(View.VISIBLE);
            } else {
                holder.mPersonalUserMineFamous.setVisibility(View.GONE);
            }


            holder.mSquareDetailAudio.setVisibility(View.GONE);
            if (detail.user_info != null)
                holder.mPersonalUserName.setText(detail.user_info.getName());

            // Runs after the common fields are set, so it can override the content and media views
            // according to the attachment type.
            initBySectionType(detail, holder, position);


            // Tapping the row opens DubbingShowActivity for type 3 and MicroblogContentActivity
            // for type 4, each with msg_id in the extras.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    if (detail.attachment_type == 3) {

                        bundle.putLong("msg_id", detail.msg_id);
                        intent.setClass(context, DubbingShowActivity.class);

                    } else if (detail.attachment_type == 4) {

                        bundle.putLong("msg_id", detail.msg_id);
                        intent.setClass(context, MicroblogContentActivity.class);

                    }
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            });

            // Replaces any view stored earlier for this position.
            sectionWeakViewMap.put((long) position, new WeakReference<View>(convertView));

            return convertView;

        }
    }

    /**
     * Fills the media part of a row for type 3 posts with an attachment, and hides it otherwise.
     */
    private void initBySectionType(MicroBlogDetail detail, MidetiaShowViewHolder holder, int position) {
        if (detail.attachment != null && detail.attachment_type == 3) {
            holder.mExplState.setVisibility(View.GONE);
            holder.mMfsCompWrapper.setVisibility(View.VISIBLE);
            holder.mPersonalUserContent.setVisibility(View.VISIBLE);
            holder.mPersonalUserContent.setText(detail.content);

            DubbingShowAttach dub = detail.attachment.dub;
            holder.mSquareDetailAudio.setVisibility(View.GONE);

            AttachMedia video = dub != null ? dub.video : null;

            // The media area is the screen width minus 30 dp, at a 16:9 ratio. For example, on a
            // 1080 px screen where 30 dp is 90 px, width is 990 and height is 990 * 9 / 16 = 556
            // after integer division.
            int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 30);
            int height = (width * 9) / 16;
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height);
            // The same params give the mask, the player container and their wrapper identical
            // sizes, so the video occupies exactly the area of the mask.
            holder.mItemMfsVideoMask.setLayoutParams(param);
            holder.mMfsMpComponent.setLayoutParams(param);
            holder.mMfsCompWrapper.setLayoutParams(param);
            // Playback is wired only when the dub has a video file that is non-empty and is not
            // the literal string "false".
            if (video != null && !TextUtils.isEmpty(video.file) && !video.file.equals("false")) {
                final MidetiaShowViewHolder mViewHolder = holder;
                holder.mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // On mobile data, while the first-open flag is still set, the user is
                        // asked before streaming. Continuing clears the flag so later taps play
                        // directly; cancelling does nothing.
                        if (NetworkUtil.isConectMobile(context) && Personalization.get().isFirstOpen()) {
                            ExplianDialog.getInstance(context, true, true).setTileAndDes("您正在使用蜂窝移动流量,是否继续使用流量观看视频?", "")
                                    .setTitleGP(3, 40, 0, 40, 0)
                                    .setLeftAndRightName("取消", "继续")
                                    .setListener(new ExplianDialog.DoAction() {

                                        @Override
                                        public void doRight() {
                                            Personalization.get().setFirstOpened();
                                            play(mViewHolder, dub, position);
                                        }

                                        @Override
                                        public void doLeft() {
                                        }
                                    });
                        } else {
                            play(mViewHolder, dub, position);
                        }
                    }
                });
            } else {
                // Rows without a playable video get an empty listener, which replaces any listener
                // a recycled holder still carried.
                holder.mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
            Section section = dub != null ? dub.section_info : null;
            if (null != section) {
                holder.mMsgTitle.setText(section.name);
                // Uses the 690x370 thumbnail when present and falls back to 720x405 when it is
                // empty.
                PicassoEx.with(context).load(TextUtils.isEmpty(dub.section_info.getThumbnail_690x370()) ? section.getThumbnail_720x405() : section.getThumbnail_690x370()).into(holder.mItemMfsVideoMask);
            }
            holder.mExplainAttatchImages.setVisibility(View.GONE);

        } else {
            // Resets the media fields that a recycled holder may still carry from a type 3 row.
            holder.mMfsCompWrapper.setVisibility(View.GONE);
            holder.mPersonalUserContent.setText(detail.content);
            holder.mMsgTitle.setText("");
            holder.mItemMfsVideoMask.setImageDrawable(null);
            holder.mItemVideoPlayBtn.setOnClickListener(null);
        }
    }

    /**
     * Switches inline playback to this row. The current video is stopped and recorded, the
     * previous row's mask and button reappear, and the new holder becomes mSelectedItem.
     */
    private void play(MidetiaShowViewHolder mViewHolder, DubbingShowAttach dub, int totalPosition) {

        stopVideo();
        if (mSelectedItem != null) {
            mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
            mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);

        }

        mSelectedItem = mViewHolder;

        HashMap<String, Object> map = CollectorApi.getTagMap(false, dub.msg_id + "");

        // This tag map is read later by stopVideo, switchFullScreen and repeatSwitc, which use its
        // id and loop entries.
        mSelectedItem.mItemVideoPlayBtn.setTag(map);

        // Plays dub.video.file inside this row's container, passing the section name (or an empty
        // string when there is no section) and totalPosition.
        player.playOn(mSelectedItem.mMfsMpComponent, dub.video.file, dub.section_info != null ? dub.section_info.name : "", 0, null, totalPosition, 0, "dubshow");
        mViewHolder.mItemMfsVideoMask.setVisibility(View.GONE);
        mViewHolder.mItemVideoPlayBtn.setVisibility(View.GONE);

        // Each new playback starts with the repeat switch turned off.
        if (player != null && player.getVideoControllerView() != null) {
            player.getVideoControllerView().mVideoControllerRepeatSwitch.setChecked(false);
        }
        // Tells the registered listener which position started playing.
        getEventListener().setOnClickItem(totalPosition);
    }

    /**
     * Records one analytics entry for the selected row, then releases the player and returns that
     * row to its mask and play button. When no row has been selected, it only releases the
     * controller, if there is one.
     */
    public void stopVideo() {

        if (player != null) {
            String json = "";
            if (mSelectedItem != null) {
                HashMap<String, Object> map = (HashMap<String, Object>) mSelectedItem.mItemVideoPlayBtn.getTag();
                if (map != null) {
                    String id = map.get("id").toString();
                    // Looping playback records a single_loop event; otherwise a video_progress
                    // event carries the current play progress. Timestamps are whole seconds, so
                    // 12999 ms gives 12.
                    if ((Boolean) map.get("loop")) {
                        json = CollectorApi.makeData("single_loop", mUserId + "", System.currentTimeMillis() / 1000 + "", "dub", id + "", "");
                    } else {
                        json = CollectorApi.makeData("video_progress", mUserId + "", System.currentTimeMillis() / 1000 + "", "dub", id + "", player.getPlayProgress() + "");
                    }
                }
            }
            // Nothing is recorded when there is no selected row or the row has no tag.
            if (!TextUtils.isEmpty(json)) {
                mCollectionDatas.add(json);
            }
        }

        if (player != null && player.getMfsDetailMediaController() != null) {
            player.getMfsDetailMediaController().releaseVideo();
            if (mSelectedItem != null) {
                mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                // Detaching the player's root view from the row lets the shared player be attached
                // to another row on the next play.
                mSelectedItem.mMfsMpComponent.removeView(player.getViewRoot());
            }
        }

    }

    /**
     * 切换全屏状态
     * A全屏状态 = true
     * B非全屏状态 = false
     *
     * @param enter
     */
    @Override
    public void switchFullScreen(boolean enter) {
        // Records a full_screen event for the selected row on every switch, whether entering or
        // leaving fullscreen.
        if (mSelectedItem != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) mSelectedItem.mItemVideoPlayBtn.getTag();
            if (map != null) {
                String id = map.get("id").toString();
                String json = CollectorApi.makeData("full_screen", mUserId + "", System.currentTimeMillis() / 1000 + "", "dub", id + "", "");
                mCollectionDatas.add(json);
            }
        }
    }


    /**
     * Holds the views of one row. The constructor fills every field through ButterKnife, and
     * getView stores the holder as the row view's tag so recycled rows can reuse it.
     */
    public class MidetiaShowViewHolder {

        CircleImageView mUserPhoto;

        LinearLayout mthumbnailsWrapper;

        TextView mPersonalUserName;

        TextView mPersonalUserProductTime;

        LinearLayout mUserNameWrapper;

        TextView mMsgTitle;

        ImageView mExplState;

        TextView mPersonalMsgPublishTimeOthers;

        ImageView mPersonalUserMore;

        AudioItem mSquareDetailAudio;

        RelativeLayout mMfsMpComponent;


        ImageView mItemMfsVideoMask;

        /**
         * Its tag holds the playback state map for the row that is playing.
         */
        public ImageButton mItemVideoPlayBtn;

        RelativeLayout mMfsCompWrapper;

        TextView mPersonalUserContent;

        GridView mExplainAttatchImages;

        ImageView mPersonalUserMineFamous;
        ImageView mComment;
        TextView mCommentCount;
        ImageView mView;
        TextView mViewCount;
        ImageView mPraise;
        TextView mPraiseCount;
        TextView mPrivateDub;


        MidetiaShowViewHolder(View view) {
            ButterKnife.bind(this, view);

        }

    }

    /**
     * 设置是否置顶
     *
     * @param is_set_famous
     * @param msg_id
     * @param mPosition
     */
    private void setFamousByState(final boolean is_set_famous, long msg_id, final int mPosition) {
        // Closes the popup, then pins or unpins on the server. On success it writes is_top (1 or
        // 0) to the item at mPosition and refreshes; on failure it shows the error message.
        mPopupWindow.dismiss();
        MicroBlogApi.setFamous(is_set_famous, msg_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap<String, String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(HashMap<String, String> ret) {
                        if (is_set_famous) {
                            details.get(mPosition).is_top = 1;
                        } else {
                            details.get(mPosition).is_top = 0;
                        }
                        notifyDataSetChanged();
                    }
                });
    }


    /**
     * Stops the shared audio player; within this adapter it is only ever created and stopped.
     */
    public void stopAudio() {
        if (audioPlayer != null)
            audioPlayer.stop();
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {

    }

    /**
     * Completion goes through stopVideo, so the row's progress is recorded and its mask and play
     * button return.
     */
    @Override
    public void playComplete() {
        //播放完毕的回调方法
        stopVideo();
    }

    //开启循环回调方法
    @Override
    public void loop() {
        // Restarts playback by clicking the row's play button again, which reruns its listener,
        // including the mobile-data prompt.
        mSelectedItem.mItemVideoPlayBtn.performClick();
    }

    //开启循环播放回调方法
    @Override
    public void repeatSwitc(boolean mIsShow) {

        // Marks whether the current video is looped, so the next stopVideo records "single_loop"
        // instead of progress while repeat is on.
        if (mSelectedItem != null && player != null) {
            // stopVideo later casts the loop value to Boolean when it builds its record.
            HashMap<String, Object> hashMap = (HashMap) mSelectedItem.mItemVideoPlayBtn.getTag();
            hashMap.put("loop", mIsShow);
            mSelectedItem.mItemVideoPlayBtn.setTag(hashMap);
        }
    }

    @Override
    public void favIcon(boolean mIsShow) {

    }

    /**
     * Implemented by the adapter's owner to learn which position began playing. It must be set
     * before play runs, because play calls it without a null check.
     */
    public interface EventListener {
        void setOnClickItem(int position);
    }
}
