/*
 * Binds a Section to a half-screen card, much like SectionCard_11_0 but with a 195:345 thumbnail
 * box and no tip popups. The is_vip_mark flag does three jobs: it picks the larger thumbnail,
 * shows the VIP mark and decides what a tap does. The name's maximum width shrinks only when at
 * least one indicator button is shown. A tap hands a VIP section to DoCallBack, opens
 * SectionDetailActivity for any other, then notifies the inherited mBack.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.util.DateUtil;

public class SectionCard_9_0 extends BaseCardFrameCard<Section> {

    public SectionCard_9_0(Context context) {
        super(context);
    }

    public SectionCard_9_0(Context context, int style) {
        super(context, style);
    }

    public SectionCard_9_0(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @BindView(R.id.audio_card_video_mask)
    SimpleDraweeView mAudioCardVideoMask;
    @BindView(R.id.audio_card_username)
    TextView mAudioCardUsername;
    @BindView(R.id.video_mask_wrapper)
    FrameLayout mVideoMaskWrapper;
    @BindView(R.id.view_count)
    TextView viewCount;
    @BindView(R.id.time_length)
    TextView timeLength;
    @BindView(R.id.from)
    TextView from;
    @BindView(R.id.vip_mark)
    ImageView vipMark;
    @BindView(R.id.moyinIndicator)
    ImageButton moyinIndicator;
    @BindView(R.id.categoryRole)
    ImageButton categoryRole;
    @BindView(R.id.role_panel)
    LinearLayout rolePanel;

    public interface DoCallBack {
        void call(final Section section);
    }

    /**
     * Set through setCallBack; while null, tapping a VIP card only notifies mBack.
     */
    DoCallBack mCallBack;

    public void setCallBack(DoCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public int Rid() {
        return R.layout.section_card_9_0;
    }

    @Override
    public void setData(final Section section) {

        // If getWidthPixels() is 1080 and dip2px(context, 10) is 30: (1080 - 90) / 2.0 = 495.
        int width = (int) ((DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 10) * 3) / 2.0);

        // 495 * 195 / 345 = 279.78, truncated to 279.
        int height = (int) ((double) width * 195 / 345);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        mVideoMaskWrapper.setLayoutParams(params);

        FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(width, height);
        mAudioCardVideoMask.setLayoutParams(param1);
        // VIP sections load the 720x405 thumbnail and others the 260x160 one; both are scaled into
        // the same box.
        if (section.is_vip_mark) {
            mAudioCardVideoMask.setImageURI(Uri.parse(section.getThumbnail_720x405()));
        } else {
            mAudioCardVideoMask.setImageURI(Uri.parse(section.getThumbnail_260x160()));
        }

        mAudioCardUsername.setText(section.name);
        // With neither indicator shown, the name may use the whole half width: if dip2px(15) is
        // 45, (1080 - 135) / 2 = 472.5, cast to 472. If either indicator shows and dip2px(20) is
        // 60, 120 more is taken off, giving 352.
        if (section.has_bg_audio == 0 && section.has_multi_role == 0) {
            int cardUsernameMaxWidth = (int) ((DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(15) * 3) * 1.0 / 2);
            mAudioCardUsername.setMaxWidth(cardUsernameMaxWidth);
        } else {
            int cardUsernameMaxWidth = (int) ((DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(15) * 3) * 1.0 / 2 - DisplayAdapter.dip2px(5 + 15) * 2);
            mAudioCardUsername.setMaxWidth(cardUsernameMaxWidth);
        }
        mAudioCardUsername.setText(section.name);
        from.setText(section.movie_name);

        if (section.has_bg_audio == 0) {
            moyinIndicator.setVisibility(View.GONE);
        } else {
            moyinIndicator.setVisibility(View.VISIBLE);
        }
        if (section.has_multi_role == 0) {
            categoryRole.setVisibility(View.GONE);
        } else {
            categoryRole.setVisibility(View.VISIBLE);
        }

        // When video_mp4 is null, the duration text is cleared.
        if (section.video_mp4 != null) {
            timeLength.setText(DateUtil.msToFormatString(section.video_mp4.time_length));
        } else {
            timeLength.setText("");
        }

        // Shown under the same flag that picks the thumbnail and the tap branch.
        if (section.is_vip_mark) {
            vipMark.setVisibility(View.VISIBLE);
        } else {
            vipMark.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mBack runs after this branch whichever way it goes.
                if (section.is_vip_mark) {//如果是vip 课
                    if (mCallBack != null)
                        mCallBack.call(section);
                } else {//不是vip课
                    SectionDetailActivity.start(context, section.id);
                }
                if (mBack != null) {
                    mBack.callback();
                }
            }
        });
    }
}
