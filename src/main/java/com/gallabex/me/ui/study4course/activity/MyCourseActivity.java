/*
 * Lists the user's courses. On the first load it may place a learning-path entrance card ahead of
 * the courses, and it picks the card type from the class of each item. When started with the
 * "show" extra set to true, it also fetches VIP data and the user info and may open a VIP dialog.
 * Every creation broadcasts a close action for the study-for-course screens.
 */
package com.gallabex.me.ui.study4course.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.home.HomeLearningData;
import com.gallabex.me.dto.study.MyCourse;
import com.gallabex.me.dto.vip.XiaoMo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CourseApi_9_2;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.server.api3.VIPApi;
import com.gallabex.me.ui.card.course.MyCourseCard;
import com.gallabex.me.ui.hometab.card.HomeLearningCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rxutil.SRxListActivity;
import com.gallabex.me.ui.vip.VIPRefreshRecevicer;
import com.gallabex.me.ui.vip.VIPWechatDialog;
import com.gallabex.me.util.SubscriberBase;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class MyCourseActivity extends SRxListActivity<Object> {

    /**
     * Taken from the "show" intent extra and false when that extra is absent; it decides whether
     * show() runs in onCreate.
     */
    private boolean isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText("我的课程");
        isShow = getIntent().getBooleanExtra("show", false);
        if (isShow) {
            show();
        }
        // Sent on each creation, whether or not show() ran.
        sendBroadcast(new Intent("com.gallabex.me.study4course.close"));
    }

    @Override
    public int getItemViewType(Object data, int position) {
        // HomeLearningData and any unknown type both map to 0; only MyCourse maps to 1.
        if (data instanceof HomeLearningData) {
            return 0;
        } else if (data instanceof MyCourse) {
            return 1;
        }
        return 0;
    }

    @Override
    public View bindView(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            // Only the learning-path card gets full width plus a 5dp margin above and below;
            // course cards keep their own layout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DisplayAdapter.dip2px(this, 5), 0, DisplayAdapter.dip2px(this, 5));
            view = new HomeLearningCard(this);
            view.setLayoutParams(params);
        } else {
            view = new MyCourseCard(this);
        }
        return view;
    }

    @Override
    public Observable<RxBaseData<Object>> bindData(int cursor, int page_count) {
        if (cursor == 0) {
            // The first page puts the learning-path entrance ahead of the courses
            return Observable.zip(CourseApi_9_2.getMyCourse(cursor, page_count), LearningPathApi_10_0_3.entrance(), new Func2<RxBaseData<MyCourse>, HomeLearningData, RxBaseData<Object>>() {
                @Override
                public RxBaseData<Object> call(RxBaseData<MyCourse> myCourseRxBaseData, HomeLearningData homeLearningData) {
                    RxBaseData<Object> rxBaseData = new RxBaseData<Object>();
                    // The entrance is added only when it exists, has a target and has a non-empty
                    // msg; otherwise page 0 holds just the courses.
                    if (homeLearningData != null && homeLearningData.target != null && !TextUtils.isEmpty(homeLearningData.msg)) {
                        rxBaseData.list.add(homeLearningData);
                    }
                    // Only the list is copied into the new RxBaseData; no other field of the
                    // course response is carried over.
                    rxBaseData.list.addAll(myCourseRxBaseData.list);
                    return rxBaseData;
                }
            });
        } else {
            // Later loads ask for the course cursor one below the list's own; for example, list
            // cursor 3 requests course cursor 2.
            return CourseApi_9_2.getMyCourse(cursor - 1, page_count).flatMap(new Func1<RxBaseData<MyCourse>, Observable<RxBaseData<Object>>>() {
                @Override
                public Observable<RxBaseData<Object>> call(RxBaseData<MyCourse> myCourseRxBaseData) {
                    RxBaseData<Object> rxBaseData = new RxBaseData<Object>();
                    rxBaseData.list.addAll(myCourseRxBaseData.list);
                    return Observable.just(rxBaseData);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position) {
        // Dispatches on the view's class rather than on the view type, so an item of an unknown
        // type would reach the HomeLearningCard branch.
        if (holder.itemView instanceof MyCourseCard) {
            MyCourseCard card = (MyCourseCard) holder.itemView;
            card.setData((MyCourse) data);
        } else {
            HomeLearningCard card = (HomeLearningCard) holder.itemView;
            card.setData((HomeLearningData) data);
        }
    }

    private void show() {
        // When AppConfig.getWechat() is true, neither request is made and no dialog is shown.
        if (AppConfig.getWechat())
            return;
        // zip emits only after both requests have answered; storing the user info is a side effect
        // of the combiner, and only the XiaoMo value goes on downstream.
        Observable.zip(VIPApi.fetchXM(),
                UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false),
                new Func2<XiaoMo, UserInfo, XiaoMo>() {
                    @Override
                    public XiaoMo call(XiaoMo xiaoMo, UserInfo userInfo) {
                        Personalization.get().setUserInfo(userInfo);
                        return xiaoMo;
                    }
                })
                .subscribe(new SubscriberBase<XiaoMo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable error) {
                        super.doOnError(error);
                    }

                    @Override
                    public void doOnNext(XiaoMo item) {
                        super.doOnNext(item);
                        // A null XiaoMo means no dialog and no VIP broadcast.
                        if (item == null) return;

                        VIPWechatDialog newInstance = VIPWechatDialog.newInstance();
                        newInstance.setXiaoMo(item);
                        FragmentTransaction fragmentTransaction = MyCourseActivity.this.getFragmentManager().beginTransaction();
                        fragmentTransaction.add(newInstance, "dialog");
                        // commitAllowingStateLoss lets the dialog be added even if the activity
                        // has already saved its state, at the cost of losing it on restore.
                        fragmentTransaction.commitAllowingStateLoss();
                        // The VIP refresh broadcast follows only after a dialog has been added.
                        VIPRefreshRecevicer.sendBroadcastVIP(MyCourseActivity.this);
                    }
                });
    }

    public static void startActivity(Context context, boolean show) {
        Intent intent = new Intent(context, MyCourseActivity.class);
        intent.putExtra("show", show);
        context.startActivity(intent);
    }

    /**
     * Sets no "show" extra, so onCreate reads false and no VIP dialog appears.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyCourseActivity.class);
        context.startActivity(intent);
    }
}
