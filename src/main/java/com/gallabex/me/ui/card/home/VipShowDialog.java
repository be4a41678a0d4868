/*
 * Shows a free-trial card whose first description reads "免费体验" followed by the given text. Its get
 * button forwards to GetCallBack.get, skipping taps that NoDoubleClickUtils flags as repeats, and
 * its close button hides the card and logs an analytics event. setData must run before either
 * button responds, since both listeners are set there.
 */
package com.gallabex.me.ui.card.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gallabex.me.R;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.util.NoDoubleClickUtils;

public class VipShowDialog extends BaseCardFrameCard<String> {

    @BindView(R.id.vip_bg)
    ImageView vipBg;
    @BindView(R.id.vip_icon)
    ImageView vipIcon;
    @BindView(R.id.vip_desc_1)
    TextView vipDesc1;
    @BindView(R.id.vip_desc_2)
    TextView vipDesc2;
    @BindView(R.id.get_vip_bt)
    TextView getVipBt;
    @BindView(R.id.vip_close_bt)
    FrameLayout vipCloseBt;
    @BindView(R.id.vip_show_wrapper)
    FrameLayout vipShowWrapper;

    GetCallBack mCallBack;


    public VipShowDialog(Context context) {
        super(context);
    }

    public VipShowDialog(Context context, int layoutRid) {
        super(context, layoutRid);
    }

    public VipShowDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setData(String data) {
        // A null argument is appended as the text "null".
        vipDesc1.setText("免费体验" + data);


        getVipBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }

                // With no callback set, the get button does nothing.
                if (mCallBack != null) {
                    mCallBack.get();
                }

            }
        });


        vipCloseBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hides the whole card, not only the close button
                VipShowDialog.this.setVisibility(View.GONE);
                AppEvent.onEvent("homepage_new_user_benefit_popup_accept_button_clicks_11_0_0");

            }
        });
    }

    /**
     * Replaces any earlier callback; the listener reads mCallBack at tap time, so it may be set
     * before or after setData.
     */
    public void setCallBack(GetCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public int Rid() {
        return R.layout.vip_show_dialog;
    }

    public interface GetCallBack {
        void get();
    }

}
