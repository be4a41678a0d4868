/*
 * Shows one course as a cover image sized so three fit across the screen, loading its 500x630
 * thumbnail when one is present.
 */
package com.gallabex.me.ui.card.vip;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class VipCourseCard extends BaseCardFrameCard<StudyCourse> {

    SimpleDraweeView mImage;

    TextView mName;

    public VipCourseCard(Context context) {
        super(context);
    }

    public VipCourseCard(Context context, int type) {
        super(context, type);
    }

    public VipCourseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int Rid() {
        return R.layout.vip_course_card_view;
    }
    
    @Override
    public void setData(StudyCourse studyCourse){
    		// Takes the screen width minus two 10dp edges and four 15dp gaps and splits it in
    		// three. On a 1080px screen where dip2px(10)=30 and dip2px(15)=45, that is
    		// (1080-60-180)/3 = 280.
    		int width = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(10) * 2 - DisplayAdapter.dip2px(15) * 4)/3;

    		// The height keeps the 500:630 ratio, so a width of 280 gives 280/500.0*630 = 352.8,
    		// truncated to 352.
    		LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(width, (int) (width / 500.0 * 630));
    		mImage.setLayoutParams(parmas);

    		// With no thumbnail the image URI is not set, so whatever the view last showed stays.
    		if(!TextUtils.isEmpty(studyCourse.getThumbnail_500x630())){
    			mImage.setImageURI(Uri.parse(studyCourse.getThumbnail_500x630()));
    		}
    		mName.setText(TextUtils.isEmpty(studyCourse.name) ? "" : studyCourse.name.trim());
    		mName.setVisibility(View.GONE);
    }

}
