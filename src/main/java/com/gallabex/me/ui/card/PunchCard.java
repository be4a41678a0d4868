/*
 * Renders one clock-off record as a card. setData copies the user's name, VIP badge, avatar and
 * the record's counts into the bound views, works out the date and day of month to show, and wires
 * the avatar and praise area to click handlers. A praise click is passed to the OnPraiseListener
 * given through setOnPraiseListener, along with the praise views and the record's is_praised flag.
 * The card never flips its own praise state; the praise look changes only when switchPraise is
 * called. The view fields are assigned by PunchCard_ViewBinding.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gallabex.me.R;
import com.gallabex.me.dto.ClockOffBean;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.widget.DrawableTextView;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Card typed to ClockOffBean, so setData receives the record directly.
 */
public class PunchCard extends BaseCardFrameCard<ClockOffBean>  {


    @BindView(R.id.user_photo)
    CircleImageView mUserPhoto;
    @BindView(R.id.name)
    DrawableTextView mName;
    @BindView(R.id.audio_card_time)
    TextView mAudioCardTime;
    @BindView(R.id.since_lable)
    TextView mSinceLable;
    @BindView(R.id.day)
    TextView mDay;
    @BindView(R.id.line_m)
    View mLineM;
    @BindView(R.id.day_count)
    TextView mDayCount;
    @BindView(R.id.min_count)
    TextView mMinCount;
    @BindView(R.id.day_total)
    TextView mDayTotal;
    @BindView(R.id.day_lable)
    TextView mDayLable;
    @BindView(R.id.time_wrapper)
    LinearLayout mTimeWrapper;
    @BindView(R.id.icon_total)
    TextView mIconTotal;
    @BindView(R.id.icon_count)
    TextView mIconCount;
    @BindView(R.id.icon_wrapper)
    LinearLayout mIconWrapper;
    @BindView(R.id.calendar_day)
    TextView mCalendarDay;


    //点赞
    @BindView(R.id.praise) ImageView mPraise;
    @BindView(R.id.praise_wrapper) RelativeLayout mPraiseWrapper;
    @BindView(R.id.praise_count) TextView mPraiseCount;
    /**
     * Stays null until setOnPraiseListener is called; the praise click handler checks for null, so
     * clicks before then do nothing.
     */
    OnPraiseListener onPraiseListener;


    public PunchCard(Context context) {
        super(context);
    }
    @Override
    public int Rid() {
        // Layout whose view ids the @BindView fields below refer to.
        return R.layout.punch_card;
    }

    @Override
    public void setData(final ClockOffBean clockOffBean) {
        //用户信息
        if (null != clockOffBean.user_info) {
            // When user_info is null this block is skipped, so the name, avatar and avatar click
            // listener keep whatever an earlier setData put there.
            mName.setText(clockOffBean.user_info.getName());
            VIPUtil.showVIPIcon(context,mName,clockOffBean.user_info.vip);
            PicassoEx.with(context).load(GsonHelper.getAsString(clockOffBean.user_info.photo,"130x130")).into(mUserPhoto);
            // Each setData replaces the listener, and the closure captures this call's record, so
            // a click opens the profile of the most recently bound user.
            mUserPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileActivity.start(context,clockOffBean.user_info.getId());
                }
            });
        }

        mAudioCardTime.setText(clockOffBean.intv);
        mIconCount.setText(clockOffBean.get_coins);
        mIconTotal.setText(clockOffBean.coins);
        mMinCount.setText(clockOffBean.learning_time);
        mDayCount.setText(clockOffBean.last_day);
        mDayTotal.setText(clockOffBean.total_days);

        // An empty since, or a clock_off_day too short to hold a date, falls back to today's date
        // in the device's default time zone and locale.
        if (TextUtils.isEmpty(clockOffBean.since) || clockOffBean.clock_off_day == null
                || clockOffBean.clock_off_day.length() < 10) {
            Date curDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            String str = sdf.format(curDate);
            mDay.setText(str);
            mCalendarDay.setText(""+Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        }else {
            // Reached only when since is non-empty and clock_off_day has at least 10 characters;
            // the first ten are taken as a yyyy-MM-dd style date, for example "YYYY-MM-DD hh:mm"
            // gives "YYYY-MM-DD" for mDay and "DD" for the calendar day.
            String dateTime = clockOffBean.clock_off_day.substring(0, 10);
            if(!TextUtils.isEmpty(dateTime)){
                mDay.setText(dateTime);
                String[] s = dateTime.split("-");
                // Only a value that splits on '-' into exactly three parts updates mCalendarDay;
                // any other shape leaves its previous text.
                if (s != null && s.length == 3) {
                    mCalendarDay.setText(dateTime.split("-")[2]);
                }
            }
        }
        //点赞
        if(null != mPraiseCount) mPraiseCount.setText("" + clockOffBean.praise);
        // The click listener is installed only when rel_status is present; otherwise the wrapper
        // keeps any listener from an earlier setData.
        if(null != mPraiseWrapper && null !=clockOffBean && null != clockOffBean.rel_status) {
            mPraiseWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPraiseListener != null) {
                        // is_praised is read from the captured record when the click happens. The
                        // views are handed over so the listener can update them, for example
                        // through switchPraise.
                        onPraiseListener.onPraiseListener(mPraiseWrapper, mPraise, mPraiseCount, clockOffBean.rel_status.is_praised);
                    }
                }
            });
        }
    }
    /**
     * 切换点赞状态
     */
    public void switchPraise(int isPraised){
        // Only 1 selects the liked icon and red count; 0 and every other value fall to the normal
        // icon and the resource color.
        if(isPraised == 1) {//已经点赞
            if(null != mPraiseWrapper) {
                if (null != mPraise) mPraise.setImageResource(R.drawable.btn_like_selected);
                if (null != mPraiseCount) mPraiseCount.setTextColor(Color.parseColor("#ff6363"));
            }
        }else{//未点赞
            // Both branches change nothing when mPraiseWrapper is null, even if the icon and count
            // views exist.
            if(null != mPraiseWrapper) {
                if (null != mPraise) mPraise.setImageResource(R.drawable.btn_like_normal);
                if (null != mPraiseCount) mPraiseCount.setTextColor(getResources().getColor(R.color.expalain_detail));
            }
        }
    }
    /**
     * Replaces any earlier listener; passing null turns praise clicks into no-ops.
     */
    public void setOnPraiseListener(OnPraiseListener onPraiseListener) {
        this.onPraiseListener = onPraiseListener;
    }

    public interface OnPraiseListener {
        /**
         * on praise listener
         * @param praiseWrapper 容器
         * @param praise 点赞图标
         * @param count 赞记数
         * @param is_praise 1:已经赞过，0：没有赞过
         */
        void onPraiseListener( RelativeLayout praiseWrapper,ImageView praise,
                               TextView count, int is_praise);
    }
}
