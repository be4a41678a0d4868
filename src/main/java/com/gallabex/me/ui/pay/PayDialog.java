/*
 * Shows a full-screen payment chooser with order text and buttons for cancel, wechat_pay and
 * ali_pay. Callers build it with newInstance, which puts the text into the fragment arguments, and
 * register an Event with setEvent. onCreateView reads the text back and sizes the window, and
 * click passes the two payment choices on to that Event.
 */
package com.gallabex.me.ui.pay;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;

public class PayDialog extends DialogFragment {

    @BindView(R.id.order_info)
    TextView mOrderInfo;

    private Event mEvent;

    public interface Event{
        void payALI();
        void payWX();
    }

    /**
     * The text is stored under the "title" key so it survives fragment recreation. onCreateView
     * reads the same key, so both must change together.
     */
    public static PayDialog newInstance(String title) {

        PayDialog frag = new PayDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);

        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        params.width = DisplayAdapter.getWidthPixels();
        params.height = DisplayAdapter.getHeightPixels();
        window.setAttributes(params);
        getDialog().setCanceledOnTouchOutside(false);



        View view = inflater.inflate(R.layout.pay_dialog, container, false);
        ButterKnife.bind(this, view);

        String orderInfo = getArguments().getString("title");
        // An empty or missing title leaves the layout's own text in place. Otherwise the string is
        // parsed as HTML, so any markup in it is rendered rather than shown literally.
        if(!TextUtils.isEmpty(orderInfo)){
            mOrderInfo.setText(Html.fromHtml(orderInfo));
        }

        return view;
    }

    public void setEvent(Event event){
        mEvent = event;
    }

    @OnClick({R.id.cancel_dialog,
                R.id.wechat_pay,
                R.id.ali_pay})
    public void click(View view) {
        // The payment buttons only notify the Event and leave the dialog open. With no Event set
        // they do nothing, so the caller must dismiss the dialog after handling a payment.
        int id = view.getId();
        if (id == R.id.cancel_dialog) {
            dismiss();
        } else if (id == R.id.wechat_pay) {
            if (mEvent != null) {
                mEvent.payWX();
            }
        } else if (id == R.id.ali_pay) {
            if (mEvent != null) {
                mEvent.payALI();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
