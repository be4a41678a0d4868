/*
 * A focusable popup menu, inflated from popup_dub_menu, with two entries and an optional user
 * photo. Each entry dismisses the popup and then calls its OnMenuClickListener method: the
 * goto_cooperation row calls onFirstClick and the re_record text calls onSecondClick.
 * getViewHeight gives callers a height from the two rows' declared layout heights without showing
 * the popup first.
 */
package com.gallabex.me.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class MenuPopWindowUp extends PopupWindow {
    private View mMenuView;

    LinearLayout goToCooperation;
    TextView reRecord;

    public MenuPopWindowUp(Activity context, String userPhoto, final OnMenuClickListener onMenuClickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_dub_menu, null);

        goToCooperation = (LinearLayout) mMenuView.findViewById(R.id.goto_cooperation);
        reRecord = (TextView) mMenuView.findViewById(R.id.re_record);
        SimpleDraweeView userPhotoImg=(SimpleDraweeView)mMenuView.findViewById(R.id.user_photo);

        // The photo is set only for a non-empty string; otherwise the image view keeps what the
        // layout gives it.
        if(userPhoto!=null&&!TextUtils.isEmpty(userPhoto)){
            userPhotoImg.setImageURI(Uri.parse(userPhoto));
        }

        goToCooperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the listener always runs with the popup already closed.
                dismiss();
                onMenuClickListener.onFirstClick();
            }
        });

        reRecord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                onMenuClickListener.onSecondClick();
            }
        });

        // Outside touches dismiss the popup, and focus keeps key events such as Back inside it; a
        // non-null background is what lets the outside touch register on older platform versions.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.MyAnimationActivity);
    }

    /**
     * Adds the heights from the two rows' layout params, not measured sizes; a row declared
     * wrap_content adds ViewGroup.LayoutParams.WRAP_CONTENT, which is -2. Returns 0 only when a
     * row was not found.
     */
    public int getViewHeight() {
        if (goToCooperation == null || reRecord == null) return 0;
        else return goToCooperation.getLayoutParams().height
                + reRecord.getLayoutParams().height;
    }


    public interface OnMenuClickListener {
        void onFirstClick();

        void onSecondClick();
    }
}
