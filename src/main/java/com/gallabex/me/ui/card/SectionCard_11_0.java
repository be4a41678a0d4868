/*
 * Binds a Section to a card half the screen wide, laid out two per row. It sizes the thumbnail at
 * 16:9 and fills in the name, source and duration text. The two indicator buttons show only when
 * their flags are nonzero, and tapping one builds a new TipsPopupWin just above it with one tip
 * image. Tapping the card hands a VIP section to DoCallBack or opens SectionDetailActivity for any
 * other section, then notifies the inherited mBack. The @BindView fields must be bound before
 * setData runs, and Rid names the layout their ids come from.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.util.DateUtil;

public class SectionCard_11_0 extends BaseCardFrameCard<Section> {

    public SectionCard_11_0(Context context) {
        super(context);
    }

    public SectionCard_11_0(Context context, int style) {
        super(context, style);
    }

    public SectionCard_11_0(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @BindView(R.id.audio_card_video_mask)
    SimpleDraweeView audioCardVideoMask;
    @BindView(R.id.time_length)
    TextView timeLength;
    @BindView(R.id.course_tips)
    ImageView courseTips;
    @BindView(R.id.video_mask_wrapper)
    FrameLayout videoMaskWrapper;
    @BindView(R.id.audio_card_username)
    TextView audioCardUsername;
    @BindView(R.id.from)
    TextView from;
    @BindView(R.id.moyinIndicator)
    ImageButton moyinIndicator;
    @BindView(R.id.categoryRole)
    ImageButton categoryRole;
    @BindView(R.id.role_panel)
    LinearLayout rolePanel;

    /**
     * Holds only the most recent popup; each indicator tap replaces it with a new instance.
     */
    private TipsPopupWin mTipPopupWin;

    /**
     * Receives the section when a VIP card is tapped; if no callback is set, a VIP tap opens
     * nothing and only mBack is told.
     */
    public interface DoCallBack {
        void call(final Section section);
    }

    DoCallBack mCallBack;


    public void setCallBack(DoCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void setData(final Section section) {

        // Two cards per row with three 10dp gaps: if getWidthPixels() is 1080 and dip2px(context,
        // 10) is 30, width = (1080 - 90) / 2.0 = 495.
        int width = (int) ((DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 10) * 3) / 2.0);

        // A 16:9 box: 495 * 9 / 16 = 278.4, truncated to 278.
        int height = (int) ((double) width * 9 / 16);

        // The wrapper and the image inside it get the same pixel size, so the thumbnail fills the
        // frame exactly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        videoMaskWrapper.setLayoutParams(params);

        FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(width, height);
        audioCardVideoMask.setLayoutParams(param1);
        audioCardVideoMask.setImageURI(Uri.parse(section.getThumbnail_260x160()));
        // Leaves room for the two indicator buttons beside the name. If dip2px(15) is 45 and
        // dip2px(20) is 60: (1080 - 135) / 2 - 120 = 352.5, cast to 352. This room is kept even
        // when both buttons are hidden.
        int cardUsernameMaxWidth = (int) ((DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(15) * 3) * 1.0 / 2 - DisplayAdapter.dip2px(5 + 15) * 2);
        audioCardUsername.setMaxWidth(cardUsernameMaxWidth);
        audioCardUsername.setText(section.name);
        // Any nonzero flag counts as present. Visibility is set in both branches so a value from
        // an earlier setData never carries over.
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

        moyinIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipPopupWin = new TipsPopupWin(context, "moyin");
                int[] viewCoord = new int[2];
                v.getLocationOnScreen(viewCoord);
                // Puts the popup's bottom edge on the button's top edge, and its left edge half
                // the popup's width left of the button, plus 7dp. Button at (600, 900), popup 612
                // x 159, 7dp = 21: x = 600 - 306 + 21 = 315, y = 900 - 159 = 741.
                mTipPopupWin.showAtLocation(v, Gravity.NO_GRAVITY, viewCoord[0] - mTipPopupWin.getWidth() / 2 + DisplayAdapter.dip2px(context, 7),
                        viewCoord[1] - mTipPopupWin.getHeight());
                mTipPopupWin.update();
            }
        });

        categoryRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same placement as the background-audio tip, but the popup shows its roles image.
                mTipPopupWin = new TipsPopupWin(context, "roles");
                int[] viewCoord = new int[2];
                v.getLocationOnScreen(viewCoord);
                mTipPopupWin.showAtLocation(v, Gravity.NO_GRAVITY, viewCoord[0] - mTipPopupWin.getWidth() / 2 + DisplayAdapter.dip2px(context, 7),
                        viewCoord[1] - mTipPopupWin.getHeight());
                mTipPopupWin.update();
            }
        });
        from.setText(section.movie_name);

        // When video_mp4 is null, the duration text is cleared.
        if (section.video_mp4 != null) {
            timeLength.setText(DateUtil.msToFormatString(section.video_mp4.time_length));
        } else {
            timeLength.setText("");
        }

        // The listener sits on the card's root view and is replaced on each setData, so it acts on
        // the section last bound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (section.is_vip_mark) {//如果是vip 课
                    if (mCallBack != null)
                        mCallBack.call(section);
                } else {//不是vip课
                    SectionDetailActivity.start(context, section.id);
                }
                // mBack is inherited and runs after either branch, including VIP taps with no
                // callback set.
                if (mBack != null) {
                    mBack.callback();
                }
            }
        });
    }

    /**
     * A popup 204dp wide and 53dp high that inflates the tips layout and makes one of its three
     * images visible, chosen by type.
     */
    private class TipsPopupWin extends PopupWindow {

        private View mTipView;
        private ImageView mMoyinTip;
        private ImageView mTeachTip;
        private ImageView mRolesTip;

        // 自定义的弹出菜单的构造函数
        public TipsPopupWin(Context context, String type) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 装载视图结构
            mTipView = inflater.inflate(R.layout.section_tips, null);

            mMoyinTip = (ImageView) mTipView.findViewById(R.id.moyinTip);
            mTeachTip = (ImageView) mTipView.findViewById(R.id.teachTip);
            mRolesTip = (ImageView) mTipView.findViewById(R.id.rolesTip);

            // 设置视图
            this.setOutsideTouchable(true);
            this.setContentView(mTipView);
            // 设置弹出窗体的宽和高
            this.setWidth(DisplayAdapter.dip2px(context, 204));

            // The width and height set here are what getWidth() and getHeight() return in the
            // placement math in setData, so changing them moves the popup.
            this.setHeight(DisplayAdapter.dip2px(context, 53));

            // 需要一个背景，才能屏蔽外部点击事件
            this.setBackgroundDrawable(new BitmapDrawable());

            // Only "moyin", "teach" and "roles" are matched; any other type leaves all three
            // images as the layout sets them.
            if(type.equals("moyin")){
                mMoyinTip.setVisibility(View.VISIBLE);

            }else if(type.equals("teach")){

                mTeachTip.setVisibility(View.VISIBLE);

            }else if(type.equals("roles")){

                mRolesTip.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public int Rid() {
        // Layout whose ids the @BindView fields refer to.
        return R.layout.section_card_11;
    }
}
