/*
 * Shows a full-screen popup from the album success layout that closes when touched. The
 * constructor inflates the layout, sizes the window to match its parent, and makes it focusable
 * and touchable both inside and outside. A background drawable is set along with outside
 * touchability so that touches beyond the content also reach the popup.
 */
package com.gallabex.me.ui.profile;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.gallabex.me.R;

public class AlbumBuySuccessPanel extends PopupWindow {

    private View view;
    private Context mContext;


    public AlbumBuySuccessPanel(Context context) {
        super();
        mContext = context;
        view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.album_success_dialog, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Returning true consumes the touch, so the first touch anywhere on the content closes the
        // popup.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

    }
}
