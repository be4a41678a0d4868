package com.gallabex.me.ui.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.gallabex.me.R;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.BaseFragment;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Shared helpers of the search screens: switching between the history and result fragments, the
 * error page over a result list, and unfollowing a user from a result row.
 */
public class MESearchConfig {

    /**
     * Hides from and shows to in SearchActivity. A to not yet added goes into the result
     * container with bundle as its arguments; an added one is shown and refreshed with bundle.
     */
    public static void searchFragmentRouter(BaseFragment from, BaseFragment to, Bundle bundle) {
        FragmentTransaction ft = from.getFragmentManager().beginTransaction();
        ft.hide(from);
        if (!to.isAdded()) {
            to.setArguments(bundle);
            ft.add(R.id.sectionListPlaceHolder, to);
            ft.commitAllowingStateLoss();
        } else {
            ft.show(to);
            ft.commitAllowingStateLoss();
            to.refresh(bundle);
        }
    }

    /**
     * Shows or hides the error page in the host's resultError container. The first show adds it
     * with bundle as its arguments, at once, so that a second answer arriving before the next
     * frame finds it added; hiding a page never shown does nothing.
     */
    public static void showErrorPage(Fragment host, SearchRetErrorFragment errorPage, Bundle bundle, boolean visible) {
        if (errorPage == null || !host.isAdded()) {
            return;
        }
        FragmentTransaction ft = host.getChildFragmentManager().beginTransaction();
        if (!errorPage.isAdded()) {
            if (visible) {
                errorPage.setArguments(bundle);
                ft.add(R.id.resultError, errorPage).commitNowAllowingStateLoss();
            }
        } else if (visible) {
            ft.show(errorPage).commitAllowingStateLoss();
            errorPage.refresh(bundle);
        } else {
            ft.hide(errorPage).commitAllowingStateLoss();
        }
    }

    /**
     * Unfollows the user; the subscriber hears the result on the main thread.
     */
    public static void removeFocus(long userId, Subscriber subscriber) {
        UserApi.removeAttention(userId).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
