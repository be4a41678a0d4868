package com.gallabex.me.ui.rx.impl;

import com.gallabex.me.core.MEApplication;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterAble;
import com.gallabex.me.ui.rx.core.list.RxList;
import com.gallabex.me.ui.rx.core.list.RxListAction;
import com.gallabex.me.util.ExceptionUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.SerialSubscription;

/**
 * Loads one page per fetch signal of its list: each signal subscribes to bindData() on an io
 * thread and hands the page to doOnNext, then doOnCompleted or doOnError, on the main thread.
 * A new signal cancels a page still loading; unsubscribing cancels it too.
 */
public abstract class RxListBaseDataSubscriber<T> extends Subscriber<Void> {

    protected final RxList mRxList;

    private final SerialSubscription mPage = new SerialSubscription();

    public RxListBaseDataSubscriber(RxList rxList) {
        mRxList = rxList;
        add(mPage);
    }

    public abstract Observable<RxBaseData<T>> bindData();

    @Override
    public void onNext(Void signal) {
        mPage.set(bindData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RxBaseData<T>>() {
                    @Override
                    public void onCompleted() {
                        doOnCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        doOnError(e);
                    }

                    @Override
                    public void onNext(RxBaseData<T> data) {
                        doOnNext(data);
                    }
                }));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        doOnError(e);
    }

    /**
     * A page at cursor 0 replaces the rows, later pages are appended. The cursor becomes the row
     * count, and more pages are asked for only while it is below the page's count.
     */
    @SuppressWarnings("unchecked")
    public void doOnNext(RxBaseData<T> data) {
        RxListAction action = mRxList.getAction();
        RxAdapterAble adapter = mRxList.getAdapter();
        if (adapter != null && action.cursor == 0) {
            adapter.clear();
        }
        if (data == null || data.list == null) {
            if (adapter != null) {
                adapter.notifyChanged();
            }
            return;
        }
        if (adapter != null) {
            adapter.addAll(data.list);
            adapter.notifyChanged();
            action.cursor = adapter.size();
        } else {
            action.cursor += data.list.size();
        }
        action.TOTAL_COUNT = data.count;
        action.mIsLoadingMore = data.list.size() > 0 && action.cursor < action.TOTAL_COUNT;
    }

    public void doOnCompleted() {
        mRxList.stopLoadingOrRfresh();
    }

    public void doOnError(Throwable e) {
        mRxList.stopLoadingOrRfresh();
        ExceptionUtil.handleException(MEApplication.get(), e);
    }
}
