/*
 * Builds the VIP page header from a VIPBean: the first banner scaled to screen width, a grid of
 * VipCourseCard cells for the courses, and below them a column of content images loaded with
 * PicassoEx. Each part is skipped when its list is null or empty, and a null bean leaves every
 * view as it was. Every image height keeps its entry's w:h ratio at full screen width.
 */
package com.gallabex.me.ui.card.vip;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.dto.vip.VIPBean;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.widget.NonScrollableGridView;
import com.squareup.picasso.PicassoEx;

public class VipHeadView extends BaseCardFrameCard<VIPBean> {


	SimpleDraweeView mBannerImage;

	NonScrollableGridView mGrid;

	LinearLayout mContentImageWrapper;

    public VipHeadView(Context context) {
        super(context);
    }

    public VipHeadView(Context context, int type) {
        super(context, type);
    }

    public VipHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
	public int Rid() {
		return R.layout.vip_head_view;
	}

	@Override
	public void setData(VIPBean vipBean){
     		// Every image here spans the full screen width in pixels.
     		int width = DisplayAdapter.getWidthPixels();
     		if (vipBean != null){
     			if (vipBean.banners != null && vipBean.banners.size() > 0){
     				// Only the first banner is shown; the rest of the list is ignored.
     				VIPBean.BannersBean bannersBean = vipBean.banners.get(0);

     				if (bannersBean != null && !TextUtils.isEmpty(bannersBean.file)){
     					// The height scales h by width/w, so a 750x300 banner on a 1080px screen
     					// gets 1080/750.0*300 = 432.
     					int height = (int) (width / (bannersBean.w + 0.0) * bannersBean.h);

     					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
     					mBannerImage.setLayoutParams(params);

     					mBannerImage.setImageURI(Uri.parse(bannersBean.file));
     				}
     			}

     			if (vipBean.courses != null && vipBean.courses.size() > 0){
     				// setConvertView makes a fresh VipCourseCard for each new cell. setData casts
     				// the holder's card back to VipCourseCard to bind the course.
     				BaseCardAdapter<StudyCourse, VipCourseCard> adapter = new BaseCardAdapter<StudyCourse, VipCourseCard>(context) {
     					@Override
     					public View setConvertView() {
     						return new VipCourseCard(VipHeadView.this.context);
     					}

     					@Override
     					public void setData(StudyCourse item, int position) {
     						((VipCourseCard)mViewHolder.mCard).setData(item);
     					}
     				};

     				// A new adapter is built on each call, so the grid shows only this bean's
     				// courses.
     				adapter.mList.addAll(vipBean.courses);
     				mGrid.setAdapter(adapter);
     			}

     			if (vipBean.content_imgs != null && vipBean.content_imgs.size() > 0){
     				// Each content image gets a 15dp top margin to space it from the view above.
     				int margin = DisplayAdapter.dip2px(15);
     				mContentImageWrapper.removeAllViews();
     				for (VIPBean.ContentImgsBean contentImgsBean : vipBean.content_imgs){
     					// Entries with an empty file are skipped. Each call replaces the ImageViews
     					// in mContentImageWrapper.
     					if (!TextUtils.isEmpty(contentImgsBean.file)){
     						// Same ratio rule as the banner: the entry's h scaled by width/w.
     						int height = (int) (width / (contentImgsBean.w + 0.0) * contentImgsBean.h);

     						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
     						params.setMargins(0, margin, 0, 0);

     						ImageView iv = new ImageView(context);
     						iv.setLayoutParams(params);
     						PicassoEx.with(context)
                                    .load(Uri.parse(contentImgsBean.file))
                                    .into(iv);
     						mContentImageWrapper.addView(iv);
                        }
                    }
                }

     		}
	}
	
}
