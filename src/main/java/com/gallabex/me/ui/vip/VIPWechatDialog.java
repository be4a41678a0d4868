/*
 * Full-screen dialog that shows a contact's name and photo and offers to add them on WeChat. The
 * contact is held only in a field, not in the arguments, so setXiaoMo must be called before the
 * view is created. Confirming calls AppConfig.saveWechat and closes the dialog. The go button
 * opens a second dialog whose right button copies the contact's WeChat id to the clipboard and
 * launches WeChat.
 */
package com.gallabex.me.ui.vip;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.vip.XiaoMo;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.util.ToastUtils;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

public class VIPWechatDialog extends DialogFragment {
    public static VIPWechatDialog newInstance() {
        VIPWechatDialog f = new VIPWechatDialog();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.user_photo)
    CircleImageView mUserPhoto;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.bt_confirm)
    TextView mBtConfirm;
    @BindView(R.id.go_bt)
    LinearLayout mGoBt;
    XiaoMo mXiaoMo;

    /**
     * Must be called before onCreateView, which reads the contact once to fill the name and photo.
     */
    public void setXiaoMo(XiaoMo xiaoMo) {
        mXiaoMo = xiaoMo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Normal style combined with a translucent, no-title fullscreen theme gives the dialog a
        // transparent full-screen window.
        setStyle(0, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    /**
     * 设置对话框宽高为全屏
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature is requested before the layout is inflated, since window features
        // must be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sizes the window to the display's full pixel width and height as reported by
        // DisplayAdapter.
        lp.width = DisplayAdapter.getWidthPixels();
        lp.height = DisplayAdapter.getHeightPixels();
        window.setAttributes(lp);
        // Taps outside do not dismiss the dialog; only the close or confirm button, or the second
        // dialog's right action, does.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.vip_dialog_wechat, container, false);
        ButterKnife.bind(this, view);
        // Without a contact, the name and photo keep their layout defaults.
        if (mXiaoMo != null) {
            mName.setText(mXiaoMo.name);
            PicassoEx.with(getActivity()).load(mXiaoMo.thumbnail).into(mUserPhoto);
        }
        return view;
    }

    @OnClick({R.id.bt_confirm, R.id.close, R.id.go_bt})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm:// 确认
                AppConfig.saveWechat();
                // The toast tells the user the dialog will not be shown again once adding is
                // confirmed.
                ToastUtils.show("确认添加后不再显示", Toast.LENGTH_SHORT);
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;
            case R.id.go_bt:
                // Uses mXiaoMo.wechat, so this button needs setXiaoMo called with a non-null
                // contact; without one (e.g. after the dialog is recreated) it just closes.
                if (mXiaoMo == null) {
                    dismiss();
                    break;
                }
                // The message says the id is already on the clipboard, but the copy itself is done
                // in doRight; the left button does nothing.
                ExplianDialog.getInstance(getActivity(), true).setTileAndDes("", "魔方学习管家微信号" + mXiaoMo.wechat + "已复制到粘贴板，打开微信添加好友").
                        setDesGP(Gravity.LEFT, DisplayAdapter.dip2px(10.0F), 0, 0, 0).
                        setLeftAndRightName("取消", "打开微信").setListener(new ExplianDialog.DoAction() {
                    @Override
                    public void doLeft() {
                    }

                    @Override
                    public void doRight() {
                        // Dismisses first, then copies the id and starts WeChat's launcher
                        // activity by explicit component in a new task. startActivity throws
                        // ActivityNotFoundException if that app is not installed.
                        dismiss();
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(mXiaoMo.wechat);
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
    public void onDestroy() {
        // Adds nothing beyond the superclass behavior.
        super.onDestroy();
    }
}
