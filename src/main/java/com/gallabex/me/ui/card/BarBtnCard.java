/*
 * Builds a fixed row of five shortcut buttons. Each button is a BarBtnItem with an icon, a label
 * and a click handler that logs an analytics event and then opens a screen. init() creates the
 * items through getBarBtnItem and appends them in order to the content_wrapper LinearLayout of the
 * bar_btn layout. setData ignores its argument, so the row never changes with data.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gallabex.me.R;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.discovery.activity.CoperationActivity;
import com.gallabex.me.ui.discovery.activity.HotDubActivity;
import com.gallabex.me.ui.discovery.activity.RecommendActivity;
import com.gallabex.me.ui.search.FilmActivity;

public class BarBtnCard extends BaseCardFrameCard {
	@BindView(R.id.content_wrapper)
	LinearLayout mContentWrapper;

	public BarBtnCard(Context context) {
		super(context);
	}

	public BarBtnCard(Context context, int type) {
		super(context, type);
	}

	public BarBtnCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init() {
		// The base init runs first, and only after it are the items built and added to
		// mContentWrapper.
		super.init();
		// Every handler starts the next screen with the card's context rather than the clicked
		// view's.
		BarBtnItem item1 = getBarBtnItem(R.drawable.pic_dubbing_material, "配音素材", new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEvent.onEvent("discovery_video_clips_button_click_9_0");
				FilmActivity.startNoEdit(context);
			}
		});
		BarBtnItem item2 = getBarBtnItem(R.drawable.pic_dubbingrank, "配音榜", new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEvent.onEvent("discovery_hot_dub_show_list_button_click_9_0");
				Intent intent = new Intent();
				intent.setClass(context, HotDubActivity.class);
				// The TITLE extra passes the button's label text on to the opened screen.
				intent.putExtra("TITLE", "配音榜");
				context.startActivity(intent);
			}
		});
		BarBtnItem item3 = getBarBtnItem(R.drawable.pic_coperation, "求合作", new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEvent.onEvent("discovery_seek_cooperation_list_button_click_9_0");
				Intent intent = new Intent();
				intent.setClass(context, CoperationActivity.class);
				// The type extra tells the cooperation screen which list to show, and here the
				// TITLE extra differs from the button label.
				intent.putExtra("type", CoperationActivity.TYPE_COO);
				intent.putExtra("TITLE", "合作榜");
				context.startActivity(intent);
			}
		});
		BarBtnItem item4 = getBarBtnItem(R.drawable.pic_moteacher, "魔师推荐", new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppEvent.onEvent("discovery_teacher_recommendation_dub_show_list_button_click_9_0");
				Intent intent = new Intent();
				intent.setClass(context, RecommendActivity.class);
				intent.putExtra("TITLE", "魔师推荐");
				context.startActivity(intent);
			}
		});

		BarBtnItem item5 = getBarBtnItem(R.drawable.pic_activity, "活动", new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEvent.onEvent("discovery_dubbing_activities_button_click_9_0");
                // Opens a fixed web page in WebViewActivity, passing an empty string as the last
                // argument.
                WebViewActivity.start(context,"http://www.app.example/platform_app/search", "");
			}
		});

		// Views are added in this order, so the buttons appear as items 1 to 5 from the start of
		// the wrapper.
		mContentWrapper.addView(item1);
		mContentWrapper.addView(item2);
		mContentWrapper.addView(item3);
		mContentWrapper.addView(item4);
		mContentWrapper.addView(item5);
	}

    /**
     * The icon becomes the image view's background rather than its image source. The listener goes
     * on the whole item view, not on its inner root_view, so setData is never needed for these
     * items.
     */
    private BarBtnItem getBarBtnItem(int rid , String text , OnClickListener onClickListener){
        BarBtnItem ret = new BarBtnItem(context);
        ret.mImage.setBackgroundResource(rid);
        ret.mText.setText(text);
        ret.setOnClickListener(onClickListener);
        return ret;
    }

	@Override
	public int Rid() {
		return R.layout.bar_btn;
	}

	/**
	 * Does nothing, because the buttons are fixed at init and no data changes them.
	 */
	@Override
	public void setData(Object data) {

	}
}
