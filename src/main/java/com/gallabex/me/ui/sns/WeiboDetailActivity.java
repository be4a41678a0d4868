/*
 * Shows one weibo message passed in the launching intent, with its comments in a pull-to-refresh
 * list whose header is the message view, and lets the user post text or voice comments, reply to a
 * comment or delete their own. Each fetch, send or remove uses a new provider object whose event
 * bus this activity registers on. Results come back through the two onEventMainThread methods,
 * which branch on the result type: a list appends a page, a Comment is put first, and a positive
 * Integer removes that comment. Reply state lives in the inputer's target user and tag, set from a
 * row's reply button or its context menu and cleared by the inputer's back button.
 */
package com.gallabex.me.ui.sns;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.core.MEBitmap;
import com.gallabex.me.entities.Comment;
import com.gallabex.me.entities.WeiboMessage;
import com.gallabex.me.media.MP3Recorder;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.provider.sns.CommentRemover;
import com.gallabex.me.provider.sns.CommentSender;
import com.gallabex.me.provider.sns.CommentsFetcher;
import com.gallabex.me.server.ISNS;
import com.gallabex.me.ui.MessageInputer;
import com.gallabex.me.util.ToastUtil;
import com.gallabex.me.widget.LoadingDialog;
import com.gallabex.me.widget.RecordingMask;
import com.gallabex.me.widget.RectTrackerPTRListView;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class WeiboDetailActivity extends SherlockActivity implements MessageInputer.EventListener, RectTrackerPTRListView.OnTrackListener {

    /**
     * Extra key for the Serializable WeiboMessage to show; without it the activity shows a toast
     * and finishes.
     */
    public static final String INTENT_KEY_WEIBO = "weibo";
    MessageInputer messageInputer;
    RecordingMask recordingMask;
    LoadingDialog loadingDialog;
    CommentListAdapter commentListAdapter;

    @ViewInject(id = R.id.sns_weibo_header)
    RelativeLayout header;

    @ViewInject(id = R.id.sns_weibo_content)
    TextView content;

    WeiboMessage weiboMessage;

    @ViewInject(id = R.id.sns_weibo_photo)
    ImageView photo;

    @ViewInject(id = R.id.sns_weibo_mfshow_elapse)
    Button mfshow_elapse;
    @ViewInject(id = R.id.sns_weibo_mfshow_name)
    TextView mfshow_name;
    @ViewInject(id = R.id.sns_weibo_original_text_source)
    TextView original_text_source;
    @ViewInject(id = R.id.sns_weibo_original_text_all)
    TextView original_text_all;

    @ViewInject(id = R.id.sns_weibo_original_text_panel)
    LinearLayout original_text_panel;
    @ViewInject(id = R.id.sns_weibo_comment_list)
    RectTrackerPTRListView comment_list;
    @ViewInject(id = R.id.sns_weibo_original_panel_switch)
    ImageButton switchBtn;


    @ViewInject(id = R.id.sns_weibo_root)
    LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_weibo);

        // Injection needs the layout set above, and must run before header and root are used
        // below.
        FinalActivity.initInjectedView(this);
        loadingDialog = new LoadingDialog(this);
        recordingMask = new RecordingMask(this);
        // The mask is attached to the header view, which initCommentListView then moves into the
        // list as its head view.
        recordingMask.attachTo(header);
        initCommentListView();

        messageInputer = new MessageInputer(this);
        messageInputer.setEventListener(this);
        messageInputer.attachTo(root);
        // The back button only shows while a reply target is chosen; clicking it resets the
        // inputer and hides it again.
        messageInputer.getBackButton().setVisibility(View.GONE);
        messageInputer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageInputer.reset();
                messageInputer.getBackButton().setVisibility(View.GONE);
            }
        });
        // Null when the intent carries no such extra.
        weiboMessage = (WeiboMessage) getIntent().getSerializableExtra(INTENT_KEY_WEIBO);
        if (weiboMessage == null) {
            Toast.makeText(this, "无效的微博消息", Toast.LENGTH_LONG).show();
            finish();
        } else {
            updateHeaderView();

            CommentsFetcher commentsFetcher = new CommentsFetcher();
            commentsFetcher.getEventBus().register(this);
            // First page: 20 comments from offset 0; later pages come from the pull-to-refresh
            // listener.
            commentsFetcher.fetch(weiboMessage.getId(), 20, 0);
        }

    }

    @Override
    protected void onDestroy() {
        // The adapter is created in initCommentListView before the intent check, so it exists here
        // even when onCreate finished early.
        for (MediaPlayer player : commentListAdapter.mediaPlayHashMap.values()) {
            player.release();
        }
        commentListAdapter.mediaPlayHashMap.clear();
        super.onDestroy();
    }

    private void updateHeaderView() {
        MEBitmap.display(photo, weiboMessage.getPhoto_l());
        content.setText(weiboMessage.getContent());
        setTitle(weiboMessage.getName());
    }

    public void onEventMainThread(DataFetcher.ExecuteCompletedEvent event) {
        // Any completed request ends the loading dialog; this is a no-op when none is showing.
        hideLoadingDialog();
        if (event.result != null) {
            if (event.isListResult) {
                comment_list.onRefreshComplete();
                // Pages are appended, so the adapter's count is the offset for the next page.
                commentListAdapter.addAll((List<Comment>) event.result);
            } else {
                if (event.result instanceof Comment && commentListAdapter != null) {
                    commentListAdapter.add(0, (Comment) event.result);
                    // After a comment is posted it goes to the top of the list and the inputer is
                    // cleared.
                    messageInputer.reset();
                } else if(event.result instanceof Integer){
                    // a positive integer result is the id of a removed comment
                    if(((Integer) event.result) > 0){
                        commentListAdapter.removeById((Integer) event.result);
                    }
                }
            }

        }

    }

    /**
     * Errors from any provider land here, so the refresh indicator is also ended for send and
     * remove failures.
     */
    public void onEventMainThread(DataFetcher.ErrorEvent event) {
        hideLoadingDialog();
        comment_list.onRefreshComplete();
        ToastUtil.showException(this, event.e);
    }

    private void initCommentListView() {
        // The header is part of the inflated layout; it is taken out of its parent first because a
        // view can have only one parent.
        ViewGroup vg = (ViewGroup) header.getParent();
        if (vg != null) {
            vg.removeView(header);
        }
        // Pulling at the end of the list loads the next page of older comments.
        comment_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        comment_list.addRectTrackerHeadView(header);
        commentListAdapter = new CommentListAdapter(this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cView = super.getView(position, convertView, parent);
                // Registering each row routes a long press to onCreateContextMenu with this row
                // view, whose tag is the ViewHolder.
                registerForContextMenu(cView);
                final ViewHolder vh = (ViewHolder) cView.getTag();
                if (vh != null) {
                    // The listener is set on every bind and reads vh.data only when clicked, so a
                    // recycled row replies to the comment it currently shows.
                    vh.comment_to_this.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageInputer.setTargetUser(vh.data.getUser_name());
                            messageInputer.setTag(vh.data.getId());
                            messageInputer.getBackButton().setVisibility(View.VISIBLE);
                        }
                    });
                }
                return cView;
            }
        };
        comment_list.setAdapter(commentListAdapter);
        comment_list.setOnTrackListener(this);
        comment_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                CommentsFetcher commentsFetcher = new CommentsFetcher();
                commentsFetcher.getEventBus().register(WeiboDetailActivity.this);
                // Offset is the number already loaded; with 20 shown, the next request asks for 20
                // comments from offset 20.
                commentsFetcher.fetch(weiboMessage.getId(), 20, commentListAdapter.getCount());
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The view is a row registered in getView, so its tag is the row's ViewHolder.
        CommentListAdapter.ViewHolder viewHolder = (CommentListAdapter.ViewHolder) v.getTag();
        if (viewHolder != null) {
            // The intent carries the comment's user name and id to whichever item is picked.
            Intent menuIntent = new Intent();
            menuIntent.putExtra("username", viewHolder.data.getUser_name());
            menuIntent.putExtra("msgid", viewHolder.data.getId());
            MenuItem replyItem = menu.add(Menu.NONE, 1, Menu.NONE, "评论");
            replyItem.setIntent(menuIntent);
            // only the author of a comment may delete it
            if(viewHolder.data.getUser_id() == Personalization.get().getUserAuthInfo().getId()) {
                MenuItem removeItem = menu.add(Menu.NONE, 2, Menu.NONE, "删除");
                removeItem.setIntent(menuIntent);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                messageInputer.setTargetUser(item.getIntent().getStringExtra("username"));
                // Item 1 sets up a reply exactly like the row's reply button; -1 is the id if the
                // extra is absent.
                messageInputer.setTag(item.getIntent().getIntExtra("msgid", -1));
                messageInputer.getBackButton().setVisibility(View.VISIBLE);
                break;
            case 2:
                // Item 2 only exists for the user's own comments; the removal result arrives as an
                // Integer event.
                int msgid = item.getIntent().getIntExtra("msgid", -1);
                CommentRemover commentRemover = new CommentRemover();
                commentRemover.getEventBus().register(this);
                commentRemover.remove(msgid);
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onTextMessageSend(String content) {
        CommentSender commentSender = new CommentSender();
        commentSender.getEventBus().register(this);
        ISNS.CommentTargetType commentTargetType;
        // A non-empty target user means a reply; otherwise the comment goes to the weibo itself.
        if (messageInputer.getTargetUser() != null && messageInputer.getTargetUser().length() != 0) {
            commentTargetType = ISNS.CommentTargetType.Reply;
        } else {
            commentTargetType = ISNS.CommentTargetType.Weibo;
        }
        // a reply targets the comment id kept in the inputer's tag
        int i = commentTargetType == ISNS.CommentTargetType.Weibo ? weiboMessage.getId() : Integer.valueOf(messageInputer.getTag().toString());
        // The first argument is the weibo owner's user id, whichever target type is used.
        commentSender.send(weiboMessage.getUser_id(), i, commentTargetType, content);
    }

    @Override
    public void onVoiceRecordStart() {
        recordingMask.show();
    }

    @Override
    public void onVoiceRecordEnd(MP3Recorder voiceFile) {
        recordingMask.hide();
        // Only the voice path shows the loading dialog; the text path relies on the event
        // handlers.
        showLoadingDialog();
        CommentSender commentSender = new CommentSender();
        commentSender.getEventBus().register(this);
        // A voice comment passes the weibo id as its target, or for a reply the comment id kept in
        // the inputer's tag, together with whatever text is typed in the inputer.
        boolean isReply = messageInputer.getTargetUser() != null && messageInputer.getTargetUser().length() != 0;
        commentSender.sendWidthFile(weiboMessage.getUser_id(), isReply ? Integer.valueOf(messageInputer.getTag().toString()) : weiboMessage.getId(), isReply ? ISNS.CommentTargetType.Reply : ISNS.CommentTargetType.Weibo, voiceFile, messageInputer.getEditText().getText().toString());
    }

    /**
     * A fresh dialog is made whenever none is showing, so repeated calls never stack dialogs.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Cleared so the next show builds a new dialog.
            loadingDialog = null;
        }
    }

    /**
     * Track callbacks are required by the listener interface and do nothing here.
     */
    @Override
    public void onTrackStart() {

    }

    @Override
    public void onTrackEnd() {

    }


}
