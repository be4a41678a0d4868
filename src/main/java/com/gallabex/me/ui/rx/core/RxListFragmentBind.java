package com.gallabex.me.ui.rx.core;

import com.gallabex.me.ui.rx.core.adpter.RxAdapterAble;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterEvent;
import com.gallabex.me.ui.rx.core.list.RxList;
import com.gallabex.me.ui.rx.core.list.RxListEventOnSubscribe;
import com.gallabex.me.ui.rx.impl.RxListBaseDataSubscriber;

import rx.Observable;
import rx.Subscription;

/**
 * bindFragment(list).bindAdapter(adapter).subscribe(loader): the loader then gets a signal each
 * time the list asks for a page (first page, pull-to-refresh, scrolling near the end).
 */
public class RxListFragmentBind {

    private final RxList mRxList;

    RxListFragmentBind(RxList rxList) {
        mRxList = rxList;
    }

    public static RxListFragmentBind bindFragment(RxList rxList) {
        return new RxListFragmentBind(rxList);
    }

    public RxListFragmentBind bindAdapter(RxAdapterAble adapter) {
        mRxList.bindAdapter(adapter);
        return this;
    }

    /**
     * A loader that also binds rows becomes the adapter's event.
     */
    public Subscription subscribe(RxListBaseDataSubscriber<?> subscriber) {
        if (subscriber instanceof RxAdapterEvent && mRxList.getAdapter() != null) {
            mRxList.getAdapter().setEvent((RxAdapterEvent) subscriber);
        }
        return Observable.create(new RxListEventOnSubscribe(mRxList)).subscribe(subscriber);
    }
}
