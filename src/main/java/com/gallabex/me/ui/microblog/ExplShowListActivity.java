/*
 * Shows a ranked list of explanation posts for one section and loads more pages as the user
 * scrolls to the bottom. onCreate reads the section id from the intent, attaches the adapter to
 * the list with pulling turned off, and starts the first fetch; each later fetch starts when the
 * last row becomes visible. Fetched posts are appended to the shared microBlogDetails list, which
 * the inner adapter reads for every row, and the cursor advances only after a page completes.
 * Audio rows share one CustomAudioPlayer, and playAudioItem with playPosition track the playing
 * row so a recycled row view can take up or drop the playing state.
 */
package com.gallabex.me.ui.microblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.microblog.ExplanationShowAttach;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.microblog.MicroBlogList;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.expl.MicroblogEditActivity;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AudioItem;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.midetia.widget.PullToRefreshListViewExtend;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ExplShowListActivity extends ActionBarBaseActivity {
    /**
     * Intent extra key for the section id; onCreate reads it with getInt.
     */
    public static final String SECTION_ID = "section_id";

    /**
     * Adapter over microBlogDetails: count, items and ids all come straight from that list, so
     * notifyDataSetChanged must follow any change to it.
     */
    class ExplShowHotListAdapter extends BaseAdapter{

        /**
         * The view field keeps the whole row so that a row-wide click can be set on it.
         */
        class HotViewHolder {

            TextView mNum;
            CircleImageView mUserPhoto;
            TextView mUserName;
            TextView mSquareDetailTime;
            TextView mShowName;
            ImageView mTeach;
            LinearLayout mShowNameAndIcon;
            AudioItem mSquareDetailAudio;
            TextView mSquareDetailContent;
            ImageView mPraise;
            TextView mPraiseCount;
            ImageView mView;
            TextView mViewCount;
            ImageView mComment;
            TextView mCommentCount;
            RelativeLayout mContent;
            View view;

            HotViewHolder(View view){
                ButterKnife.bind(this,view);
                this.view = view;
            }
        }
        /**
         * Holds only the holder built by the most recent getView call.
         */
        HotViewHolder hotViewHolder;

        @Override
        public int getCount() {
            return microBlogDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return microBlogDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the post's msg_id as the row id.
            return microBlogDetails.get(position).msg_id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; only a missing row is inflated, and it is inflated
            // without a parent.
            if(convertView == null)
                convertView = LayoutInflater.from(ExplShowListActivity.this).inflate(R.layout.square_detail_item_hot_explain,null);
            // The holder is built and bound again on every call, including for a recycled row, and
            // every field below is then set afresh.
            hotViewHolder = new HotViewHolder(convertView);
            final MicroBlogDetail microBlogDetail = microBlogDetails.get(position);

            // Requests the photo under the 130x130 size key.
            String userPhotoUrl = GsonHelper.getAsString(microBlogDetail.user_info.photo,"130x130");
            PicassoEx.with(ExplShowListActivity.this)
                .load(userPhotoUrl)
                .into(hotViewHolder.mUserPhoto);

            hotViewHolder.mUserPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileActivity.start(ExplShowListActivity.this,microBlogDetail.user_info.getId());
                }
            });
            hotViewHolder.mUserName.setText(microBlogDetail.user_info.getName());
            hotViewHolder.mShowName.setText(microBlogDetail.content);
            // Appending "" turns the counts into strings; a bare int passed to setText would be
            // taken as a resource id.
            hotViewHolder.mPraiseCount.setText(microBlogDetail.praise + "");
            hotViewHolder.mViewCount.setText(microBlogDetail.view_num + "");
            hotViewHolder.mCommentCount.setText(microBlogDetail.comment_num + "");
            hotViewHolder.mSquareDetailTime.setText(microBlogDetail.intv);
            // The rank badge follows the list position, not a value from the post.
            setNum(hotViewHolder.mNum,position);
            // Rows with an explanation attachment fill the content, picture and audio views and set
            // the row click; other rows hide those views and clear the row click.
            if (microBlogDetail.attachment.expl!=null) {
                ExplanationShowAttach.ContentInfo contentInfoText = null; // content预览
                ExplanationShowAttach.ContentInfo contentInfoImage = null;
                ExplanationShowAttach.ContentInfo contentInfoAudio = null;
                // Scans the attachment parts once. The first text part and the first audio part
                // are kept, while each later picture part replaces an earlier one, so the last
                // picture wins; parts of any other type are ignored.
                for (ExplanationShowAttach.ContentInfo contentInfo : microBlogDetail.attachment.expl.content){
                    if(contentInfo.type.equals("text")){
                        if(contentInfoText == null)
                            contentInfoText = contentInfo;
                    }
                    else if(contentInfo.type.equals("pic")){
                        contentInfoImage = contentInfo;
                    }
                    else if(contentInfo.type.equals("audio")){
                        if(contentInfoAudio == null)
                            contentInfoAudio = contentInfo;
                    }
                }
                if(contentInfoText == null) {
                    hotViewHolder.mSquareDetailContent.setVisibility(View.GONE);
                }
                else {
                    hotViewHolder.mSquareDetailContent.setVisibility(View.VISIBLE);
                    hotViewHolder.mSquareDetailContent.setText(contentInfoText.value.content);
                }
                if(contentInfoImage == null) {
                    hotViewHolder.mTeach.setVisibility(View.GONE);
                }
                else {
                    // With a picture present the title is capped at the screen width less 110dp;
                    // for example, if dip2px gives 330px for 110dp on a 1080px-wide screen, the
                    // cap is 750px.
                    int maxWidth = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(ExplShowListActivity.this, 110);
                    hotViewHolder.mShowName.setMaxWidth(maxWidth);
                    hotViewHolder.mTeach.setVisibility(View.VISIBLE);
                }

                if(contentInfoAudio == null) {
                    hotViewHolder.mSquareDetailAudio.setVisibility(View.GONE);
                }
                else {
                    // setAudioItem makes the audio view visible itself.
                    setAudioItem(hotViewHolder.mSquareDetailAudio,contentInfoAudio,position);
                }
                // Tapping anywhere on a row with an attachment opens that post's detail screen,
                // passing "list" as the last argument.
                hotViewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MicroblogContentActivity.start(v.getContext(),microBlogDetail.msg_id,"list");
                    }
                });
            } else {
                hotViewHolder.mSquareDetailContent.setVisibility(View.GONE);
                hotViewHolder.mTeach.setVisibility(View.GONE);
                hotViewHolder.mSquareDetailAudio.setVisibility(View.GONE);
                // Clearing the listener matters because a recycled row may still carry the click
                // set for an earlier post.
                hotViewHolder.view.setOnClickListener(null);
            }

            return convertView;
        }
    }

    RelativeLayout mBackBtnWrapper;
    TextView mTitle;
    RelativeLayout mTitleWrapper;
    PullToRefreshListViewExtend mSectionHotList;

    /**
     * Set while a fetch is in flight, so another last-item event cannot start an overlapping
     * request. It is cleared on completion, on error and when there is no network.
     */
    private boolean FETCH_LOCKER = false;
    /**
     * Page size sent to the server, and also the step by which the cursor moves after each
     * completed page.
     */
    private int count = 20;
    /**
     * Offset of the next page; for example, after two completed pages it is 40.
     */
    private int cursor = 0;

    /**
     * Stays 0 when the extra is missing, and any value of 0 or below blocks all fetching and shows
     * an error toast instead.
     */
    private long mSectionId = 0;

    private List<MicroBlogDetail> microBlogDetails;
    private ExplShowHotListAdapter adapter;
    private CustomAudioPlayer audioPlayer;
    private Subscription fetchSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expl_show_list);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        Bundle bundle = getIntent().getExtras();
        if(bundle.containsKey(SECTION_ID))
            mSectionId = bundle.getInt(SECTION_ID);
        microBlogDetails = new ArrayList<>();
        adapter = new ExplShowHotListAdapter();
        mSectionHotList.setAdapter(adapter);
        // Pull gestures are off, so loading more relies only on the last-item listener.
        mSectionHotList.setMode(PullToRefreshBase.Mode.DISABLED);
        // Each time the last row scrolls into view another page is requested, subject to the fetch
        // lock.
        mSectionHotList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (mSectionId > 0)
                    fetchExplShowHotData();
                else {
                    ToastUtils.show(getString(R.string.error_section_id), Toast.LENGTH_SHORT);
                }
            }
        });
        if (mSectionId > 0)
            fetchExplShowHotData();
        else {
            ToastUtils.show(getString(R.string.error_section_id), Toast.LENGTH_SHORT);
        }

        // Rows reach this player only once fetched data has been delivered on the main thread, and
        // that cannot happen before onCreate returns.
        audioPlayer = new CustomAudioPlayer(this);
    }

    public void back() {
        finish();
    }

    public void explain(){
        Intent intent = new Intent(this, MicroblogEditActivity.class);
        intent.putExtras(new Bundle());
        startActivity(intent);
    }

    private void fetchExplShowHotData() {
        showLoadingDialog();
        if (!FETCH_LOCKER) {
            FETCH_LOCKER = true;
            // Without a connection the lock is released at once and a no-network toast is shown;
            // the cursor is left unchanged.
            if(NetworkUtil.isNetConnecting())
                fetchSubscription = MicroBlogApi.getSectionExplHosts(count, cursor, mSectionId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<MicroBlogList>() {
                            @Override
                            public void onCompleted() {
                                // The list was already filled in onNext, so the adapter redraws
                                // once per page. The cursor then moves by count, for example from
                                // 0 to 20, so the next request asks for the following page.
                                adapter.notifyDataSetChanged();
                                cursor += count;
                                FETCH_LOCKER = false;
                                hideLoadingDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error the cursor stays where it was, so the next last-item
                                // event asks for the same page again.
                                FETCH_LOCKER = false;
                                hideLoadingDialog();
                            }

                            @Override
                            public void onNext(MicroBlogList microBlogList) {
                                // Appends rather than replaces, so rows build up page after page.
                                microBlogDetails.addAll(microBlogList.list);
                            }
                        });
            else {
                FETCH_LOCKER = false;
                hideLoadingDialog();
                NoWebConfig.noWebToast();
            }
        }
    }

    /**
     * Position 0 gets a 25dp badge reading "Top", position 1 a 20dp badge reading "2" with its own
     * background, and each later position a 20dp badge showing position + 1; for example, position
     * 4 shows "5". A negative position leaves the view untouched.
     */
    private void setNum(TextView v,int position) {
        if(position == 0){
            v.setText("Top");
            v.setBackgroundResource(R.drawable.circle_bg_top);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayAdapter.dip2px(this, 25), DisplayAdapter.dip2px(this, 25));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            v.setLayoutParams(layoutParams);}
        else if(position > 0) {
            v.setText("" + (position + 1));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayAdapter.dip2px(this, 20), DisplayAdapter.dip2px(this, 20));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            v.setLayoutParams(layoutParams);
            if(position == 1)
                v.setBackgroundResource(R.drawable.circle_bg_second);
            else
                v.setBackgroundResource(R.drawable.circle_bg_more);
        }

    }

    /**
     * The row view that currently holds the playing state, and the list position it was bound for;
     * -1 means no row has been played yet.
     */
    private AudioItem playAudioItem;
    private int playPosition = -1;
    // isPlay: 2 = stopped, 1 = playing
    private void setAudioItem(final AudioItem audioItem,ExplanationShowAttach.ContentInfo contentInfoAudio,final int position) {
        if(playAudioItem != null){
            // The tag holds the position this view was last bound to (it is set further down);
            // null means this is the view's first bind.
            if(audioItem.getTag() != null && position != (Integer) audioItem.getTag()){
                if (playAudioItem.isPlay != AudioItem.STOP)
                    audioItem.stopState();
            }
            if (playAudioItem.isPlay != AudioItem.STOP && position == playPosition) {
                playAudioItem.setStatePlayAudioItem(audioItem);
                playAudioItem.startStatePlayAudio();
            }
        }
        audioItem.setVisibility(View.VISIBLE);
        audioItem.setAudioTime(contentInfoAudio.value.time_length);
        audioItem.setMediaPath(contentInfoAudio.value.file);//音频路径
        audioItem.setAudioPlayer(audioPlayer);
        // Records the position for the reuse check above on this view's next bind.
        audioItem.setTag(position);
        audioItem.setAudioClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any earlier playing view has its state reset before this tap is handled.
                if (playAudioItem != null)
                    playAudioItem.stopState();
                // A stopped row starts playing and becomes the tracked row. A playing row is
                // stopped through the tracked view when there is one, or through itself otherwise.
                if (audioItem.isPlay == AudioItem.STOP) {
                    audioItem.startPlay();
                    playAudioItem = audioItem;
                    playPosition = position;
                }
                else if (audioItem.isPlay == AudioItem.PLAY) {
                    if (playAudioItem != null) {
                        playAudioItem.stopPlay();
                    } else {
                        audioItem.stopPlay();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback does not continue while the screen is paused.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a fetch still in flight so its callbacks no longer touch the adapter or the list
        // after the activity is gone.
        if (fetchSubscription != null) {
            fetchSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
