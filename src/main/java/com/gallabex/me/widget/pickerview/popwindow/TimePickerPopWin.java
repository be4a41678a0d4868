/*
 * Builds a full-width popup at the bottom of the screen, with cancel and OK buttons above two
 * wheels for hour (0-23) and minute (0-59), both starting at the current time. All views are
 * created in code. The wheels are read only when OK is tapped, which passes the values and a
 * zero-padded "HH:mm" string to the listener before dismissing. The Builder carries the context
 * and listener to the private constructor, and showPopWin shows the popup against an activity's
 * decor view.
 */
package com.gallabex.me.widget.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.Locale;

/**
 * A bottom popup for picking a time of day (hour and minute wheels). Confirm reports the choice
 * as hour, minute and "HH:mm".
 */
public class TimePickerPopWin extends PopupWindow {

    public interface OnDatePickedListener {
        /**
         * hour and minute are the raw wheel values; time holds the same two values, each padded to
         * two digits.
         */
        void onDatePickCompleted(int hour, int minute, String time);
    }

    public static class Builder {
        private final Context mContext;
        private final OnDatePickedListener mListener;

        public Builder(Context context, OnDatePickedListener listener) {
            mContext = context;
            mListener = listener;
        }

        public TimePickerPopWin build() {
            return new TimePickerPopWin(mContext, mListener);
        }
    }

    private TimePickerPopWin(Context context, final OnDatePickedListener listener) {
        super(context);
        Calendar now = Calendar.getInstance();
        // The wheels start at the time the popup was built, not the time it is shown.
        final NumberPicker hour = picker(context, 23, now.get(Calendar.HOUR_OF_DAY));
        final NumberPicker minute = picker(context, 59, now.get(Calendar.MINUTE));

        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int h = hour.getValue();
                int m = minute.getValue();
                // A null listener is allowed; OK then only closes the popup.
                if (listener != null) {
                    // Locale.US keeps ASCII digits whatever the device locale; for example, hour 9
                    // and minute 5 give "09:05".
                    listener.onDatePickCompleted(h, m, String.format(Locale.US, "%02d:%02d", h, m));
                }
                dismiss();
            }
        });

        LinearLayout buttons = new LinearLayout(context);
        // Width 0 with weight 1 splits the row evenly between the two buttons.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(hour);
        wheels.addView(minute);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(buttons);
        content.addView(wheels);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable takes the wheels' input and is dismissed by
        // the back key or a touch outside it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Makes a wheel ranging from 0 to max that starts at value; the callers pass Calendar fields,
     * which always fall inside these ranges.
     */
    private static NumberPicker picker(Context context, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Pads single digits, so the wheel shows 00-09 rather than 0-9.
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return String.format(Locale.US, "%02d", v);
            }
        });
        return picker;
    }

    public void showPopWin(Activity activity) {
        // Anchored to the decor view, so it sits at the bottom of the whole window with no offset.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
