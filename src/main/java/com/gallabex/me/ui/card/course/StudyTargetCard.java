/*
 * Edits a study goal number and a daily reminder. An HMProgress control supplies the number, which
 * is mirrored into a text view, while the reminder time and on/off switch are read from and
 * written to AppConfig. setData seeds the control, and getTargetMin reads the current value back
 * for the caller. Only the attribute-set constructor loads the stored time and wires the switch,
 * while both constructors register the number listener.
 */
package com.gallabex.me.ui.card.course;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.widget.HMProgress;
import com.gallabex.me.widget.ShSwitchView;
import com.gallabex.me.widget.pickerview.popwindow.TimePickerPopWin;

public class StudyTargetCard extends BaseCardFrameCard<Integer> {
    public TextView mTitle;
    public TextView mTargetNum;
    public HMProgress mMProgress;
    public ShSwitchView mSwitchView;
    public TextView mTime;

    public StudyTargetCard(Context context) {
        super(context);
        // mMProgress must already be bound when super returns, or this call throws
        // NullPointerException.
        changeNum();
    }

    public StudyTargetCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeNum();
        // Shows the stored reminder time zero-padded, e.g. hour 7 and minute 5 become "07:05".
        mTime.setText(format2LenStr(AppConfig.getNotiHour()) + ":" + format2LenStr(AppConfig.getNotiMin()));
        mSwitchView.setOn(AppConfig.getNoti());
        // Each toggle logs an event and saves the new state at once; there is no cancel step.
        mSwitchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                AppEvent.onEvent("learning_set_study_goal_study_alarm_switch_on_9_0");
                AppConfig.setNoti(isOn);
            }
        });
    }

    public void changeNum() {
        // Replaces any earlier listener; each number change from the control is mirrored as plain
        // digits.
        mMProgress.setOnChangeListen(new HMProgress.OnChangeListen() {
            @Override
            public void onChangeNum(int num) {
                mTargetNum.setText(num + "");
            }
        });
    }


    @Override
    public void setData(Integer number) {
        // Unboxes number, so a null Integer throws NullPointerException.
        mMProgress.setTargetNum(number);
        mTargetNum.setText(number + "");
    }

    public int getTargetMin() {
        // Returns the control's current value, which includes user edits made after setData.
        return mMProgress.getTargetNum();
    }


    @Override
    public int Rid() {
        return R.layout.study_target_card;
    }

    public void timeClick() {
        // The picked hour and minute are saved first and the label is rebuilt from AppConfig, so
        // it shows what was stored. The cast below needs an Activity context.
        TimePickerPopWin.Builder builder = new TimePickerPopWin.Builder(context,
                new TimePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int hour, int min, String time) {
                        AppConfig.setNotiHour(hour);
                        AppConfig.setNotiMin(min);
                        mTime.setText(format2LenStr(AppConfig.getNotiHour()) + ":" + format2LenStr(AppConfig.getNotiMin()));
                    }
                });
        TimePickerPopWin pop = builder.build();
        pop.showPopWin((Activity) context);
    }

    /**
     * For non-negative input, single digits get a leading zero: 9 gives "09", 10 gives "10".
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }
}
