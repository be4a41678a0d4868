/*
 * Offline placeholder shown in the root container. It consumes touches so nothing underneath
 * reacts. When click runs with the network available, it asks HomeActivity for the current tab and
 * has NoWebConfig swap in that tab's fragment. Otherwise it shows the loading dialog briefly and
 * hides it again.
 */
package com.gallabex.me.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.util.NetworkUtil;

public class NoWebFragment extends BaseFragment {
    public final static String TAG = "TAG";
    ImageView mPicNoweb;

    LinearLayout mRoot;


    /**
     * Holds the tab index last read from HomeActivity in click.
     */
    private int tag_value = 0;
    Handler handler = new Handler();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.no_web);
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this, getFragmentViewRoot());
        // Swallow touches so views beneath this overlay don't receive them
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


    }

    @Override
    protected void onFragmentDataBind() {
    }

    /**
     * The connected branch does not hide the loading dialog itself, while the offline branch hides
     * it after a delay.
     */
    public void click(View view) {
        showLoadingDialog();
        if (NetworkUtil.isNetConnecting()) {
            // The host activity must be a HomeActivity, or this cast throws ClassCastException.
            HomeActivity homeActivity= (HomeActivity)getActivity();
            tag_value = homeActivity.getHostTab();
            NoWebConfig.replaceRightFragment(this, tag_value);
        } else {
            // Hiding after 500 ms keeps the loading dialog visible briefly, as feedback that the
            // retry found no network.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoadingDialog();
                }
            }, 500);
        }

    }
}
