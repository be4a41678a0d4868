package com.gallabex.me.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.gallabex.me.R;
import com.gallabex.me.server.IUser;
import com.gallabex.me.ui.MessageService;
import com.gallabex.me.ui.sns.PrivateMessageDetailActivity;
import com.gallabex.me.ui.sns.ToMeCommentsActivity;
import com.gallabex.me.ui.sns.ToMePrivateMsgsActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class HomeRightMenuFragment extends SherlockFragment implements View.OnClickListener{
	
	@ViewInject(id = R.id.home_right_menu_open_ref_me) LinearLayout open_ref_me;
	@ViewInject(id = R.id.home_right_menu_open_comments) LinearLayout open_comments;
	@ViewInject(id = R.id.home_right_menu_open_private_msg) LinearLayout open_private_msg;
	@ViewInject(id = R.id.home_right_menu_open_sys) LinearLayout open_sys;
	@ViewInject(id = R.id.home_right_menu_open_comments_indicator) ImageView open_comments_indicator;
	@ViewInject(id = R.id.home_right_menu_open_sys_indicator) ImageView open_sys_indicator;	
	
	View viewRoot;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewRoot = inflater.inflate(R.layout.home_right_menu, null);
		FinalActivity.initInjectedView(this, viewRoot);
		
		open_ref_me.setOnClickListener(this);
		open_comments.setOnClickListener(this);
		open_private_msg.setOnClickListener(this);
		open_sys.setOnClickListener(this);
		
		MessageService.getEventBus().register(this);
		refreshIndicatorState();
		
		return viewRoot;
	}
	
	public void onEventMainThread(MessageService.MessageReceivedEvent event){
		refreshIndicatorState();
	}
	
	public void refreshIndicatorState(){
        if (MessageService.getUnreadCount(IUser.MsgType.MidetiaShowCmt) > 0) {
			open_comments_indicator.setVisibility(View.VISIBLE);
		}else{
			open_comments_indicator.setVisibility(View.GONE);
		}
        if (MessageService.getUnreadCount(IUser.MsgType.SysNotice2) > 0) {
			open_sys_indicator.setVisibility(View.VISIBLE);
		}else{
			open_sys_indicator.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_right_menu_open_ref_me:
			break;
		case R.id.home_right_menu_open_comments:
			startActivity(new Intent(getActivity(), ToMeCommentsActivity.class));
			break;
		case R.id.home_right_menu_open_private_msg:
			startActivity(new Intent(getActivity(), ToMePrivateMsgsActivity.class));
			break;
		case R.id.home_right_menu_open_sys:
			Intent in = new Intent(getActivity(), PrivateMessageDetailActivity.class);
			in.putExtra("dst_user_id", 345039);
			in.putExtra("dst_user_name", "系统消息");
			startActivity(in);
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		MessageService.getEventBus().unregister(this);
		super.onDestroy();
	}
	
}
