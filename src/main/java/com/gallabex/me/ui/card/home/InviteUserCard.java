/*
 * Shows an invite card that, when tapped anywhere, serializes the item's action with the API Gson
 * instance and hands the JSON to the dispatcher to open a screen. The close control is wired to
 * close by InviteUserCard_ViewBinding. close fetches the InviteVipDialog for this context and
 * registers a DoAction whose doRight forwards to the owner's EventListener, so setListener must be
 * called for that confirmation to reach the owner.
 */
package com.gallabex.me.ui.card.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.ui.auth.InviteVipDialog;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.telrotro.api.Api;

public class InviteUserCard extends BaseCardFrameCard<UserInfo.InviteFriend> {
    @BindView(R.id.vip_count_day)
    TextView vipCountDay;
    @BindView(R.id.action_text)
    ImageView actionText;


    EventListener mListener;

    @BindView(R.id.gift_wrapper)
    LinearLayout giftWrapper;


    public InviteUserCard(Context context) {
        super(context);
    }

    public InviteUserCard(Context context, int layoutRid) {
        super(context, layoutRid);
    }

    public InviteUserCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setData(final UserInfo.InviteFriend o) {
        // Each setData call replaces the tap listener on the whole card, so only the latest item
        // is dispatched; a null item or a null action makes taps do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (o != null && o.action != null) {
                    DispatcherActivityUtils.startActivityForData(context, Api.apiGson().toJson(o.action));
                }


            }
        });


    }

    @OnClick(R.id.close)
    public void close() {

        InviteVipDialog.getInstance(context)
                .setListener(new InviteVipDialog.DoAction() {
                    @Override
                    public void doRight() {
                        if (mListener != null) {
                            mListener.close();
                        }
                    }
                });
    }

    public void setListener(EventListener listener) {
        mListener = listener;
    }


    @Override
    public int Rid() {
        return R.layout.invite_friend_card;
    }

    /**
     * Implemented by the card's owner to react when the close confirmation's doRight fires.
     */
    public interface EventListener {
        void close();
    }

}
