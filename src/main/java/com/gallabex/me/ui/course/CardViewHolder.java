/*
 * Holds one dialog card's views, bound by ButterKnife, and keeps the English line's text from
 * overflowing its box. After each layout pass, a listener compares the TextView's height with the
 * height its laid-out text needs. When the text is taller, it steps the font size down one pixel
 * at a time. getTextViewHeight supplies the needed height.
 */
package com.gallabex.me.ui.course;

import android.support.v7.widget.RecyclerViewEx;
import android.text.Layout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.widget.AudioPlayButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class CardViewHolder extends RecyclerViewEx.ViewHolder {
    private static final String TAG = "CardViewHolder";
    /**
     * Package-private so the generated binding in this package can assign it directly.
     */
    TextView mCourseDialogCardProgress;
    TextView mCourseDialogCardEn;
    TextView mCourseDialogCardZh;
    ImageView mScoreDegreePerfect;
    public AudioPlayButton mCourseDialogCardPlayRecord;
    TextView mCourseDialogCardOriTime;
    ImageButton mCourseDialogCardReplay;
    ImageButton mCourseDialogCardSlowPlay;
    LinearLayout mCardOpsPlayingRole;
    TextView mOriginVideo;
    CircleImageView mRolePhoto;
    LinearLayout mCardOpsUnplayingRole;
    FrameLayout mViewDialogExpr;
    LinearLayout mCourseLearnDialogCardRoot;
    TextView mTvCurExpr;
    TextView mOverallScoreText;
    TextView mIntegrityScoreText;
    TextView mFluencyScoreText;
    TextView mPronunciationScoreText;
    LinearLayout mScoreWrapper;
    ImageView mLanguageSwitcher;
    LinearLayout mContentWrapper;
    LinearLayout mVipDetail;
    LinearLayout mNoVipDetail;
    LinearLayout mScoreDetailWrapper;

    /**
     * Card state kept alongside the views. This class itself never reads or writes these three
     * fields.
     */
    DialogItem data;
    String enStr;
    String zhStr;

    CardViewHolder(View itemView) {
        super(itemView);
        // Binding must come first: the listener below dereferences mCourseDialogCardEn, which
        // stays null until bound.
        ButterKnife.bind(this, itemView);

        mCourseDialogCardEn.getViewTreeObserver()
            .addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        float textSize = mCourseDialogCardEn.getTextSize();
                        TextPaint textPaint = new TextPaint(mCourseDialogCardEn.getPaint());
                        // A height of 0 means the view has not been measured yet, so no shrinking
                        // is tried. The listener is never removed, so this check runs again after
                        // every later layout.
                        if (mCourseDialogCardEn.getHeight() > 0 && mCourseDialogCardEn.getHeight() < getTextViewHeight(mCourseDialogCardEn)) { //text overflows: shrink it until it fits
                            // The loop stops at 1 px, so the size never reaches zero. For example,
                            // a 40 px size that still overflows goes to 39, 38, and so on, until
                            // the text fits or the size hits 1.
                            do {
                                textSize = textSize - 1;
                                textPaint.setTextSize(textSize);
                                mCourseDialogCardEn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                mCourseDialogCardEn.requestLayout();
                            } while (textSize > 1 && mCourseDialogCardEn.getHeight() < getTextViewHeight(mCourseDialogCardEn));
                        }

                    }
                });
    }

    /**
     * Returns the padding plus the top of the line just past the last line, which is the bottom of
     * the text. For example, padding of 8 + 8 and three 20 px lines give 16 + 60 = 76. Without a
     * layout, only the padding counts.
     */
    private int getTextViewHeight(TextView pTextView) {
        int measuredHeight = pTextView.getCompoundPaddingTop() + pTextView.getCompoundPaddingBottom();
        Layout layout = pTextView.getLayout();
        if (layout != null) {
            int layoutHeight = layout.getLineTop(pTextView.getLineCount());
            measuredHeight += layoutHeight;
        }
        return measuredHeight;
    }

}
