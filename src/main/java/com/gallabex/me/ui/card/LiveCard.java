/*
 * Shows one Live entry as a card inflated from program_card_live, with its views bound by
 * ButterKnife when the card is constructed. setData sizes the title against the screen width,
 * picks tag and seat-count visibility from allow_enter, status and whether the list is the user's
 * own, then fills in speaker, start time, price and thumbnail. Clicks on the card go to whatever
 * OnItemClickListener is set at the moment of the click, so the listener can be set before or
 * after setData.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.live.Live;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveCard extends RelativeLayout{

    /**
     * Package-private so LiveCard_ViewBinding, in the same package, can assign them; they are null
     * until init binds the layout.
     */
    SimpleDraweeView liveCardImage;
    TextView liveCardCount;
    TextView liveCardSubcribeCount;
    TextView liveCardTitle;
    TextView liveTag;
    TextView previewTag;
    TextView liveCardContent;
    LinearLayout priceWrapper;
    TextView free;
    TextView updateTime;
    TextView liveCount;
    TextView lastNum;
    ImageView liveCardIcon;
    RelativeLayout liveCardRootView;
    TextView iconMoney;
    TextView numYuan;
    TextView numFloatYuan;
    LinearLayout mTittleWrapper;

    private View mView;
    private Context mContext;
    boolean isMine = false;
    OnItemClickListener onItemClickListener;
    OnEnterClickListener onEnterClickListener;

    public interface OnItemClickListener{
        void onClick(View view);
    }

    public interface OnEnterClickListener{
        void onClick(View view);
    }

    public LiveCard(Context context) {
        super(context);
        mContext=context;
        init(context);
    }

    public LiveCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnEnterClickListener(OnEnterClickListener onEnterClickListener) {
        this.onEnterClickListener = onEnterClickListener;
    }

    /**
     * Inflating with attachToRoot true makes the card itself the layout root, so mView is this
     * card, and ButterKnife.bind finds LiveCard_ViewBinding by class name to fill the fields.
     */
    private void init(Context context) {

        mView = LayoutInflater.from(context).inflate(R.layout.program_card_live, this, true);
        ButterKnife.bind(this, mView);

    }

    /**
     * A null data leaves every view showing what it showed before.
     */
    public void setData(final Live data,boolean isMine) {
        if (data != null) {
            LinearLayout.LayoutParams liveCardTitleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            liveCardTitleLp.setMargins(0,0,20,0);
            liveCardTitle.setLayoutParams(liveCardTitleLp);
            LinearLayout.LayoutParams liveTagLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            liveTagLp.setMargins(0,0,20,0);
            liveTag.setLayoutParams(liveTagLp);
            // Width left for the title row is the screen width minus three 20dp gaps minus the
            // image's layout width, so the image needs a fixed pixel width. For example, with a
            // 1080px screen, dip2px(20) returning 60 and a 300px image, widthPixels is 1080 - 180
            // - 300 = 600, and a 120px tag leaves a maxWidth of 480 for the title.
            int widthPixels = DisplayAdapter.getWidthPixels() - 3 * DisplayAdapter.dip2px(20)
                    - liveCardImage.getLayoutParams().width;
            int maxWidth =  widthPixels - DisplayAdapter.getViewMeasuredWidth(liveTag);
            // The status branches below redo this choice for statuses 0, 1 and 2. For any other
            // status it stands when isMine is false, while the isMine branch still hides the tag.
            if (data.allow_enter==1){
                liveTag.setVisibility(VISIBLE);
                liveCardTitle.setMaxWidth(maxWidth);
            }else{
                liveCardTitle.setMaxWidth(widthPixels);
                liveTag.setVisibility(GONE);
            }
            if ( data.title != null ) {
                liveCardTitle.setText(data.title);
            }

            if ( data.owner_info != null && data.owner_info.getName() != null) {
                liveCardContent.setText("主讲："+data.owner_info.getName());
            }

            // In the user's own list the seat count is hidden, except for an ended live (status
            // 2), which shows the ended message instead. Any other status leaves lastNum as it
            // was.
            if (isMine){
                liveTag.setVisibility(GONE);
                if (data.status==0){
                    if (data.allow_enter==1){
                        liveTag.setVisibility(VISIBLE);
                        lastNum.setVisibility(GONE);
                        liveCardTitle.setMaxWidth(maxWidth);

                    }else{
                        lastNum.setVisibility(GONE);
                        liveTag.setVisibility(GONE);
                        liveCardTitle.setMaxWidth(widthPixels);

                    }
                }else if (data.status==1){
                    lastNum.setVisibility(GONE);
                    liveTag.setVisibility(VISIBLE);
                    liveCardTitle.setMaxWidth(maxWidth);

                }else if (data.status==2){
                    liveTag.setVisibility(GONE);
                    liveCardTitle.setMaxWidth(widthPixels);
                    lastNum.setVisibility(VISIBLE);
                    lastNum.setText("直播已结束");
                }
            }else {
                if (data.status==0){
                    liveTag.setVisibility(GONE);
                    liveCardTitle.setMaxWidth(widthPixels);
                    if (data.allow_enter==1){
                        liveTag.setVisibility(VISIBLE);
                        liveCardTitle.setMaxWidth(maxWidth);

                    }else{
                        liveTag.setVisibility(GONE);
                        liveCardTitle.setMaxWidth(widthPixels);

                    }
                }else if (data.status==1){
                    liveTag.setVisibility(VISIBLE);
                    liveCardTitle.setMaxWidth(maxWidth);

                }else if (data.status==2){
                    liveTag.setVisibility(GONE);
                    liveCardTitle.setMaxWidth(widthPixels);
                }
                lastNum.setVisibility(VISIBLE);
                lastNum.setText("剩余" + String.valueOf(data.upperbound-data.member_count) + "个名额");

            }

            // start_time is parsed as "yyyy-MM-dd HH:mm:ss" and shown as "MM-dd HH:mm". If parsing
            // fails, currentDate is set to the epoch and the label is hidden. A null
            // start_time leaves updateTime untouched.
            if (data.start_time!=null){
                Date currentDate = new Date();
                // Both formats are created on every call and use the default locale and time zone,
                // so the parsed wall-clock time is reformatted without any zone conversion.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat format2 = new SimpleDateFormat("MM-dd HH:mm");
                try {

                    currentDate = format.parse(data.start_time);
                } catch (ParseException e) {
                    e.printStackTrace();
                    currentDate = new Date(0);
                }

                // This also hides a start time at or before the epoch, not only a failed parse.
                if (currentDate.getTime() > 0) {
                    updateTime.setVisibility(VISIBLE);
                    updateTime.setText(format2.format(currentDate));
                } else {
                    updateTime.setVisibility(INVISIBLE);
                }
            }

            //next we set the data for Price here

            if (data.price == 0) {
                // A price of exactly 0 shows the free label and hides the price row; the digits
                // are still reset so they show nothing stale.
                free.setVisibility(VISIBLE);
                priceWrapper.setVisibility(GONE);
                numYuan.setText("0");
                numFloatYuan.setText("00");
            } else {
                free.setVisibility(GONE);
                priceWrapper.setVisibility(VISIBLE);
                // The price is split into a whole part and hundredths, with the fraction
                // zero-padded to two digits: 1205 shows as 12 and 05, and 1230 shows as 12 and 30.
                int numYuanInt = (int)Math.floor( data.price/100);
                numYuan.setText(String.valueOf(numYuanInt));
                int numFloatYuanInt = (int)data.price%100;
                if (numFloatYuanInt<10){
                    numFloatYuan.setText("0"+String.valueOf(numFloatYuanInt));
                }else{
                    numFloatYuan.setText(String.valueOf(numFloatYuanInt));
                }
            }

            // The image is only replaced when a file path exists; otherwise it keeps what it last
            // showed.
            if (data.thumbnail != null&&data.thumbnail.file!=null){
                    liveCardImage.setImageURI(Uri.parse(data.thumbnail.file));
            }

            // Each setData call attaches a new listener in place of the previous one. The listener
            // reads onItemClickListener at click time and does nothing while it is null.
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onClick(v);
                    }
                }
            });

        }
    }
}
