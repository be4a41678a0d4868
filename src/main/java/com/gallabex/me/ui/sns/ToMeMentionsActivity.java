/*
 * Shows the mentions screen as a SherlockActivity; onCreate only calls super.onCreate and sets the
 * mentions layout as its content.
 */
package com.gallabex.me.ui.sns;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallabex.me.R;
import com.gallabex.me.entities.WeiboMessage;
import com.gallabex.me.widget.LoadingDialog;
import com.gallabex.me.widget.MEBaseAdapter;

import net.tsz.afinal.annotation.view.ViewInject;

public class ToMeMentionsActivity extends SherlockActivity {

    @ViewInject(id = R.id.sns_to_me_mentions_root)
    LinearLayout root;

    @ViewInject(id = R.id.sns_to_me_mentions_list)
    PullToRefreshListView listView;

    MEBaseAdapter<WeiboMessage> listAdapter;

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.sns_to_me_mentions);

    }
}
