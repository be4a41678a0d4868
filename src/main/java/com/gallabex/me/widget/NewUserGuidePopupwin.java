/*
 * Shows a full-width popup with one first-run hint picture, picked by a type string, and lets each
 * hint appear only once. A boolean in GlobalSettings, keyed by the same string, decides this.
 * While it is true, the picture is shown and the flag is set to false. On any later construction
 * the picture is hidden and the popup dismisses itself. A touch on the content, or outside the
 * window, closes it.
 */
package com.gallabex.me.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gallabex.me.R;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.devices.DisplayAdapter;

public class NewUserGuidePopupwin extends PopupWindow {

    /**
     * These strings serve both as the type argument and as the GlobalSettings keys for each hint's
     * seen-flag.
     */
    public static final String NEW_USER_GUIDE_INSERT_MEDIA = "insert_media";
    public static final String NEW_USER_GUIDE_SEARCH = "search";
    public static final String NEW_USER_GUIDE_TRY_ME = "try_me";

    @SuppressWarnings("deprecation")
    public NewUserGuidePopupwin(final Context context, String type) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the window size comes from the setWidth and setHeight calls
        // below rather than from the layout's root attributes.
        View view = inflater.inflate(R.layout.new_user_guide, null);

        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // A fully transparent background; on older platform versions a PopupWindow needs some
        // background for outside touches to dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        ImageView imgView = (ImageView) view.findViewById(R.id.img);
        // type must not be null. A string matching none of the three constants leaves the layout's
        // image as is and never dismisses the popup automatically.
        if (type.equals(NEW_USER_GUIDE_INSERT_MEDIA)) {
            imgView.setImageResource(R.drawable.pic_guiding_edite_insert);
            if(GlobalSettings.get().getBoolSetting(NEW_USER_GUIDE_INSERT_MEDIA)){
                imgView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.LEFT;
                lp.setMargins(0, DisplayAdapter.dip2px(context, 40), 0, DisplayAdapter.dip2px(context, 40));
                imgView.setLayoutParams(lp);
                GlobalSettings.get().setBoolSetting(NEW_USER_GUIDE_INSERT_MEDIA, false);
            }else{
                imgView.setVisibility(View.GONE);
                // Dismissal is posted rather than called directly, because the window cannot have
                // been shown yet while the constructor runs. This branch waits 500 ms; the other
                // two post it without delay.
                imgView.postDelayed(new Runnable() {
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }
        } else if(type.equals(NEW_USER_GUIDE_SEARCH)){
            imgView.setImageResource(R.drawable.tips_story_insert_search_vedio);
            if(GlobalSettings.get().getBoolSetting(NEW_USER_GUIDE_SEARCH)){
                imgView.setVisibility(View.VISIBLE);
                GlobalSettings.get().setBoolSetting(NEW_USER_GUIDE_SEARCH, false);
            } else {
                imgView.setVisibility(View.GONE);
                imgView.post(new Runnable() {
                    public void run() {
                        dismiss();
                    }
                });
            }
        } else if(type.equals(NEW_USER_GUIDE_TRY_ME)){
            imgView.setImageResource(R.drawable.indextryme);
            if(GlobalSettings.get().getBoolSetting(NEW_USER_GUIDE_TRY_ME)){
                imgView.setVisibility(View.VISIBLE);
                GlobalSettings.get().setBoolSetting(NEW_USER_GUIDE_TRY_ME, false);
            } else {
                imgView.setVisibility(View.GONE);
                imgView.post(new Runnable() {
                    public void run() {
                        dismiss();
                    }
                });
            }
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning false leaves the touch unconsumed, so the view's own handling still
                // receives it after dismissal starts.
                return false;
            }
        });

    }
}
