/*
 * Full-screen dialog fragment that loads class info from LearningPathApi.getClassInfo. On arrival
 * it fills in the title, start time, teacher name and photo, and stacks the content images scaled
 * to the screen width. The subscription is made in onCreateView and cancelled in onDestroyView.
 * Closing dismisses the dialog. Each of the other two buttons opens a confirm dialog whose right
 * action dismisses, copies a text to the clipboard and launches another app's launcher activity;
 * the teacher button does nothing until class info has arrived.
 */
package com.gallabex.me.ui.Learningpath;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.learningpath.ClassInfo;
import com.gallabex.me.dto.learningpath.ImgsBean;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.util.SubscriberBase;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LearningWechatDialog extends DialogFragment{
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.start_time)
    TextView mStartTime;
    @BindView(R.id.user_photo)
    CircleImageView mUserPhoto;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.img_wrapper)
    LinearLayout mImagWrapper;
    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.go_bt)
    LinearLayout mGoBt;
    @BindView(R.id.go_follow)
    LinearLayout mGoFollow;



    public LearningWechatDialog() {
        super();
    }

    /**
     * Arguments are set to an empty bundle, so no per-instance data travels with the fragment.
     */
    public static LearningWechatDialog newInstance() {
        LearningWechatDialog f = new LearningWechatDialog();

        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent, title-less full-screen theme lets the dialog cover the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the layout is inflated, since window features must precede content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Window is sized to the full screen pixel dimensions, matching the full-screen theme.
        lp.width = DisplayAdapter.getWidthPixels();
        lp.height = DisplayAdapter.getHeightPixels();
        window.setAttributes(lp);
        // Touches outside do not cancel it, so the close button is the visible way out.
        getDialog().setCanceledOnTouchOutside(false);
        View v = inflater.inflate(R.layout.learning_vip_dialog_wechat,
                container, false);
        ButterKnife.bind(this, v);
        // Horizontal margin of 22 dp converted to pixels; it is subtracted twice from the screen
        // width when sizing images.
        margin = DisplayAdapter.dip2px(11 * 2);
        // Results are delivered on the main thread because doOnNext writes to views.
        mSubscription = LearningPathApi.getClassInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<ClassInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(ClassInfo classInfo) {
                        super.doOnNext(classInfo);
                        // Kept for the teacher-contact button, which ignores clicks while this is
                        // null.
                        mClassInfo = classInfo;
                        mTitle.setText("你已获得 "+classInfo.title);
                        mStartTime.setText("本期课程将于"+classInfo.class_start_at+"正式开课");
                        mName.setText(classInfo.teacher_nickname);
                        ImgsBean img = ImgUtil.getImgsBean(classInfo.teacher_thumbnail);
                        // The teacher photo is requested only when ImgUtil returns an image bean.
                        if(img != null) {
                            PicassoEx.with(getActivity()).load(img.file).into(mUserPhoto);
                        }
                        if(classInfo.extension!=null){
                            if(classInfo.extension.content_imgs != null && classInfo.extension.content_imgs.size() > 0){
                                // Each image gets its own ImageView appended below the previous
                                // one, with its width set to screen width minus both margins.
                                for(ImgsBean img1:classInfo.extension.content_imgs) {
                                    ImageView v = new ImageView(getActivity());
                                    int width = DisplayAdapter.getWidthPixels() - margin * 2;
                                    // Height keeps the source aspect ratio: with a 948 px width
                                    // and an image of w 750, h 500, the height is 500 * 948 / 750
                                    // = 632.
                                    int height = (int) (img1.h * width * 1.0 / img1.w);
                                    LinearLayout.LayoutParams lp =
                                            new LinearLayout.LayoutParams(width, height);
                                    v.setLayoutParams(lp);
                                    PicassoEx.with(getActivity()).load(img1.file).into(v);
                                    mImagWrapper.addView(v);
                                }
                            }
                        }

                    }
                });


        return v;
    }

    @OnClick({R.id.go_bt,R.id.close,R.id.go_follow})
    public void click(View view){
        switch (view.getId()){
            case R.id.close:
                dismiss();
                break;
            case R.id.go_follow:
                // Confirm dialog whose left button does nothing; only the right button acts.
                ExplianDialog.getInstance(getActivity(), true)
                        .setTileAndDes("", "示例公共微信号已复制到粘贴板，打开微信关注")
                        .setDesGP(Gravity.LEFT, DisplayAdapter.dip2px(10), 0, 0, 0)
                        .setLeftAndRightName("取消", "打开微信")
                        .setListener(new ExplianDialog.DoAction() {
                            @Override
                            public void doLeft() {

                            }

                            @Override
                            public void doRight() {
                                dismiss();
                                // Dismisses first, then copies a fixed text to the clipboard
                                // before launching the other app.
                                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText("示例学堂");
                                Intent intent = new Intent();
                                // An explicit component with MAIN/LAUNCHER and
                                // FLAG_ACTIVITY_NEW_TASK opens that app's launcher activity in its
                                // own task.
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivity(intent);
                            }
                        });
                break;
            case R.id.go_bt:
                // Before class info arrives there is no teacher contact to show, so the click is
                // ignored.
                if (mClassInfo == null) {
                    break;
                }
                ExplianDialog.getInstance(getActivity(), true)
                        .setTileAndDes("", "示例学习管家微信号"+mClassInfo.teacher_wechat+"已复制到粘贴板，打开微信添加好友")
                        .setDesGP(Gravity.LEFT, DisplayAdapter.dip2px(10), 0, 0, 0)
                        .setLeftAndRightName("取消", "打开微信")
                        .setListener(new ExplianDialog.DoAction() {
                            @Override
                            public void doLeft() {

                            }

                            @Override
                            public void doRight() {
                                dismiss();
                                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the teacher contact from the class info that was stored
                                // when it loaded.
                                cmb.setText(mClassInfo.teacher_wechat);

                                Intent intent = new Intent();
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivity(intent);
                            }
                        });

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops a late result from writing to views that no longer exist.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Margin in pixels, set in onCreateView and used for image widths.
     */
    private int margin;
    ClassInfo mClassInfo;
    private Subscription mSubscription;
}
