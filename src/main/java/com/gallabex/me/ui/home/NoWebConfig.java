/*
 * Swaps fragments in the R.id.root container: an offline placeholder, or the screen matching a tab
 * index once connectivity returns. The index constants are the values HomeActivity.getHostTab is
 * compared against. It also offers a shared no-connection toast.
 */
package com.gallabex.me.ui.home;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.channel.ChannelFragment_7_2;
import com.gallabex.me.ui.hometab.HomeFragment;
import com.gallabex.me.util.ToastUtils;

public class NoWebConfig {

    public final static int MAIN_INDEX = 0;
    public final static int COURSE_INDEX = 1;
    public final static int SQUARE_INDEX = 2;
    public final static int MY_INDEX = 3;
    private NoWebFragment fragment;

    public  static void replaceNoWebFragment(BaseFragment firstFragment){
        FragmentManager fm = firstFragment.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Replace removes whatever fragment is in R.id.root and shows NoWebFragment in its place.
        transaction.replace(R.id.root, new NoWebFragment()).commit();
    }

    public static void replaceRightFragment(BaseFragment firstFragment,int tag) {
        FragmentManager fm = firstFragment.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Only MAIN_INDEX and COURSE_INDEX have cases; SQUARE_INDEX, MY_INDEX or any other value
        // leaves the transaction uncommitted, so nothing changes.
        switch (tag) {
            case MAIN_INDEX:
                transaction.replace(R.id.root, new HomeFragment()).commit();
                break;
            case COURSE_INDEX:
                BaseFragment fragment = new ChannelFragment_7_2();
                transaction.replace(R.id.root, fragment).commit();
                // refresh is called on the new fragment with an empty Bundle right after the
                // commit call.
                fragment.refresh(new Bundle());
                break;
        }
    }

    public static void noWebToast(){
        // The string comes from the application context, so this works without an activity.
        ToastUtils.show(MEApplication.get().getString(R.string.no_connect_to_midetia), Toast.LENGTH_SHORT);
    }
}
