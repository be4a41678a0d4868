/*
 * Lists the people linked to a user by one relationship type. The screen needs an int user id and
 * a relationship name in its extras, and closes if either is missing. The first fetch runs on
 * create, and each pull-to-refresh fetches again with the current item count as offset. Results
 * are appended to the adapter, and errors end the refresh and show a toast.
 */
package com.gallabex.me.ui.sns;

import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallabex.me.R;
import com.gallabex.me.dto.RelativePersonDesc;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.sns.RelativePersonFetcher;
import com.gallabex.me.server.ISNS;
import com.gallabex.me.util.ToastUtil;

import java.util.Collection;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RelativePersonListActivity extends SherlockActivity {
    public static final String INTENT_KEY_USER_ID = "userid";
    public static final String INTENT_KEY_RELATIONSHIP = "relationship";

    @ViewInject(id = R.id.sns_relative_persons_list) PullToRefreshListView listView;

    int userId;
    ISNS.Relationship relationship;
    RelativePersonListAdapter listAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_relative_persons);

        userId = getIntent().getIntExtra(INTENT_KEY_USER_ID,-1);
        String strRel = getIntent().getStringExtra(INTENT_KEY_RELATIONSHIP);
        // The user id defaults to -1 and a missing relationship string is null; either case closes
        // the screen.
        if(userId< 0 || strRel == null){
            finish();
        }else{
            // Enum.valueOf throws IllegalArgumentException when the string is not an exact
            // constant name of ISNS.Relationship.
            relationship = Enum.valueOf(ISNS.Relationship.class,strRel);
            FinalActivity.initInjectedView(this);
            listAdapter = new RelativePersonListAdapter(this);
            listView.setAdapter(listAdapter);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                   fetchData();
                }
            });
            fetchData();
        }
	}

    private void fetchData(){
        RelativePersonFetcher fetcher = new RelativePersonFetcher();
        fetcher.getEventBus().register(this);
        // The current adapter count goes in as the paging offset, so each refresh appends the next
        // batch rather than reloading.
        fetcher.fetch(userId,0,20,listAdapter.getCount(),relationship);
    }


    public void onEventMainThread(DataFetcher.ExecuteCompletedEvent event){
           // The refresh indicator is ended first; a null result then adds nothing.
           listView.onRefreshComplete();
           if(event.result!=null){
               listAdapter.addAll((Collection<? extends RelativePersonDesc>) event.result);
           }
    }

    public void onEventMainThread(DataFetcher.ErrorEvent event){
           listView.onRefreshComplete();
           ToastUtil.showException(this, event.e);
    }
}
