/*
 * Shows one MethodCourse as a card. Rid hands method_course_card to BaseCardFrameCard, and the
 * view fields are filled by MethodCourseView_ViewBinding. setData sizes the thumbnail, sets the
 * name and the fixed visibilities, and forwards clicks on the inherited view to a DoCallBack.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.MethodCourse;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class MethodCourseView extends BaseCardFrameCard<MethodCourse> {

    SimpleDraweeView mAudioCardVideoMask;
    TextView mAudioCardUsername;
    FrameLayout mVideoMaskWrapper;
    TextView viewCount;
    TextView timeLength;
    TextView from;
    ImageView vipMark;

    /**
     * Read when the click happens, not when setData runs, so setCallBack may come before or after
     * setData; while it is null, clicks do nothing.
     */
    DoCallBack mCallBack;

    public MethodCourseView(Context context) {
        super(context);
    }

    public MethodCourseView(Context context, int modd) {
        super(context, modd);
    }

    public MethodCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.method_course_card;
    }

    @Override
    public void setData(final MethodCourse data) {
        final int width = DisplayAdapter.getWidthPixels();
        int dp10 = DisplayAdapter.dip2px(context, 10f);
        // Halves the width left after three 10dp gaps; on a 1080-pixel screen where dip2px gives
        // 30 for 10, this is (1080 - 90) / 2.0 = 495.
        int cardWidth = (int) ((width - dp10 * 3) / 2.0);
        // Keeps a 345:195 ratio, so a width of 495 gives 495 * 195 / 345 = 279.78, which the cast
        // cuts down to 279.
        int cardHeight = (int) (cardWidth * 195.0 / 345.0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardWidth, cardHeight);
        mVideoMaskWrapper.setLayoutParams(params);
        FrameLayout.LayoutParams fm = new FrameLayout.LayoutParams(cardWidth, cardHeight);
        mAudioCardVideoMask.setLayoutParams(fm);
        mAudioCardVideoMask.setImageURI(Uri.parse(data.thumbnail));
        mAudioCardUsername.setText(data.name);
        // The VIP mark is always shown and the source and duration labels are always hidden;
        // viewCount is left as the layout has it.
        vipMark.setVisibility(View.VISIBLE);
        from.setVisibility(View.GONE);
        timeLength.setVisibility(View.GONE);
        // Forward card clicks to the callback
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.call(data);
                }
            }
        });
    }

    public void setCallBack(DoCallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface DoCallBack {
        void call(MethodCourse section);
    }
}
