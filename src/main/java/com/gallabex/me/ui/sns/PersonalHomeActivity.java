/*
 * Shows one user's profile header and that user's message list. The target comes from a mention
 * URI (by user name) or from an int extra (by id). A UserInfoFetcher result is stored in userInfo
 * and fills the header, then starts a fetch of the first 20 messages. Pulling from the end loads
 * 20 more at an offset equal to the current count. Both fetchers post to the same event handler,
 * which tells them apart by result type. List results are appended; an empty page shows an
 * end-of-list toast.
 */
package com.gallabex.me.ui.sns;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.core.MEBitmap;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.entities.WeiboMessage;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.UserInfoFetcher;
import com.gallabex.me.provider.sns.WeiboFetcher;
import com.gallabex.me.util.ToastUtil;
import com.gallabex.me.widget.LoadingDialog;
import com.gallabex.me.widget.RectTrackerPTRListView;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PersonalHomeActivity extends SherlockActivity implements RectTrackerPTRListView.OnTrackListener {
    /**
     * Callers must put an int under this key, because it is read with getIntExtra.
     */
    public static final String INTENT_KEY_USER_ID = "user_id";
    @ViewInject(id = R.id.sns_personal_home_weibo_list) RectTrackerPTRListView weibo_list;
    @ViewInject(id = R.id.sns_weibo_photo) ImageView photo;
    @ViewInject(id = R.id.sns_personal_home_follow_stat) Button follow_stat;
    @ViewInject(id = R.id.sns_personal_home_fans_stat) Button fans_stat;
    @ViewInject(id = R.id.sns_personal_home_friends_stat) Button friends_stat;
    @ViewInject(id = R.id.sns_personal_home_goal_stat) TextView goal_stat;
    @ViewInject(id = R.id.sns_personal_home_gold_stat) TextView gold_stat;
    @ViewInject(id = R.id.sns_personal_home_winrate_stat) TextView winrate_stat;
    @ViewInject(id = R.id.sns_personal_home_header) View header;
    @ViewInject(id = R.id.sns_personal_home_open_private_msg) ImageButton open_private_msg;

    WeiboMsgListAdapter weiboMsgListAdapter;
    LoadingDialog loadingDialog;
    UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_personal_home);
        FinalActivity.initInjectedView(this);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        // The list and adapter are set up before any fetch, so the adapter exists when results
        // arrive.
        initWeiboListView();
        UserInfoFetcher userInfoFetcher = new UserInfoFetcher();
        userInfoFetcher.getEventBus().register(this);

        Uri uri = getIntent().getData();
        if(uri != null && Uri.parse(SocialDefs.WEIBO_SCHEME).getScheme().equals(uri.getScheme())){
            String uname = uri.getQueryParameter(SocialDefs.PARAM_USER_NAME);
            userInfoFetcher.fetch(uname);
        }else {
            // A missing extra yields -1, which is passed to fetch unchanged.
            int uid = getIntent().getIntExtra(INTENT_KEY_USER_ID,-1);
            userInfoFetcher.fetch(uid);
        }
    }

    private void initWeiboListView() {
        // Detaches the header from its layout parent before adding it as a list header; the null
        // check covers a header that has no parent.
        ViewGroup vg = (ViewGroup) header.getParent();
        if(vg != null){
            vg.removeView(header);
        }

        // Pull-to-refresh works only from the bottom, as "load more".
        weibo_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        weibo_list.addRectTrackerHeadView(header);
        weiboMsgListAdapter = new WeiboMsgListAdapter(this);
        weibo_list.setAdapter(weiboMsgListAdapter);
        weibo_list.setOnTrackListener(this);
        weibo_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Paging is blocked until userInfo has arrived, since the request needs the user
                // id.
                if(weiboMsgListAdapter!=null && userInfo!=null){
                    WeiboFetcher weiboFetcher = new WeiboFetcher();
                    weiboFetcher.getEventBus().register(PersonalHomeActivity.this);
                    // The offset is the current count. For example, with 20 loaded the request is
                    // for 20 items from offset 20.
                    weiboFetcher.fetchByUID(userInfo.getId() ,20 ,weiboMsgListAdapter.getCount());
                }
            }
        });
        weiboMsgListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(PersonalHomeActivity.this,WeiboDetailActivity.class);
                intent.putExtra("weibo",weiboMsgListAdapter.getItem(i));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onTrackStart() {

    }

    @Override
    public void onTrackEnd() {
    }

    /**
     * 根据是列表型的数据还是单一 UserInfo 来分别处理
     */
    public void onEventMainThread(DataFetcher.ExecuteCompletedEvent event){
        // Both fetchers deliver ExecuteCompletedEvent here, so a UserInfo result is told apart
        // from a message page by its type.
        if(event.result instanceof UserInfo){
            userInfo = (UserInfo) event.result;
            //获取UserInfo后，更新Header，并开始拉取其弹点列表
            updateHeaderView();
            WeiboFetcher weiboFetcher = new WeiboFetcher();
            weiboFetcher.getEventBus().register(this);
            weiboFetcher.fetchByUID(userInfo.getId(),20,0);
        }else {
            // Results that are neither UserInfo nor a list are ignored.
            if(event.isListResult){
                // Ends the refresh indicator before the size check, so it also stops on an empty
                // page.
                weibo_list.onRefreshComplete();
                List<WeiboMessage> weiboMessageList = (List<WeiboMessage>) event.result;
                // An empty page means no more items, so nothing is appended and a toast is shown.
                if(weiboMessageList.size() == 0){
                    Toast.makeText(this,"列表已到最后",Toast.LENGTH_SHORT).show();
                }else{
                    weiboMsgListAdapter.addAll(weiboMessageList);
                }
            }
        }
    }

    public void onEventMainThread(DataFetcher.ErrorEvent errorEvent){
        // Errors from either fetcher end the refresh indicator so the list does not stay in
        // loading state.
        weibo_list.onRefreshComplete();
        ToastUtil.showException(this, errorEvent.e);
    }

    private void updateHeaderView(){
        MEBitmap.display(photo,userInfo.getPhotoMap().get("180x180"));
        // Each count is joined with a label string for the button text.
        fans_stat.setText(userInfo.getFans_count()+"粉丝");
        follow_stat.setText(userInfo.getFollow_count()+"关注");
        friends_stat.setText(userInfo.getFans_count()+"好友");
    }
}
