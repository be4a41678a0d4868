/*
 * Hosts one of two child fragments under R.id.root_view and picks between them from the current
 * user's study plan. Users whose is_plan equals STUDY_PLAN_BOUGHT_LEVEL get
 * LearningPathFragment_2_new; any other plan, or no user at all, gets LearningPathFragment_1.
 * fetchdata loads the user, and then initFragment hides the child that is showing and adds or
 * shows the chosen one, refreshing it if it was added before. Data is reloaded on first bind when
 * no user is loaded, on resume when the signed-in id changed or a refresh is pending, and when the
 * REFRESH_PATH_FRAGMENT broadcast sent by refrsh arrives.
 */
package com.gallabex.me.ui.Learningpath;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.learningcontent.util.StartUtil;
import com.gallabex.me.util.LogUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class LearningPathFragment extends BaseFragment {
    private static final String TAG = "LearningPathFragment";
    UserInfo mUserInfo;

    LearningPathFragment_1 mFragment_1;
    LearningPathFragment_2_new mFragment_2;
    /**
     * The child that is currently visible; initFragment compares it by identity with the two
     * cached children to decide whether to return early, refresh, or hide it and switch.
     */
    BaseFragment currentFragment;
    /*
 *记录Actvity页面是刷新的广播
 */
    public static final String REFRESH_PATH_FRAGMENT = "com.gallabex.me.path.refresh";
    private BroadcastReceiver receiver = null;
    /**
     * Set by the broadcast receiver and consumed in onResume, which clears it right after starting
     * fetchdata rather than when the fetch finishes.
     */
    private boolean isRfresh;

    @Override
    protected void onFragmentLayoutInit() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered on the application context, so it receives broadcasts sent from any screen
        // through refrsh while this fragment lives. onReceive sets the flag and calls
        // onFragmentDataBind, which fetches at once only if no user is loaded yet; otherwise the
        // reload waits for the next onResume.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.dWhenDebug(TAG, "onReceive: ");
                isRfresh = true;
                onFragmentDataBind();
            }
        };
        IntentFilter filter = new IntentFilter(REFRESH_PATH_FRAGMENT);
        getActivity().getApplicationContext().registerReceiver(receiver, filter);

        setContentView(R.layout.learning_path_fragment);
        return getFragmentViewRoot();
    }


    @Override
    public void onResume() {
        super.onResume();
        // 用户变化或收到刷新广播时重新获取
        if (mUserInfo == null ||
                (mUserInfo != null && mUserInfo.getId() != Personalization.get().getAuthInfo().getId())
                || isRfresh) {
            fetchdata();
            isRfresh = false;
            LogUtil.dWhenDebug(TAG, "onResume: ");
        }
    }

    /**
     * 首次加载ui
     */
    @Override
    protected void onFragmentDataBind() {
        if (mUserInfo == null) {
            fetchdata();
        }
    }

    /**
     * 获取用户状态，由用户信息决定展示的页面
     */
    public void fetchdata() {
        // onNext stores the user and onCompleted picks the fragment, so the last user emitted
        // decides. On error mUserInfo keeps its earlier value, and the default path list is added
        // only if no fragment is showing yet.
        Personalization.get().getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        if (mUserInfo != null) {
                            // StartUtil receives the loaded user before the child fragment is
                            // chosen.
                            StartUtil.setUserInfo(mUserInfo);
                            if (mUserInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_LEVEL) {
                                // 精学
                                initFragment(false);
                            } else {
                                initFragment(true);
                            }
                        } else {
                            initFragment(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.dWhenDebug(TAG, "fetchdata onError: " + e);
                        if (currentFragment == null) {
                            initFragment(true);
                        }
                    }

                    @Override
                    public void onNext(UserInfo user) {
                        mUserInfo = user;
                    }
                });
    }

    /**
     * 切换fragment
     *
     * @param show
     */
    public void initFragment(boolean show) {
        LogUtil.dWhenDebug(TAG, "initFragment: show===="+show);
        // A transaction is begun on every call, but it is committed only on the paths that switch,
        // add or show a child.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (show) { //默认学习路线页
            if (currentFragment != null) { // 不为空
                // Asking for LearningPathFragment_1 while it is already current does nothing at
                // all, whereas asking for LearningPathFragment_2_new while current refreshes it
                // through refrshCurrent.
                if (currentFragment == mFragment_1) {
                    return;
                }
                transaction.hide(currentFragment);
            }
            if (mFragment_1 == null) {
                mFragment_1 = LearningPathFragment_1.newInstance();
            }
            currentFragment = mFragment_1;
            if (!mFragment_1.isAdded()) {
                // A child that was never added is attached; a child that was added earlier is
                // refreshed through its list fragment and shown again. commitAllowingStateLoss
                // lets this commit even after the host's state has been saved, since it runs from
                // an asynchronous callback.
                transaction.add(R.id.root_view, mFragment_1).commitAllowingStateLoss();
            } else {
                mFragment_1.mFragment.refresh();
                transaction.show(mFragment_1).commitAllowingStateLoss();
            }
        } else {
            if (currentFragment != null) {
                if (currentFragment == mFragment_2) {
                    mFragment_2.refrshCurrent();
                    return;
                }
                transaction.hide(currentFragment);
            }
            if (mFragment_2 == null) {
                mFragment_2 = LearningPathFragment_2_new.newInstance();
            }
            currentFragment = mFragment_2;
            if (!mFragment_2.isAdded()) {
                transaction.add(R.id.root_view, mFragment_2).commitAllowingStateLoss();
            } else {
                // This child is refreshed directly, whereas LearningPathFragment_1 is refreshed
                // through its mFragment.
                mFragment_2.refresh();
                transaction.show(mFragment_2).commitAllowingStateLoss();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Unregisters from the same application context used for registration in onCreateView.
            getActivity().getApplicationContext().unregisterReceiver(receiver);
        }
    }

    //在其他界面改变当前fragment的状态   发送广播 更新学习路线Tab页
    public static void refrsh(Context context) {
        // The intent carries only the action string; every receiver registered with
        // REFRESH_PATH_FRAGMENT reacts to it.
        Intent intent = new Intent(REFRESH_PATH_FRAGMENT);
        context.sendBroadcast(intent);
    }

}
