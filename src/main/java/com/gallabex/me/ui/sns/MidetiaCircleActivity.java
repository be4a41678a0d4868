/*
 * Shows the message feed of users the current user follows. onCreate injects the views and makes
 * the header photo open the current user's personal home. It then registers for the fetcher's
 * event bus and requests the first 20 messages. When the completion event arrives on the main
 * thread, the header view is moved from the layout into the list. A list adapter that hides each
 * row's photo is then built and filled.
 */
package com.gallabex.me.ui.sns;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.gallabex.me.R;
import com.gallabex.me.entities.WeiboMessage;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.provider.sns.WeiboFetcher;
import com.gallabex.me.widget.RectTrackerListView;

import java.util.Collection;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MidetiaCircleActivity extends SherlockActivity {
    @ViewInject(id = R.id.sns_mfcircle_content_list) RectTrackerListView content_list;
    @ViewInject(id = R.id.sns_mfcircle_list_header) View list_header;
    @ViewInject(id = R.id.sns_mfcircle_photo) ImageView mfcircle_photo;
    @ViewInject(id = R.id.sns_mfcircle_look_all) RadioButton look_all;
    @ViewInject(id = R.id.sns_mfcircle_look_only_mfshow) RadioButton look_only_mfshow;
    WeiboMsgListAdapter weiboMsgListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_mfcircle);
        FinalActivity.initInjectedView(this);

        mfcircle_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MidetiaCircleActivity.this,PersonalHomeActivity.class);
                // Sends the logged-in user's id, cast to int because PersonalHomeActivity reads it
                // with getIntExtra.
                intent.putExtra(PersonalHomeActivity.INTENT_KEY_USER_ID, (int) Personalization.get().getUserAuthInfo().getId());
                startActivity(intent);
            }
        });

        WeiboFetcher weiboFetcher = new WeiboFetcher();
        // Registering before the fetch call ensures the completion event has a subscriber when it
        // is posted.
        weiboFetcher.getEventBus().register(this);
        // Asks for the first page: 20 items starting at offset 0, the same count/offset pattern
        // used for paging elsewhere.
        weiboFetcher.fetchFollowedByMe(20,0);
    }


    public void onEventMainThread(DataFetcher.ExecuteCompletedEvent event){
        if(event.result != null){
            // A view can have only one parent, so the header is detached from the layout before
            // the list adds it; Android throws IllegalStateException otherwise.
            ViewGroup viewGroup = (ViewGroup) list_header.getParent();
            viewGroup.removeView(list_header);
            content_list.addRectTrackerHeadView(list_header);
            // Reuses the base row binding, then hides the photo; this relies on the base getView
            // storing a ViewHolder in the row tag.
            weiboMsgListAdapter = new WeiboMsgListAdapter(this){
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    convertView = super.getView(position, convertView, parent);
                    ViewHolder vh = (ViewHolder) convertView.getTag();
                    vh.photo.setVisibility(View.GONE);
                    return convertView;
                }
            };
            // The result is assumed to be a collection of WeiboMessage; a null result skips this
            // whole block.
            weiboMsgListAdapter.addAll((Collection<? extends WeiboMessage>) event.result);
            content_list.setAdapter(weiboMsgListAdapter);
        }
    }
}
