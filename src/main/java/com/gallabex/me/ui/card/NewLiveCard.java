/*
 * Fills a live-session card from a Live: setData fits the title beside the tag, shows remaining
 * places, start time and price, loads the thumbnail and makes the card open the session's content
 * screen. Its view fields are assigned by NewLiveCard_ViewBinding from the layout named by Rid, so
 * setData must run after that binding. A null Live leaves every view and any earlier click
 * listener unchanged.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.live.Live;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.expl.MicroblogContentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewLiveCard  extends BaseCardFrameCard<Live> {

    public NewLiveCard(Context context) {
        super(context);
    }

    TextView iconMoney;
    TextView numYuan;
    TextView numFloatYuan;
    TextView liveTag;
    TextView liveCardTitle;
    LinearLayout mTittleWrapper;
    @Override
    public void setData(final Live live) {
        if (live != null) {
            // New params with a 20px right margin replace the layout's own params for the title
            // and the tag, keeping a gap between them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 0);
            liveCardTitle.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0, 0, 20, 0);
            liveTag.setLayoutParams(params2);
            // Title width budget is the screen width minus three 20dp gaps minus the image width,
            // e.g. 1080 − 3×60 − 300 = 720 if dip2px(20) gives 60 and the image is 300 wide;
            // maxWidthWithTag also subtracts the tag's measured width so both fit on one row.
            int maxWidth = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(20.0F)*3-liveCardImage.getLayoutParams().width;
            int maxWidthWithTag = maxWidth- DisplayAdapter.getViewMeasuredWidth(liveTag);

            if(live.allow_enter==1){
                liveTag.setVisibility(View.VISIBLE);
                liveCardTitle.setMaxWidth(maxWidthWithTag);
            }else{
                liveCardTitle.setMaxWidth(maxWidth);
                liveTag.setVisibility(View.GONE);
            }
            if(live.title!=null){
                liveCardTitle.setText(live.title);
            }
            if(live.owner_info!=null&&live.owner_info.getName()!=null){
                liveCardContent.setText("主讲："+live.owner_info.getName());
            }
            // These status checks run after the allow_enter block and override it: 1 always shows
            // the tag, 2 always hides it, 0 repeats the allow_enter rule, and any other status
            // keeps what the allow_enter block chose.
            if(live.status==0) {
                liveTag.setVisibility(View.GONE);
                liveCardTitle.setMaxWidth(maxWidth);
                if(live.allow_enter==1){
                    liveTag.setVisibility(View.VISIBLE);
                    liveCardTitle.setMaxWidth(maxWidthWithTag);
                }else{
                    liveTag.setVisibility(View.GONE);
                    liveCardTitle.setMaxWidth(maxWidth);

                }

            }else if(live.status==1){
                liveTag.setVisibility(View.VISIBLE);
                liveCardTitle.setMaxWidth(maxWidthWithTag);
            }else if(live.status==2){
                liveTag.setVisibility(View.GONE);
                liveCardTitle.setMaxWidth(maxWidth);

            }
            lastNum.setVisibility(View.VISIBLE);
            // Remaining places are computed straight from the two counts, e.g. upperbound 100 and
            // member_count 37 shows 63.
            long last_num = live.upperbound - live.member_count;
            lastNum.setText("剩余" + String.valueOf(last_num) + "个名额");
            if (live.start_time != null) {
                Date now = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
               // d1 starts as the current time, so a start_time that does not match yyyy-MM-dd
               // HH:mm:ss makes the card show the present moment rather than hide the label.
               Date d1 = now;
                try {
                    d1 = simpleDateFormat.parse(live.start_time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Only instants after the epoch are shown as MM-dd HH:mm; others hide the label
                // with INVISIBLE so its space stays in the row, and a null start_time leaves the
                // label as it was.
                if(d1.getTime() > 0) {
                    updateTime.setVisibility(View.VISIBLE);
                    updateTime.setText(dateFormat.format(d1));
                } else {
                    updateTime.setVisibility(View.INVISIBLE);
                }
            }
            // A zero price shows the free label, hides the price block and resets the digits to 0
            // and 00.
            if (live.price == 0) {
                free.setVisibility(View.VISIBLE);
                priceWrapper.setVisibility(View.GONE);
                numYuan.setText("0");
                numFloatYuan.setText("00");
            } else {

                free.setVisibility(View.GONE);
                priceWrapper.setVisibility(View.VISIBLE);
                // The price is split into whole and fractional parts of 100, e.g. 1205 shows 12
                // and 05; values below 10 get a leading zero to keep two digits.
                numYuan.setText(String.valueOf((int) Math.floor(live.price / 100)));
                int currentYuan = (int) live.price%100;
                if(currentYuan>=10)
                    numFloatYuan.setText(String.valueOf(currentYuan));
                else
                    numFloatYuan.setText("0"+String.valueOf(currentYuan));
            }
            if (live.thumbnail != null && live.thumbnail.file != null)
                liveCardImage.setImageURI(Uri.parse(live.thumbnail.file));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MicroblogContentActivity.start(context,live.msg_id);
                }
            });
        }
    }

    SimpleDraweeView liveCardImage;
    TextView liveCardCount;
    TextView liveCardSubcribeCount;
    TextView free;
    TextView updateTime;
    TextView liveCount;
    TextView previewTag;
    TextView lastNum;
    ImageView liveCardIcon;
    RelativeLayout liveCardRootView;
    TextView liveCardContent;
    LinearLayout priceWrapper;

    @Override
    public int Rid() {
        return R.layout.program_card_live_new;
    }
}
