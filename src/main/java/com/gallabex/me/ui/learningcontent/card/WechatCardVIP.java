/*
 * A dialog card that shows a teacher's title, nickname and photo and offers three buttons: close,
 * follow a public account, or add the teacher as a contact. setData fills the views and keeps the
 * data object, which the click handler later reads. The two follow buttons each open a
 * confirmation dialog; its right button copies text to the clipboard and launches the launcher
 * activity of the external package "com.tencent.mm". Closing is handed to an optional
 * CloseListener that the host sets with setListener.
 */
package com.gallabex.me.ui.learningcontent.card;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.learningpath.WechatInfoVip;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.squareup.picasso.PicassoEx;

import butterknife.Bind;
import butterknife.OnClick;
import de.hdodenhof.circleimageview.CircleImageView;

public class WechatCardVIP extends BaseCardFrameCard<WechatInfoVip> {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.img_wrapper)
    LinearLayout mImgWrapper;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.go_follow)
    LinearLayout mGoFollow;
    @Bind(R.id.go_bt)
    LinearLayout mGoBt;
    @Bind(R.id.user_photo)
    CircleImageView mUserPhoto;
    @Bind(R.id.close)
    ImageView mClose;
    /**
     * Kept from setData so the go_bt click can read teacher_wechat; setData must therefore run
     * before that button is tapped.
     */
    private WechatInfoVip mClassInfo;
    private int margin;
    /**
     * Optional; a close tap is ignored while this is null.
     */
    CloseListener mListener;

    public WechatCardVIP(Context context) {
        super(context);
    }

    public WechatCardVIP(Context context, int type) {
        super(context, type);
    }

    public WechatCardVIP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(WechatInfoVip data) {
        // Fills the title and nickname directly from the data.
        margin = DisplayAdapter.dip2px(22);
        mClassInfo = data;
        mTitle.setText(data.title);
        mName.setText(mClassInfo.teacher_nickname);
        // With no teacher_photo, no image load is started and the photo view keeps whatever it
        // showed before.
        if (data.teacher_photo != null) {
            PicassoEx.with(context).load(data.teacher_photo.file).into(mUserPhoto);
        }
    }

    @Override
    public int Rid() {
        return R.layout.dialog_wechat_card_vip;
    }

    /**
     * One handler serves all three bound views and branches on the clicked view's id.
     */
    @OnClick({R.id.close, R.id.go_follow, R.id.go_bt})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.close:
                if (mListener != null) {
                    mListener.close();
                }
                break;
            case R.id.go_follow:
                // Shows a dialog with an empty title and two buttons; only the right button does
                // anything, and the left one just dismisses.
                ExplianDialog.getInstance(context, true).setTileAndDes("", "示例学堂公共微信号已复制到粘贴板，打开微信关注").setDesGP(3, DisplayAdapter.dip2px(10), 0, 0, 0).setLeftAndRightName("取消", "打开微信").setListener(new ExplianDialog.DoAction() {
                    @Override
                    public void doRight() {
                        // The clipboard is written only here, when the user confirms, and it
                        // receives a fixed literal rather than anything from the data.
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText("示例学堂");
                        Intent intent = new Intent();
                        // An explicit component targets that package's launcher activity directly,
                        // so no chooser appears.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // NEW_TASK is needed because context need not be an Activity, and starting
                        // an activity from a non-Activity context requires that flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        context.startActivity(intent);
                    }

                    @Override
                    public void doLeft() {

                    }
                });
                break;
            case R.id.go_bt:
                // Same flow as go_follow, but the prompt embeds teacher_wechat, and the right
                // button copies that value instead of the fixed literal.
                ExplianDialog.getInstance(context, true).setTileAndDes("", "示例学堂学习管家微信号" + mClassInfo.teacher_wechat + "已复制到粘贴板，打开微信添加好友").setDesGP(3, DisplayAdapter.dip2px(10), 0, 0, 0).setLeftAndRightName("取消", "打开微信").setListener(new ExplianDialog.DoAction() {
                    @Override
                    public void doRight() {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(mClassInfo.teacher_wechat);
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        context.startActivity(intent);
                    }

                    @Override
                    public void doLeft() {

                    }
                });

                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null disables close handling.
     */
    public void setListener(CloseListener mListener) {
        this.mListener = mListener;
    }

    public interface CloseListener {
        void close();
    }

}
