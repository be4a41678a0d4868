/*
 * Shows the conversation with one user. The target id and name come from intent extras; an invalid
 * id shows a toast and closes the screen. Each message row uses the right-side layout when the
 * current user sent it and the left-side layout otherwise. Pages of 20 are fetched with an offset
 * equal to the current count, first behind a loading mask and then on pull from the top. Each
 * result is appended, and after the first batch the list scrolls to its last item.
 */
package com.gallabex.me.ui.sns;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallabex.me.R;
import com.gallabex.me.entities.PrivateMessage;
import com.gallabex.me.media.MP3Recorder;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.provider.sns.PrivateMsgDialogsFetcher;
import com.gallabex.me.ui.MEActivity;
import com.gallabex.me.ui.MessageInputer;
import com.gallabex.me.util.ToastUtil;
import com.gallabex.me.widget.LoadingMask;
import com.gallabex.me.widget.MEBaseAdapter;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class PrivateMessageDetailActivity extends MEActivity implements MessageInputer.EventListener {
    /**
     * Read with getIntExtra and a default of -1, so callers must put an int.
     */
    public static final String INTENT_KEY_DST_USER_ID = "dst_user_id";
    public static final String INTENT_KEY_DST_USER_NAME = "dst_user_name";
    @ViewInject(id = R.id.sns_private_msg_detail_dialog_list) PullToRefreshListView listView;
    @ViewInject(id = R.id.root) RelativeLayout root;
    @ViewInject(id = R.id.sns_private_msg_detail_root) LinearLayout content_root;

    private int user_id;
    private String user_name;

    LoadingMask loadingMask;
    MEBaseAdapter<PrivateMessage> listAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_private_msg_detail);
        user_id = getIntent().getIntExtra(INTENT_KEY_DST_USER_ID,-1);
        user_name =  getIntent().getStringExtra(INTENT_KEY_DST_USER_NAME);

        // A missing id gives -1 and ends the screen; views are not injected on this branch, so
        // nothing below touches them.
        if(user_id < 0){
            Toast.makeText(this,"无效的用户id",Toast.LENGTH_LONG).show();
            finish();
        }else{
            FinalActivity.initInjectedView(this);
            meActionBar.setTitle(user_name);


            loadingMask = new LoadingMask(this);
            // The mask is attached to the root layout so it covers the content during the first
            // load; both event handlers hide it.
            loadingMask.attachTo(root);

            // One FinalBitmap instance is shared by all rows of this adapter.
            final FinalBitmap fbp = FinalBitmap.create(this);
            listAdapter= new MEBaseAdapter<PrivateMessage>(this) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    PrivateMessage message = getItem(position);
                    View view;

                    // Own messages, where the sender id equals the logged-in user's id, use the
                    // right layout.
                    if(message.getSrc_user_id() == Personalization.get().getUserAuthInfo().getId()){
                        view = inflater.inflate(R.layout.sns_private_msg_right,null);
                    }else{
                        view = inflater.inflate(R.layout.sns_private_msg_left,null);
                    }
                    ImageView photo = (ImageView) view.findViewById(R.id.sns_private_msg_photo);
                    TextView content = (TextView) view.findViewById(R.id.sns_private_msg_content);
                    fbp.display(photo,message.getSrcUserPhotoMap().get("80x80"));
                    // Message content is parsed as HTML before display.
                    content.setText(Html.fromHtml(message.getContent()));
                    return view;
                }
            };
            // Pulling from the top calls fetchData, which asks for the next page at the current
            // offset.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setAdapter(listAdapter);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    fetchData();
                }
            });
            loadingMask.show();
            fetchData();
        }
    }

    private void fetchData(){
        PrivateMsgDialogsFetcher fetcher = new PrivateMsgDialogsFetcher();
        fetcher.getEventBus().register(this);
        // The offset is the adapter count. For example, with 40 shown the request is for 20 from
        // offset 40.
        fetcher.fetch(user_id,20,listAdapter.getCount());
    }

    public void onEventMainThread(DataFetcher.ExecuteCompletedEvent<List<PrivateMessage>> event){
        loadingMask.hide();
        listView.onRefreshComplete();

        // Captured before adding, so only the first non-null batch triggers the scroll.
        boolean wasEmpty = listAdapter.getCount() == 0;
        if(event.result!=null){
            listAdapter.addAll(event.result);
            if(wasEmpty){
                // Scrolls to the last index. For example, after 20 items it scrolls to position
                // 19.
                listView.getRefreshableView().smoothScrollToPosition(listAdapter.getCount()-1);//如果是第一批数据，拉到最后
            }
        }
    }

    /**
     * Hiding the mask and ending the refresh on error keeps the screen from staying in loading
     * state.
     */
    public void onEventMainThread(DataFetcher.ErrorEvent event){
        loadingMask.hide();
        listView.onRefreshComplete();
        ToastUtil.showException(this, event.e);
    }

    @Override
    public void onTextMessageSend(String content) {

        }

    @Override
    public void onVoiceRecordStart() {

    }

    @Override
    public void onVoiceRecordEnd(MP3Recorder voiceFile) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the back icon to the activity's own action bar before the default menu setup.
        meActionBar.addLeftMenuItem(R.drawable.icon_back);

        return super.onCreateOptionsMenu(menu);
    }


}
