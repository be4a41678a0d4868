/*
 * Builds a course detail page from one StudyCourse: title, prices from the first package, a 16:9
 * banner, optional intro, udk and necessary sections, three lesson lists, VIP pricing and a column
 * of description images. Each optional section is shown only when its data is non-empty and hidden
 * otherwise. Each list is emptied before it is refilled, so setData can be called again on the
 * same card. Lesson rows are new LessonItemCard instances. The show-more button opens
 * PreLessonListActivity and the VIP entry calls VIPUtil, each after logging an AppEvent; a null
 * course leaves every view untouched except the VIP click handler.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.study4course.activity.PreLessonListActivity;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.DFormatUtil;

import me.iwf.photopicker.largeimage.LongImageView2;

public class CourseDetailCard extends BaseCardFrameCard<StudyCourse> {

    private static final String TAG = "CourseDetailCard";
    @BindView(R.id.ad_image)
    SimpleDraweeView mAdImage;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.desc_wrapper)
    LinearLayout mDescWrapper;
    @BindView(R.id.udk)
    TextView mUdk;
    @BindView(R.id.udk_wrapper)
    LinearLayout mUdkWrapper;
    @BindView(R.id.necessary)
    TextView mNecessary;
    @BindView(R.id.necessary_wrapper)
    LinearLayout mNecessaryWrapper;
    @BindView(R.id.recommend_lessons_grid)
    LinearLayout mRecommendLessonsGrid;
    @BindView(R.id.recommend_lessons_wrapper)
    LinearLayout mRecommendLessonsWrapper;
    @BindView(R.id.free_lessons_grid)
    LinearLayout mFreeLessonsGrid;
    @BindView(R.id.free_lessons_wrapper)
    LinearLayout mFreeLessonsWrapper;
    @BindView(R.id.new_lessons_grid)
    LinearLayout mNewLessonsGrid;
    @BindView(R.id.new_lessons_wrapper)
    LinearLayout mNewLessonsWrapper;
    @BindView(R.id.show_more_text)
    TextView mShowMoreText;
    @BindView(R.id.show_more)
    LinearLayout mShowMore;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.org_price)
    TextView mOrgPrice;
    @BindView(R.id.share_wrapper)
    public LinearLayout mShareWrapper;
    @BindView(R.id.vip_wrapper)
    LinearLayout mVipWrapper;
    @BindView(R.id.desc_image_wrapper)
    LinearLayout mDescImageWrapper;
    @BindView(R.id.vip_discount)
    TextView mVipDiscount;
    @BindView(R.id.vip_price)
    TextView mVipPrice;
    @BindView(R.id.vip_price_desce)
    TextView mVipPriceDesce;

    @BindView(R.id.have_vip_wrapper)
    LinearLayout mHaveVipWrapper;
    private boolean isSingleLine = true;

    public CourseDetailCard(Context context) {
        super(context);
    }

    public CourseDetailCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(final StudyCourse course) {
        if (course != null) {
            mTitle.setText(course.name);
            mOrgPrice.setPaintFlags(mOrgPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            mOrgPrice.getPaint().setAntiAlias(true);// 抗锯齿
            // Only the first package sets the prices; with no packages both price labels keep
            // their old text.
            if (course.packages != null && course.packages.size() > 0) {

                mPrice.setText(DFormatUtil.format2String(course.packages.get(0).price));
                mOrgPrice.setText(DFormatUtil.format2String(course.packages.get(0).orignal));
            }
            // The banner height follows a 16:9 ratio through the base class helper.
            mAdImage.setLayoutParams(getScaleParasLinearLayout(16, 9, 0));
            if (!TextUtils.isEmpty(course.getThumbnail_720x405())) {
                mAdImage.setImageURI(Uri.parse(course.getThumbnail_720x405()));
            }
            // intro, udk and necessary each show their wrapper only when non-empty, so a null or
            // blank value removes that whole section.
            if (!TextUtils.isEmpty(course.intro)) {
                mDescWrapper.setVisibility(VISIBLE);
                mDesc.setText(course.intro);
            } else {
                mDescWrapper.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(course.udk)) {
                mUdkWrapper.setVisibility(VISIBLE);
                mUdk.setText(course.udk);
            } else {
                mUdkWrapper.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(course.necessary)) {
                mNecessaryWrapper.setVisibility(VISIBLE);
                mNecessary.setText(course.necessary);
            } else {
                mNecessaryWrapper.setVisibility(GONE);
            }
            // When lessons_recommend is null, none of the three lesson wrappers changes
            // visibility.
            if (course.lessons_recommend != null) {
                if (course.lessons_recommend.free_lessons != null && course.lessons_recommend.free_lessons.size() > 0) {
                    mFreeLessonsWrapper.setVisibility(VISIBLE);
                    // Cleared first so that a repeated setData does not append duplicate rows;
                    // each lesson becomes its own LessonItemCard.
                    mFreeLessonsGrid.removeAllViews();
                    for (StudyLesson item : course.lessons_recommend.free_lessons) {
                        LessonItemCard card = new LessonItemCard(context);
                        card.setData(item);
                        mFreeLessonsGrid.addView(card);
                    }
                } else {
                    mFreeLessonsWrapper.setVisibility(GONE);
                }

                // Same show, clear and refill pattern as the free lessons, applied to new lessons.
                if (course.lessons_recommend.new_lessons != null && course.lessons_recommend.new_lessons.size() > 0) {
                    mNewLessonsWrapper.setVisibility(VISIBLE);
                    mNewLessonsGrid.removeAllViews();
                    for (StudyLesson item : course.lessons_recommend.new_lessons) {
                        LessonItemCard card = new LessonItemCard(context);
                        card.setData(item);
                        mNewLessonsGrid.addView(card);
                    }
                } else {
                    mNewLessonsWrapper.setVisibility(GONE);
                }

                // Same pattern again, for recommended lessons.
                if (course.lessons_recommend.recommend_lessons != null && course.lessons_recommend.recommend_lessons.size() > 0) {
                    mRecommendLessonsWrapper.setVisibility(VISIBLE);
                    mRecommendLessonsGrid.removeAllViews();
                    for (StudyLesson item : course.lessons_recommend.recommend_lessons) {
                        LessonItemCard card = new LessonItemCard(context);
                        card.setData(item);
                        mRecommendLessonsGrid.addView(card);
                    }
                } else {
                    mRecommendLessonsWrapper.setVisibility(GONE);
                }

            }

            // Hidden only when both counts are zero. Nothing here makes it visible again, so a
            // reused card stays hidden.
            if (course.section_count == 0 && course.contain_section_num == 0) {
                mShowMore.setVisibility(View.GONE);
            }

            // The listener captures this course, so each setData call rebinds the button to the
            // newest data.
            mShowMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppEvent.onEvent("learning_course_introduction_last_update_lesson_more_button_clicks_9_0");
                    PreLessonListActivity.startActivity(context, course);
                }
            });


            // VIP pricing also reads only the first package.
            if (course.packages != null && course.packages.size() > 0) {


                if (course.packages.get(0) != null) {

                    StudyCourse.PackagesBean packagesBean = course.packages.get(0);
                // An is_new_vip of 1 shows the member price: price minus new_vip.discount, floored
                // at 0. For example, price 99 and discount 120 give -21, which is shown as 0. Any
                // other value shows the join-VIP entry with the discount amount instead.
                if(packagesBean.is_new_vip == 1){
                    mHaveVipWrapper.setVisibility(VISIBLE);
                    mVipWrapper.setVisibility(GONE);
                    float vipPrice = packagesBean.price - packagesBean.new_vip.discount;
                    if(vipPrice < 0 ){

                        vipPrice = 0;
                    }
                    mVipPrice.setText("￥" + DFormatUtil.format2StringResult(vipPrice));
                    // The saved amount shows new_vip.discount as it is, even when it is larger
                    // than the price.
                    mVipPriceDesce.setText("VIP会员此单已省￥" + packagesBean.new_vip.discount);

                }else{
                    mHaveVipWrapper.setVisibility(GONE);
                    mVipWrapper.setVisibility(VISIBLE);
                    mVipDiscount.setText("￥" + packagesBean.new_vip.discount);
                }
                }

            }

            // Description images replace the intro text: mDesc is hidden while its wrapper keeps
            // its visibility, and the image column is cleared before it is refilled.
            if (course.content_imgs != null && course.content_imgs.size() > 0) {

                mDescImageWrapper.removeAllViews();
                mDesc.setVisibility(View.GONE);

                // Every description image spans the full screen width.
                int width = DisplayAdapter.getWidthPixels();


                for (StudyCourse.ContentImgsBean item : course.content_imgs) {

                    if (!TextUtils.isEmpty(item.file)) {
                        // The height keeps the image's aspect ratio, and adding 0.0 forces double
                        // division. For example, width 1080 with w 750 and h 1500 gives 2160.
                        // Images with an empty file are skipped.
                        int h = (int) (width / (0.0 + item.w) * item.h);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, h);
                        LongImageView2 mItemImage = new LongImageView2(context);
                        mItemImage.setLayoutParams(params);
                        mItemImage.setImage(item.file);
                        mDescImageWrapper.addView(mItemImage);
                    }

                }


            }


        }

        // Set outside the null check, so the VIP entry is clickable even when course is null.
        mVipWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                AppEvent.onEvent("course_intro_join_membership_item_clicks_10_2_0");
                VIPUtil.superVipClickDo(context);
            }
        });


    }


    @Override
    public int Rid() {
        return R.layout.course_detail_card;
    }


    public interface LessonItemClickListener {
        void clickItem();
    }
}
