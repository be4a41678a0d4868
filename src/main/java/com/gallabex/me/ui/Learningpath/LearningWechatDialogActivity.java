/*
 * Shows a dialog-styled screen that fetches the current class info once in onCreate and fills in
 * the teacher's title, nickname, photo and class start date. The fetched ClassInfo is kept in
 * mClassInfo. click reads it later to build the copy-and-open prompt for the teacher's account,
 * and until the fetch delivers, the teacher button does nothing. The follow button needs no
 * fetched data and works at any time. The subscription made in onCreate is released in onDestroy,
 * so a late result does not reach the views of a finished screen.
 */
package com.gallabex.me.ui.Learningpath;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class LearningWechatDialogActivity extends Activity {

    @BindView(R.id.image)
    CircleImageView mUserPhoto;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.start_time)
    TextView mStartTime;

    @BindView(R.id.go_follow)
    LinearLayout mGoFollow;

    @BindView(R.id.go_bt)
    LinearLayout mGoBt;

    @BindView(R.id.img_wrapper)
    LinearLayout mImgWrapper;

    /**
     * Set only by doOnNext of the class-info fetch and null until then, which is why click ignores
     * the teacher button while it is null.
     */
    private ClassInfo mClassInfo;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.close)
    ImageView mClose;
    private int margin;
    /**
     * Handle to the class-info fetch, kept so onDestroy can unsubscribe it.
     */
    private Subscription mSubscription;

    /**
     * Dispatches on the clicked view's id. Any id other than close, go_bt and go_follow falls
     * through the switch and is ignored.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.go_bt:
                if (mClassInfo == null) break;
                final ExplianDialog dialog = ExplianDialog.getInstance(this, true, true);
                // The prompt embeds teacher_wechat as read at click time, and doRight copies that
                // same field, so the shown text and the clipboard agree.
                dialog.setTileAndDes("", "魔方学习管家微信号"+mClassInfo.teacher_wechat+"已复制到粘贴板，打开微信添加好友")
                        .setDesGP(3, DisplayAdapter.dip2px(10.0F),0,0,0)
                        .setLeftAndRightName("取消","打开微信").setListener(new ExplianDialog.DoAction() {
                    @Override
                    public void doRight() {
                        // The clipboard is written only when the right button is pressed; doLeft
                        // is empty, so cancelling copies nothing and opens nothing.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(mClassInfo.teacher_wechat);
                        Intent intent = new Intent();
                        // Targets the external app's launcher activity by explicit package and
                        // class name. FLAG_ACTIVITY_NEW_TASK opens it in its own task rather than
                        // stacking it on this screen's task.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    }

                    @Override
                    public void doLeft() {

                    }
                });
                break;
            case R.id.go_follow:
                // Same flow as the go_bt case, but the copied account name is fixed rather than
                // fetched, so this case needs no null check.
                final ExplianDialog dialogCode = ExplianDialog.getInstance(this, true, true);
                dialogCode.setTileAndDes(" ", "魔方公共微信号已复制到粘贴板，打开微信关注")
                        .setDesGP(3, DisplayAdapter.dip2px(10.0F),0,0,0)
                        .setLeftAndRightName("取消", "打开微信").setListener(new ExplianDialog.DoAction() {
                    @Override
                    public void doRight() {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText("英语魔方秀");
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    }

                    @Override
                    public void doLeft() {

                    }
                });
                break;
        }
    }

    /**
     * Plain entry point. It takes an Activity so the new screen starts in the caller's task
     * without extra intent flags.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, LearningWechatDialogActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learning_vip_dialog_wechat_activity);
        ButterKnife.bind(this);
        margin = DisplayAdapter.dip2px(22.0F);
        // Results are delivered on the main thread, which doOnNext needs because it writes
        // straight into views.
        mSubscription = LearningPathApi.getClassInfo()
                .observeOn(AndroidSchedulers.mainThread())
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
                    public void doOnNext(ClassInfo item) {
                        super.doOnNext(item);
                        mClassInfo = item;
                        mTitle.setText("添加" + mClassInfo.teacher_nickname + "微信");
                        // A class_start_at longer than 10 characters is cut to its first 10; for
                        // example, a 19-character date-time keeps only its leading 10-character
                        // date. Shorter and empty values, and null, take the else branch and are
                        // appended as they are.
                        if (!TextUtils.isEmpty(mClassInfo.class_start_at) && mClassInfo.class_start_at.length() > 10){
                            mStartTime.setText("开班日期：" + mClassInfo.class_start_at.substring(0,10));
                        } else {
                            mStartTime.setText("开班日期：" + mClassInfo.class_start_at);
                        }
                        mName.setText(mClassInfo.teacher_nickname);

                        // The photo is loaded only when ImgUtil returns a bean for the thumbnail;
                        // otherwise the image view keeps its layout default.
                        ImgsBean imgsBean = ImgUtil.getImgsBean(mClassInfo.teacher_thumbnail);
                        if (imgsBean != null) {
                            PicassoEx.with(LearningWechatDialogActivity.this).load(imgsBean.file).into(mUserPhoto);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Guarded because the field is assigned only once onCreate reaches the fetch.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
