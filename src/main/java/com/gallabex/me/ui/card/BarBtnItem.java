/*
 * Shows one icon-and-label entry. When given an Entrance, it loads the entry's title and a
 * density-dependent thumbnail, then wires a click that logs analytics and dispatches to the
 * entry's target. The views come from the bar_btn_item layout. Callers such as BarBtnCard may set
 * the icon, text and listener directly without calling setData.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.Entrance;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;

public class BarBtnItem extends BaseCardFrameCard {

    @BindView(R.id.image)
    public ImageView mImage;
    @BindView(R.id.text)
    public TextView mText;
    @BindView(R.id.root_view)
    public LinearLayout mRootView;

    public BarBtnItem(Context context) {
        super(context);
    }

    public BarBtnItem(Context context, int type) {
        super(context, type);
    }

    public BarBtnItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.bar_btn_item;
    }

    @Override
    public void setData(final Object data) {
        // Any other data type, including null, leaves the views and the listener unchanged.
        if (data instanceof Entrance) {
            mText.setText(((Entrance) data).title);
            // Screens above 320 dpi get the larger thumbnail. At 480 dpi the 99x102 URL is used,
            // while at exactly 320 the 65x67 one is used.
            String url = DisplayAdapter.getDensityDpi() > 320 ? ((Entrance) data).getThumbnail_99x102()
                    : ((Entrance) data).getThumbnail_65x67();
            Glide.with(getContext()).load(Uri.parse(url)).into(mImage);
            // Each call replaces the previous listener, so the latest Entrance decides what the
            // click does.
            mRootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(data != null && ((Entrance) data).target != null && ((Entrance) data).target.get("action") != null){
                        // Double quotes are stripped because the action's string form may be
                        // quoted, so a value printing as "ranking_dub" with quotes still matches.
                        String action = ((Entrance) data).target.get("action").toString().replaceAll("\"","");
                        // These checks are separate ifs, but one action string can match at most
                        // one of them. dub_section and full_webview log the same event.
                        if("subject_all".equals(action)){
                            AppEvent.onEvent("homepage_section_collection_icon_clicks_11_0_0");
                        }
                        if("dub_section".equals(action)){
                            AppEvent.onEvent("homepage_all_section_icon_clicks_11_0_0");
                        }
                        if("full_webview".equals(action)){
                            AppEvent.onEvent("homepage_all_section_icon_clicks_11_0_0");
                        }
                        if("ranking_dub".equals(action)){
                            AppEvent.onEvent("homepage_ranking_list_icon_clicks_11_0_0");
                        }
                        if("course_all".equals(action)){
                            AppEvent.onEvent("homepage_all_courses_icon_clicks_11_0_0");
                        }
                        if("ranking_coop".equals(action)){
                            AppEvent.onEvent("homepage_cooperation_section_icon_clicks_11_0_0");
                        }
                    }
                    // This event is logged on top of any action event and depends only on the
                    // exact title text.
                    if (data != null && !TextUtils.isEmpty(((Entrance) data).title) && "魔方会员".equals(((Entrance) data).title)){
                        AppEvent.onEvent("homepage_membership_item_clicks_10_2_0");
                    }
                    // The whole target, not just its action, is passed as a string for
                    // DispatcherActivityUtils to route. Without a target, the click only logs.
                    if (((Entrance) data).target != null) {
                        DispatcherActivityUtils.startActivityForData(context,
                                ((Entrance) data).target.toString());
                    }
                }

            });
        }
    }

}
