/*
 * Renders the new-user benefits card: a free-VIP header with a day count and either an action
 * label or a close control, a collapsible task area with up to four task texts, and four step rows
 * whose done state is read from and written to AppConfig by step number. A header tap opens
 * training or a VIP page according to the server target, or asks the GetCallBack to show the VIP
 * dialog. setData keeps the last data so refresh can redraw after step state changes, and the
 * listeners it sets replace those installed by NewUserGiftCard_ViewBinding.
 */
package com.gallabex.me.ui.card.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.home.NewUserGift;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.auth.InviteVipDialog;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.hometab.util.StartVipPlanUtil;
import com.gallabex.me.util.NoDoubleClickUtils;

public class NewUserGiftCard extends BaseCardFrameCard<NewUserGift> {

    @BindView(R.id.vip_count_day)
    TextView vipCountDay;
    @BindView(R.id.gift_wrapper)
    LinearLayout giftWrapper;
    @BindView(R.id.open_img)
    ImageView openImg;
    @BindView(R.id.btn_close_wrapper)
    LinearLayout btnCloseWrapper;
    @BindView(R.id.step_1_state)
    TextView step1State;

    @BindView(R.id.step_1_warpper)
    LinearLayout step1Warpper;
    @BindView(R.id.step_2_warpper)
    LinearLayout step2Warpper;
    @BindView(R.id.step_3_warpper)
    LinearLayout step3Warpper;
    @BindView(R.id.step_4_warpper)
    LinearLayout step4Warpper;
    @BindView(R.id.content_wrapper)
    LinearLayout contentWrapper;
    @BindView(R.id.vip_step_wrapper)
    LinearLayout vipStepWrapper;

    @BindView(R.id.step_1_text)
    TextView step1Text;
    @BindView(R.id.step_2_text)
    TextView step2Text;
    @BindView(R.id.step_3_text)
    TextView step3Text;
    @BindView(R.id.step_4_text)
    TextView step4Text;
    @BindView(R.id.action_text)
    TextView actionText;


    @BindView(R.id.step_2_state)
    TextView step2State;
    @BindView(R.id.step_3_state)
    TextView step3State;
    @BindView(R.id.step_4_state)
    TextView step4State;
    @BindView(R.id.close)
    FrameLayout close;

    /**
     * Receives the close confirmation; when null, doRight does nothing.
     */
    EventListener mListener;

    /**
     * Asked to show the VIP dialog on header taps before the free VIP was received; when null,
     * such taps do nothing.
     */
    GetCallBack mCallBack;
    /**
     * Last non-null data passed to setData, kept for refresh.
     */
    private NewUserGift mData;


    public NewUserGiftCard(Context context) {
        super(context);
    }

    public NewUserGiftCard(Context context, int layoutRid) {
        super(context, layoutRid);
    }

    public NewUserGiftCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setData(final NewUserGift data) {
        // Null data leaves the card and mData untouched.
        if (data != null) {
            mData = data;
            if (data.free_vip != null) {
                if (data.free_vip.is_receive_free_vip == 1) {  // 领取过会员
                    // This label is overwritten below with act_title unless act_title is "close",
                    // in which case actionText is hidden, so it is never the text left visible.
                    actionText.setText("免费加入训练营");

                    // Both branches show free_vip_expire the same way; appending "" turns the
                    // value into its string form.
                    vipCountDay.setText(data.free_vip.free_vip_expire + "");


                } else {
                    vipCountDay.setText(data.free_vip.free_vip_expire + "");
                }

                // Comparing from the literal side keeps a null act_title from throwing; null then
                // shows the label with the text "null", since null + "" yields that string.
                if (!"close".equals(data.free_vip.act_title)) {
                    actionText.setVisibility(View.VISIBLE);
                    close.setVisibility(View.GONE);
                    actionText.setText(data.free_vip.act_title + "");
                } else {
                    actionText.setVisibility(View.GONE);
                    close.setVisibility(View.VISIBLE);
                }

                // Registered only when free_vip is present; otherwise the header keeps whatever
                // listener it had before.
                giftWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (NoDoubleClickUtils.isDoubleClick()) {
                            return;
                        }

                        // Once the free VIP was received, the server target picks the destination:
                        // "miniProgram" opens the training flow, "webview" opens the VIP page, and
                        // any other action value does nothing.
                        if (data.free_vip.is_receive_free_vip == 1 && data.free_vip.target != null) {  // 领取过会员

                            switch (data.free_vip.target.action) {

                                case "miniProgram":
                                    AppEvent.onEvent("homepage_join_in_training_class_item_clicks_11_0_0");
                                    StartVipPlanUtil.startWXTraining(context);
                                    break;
                                case "webview":
                                    StartVipPlanUtil.startForVip(context);
                                    AppEvent.onEvent("homepage_new_user_benefit_item_clicks_11_0_0");
                                    break;
                            }
                        } else {

                            // Not yet received, or no target: the owner decides how to offer the
                            // VIP dialog.
                            if (mCallBack != null) {
                                mCallBack.showVipDialog();
                            }

                        }
                    }
                });


            }


            // This listener replaces the binding's one that calls click, so the toggle is what a
            // tap does after setData; for example, visible content becomes GONE and the icon
            // switches to btn_zhankai_xinrenzhinan.
            btnCloseWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (contentWrapper.getVisibility() == View.VISIBLE) {
                        openImg.setImageResource(R.drawable.btn_zhankai_xinrenzhinan);
                        contentWrapper.setVisibility(View.GONE);
                    } else {

                        openImg.setImageResource(R.drawable.btn_shouqi_xinrenzhinan);
                        contentWrapper.setVisibility(View.VISIBLE);
                    }

                    AppEvent.onEvent("homepage_new_user_task_unfold_button_clicks_11_0_0");


                }
            });


            // Fills step texts from list positions 0 to 3; extra items are ignored, and with fewer
            // items the remaining texts keep their earlier content, e.g. two items set only
            // step1Text and step2Text.
            if (data.task != null && data.task.list != null) {

                if (data.task.list.size() > 0) {
                    step1Text.setText(data.task.list.get(0).task_desc);
                }
                if (data.task.list.size() > 1) {
                    step2Text.setText(data.task.list.get(1).task_desc);
                }

                if (data.task.list.size() > 2) {
                    step3Text.setText(data.task.list.get(2).task_desc);
                }

                if (data.task.list.size() > 3) {
                    step4Text.setText(data.task.list.get(3).task_desc);
                }
            }

            // The step area shows only when task exists and is_show is exactly 1; any other value,
            // or a missing task, hides it.
            if (data.task != null && data.task.is_show == 1) {
                vipStepWrapper.setVisibility(View.VISIBLE);
            } else {
                vipStepWrapper.setVisibility(View.GONE);
            }
          

            // Completed steps get only the done styling and no listener. Steps not yet done get a
            // listener that re-checks AppConfig first, because a listener from an earlier setData
            // stays on the row after the step is recorded, and that check is what stops a second
            // run.
            if (!AppConfig.checkVipStep(1)) {

                step1Warpper.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppConfig.checkVipStep(1)) {
                            return;
                        }
                        // The row is restyled and the step recorded in AppConfig before navigating
                        // and calling completeForNewUser, so later taps return at the guard.
                        step1State.setBackgroundResource(R.drawable.gray_bt_bg);
                        step1State.setText("已完成");
                        AppConfig.vipStep(1);
                        DispatcherActivityUtils.startActivityForData(context, AppConfig.all_video_path);

                        StartVipPlanUtil.completeForNewUser(context, 1);

                        // 新人权益任务到任务-我要跟训点击数
                        AppEvent.onEvent("homepage_new_user_task_to_do_button_clicks_11_0_0");

                    }
                });

            } else {
                step1State.setBackgroundResource(R.drawable.gray_bt_bg);
                step1State.setText("已完成");
            }
            // Unlike steps 1, 3 and 4, a tap here neither records step 2 nor restyles its label;
            // the label changes only when AppConfig.checkVipStep(2) is true on a later setData or
            // refresh.
            if (!AppConfig.checkVipStep(2)) {
                step2Warpper.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppConfig.checkVipStep(2)) {
                            return;
                        }

                        DispatcherActivityUtils.startActivityForData(context, AppConfig.all_video_path);

                        // 新人权益任务到任务-我要跟训点击数
                        AppEvent.onEvent("homepage_new_user_task_to_do_button_clicks_11_0_0");

                    }
                });
            } else {
                step2State.setBackgroundResource(R.drawable.gray_bt_bg);
                step2State.setText("已完成");
            }

            if (!AppConfig.checkVipStep(3)) {


                step3Warpper.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppConfig.checkVipStep(3)) {
                            return;
                        }
                        // Same sequence as step 1 with step number 3, opening the VIP page instead
                        // of the video path.
                        step3State.setBackgroundResource(R.drawable.gray_bt_bg);
                        step3State.setText("已完成");
                        AppConfig.vipStep(3);

                        StartVipPlanUtil.startForVip(context);

                        StartVipPlanUtil.completeForNewUser(context, 3);

                        // 新人权益任务到任务-我要跟训点击数
                        AppEvent.onEvent("homepage_new_user_task_to_do_button_clicks_11_0_0");

                    }
                });
            } else {
                step3State.setBackgroundResource(R.drawable.gray_bt_bg);
                step3State.setText("已完成");
            }
            if (!AppConfig.checkVipStep(4)) {

                step4Warpper.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (AppConfig.checkVipStep(4)) {
                            return;
                        }
                        step4State.setBackgroundResource(R.drawable.gray_bt_bg);
                        step4State.setText("已完成");
                        AppConfig.vipStep(4);
                        StartVipPlanUtil.startForPlan(context);

                        StartVipPlanUtil.completeForNewUser(context, 4);

                        // 新人权益任务到任务-我要跟训点击数
                        AppEvent.onEvent("homepage_new_user_task_to_do_button_clicks_11_0_0");

                    }
                });

            } else {
                step4State.setBackgroundResource(R.drawable.gray_bt_bg);
                step4State.setText("已完成");
            }
        }

    }

    /**
     * Redraws from the stored data, e.g. to show steps AppConfig now reports as done; before any
     * non-null setData it does nothing.
     */
    public void refresh() {
        if (mData != null) {
            setData(mData);
        }
    }

    public void click(View view) {
        switch (view.getId()) {
        }
    }

    public void setCallBack(GetCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Bound to the close control by NewUserGiftCard_ViewBinding; fetches the InviteVipDialog for
     * this context and forwards its doRight to mListener when one is set.
     */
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


    /**
     * Layout resource id for this card; every id bound in NewUserGiftCard_ViewBinding must exist
     * in it, or binding fails.
     */
    @Override
    public int Rid() {
        return R.layout.new_user_gift_card;
    }

    public interface EventListener {
        void close();
    }

    /**
     * showVipDialog is called from a header tap when the free VIP has not been received or no
     * target exists.
     */
    public interface GetCallBack {
        void sucess();

        void showVipDialog();
    }

}
