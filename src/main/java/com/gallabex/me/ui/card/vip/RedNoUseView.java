/*
 * Shows one red package message as a row with its title and a round check image, and keeps the
 * selection only in that image. setData writes the title and then passes the message's isSelect to
 * select. isSelect reads the flag back from the image, not from the message, so it reports
 * whatever the last select call set.
 */
package com.gallabex.me.ui.card.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.vip.RedPackageMessage;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class RedNoUseView extends BaseCardFrameCard<RedPackageMessage> {


	TextView mDesc;

	ImageView mActionImage;

	public LinearLayout mViewWrapper;


    public RedNoUseView(Context context) {
        super(context);
    }

    public RedNoUseView(Context context, int type) {
        super(context, type);
    }

    public RedNoUseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
	public int Rid() {
		return R.layout.red_package_item_no_use_view;
	}

	@Override
	public void setData(RedPackageMessage redPackageMessage){

		mDesc.setText(redPackageMessage.title);

		select(redPackageMessage.isSelect);

	}

    public boolean isSelect() {

        return mActionImage.isSelected();
    }
    
    /**
     * Sets the selected flag and the matching drawable together: btn_selected when selected,
     * circle_bg_gray otherwise.
     */
    public void select(boolean isSelect){
        if(!isSelect){
            mActionImage.setSelected(false);
            mActionImage.setImageResource(R.drawable.circle_bg_gray);
        } else {
            mActionImage.setSelected(true);
            mActionImage.setImageResource(R.drawable.btn_selected);
        }
    }
	
}
