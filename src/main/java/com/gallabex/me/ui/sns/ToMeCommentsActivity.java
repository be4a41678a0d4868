/*
 * Shows the comments other users left for the signed-in user, in a list that loads more when
 * pulled at its bottom. Each load makes a new ToMeCommentsFetcher, registers this activity on its
 * event bus and asks for 20 items starting at the adapter's current count. The fetcher answers
 * through the two onEventMainThread handlers: results are appended, and a failure from the
 * comments fetcher closes the screen. Tapping a row opens PKShowActivity for its message, and
 * tapping a voice strip plays that clip through a MediaPlayer cached per audio path until
 * onDestroy releases them all. Opening the screen also clears the notifications for new comments
 * and the unread count.
 */
package com.gallabex.me.ui.sns;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallabex.me.R;
import com.gallabex.me.entities.CommentListItem;
import com.gallabex.me.entities.parser.GsonHelper;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.MessageNotifier;
import com.gallabex.me.provider.sns.ToMeCommentsFetcher;
import com.gallabex.me.server.IUser;
import com.gallabex.me.ui.MEActivity;
import com.gallabex.me.ui.MessageService;
import com.gallabex.me.ui.pk.PKShowActivity;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ToastUtil;
import com.gallabex.me.widget.ListViewUtil;
import com.gallabex.me.widget.MEBaseAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class ToMeCommentsActivity extends MEActivity {

    class ViewHolder {
        @ViewInject(id = R.id.sns_to_me_comments_item_photo)
        ImageView photo;
        @ViewInject(id = R.id.sns_to_me_comments_item_user)
        TextView user;
        @ViewInject(id = R.id.sns_to_me_comments_item_time)
        TextView time;
        @ViewInject(id = R.id.sns_to_me_comments_item_content)
        TextView content;
        @ViewInject(id = R.id.sns_to_me_comments_item_original_content)
        TextView original_content;
        @ViewInject(id = R.id.sns_to_me_comments_item_voice)
        LinearLayout voice;
        @ViewInject(id = R.id.sns_to_me_comments_item_voice_duration)
        TextView voice_duration;

        CommentListItem data;
    }

    /**
     * Keyed by audio path, so a second tap on the same clip reuses its player; a player is stored
     * only after prepare and start succeed, and every stored one is released in onDestroy.
     */
    HashMap<String, MediaPlayer> mediaPlayHashMap = new HashMap();

    @ViewInject(id = R.id.sns_to_me_comments)
    PullToRefreshListView listView;

    /**
     * Holds every comment loaded so far; its count is the offset sent with the next page request.
     */
    MEBaseAdapter<CommentListItem> listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.sns_to_me_comments);
        setTitle(R.string.sns_to_me_comments_title);

        meActionBar.addLeftMenuItem(R.drawable.icon_back);

        // Must run after setContentView, because the annotated listView is looked up in the
        // inflated layout and is used just below.
        FinalActivity.initInjectedView(this);
        listAdapter = new MEBaseAdapter<CommentListItem>(this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final CommentListItem item = getItem(position);
                ViewHolder viewHolder;
                // A row is inflated only when the list offers no recycled view; a recycled view
                // already carries its holder as its tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.sns_to_me_comments_item, null);
                    viewHolder = new ViewHolder();
                    FinalActivity.initInjectedView(viewHolder, convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder)convertView.getTag();
                }

                // The avatar uses the "180x180" entry of the item's photo map.
                FinalBitmap.create(ToMeCommentsActivity.this).display(viewHolder.photo, item.getPhotoMap().get("180x180"));
                viewHolder.user.setText(item.getUser_name());

                // The listener is replaced on every bind, so a recycled row opens the message of
                // the item it now shows rather than the one it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ToMeCommentsActivity.this, PKShowActivity.class);
                        intent.putExtra("msgid", item.getMsg_id());
                        startActivity(intent);
                    }
                });

                viewHolder.time.setText(DateUtil.transToCustomFormat(item.getTime(), true));
                viewHolder.content.setText(Html.fromHtml(item.getContent()));
                viewHolder.original_content.setText(Html.fromHtml(item.getOriginal_content()));
                viewHolder.voice_duration.setText(DateUtil.msToFormatString(item.getTime_length())+"");
                // Visibility is set in both branches because a recycled row may still show the
                // previous item's voice strip.
                if (GsonHelper.isValidString(item.getAudio())) {
                    viewHolder.voice.setVisibility(View.VISIBLE);
                    viewHolder.voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playVoice(item.getAudio());
                        }
                    });
                } else {
                    viewHolder.voice.setVisibility(View.GONE);
                }
                viewHolder.data = item;

                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return getItem(position).getId();
            }
        };

        // Only a pull at the end of the list triggers fetchData, which appends the next page;
        // there is no pull-down refresh at the top.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setAdapter(listAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                fetchData();
            }
        });

        ListViewUtil.EmptyViewConfig emptyViewConfig = new ListViewUtil.EmptyViewConfig();
        emptyViewConfig.emptyTitle = "没有收到评论哦";
        ListViewUtil.setDefaultEmptyView(listView, emptyViewConfig);

        // The completion handler hides this mask once the first page arrives.
        loadingMask.show();
        fetchData();

        // Opening the list counts as reading, so the new-comment notifications and the unread
        // count are cleared.
        new MessageNotifier().remove(IUser.MsgType.NewCmt);
        new MessageNotifier().remove(IUser.MsgType.MidetiaShowCmt);
        MessageService.clearUnreadCount();
    }

    /**
     * Offset example: with 40 comments shown, this requests 20 items starting at offset 40. A new
     * fetcher is created and registered on every call.
     */
    private void fetchData() {
        ToMeCommentsFetcher fetcher = new ToMeCommentsFetcher();
        fetcher.getEventBus().register(this);
        fetcher.fetch(20, listAdapter.getCount());
    }

    public void onEventMainThread(final DataFetcher.ExecuteCompletedEvent<List<CommentListItem>> event) {
        loadingMask.hide();
        // Posting queues the append and the end of the refresh animation on the list's UI queue,
        // after the current event dispatch.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listAdapter.addAll(event.result);

                listView.onRefreshComplete();
            }
        });
    }

    public void onEventMainThread(DataFetcher.ErrorEvent event) {
        ToastUtil.showException(this, event.e);
        // The toast appears for any error, but the screen closes only when the comments fetcher
        // itself failed.
        if (event.sender instanceof ToMeCommentsFetcher) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Players are released before super.onDestroy so none keeps holding media resources after
        // the activity is gone.
        for (MediaPlayer player : mediaPlayHashMap.values()) {
            player.release();
        }
        mediaPlayHashMap.clear();
        super.onDestroy();
    }

    // Toggles playback: a playing clip is stopped and rewound, a stopped one starts again.
    private void playVoice(String filePath) {
        MediaPlayer mediaPlayer = mediaPlayHashMap.get(filePath);
        // First tap on a path: setDataSource and prepare run synchronously before start; after an
        // IOException the player is released and not stored, so the next tap tries again from
        // scratch.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                mediaPlayer.start();

                mediaPlayHashMap.put(filePath, mediaPlayer);
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
            } else {
                mediaPlayer.start();
            }
        }

    }
}
