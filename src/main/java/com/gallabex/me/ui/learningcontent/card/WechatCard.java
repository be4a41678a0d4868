/*
 * A card that invites the user to add a teacher on WeChat or follow a public account. setData
 * stores a ClassInfo and fills in the title, the class start date, the teacher's nickname and the
 * avatar. The two buttons each open an ExplianDialog; pressing its right button copies text to the
 * clipboard and launches WeChat's launcher activity. The close button forwards to an optional
 * CloseListener set through setListener. setData must run before either button is tapped, because
 * the dialog callbacks read the stored ClassInfo.
 */
package com.gallabex.me.ui.learningcontent.card;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.learningpath.ClassInfo;
import com.gallabex.me.dto.learningpath.ImgsBean;
import com.gallabex.me.ui.Learningpath.ImgUtil;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.squareup.picasso.PicassoEx;

import butterknife.BindView;
import butterknife.OnClick;
import de.hdodenhof.circleimageview.CircleImageView;

public class WechatCard extends BaseCardFrameCard<ClassInfo> {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.go_bt)
    LinearLayout mGoBt;

    @BindView(R.id.go_follow)
    LinearLayout mGoFollow;
    @BindView(R.id.user_photo)
    CircleImageView mUserPhoto;

    @BindView(R.id.name)
    TextView mName;


    @BindView(R.id.start_time)
    TextView mStartTime;
    @BindView(R.id.img_wrapper)
    LinearLayout mImgWrapper;

    @BindView(R.id.close)
    ImageView mClose;

    /**
     * Set by setData and read later by the dialog callbacks when the teacher's WeChat id is
     * copied.
     */
    private ClassInfo mClassInfo;
    private int margin;
    public WechatCard(Context context) {
        super(context);
    }

    public WechatCard(Context context, int type) {
        super(context, type);
    }

    public WechatCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(ClassInfo o) {
        margin = DisplayAdapter.dip2px(22);
        this.mClassInfo = o;
        setTitle();

        // A value longer than 10 characters keeps only its first 10. A shorter value is printed as
        // is, and a null value is printed as "null" by string concatenation.
        if (!TextUtils.isEmpty(mClassInfo.class_start_at) && mClassInfo.class_start_at.length() > 10) {
            mStartTime.setText("开班日期：" + mClassInfo.class_start_at.substring(0, 10));
        } else {
            mStartTime.setText("开班日期：" + mClassInfo.class_start_at);
        }

        mName.setText(mClassInfo.teacher_nickname);
        // When ImgUtil returns null the avatar is not loaded and the previous image stays.
        ImgsBean imgsBean=ImgUtil.getImgsBean(mClassInfo.teacher_thumbnail);

        if(imgsBean!=null){
            PicassoEx.with(context).load(imgsBean.file).into(mUserPhoto);
        }
    }

    /**
     * One handler serves the two WeChat buttons and the close icon, chosen by view id.
     */
    @OnClick({R.id.go_bt, R.id.go_follow,R.id.close})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.go_bt:
                goWechat();
                break;


            case R.id.go_follow:
                goWechatPublic();
                break;
            case R.id.close:
                // With no listener set, the close tap does nothing.
                if(mListener!=null){
                    mListener.close();
                }
                break;
        }
    }


    private void setTitle() {


        mTitle.setText("添加" + mClassInfo.teacher_nickname + "微信");

    }

    // 复制老师微信号并打开微信
    private void goWechat() {
        // The clipboard is written only when the right button is pressed; the left button closes
        // without copying.
        ExplianDialog.getInstance(context, true).setTileAndDes("", "星桥学习管家微信号" + mClassInfo.teacher_wechat + "已复制到粘贴板，打开微信添加好友")
                .setDesGP(3, DisplayAdapter.dip2px(10), 0, 0, 0)
                .setLeftAndRightName("取消", "打开微信")
                .setListener(new ExplianDialog.DoAction() {

                    @Override
                    public void doRight() {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(mClassInfo.teacher_wechat);
                        Intent intent = new Intent();
                        // An explicit component for WeChat's package; startActivity throws
                        // ActivityNotFoundException when that activity is not installed.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // NEW_TASK lets the launch work when context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        context.startActivity(intent);
                    }

                    @Override
                    public void doLeft() {

                    }
                });

    }


    // 复制公众号名称并打开微信
    private void goWechatPublic() {
        ExplianDialog.getInstance(context, true).setTileAndDes("", "星桥公共微信号已复制到粘贴板，打开微信关注")
                .setDesGP(3, DisplayAdapter.dip2px(10), 0, 0, 0)
                .setLeftAndRightName("取消", "打开微信")
                .setListener(new ExplianDialog.DoAction() {

                    @Override
                    public void doRight() {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies a fixed account name rather than data from ClassInfo.
                        cm.setText("星桥学堂");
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

    }

    /**
     * Optional; only the close button uses it.
     */
    public void setListener(CloseListener mListener) {
        this.mListener = mListener;
    }

    CloseListener mListener;
    /**
     * Callback for the close icon; the card itself does not remove itself.
     */
    public interface CloseListener{

        void close();

    }


    /**
     * Layout resource for the card's content.
     */
    @Override
    public int Rid() {
        return R.layout.dialog_wechat_card;
    }
}
