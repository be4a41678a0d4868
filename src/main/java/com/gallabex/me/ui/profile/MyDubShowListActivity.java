/*
 * Shows the signed-in user's dubbing shows as a paged, pull-to-refresh RecyclerView list, with
 * inline video playback and a per-item options popup for pinning and deleting. Pages come from
 * MicroBlogApi.fetchMyDubList at the cursor offset. The swipe-refresh listener resets cursor and
 * sets mIsOnCreate so the next non-empty page replaces the list. A touch release at the last item
 * runs AsyncLoadMoreTask, which shows the indicator and then calls the same fetch to append.
 * mDubshows is shared by the adapter, the fetch callbacks, pinning and deletion, and each change
 * to it is followed by notifyDataSetChanged. One MEItemMediaPlayer is moved between rows, and
 * mSelectedItem records which row currently hosts it.
 */
package com.gallabex.me.ui.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.microblog.AttachMedia;
import com.gallabex.me.dto.microblog.DubbingShowAttach;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.microblog.MicroBlogWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AudioItem;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.gallabex.me.widget.MEItemMediaPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Receives player callbacks as the MEItemMediaPlayer event listener. Only playComplete and loop
 * act on them.
 */
public class MyDubShowListActivity extends ActionBarBaseActivity implements MEItemMediaPlayer.EventListener {
    /**
     * Backing list for the adapter, in server order. Positions captured by the bind listeners
     * index into it.
     */
    private List<MicroBlogDetail> mDubshows;
    private MyDubShowAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Offset of the next page to request. It advances by MAX_COUNT for each non-empty page, goes
     * back by one for each deleted show and is reset to 0 on refresh.
     */
    private int cursor = 0;
    /**
     * Page size sent with every fetch, and the step by which cursor advances.
     */
    public static final int MAX_COUNT = 20;
    /**
     * True at start and after a pull-to-refresh. While true, the next non-empty page clears
     * mDubshows instead of appending, and an error leaves the load-more gate untouched.
     */
    private boolean mIsOnCreate = true;
    /**
     * Gate for load-more. It is cleared as soon as a load starts so one gesture cannot queue a
     * second request. It is set again by a page that leaves more to fetch, or when a load-more fails.
     */
    private boolean mIsLoadingMore = true;
    /**
     * Row that currently hosts the video player, or null before the first play. stopVideo restores
     * its mask and play button.
     */
    private MicroblogViewHolder mSelectedItem;
    private int playPosition = -1;
    private AudioItem playAudioItem;

    private PopupWindow mPopupWindow;
    private View popupWindow;
    private RelativeLayout cooperationFriend;
    private RelativeLayout deleteItem;
    private RelativeLayout setFamous;
    private TextView textViewFamous;
    private ImageView partingLine;
    private ImageView partingLine2;
    // Views below are bound by ButterKnife in onCreate
    ImageView mBack;
    TextView mTitle;
    TextView mExit;
    RelativeLayout mTitlePanel;
    ProgressBar mLoadingProgressBar;
    SwipeRefreshLayout mSwipeLayout;
    RecyclerView mMicroblogList;
    RelativeLayout mLoadMoreIndicator;

    LinearLayout mCancelButtonWrapper;

    private MEItemMediaPlayer player;
    private CustomAudioPlayer audioPlayer;

    public void back() {
        finish();
    }

    /**
     * Stops playback before the base class tears the activity down, so the player view is removed
     * from its row first.
     */
    @Override
    protected void onDestroy() {
        stopAudio();
        stopVideo();
        super.onDestroy();
    }

    @Override
    public void favIcon(boolean isFav) {

    }

    @Override
    public void switchFullScreen(boolean full) {

    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer mfsMediaPlayer) {

    }

    /**
     * When a video ends, the row goes back to showing its mask and play button.
     */
    @Override
    public void playComplete() {
        stopVideo();
    }

    @Override
    public void repeatSwitc(boolean enable) {

    }

    /**
     * Restarts the same video by replaying the selected row's play-button click. It relies on
     * mSelectedItem having been set by an earlier play.
     */
    @Override
    public void loop() {
        mSelectedItem.mItemVideoPlayBtn.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_microblog_list);

        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        AppEvent.onEvent("user_center_my_shows_7_1");

        linearLayoutManager = new LinearLayoutManager(this);
        mMicroblogList.setLayoutManager(linearLayoutManager);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A pull restarts from offset 0 in replace mode. The old rows stay visible until a
        // non-empty first page arrives, and an empty response leaves them in place.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cursor = 0;
                mIsOnCreate = true;
                fetchMyDubshowList();
            }
        });
        // One player is created for the whole list and moved between rows on play.
        player = new MEItemMediaPlayer(this);
        player.setEventListener(this);
        mDubshows = new ArrayList<MicroBlogDetail>();
        adapter = new MyDubShowAdapter();
        mMicroblogList.setAdapter(adapter);
        LayoutInflater layoutInflater = LayoutInflater.from(MyDubShowListActivity.this);
        // Inflated once and reused as the options popup for every row. Each "more" click rewires
        // its visibility, text and listeners for that row.
        popupWindow = layoutInflater.inflate(R.layout.mofunshow_list_item_options, null);
        cooperationFriend = (RelativeLayout) popupWindow.findViewById(R.id.cooperated_friend);
        deleteItem = (RelativeLayout) popupWindow.findViewById(R.id.delete_item);
        setFamous = (RelativeLayout) popupWindow.findViewById(R.id.set_famous);
        textViewFamous = (TextView) popupWindow.findViewById(R.id.textViewFamous);
        partingLine = (ImageView) popupWindow.findViewById(R.id.parting_line);
        partingLine2 = (ImageView) popupWindow.findViewById(R.id.parting_line2);
        mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, together with outside-touchable, a tap outside the
        // popup can dismiss it on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mMicroblogList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Example: with 20 rows, lastIndex is 19, so a release while row 19 is
                        // fully on screen and the gate is open starts one load. With an empty
                        // adapter both values are -1 (RecyclerView.NO_POSITION), so a release also
                        // starts a load if the gate is open.
                        int lastIndex = mMicroblogList.getAdapter().getItemCount() - 1;
                        int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastPosition == lastIndex && mIsLoadingMore) {
                            // The gate is closed before the task starts, so further releases
                            // during the request do nothing.
                            mIsLoadingMore = false;
                            new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                        }
                        break;
                }
                // Returning false leaves the event to the RecyclerView, so scrolling and item
                // clicks still work.
                return false;
            }
        });
        fetchMyDubshowList();
    }

    /**
     * Requests one page of MAX_COUNT shows starting at cursor for the signed-in user's id, and
     * handles the result on the main thread. The first load, a refresh and load-more all go
     * through here. Personalization must hold auth info, since its id is read without a check.
     */
    private void fetchMyDubshowList() {
        mSwipeLayout.setRefreshing(true);
        MicroBlogApi
                .fetchMyDubList(Personalization.get().getAuthInfo().getId(), cursor, MAX_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MicroBlogWrapper>() {
                    @Override
                    public void onCompleted() {
                        mSwipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mSwipeLayout.setRefreshing(false);
                        mLoadMoreIndicator.setVisibility(View.GONE);
                        // On a failed load-more the gate is reopened, so the user can retry by
                        // releasing at the bottom again. A failed first load or refresh leaves the
                        // gate as it was.
                        if (!mIsOnCreate) {
                            mIsLoadingMore = true;
                        }
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(MicroBlogWrapper microblogWrapper) {
                        // An empty or missing page only hides the load-more indicator. In
                        // particular mIsLoadingMore stays as the touch handler left it.
                        if (microblogWrapper != null && microblogWrapper.list != null && microblogWrapper.list.size() > 0) {
                            // In replace mode the old rows are dropped only now, once a non-empty
                            // page is in hand.
                            if (mIsOnCreate) {
                                mDubshows.clear();
                                mIsOnCreate = false;
                            } else {
                                mLoadMoreIndicator.setVisibility(View.GONE);
                            }
                            // cursor advances by the full page size even when the page holds fewer
                            // rows.
                            cursor += MAX_COUNT;
                            mDubshows.addAll(microblogWrapper.list);
                            adapter.notifyDataSetChanged();
                            int myDubCount = microblogWrapper.count;
                            // The title shows the server's total count, formatted into
                            // my_dubshow_count_title.
                            mTitle.setText(String.format(MyDubShowListActivity.this.getString(R.string.my_dubshow_count_title), myDubCount));
                            // Example: with a count of 45, cursor becomes 20, 40 and 60 after
                            // three pages, and 60 > 45 closes the gate. With a count of 40, cursor
                            // reaches exactly 40, which is not greater, so the gate stays open and
                            // one more request follows. That empty page leaves the gate closed,
                            // because the touch handler already cleared it.
                            if (mDubshows.size() == 0 || cursor > myDubCount) {
                                mIsLoadingMore = false;
                            } else {
                                mIsLoadingMore = true;
                            }
                        } else {
                            mLoadMoreIndicator.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Pins the show with publishId when show is true, or unpins it otherwise. On success it
     * updates is_top of the row at position, so the next bind shows the opposite menu text. The
     * popup is dismissed before the request, whatever its outcome. An error only shows a toast and
     * leaves is_top unchanged.
     */
    private void setFamousByState(final boolean show, long publishId, final int position) {
        mPopupWindow.dismiss();
        MicroBlogApi
                .setFamous(show, publishId)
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
                        if (show) {
                            mDubshows.get(position).is_top = 1;

                        } else {
                            mDubshows.get(position).is_top = 0;

                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Binds the rows of mDubshows. Every row uses the same personal_work_item layout and
     * MicroblogViewHolder, with no view types.
     */
    private class MyDubShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, which is why root layout params are set explicitly during
            // binding.
            View view = LayoutInflater.from(MyDubShowListActivity.this).inflate(R.layout.personal_work_item, null);
            return new MicroblogViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // detail and position are captured by the listeners created below, so they refer to
            // this bind, not to later list changes.
            final MicroBlogDetail detail = mDubshows.get(position);
            final MicroblogViewHolder microblogViewHolder = (MicroblogViewHolder) holder;
            // Each click on the "more" button configures the shared popup for this row, then shows
            // it under the button.
            microblogViewHolder.mPersonalUserMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (detail.attachment != null && detail.attachment.expl != null) {
                        // Pinning is offered unless the item's check_status is 0 or 2. Items
                        // without explanation data always get it.
                        if (detail.attachment.expl.check_status == 0
                                || detail.attachment.expl.check_status == 2) {
                            setFamous.setVisibility(View.GONE);
                        } else {
                            setFamous.setVisibility(View.VISIBLE);
                        }

                    } else {
                        setFamous.setVisibility(View.VISIBLE);
                    }

                    // The text and action follow the current pin state: a pinned row offers unpin,
                    // and any other row offers pin.
                    if (detail.is_top > 0) {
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

                    // Type 3 is the same value that selects the video layout and the detail screen
                    // further below.
                    if (detail.attachment_type == 3) {
                        if (detail.attachment != null && detail.attachment.dub != null && detail.attachment.dub.allow_dubbing == 1) {
                            cooperationFriend.setVisibility(View.VISIBLE);
                            partingLine.setVisibility(View.VISIBLE);
                            cooperationFriend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPopupWindow.dismiss();
                                }
                            });
                        }
                    } else {
                        cooperationFriend.setVisibility(View.GONE);
                        partingLine.setVisibility(View.GONE);

                    }

                    cooperationFriend.setVisibility(View.GONE);
                    // Shown under the button with fixed pixel offsets of -120 horizontally and -40
                    // vertically.
                    mPopupWindow.showAsDropDown(v, -120, -40);
                    deleteItem.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Playback stops before the confirmation dialog, so a deleted row is
                            // not left hosting the player.
                            mPopupWindow.dismiss();
                            stopAudio();
                            stopVideo();
                            AlertDialog.Builder builder = new AlertDialog.Builder(MyDubShowListActivity.this);
                            builder.setMessage(MEApplication.get().getString(R.string.confirm_delete))
                                    .setPositiveButton(MEApplication.get().getString(R.string.common_alert_yes), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Removal is optimistic: the row disappears and cursor
                                            // steps back by one before the server answers, keeping
                                            // the next page offset in line with the server's
                                            // shifted list. Example: after two pages cursor is 40,
                                            // and deleting one row makes it 39.
                                            mDubshows.remove(position);
                                            cursor--;
                                            adapter.notifyDataSetChanged();
                                            MicroBlogApi
                                                    .removeMicromsg(detail.msg_id)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Observer<HashMap<String, String>>() {
                                                        @Override
                                                        public void onCompleted() {
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            // On failure the show is put back at its old index,
                                                            // clamped to the list end if the list has shrunk
                                                            // meanwhile, and cursor is restored.
                                                            mDubshows.add(Math.min(position, mDubshows.size()), detail);
                                                            cursor++;
                                                            adapter.notifyDataSetChanged();
                                                            Toast.makeText(MyDubShowListActivity.this, MEApplication.get().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onNext(HashMap<String, String> result) {
                                                            adapter.notifyDataSetChanged();
                                                            Toast.makeText(MyDubShowListActivity.this, MEApplication.get().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                        }
                                    })

                                    .setNegativeButton(MEApplication.get().getString(R.string.common_alert_no), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    });
                }
            });
            // Only rows with an attachment of type 3 get the video layout below.
            if (detail.attachment != null && detail.attachment_type == 3) {
                microblogViewHolder.mExplState.setVisibility(View.GONE);
                microblogViewHolder.mMfsCompWrapper.setVisibility(View.VISIBLE);
                microblogViewHolder.mPersonalUserContent.setVisibility(View.VISIBLE);
                microblogViewHolder.mPersonalUserContent.setText(detail.content);
                final DubbingShowAttach dub = detail.attachment.dub;
                microblogViewHolder.mSquareDetailAudio.setVisibility(View.GONE);
                AttachMedia video = dub != null ? dub.video : null;
                int screenWidth = DisplayAdapter.getWidthPixels();
                // The player area keeps a 16:9 shape at full screen width. Example: 1080 px wide
                // gives 1080 * 9 / 16 = 607 px high, because integer division truncates 607.5.
                int mfsHeight = screenWidth * 9 / 16;
                RelativeLayout.LayoutParams mfsLayoutParams = new RelativeLayout.LayoutParams(
                        screenWidth, mfsHeight);
                microblogViewHolder.mItemMfsVideoMask.setLayoutParams(mfsLayoutParams);
                microblogViewHolder.mMfsMpComponent.setLayoutParams(mfsLayoutParams);
                microblogViewHolder.mMfsCompWrapper.setLayoutParams(mfsLayoutParams);
                ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                microblogViewHolder.mRootView.setLayoutParams(rootLayoutParams);
                // A video counts as playable only if its file is non-empty and not the literal
                // text "false". Otherwise the play button gets a listener that does nothing, which
                // also replaces any listener left over from a recycled row.
                if (video != null && !TextUtils.isEmpty(video.file) && !video.file.equals("false")) {
                    microblogViewHolder.mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stops the current video and restores the previously selected row
                            // before the player moves to this row.
                            stopVideo();
                            if (mSelectedItem != null) {
                                mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                                mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                            }
                            mSelectedItem = microblogViewHolder;
                            // The section name is passed when present, and an empty string
                            // otherwise. position is this row's index in mDubshows.
                            player.playOn(mSelectedItem.mMfsMpComponent, dub.video.file, dub.section_info != null ? dub.section_info.name : "", 0, null, position, 0, "dubshow");
                            microblogViewHolder.mItemMfsVideoMask.setVisibility(View.GONE);
                            microblogViewHolder.mItemVideoPlayBtn.setVisibility(View.GONE);
                        }
                    });
                } else {
                    microblogViewHolder.mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                microblogViewHolder.mExplainAttatchImages.setVisibility(View.GONE);
                if (detail.attachment.dub != null && detail.attachment.dub.section_info != null) {
                    microblogViewHolder.mMsgTitle.setText(detail.attachment.dub.section_info.name);
                }
            }
            // For type 3 rows, opens DubbingShowActivity with msg_id in the extras.
            microblogViewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle args = new Bundle();
                    if (detail.attachment_type == 3) {
                        args.putLong("msg_id", detail.msg_id);
                        intent.setClass(MyDubShowListActivity.this, DubbingShowActivity.class);
                    }

                    intent.putExtras(args);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDubshows.size();
        }
    }

    /**
     * Does nothing while audioPlayer is null.
     */
    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Acts only when the player has a media controller. It then releases the video and removes the
     * player view from the selected row, showing that row's mask and play button again.
     */
    public void stopVideo() {
        if (player != null && player.getMfsDetailMediaController() != null) {
            player.getMfsDetailMediaController().releaseVideo();
            if (mSelectedItem != null) {
                mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                mSelectedItem.mMfsMpComponent.removeView(player.getViewRoot());
            }
        }
    }

    /**
     * Holds one row's views. It is static, so it keeps no reference to the activity.
     */
    public static class MicroblogViewHolder extends RecyclerView.ViewHolder {
        // Views below are bound by MyDubShowListActivity$MicroblogViewHolder_ViewBinding
        CircleImageView mUserPhoto;
        TextView mPersonalUserName;
        TextView mPersonalUserProductTime;
        LinearLayout mUserNameWrapper;
        LinearLayout mThumbnailsWrapper;
        TextView mMsgTitle;
        ImageView mExplState;
        TextView mPersonalMsgPublishTimeOthers;
        ImageView mPersonalUserMore;
        AudioItem mSquareDetailAudio;
        RelativeLayout mMfsMpComponent;
        ImageView mItemMfsVideoMask;
        ImageButton mItemVideoPlayBtn;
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
        View mRootView;

        public MicroblogViewHolder(View view) {
            super(view);
            // Fills the fields through MyDubShowListActivity$MicroblogViewHolder_ViewBinding.
            // mRootView is kept for row clicks and layout params.
            ButterKnife.bind(this, view);
            mRootView = view;
        }
    }

    /**
     * Does no background work. It shows the load-more indicator in onPreExecute, then calls
     * fetchMyDubshowList from onPostExecute; both run on the UI thread. It is run on
     * AppConfig.FULL_TASK_EXECUTOR.
     */
    class AsyncLoadMoreTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Hidden again by the next non-empty page, an empty response or an error.
            mLoadMoreIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            fetchMyDubshowList();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }
}
