/*
 * Draws one live section row: its time range, one of three state panels chosen by status, and a
 * tap handler. A tap checks connectivity, section status, entry permission, ownership and
 * membership in that order. The caller must set mLive before the row can be tapped, because
 * enterClick reads it; LiveRoomCard sets it before calling setData.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.live.Live;
import com.gallabex.me.dto.live.LiveSection;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ToastUtils;

public class LiveSectionCard extends RelativeLayout {
    public View view;
    public Live mLive;
    TextView mTime;
    LinearLayout mStateNoStart;
    LinearLayout mStateEnd;
    LinearLayout mStateStart;
    RelativeLayout mRootView;
    private Context mContext;

    public LiveSectionCard(Context context) {
        super(context);
        init(context);
    }

    public LiveSectionCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.live_room_item_card, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * Null data returns without changes. All three panels are hidden first, so at most one shows
     * afterwards, and a status outside 0–2 leaves all of them hidden.
     */
    public void setData(final LiveSection data) {
        if (data == null) return;
        String time = DateUtil.getDTimeNY(data.start_time, data.end_time);
        mTime.setText(time);
        mStateStart.setVisibility(GONE);
        mStateNoStart.setVisibility(GONE);
        mStateEnd.setVisibility(GONE);
        //status 0：未开播，1：正在直播，2：直播结束
        switch (data.status) {
            case 0:
                //开播时间已到，可以进入直播间状态为正在直播。
                if (data.allow_enter == 1) mStateStart.setVisibility(VISIBLE);
                else mStateNoStart.setVisibility(VISIBLE);
                break;
            case 1:
                mStateStart.setVisibility(VISIBLE);
                break;
            case 2:
                mStateEnd.setVisibility(VISIBLE);
                break;
        }
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps always get the shared no-network toast, whatever the status.
                if (NetworkUtil.isNetConnecting()) {
                    switch (data.status) {
                        case 0:
                        case 1:
                            enterClick(data);
                            break;
                        case 2:
                            ToastUtils.show("直播已结束", 0);
                            break;
                    }
                } else {
                    NoWebConfig.noWebToast();
                }
            }
        });
    }

    private void enterClick(LiveSection data) {
        // allow_enter 0 blocks everyone, the owner included, before ownership is checked.
        if (data.allow_enter == 0) {
            ToastUtils.show("未允许进入直播间", 0);
            return;
        }

        // The owner enters directly. Other users depend on member_status: 0 gets one of two toasts
        // depending on whether seats remain, 1 gets the pending-payment toast, 2 enters, and any
        // other value does nothing.
        if (mLive.owner_id == Personalization.get().getUserAuthInfo().getId()) {
            goToLiving(data);
        } else {
            switch (mLive.member_status) {
                case 0:
                    //未报名
                    if (mLive.upperbound > mLive.member_count) {
                        ToastUtils.show("请先报名", 0);
                    } else {
                        ToastUtils.show("报名已截止", 0);
                    }
                    break;
                case 1:
                    ToastUtils.show("有未完成付款,当前可以报名", 0);
                    break;
                case 2:
                    goToLiving(data);
                    break;
            }
        }
    }

    private void goToLiving(final LiveSection data) {

    }

    private void goInLive(LiveSection data) {

    }
}
