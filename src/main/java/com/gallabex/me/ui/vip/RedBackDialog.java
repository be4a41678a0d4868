/*
 * Shows a full-screen dialog with the message and discount details of a fetched red package and
 * lets the user act on it or close it. showDialog builds the fragment through newInstance and adds
 * it to the activity's fragment manager. onCreateView sizes the window, inflates the layout, binds
 * the views through ButterKnife and then fills them from the package. The use button calls
 * goToVIPage, where only TYPE_COURSE_BOUGHT opens HomeActivity before dismissing; every other type
 * just dismisses.
 */
package com.gallabex.me.ui.vip;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.vip.RedFetchMessage;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.home.HomeActivity;

public class RedBackDialog extends DialogFragment {

    TextView mName;
    TextView mCoinCount;
    TextView mPriceCount;
    TextView mPackageName;
    TextView mLimitCourse;
    TextView mLimitDay;
    TextView mUseBt;
    ImageView mClose;

    /**
     * Package and type are set only by newInstance; a null package or null info leaves the
     * matching text views unset.
     */
    RedFetchMessage mRedPackage;
    private int type;
    public static final int TYPE_COURE_SHARE = 1;
    public static final int TYPE_COURSE_BOUGHT = 2;
    public static final int TYPE_VIP_SHARE = 3;
    public static final int TYPE_VIP_BOUGHT = 4;
    Intent intent = null ;
    /**
     * The framework needs an empty public constructor to recreate the fragment; such an instance
     * has no package and type 0, which matches no case in goToVIPage.
     */
    public RedBackDialog() {
    }

    public static RedBackDialog newInstance( RedFetchMessage p,int type) {
        RedBackDialog f = new RedBackDialog();
        f.mRedPackage = p;
        f.type = type;
        return f;
    }


    public static void showDialog(RedFetchMessage red,ActionBarBaseActivity mActivity,int type){
        final RedBackDialog dialogFragment = RedBackDialog.newInstance(red,type);
        FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
        // The tag lets the fragment manager find this dialog later; commitAllowingStateLoss lets
        // the add go through even after the activity has saved its state, at the price of the
        // dialog not being restored.
        ft.add(dialogFragment, "share_red_back_dialog");
        ft.commitAllowingStateLoss();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the style in onCreate makes it take effect before the dialog is built; the
        // translucent fullscreen theme has no title bar.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height come from DisplayAdapter, so the window covers the full display size it
        // reports.
        params.width = DisplayAdapter.getWidthPixels();
        params.height = DisplayAdapter.getHeightPixels();
        window.setAttributes(params);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.vip_dialog_share, container, false);
        // Binding has to happen before initView, because the text view fields are null until then.
        ButterKnife.bind(this,view);
        initView();
        return view;
    }

    private void initView() {
        if(mRedPackage != null){
            mName.setText(mRedPackage.msg);
            if(mRedPackage.info != null){
                mCoinCount.setText(mRedPackage.info.max_discount_desc);
                mPriceCount.setText(mRedPackage.info.discount_price_desc);
                mPackageName.setText(mRedPackage.info.title);
                mLimitCourse.setText(mRedPackage.info.binding_desc);
                mLimitDay.setText(mRedPackage.info.expire_desc);
            }
        }
    }

    public void goToVIPage(){
        switch (type){
            case TYPE_COURE_SHARE:
                dismiss();
                break;
            case TYPE_COURSE_BOUGHT:
                // CLEAR_TOP brings back an existing HomeActivity in the task and closes the
                // activities above it instead of stacking a new one.
                intent = new Intent(getActivity(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dismiss();
                break;
            case TYPE_VIP_SHARE:
                dismiss();
                break;
            case TYPE_VIP_BOUGHT:
                dismiss();
                break;
        }
    }
    public void close(){
        dismiss();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

}
