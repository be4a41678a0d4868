package com.gallabex.me.ui.rx.core;

import com.gallabex.me.ui.rx.core.adpter.RxAdapterEvent;
import com.gallabex.me.ui.rx.core.list.RxList;
import com.gallabex.me.ui.rx.impl.RxListBaseDataSubscriber;

/**
 * Page loader for lists bound through SRxListFragmentBind: it also binds each row, as the event
 * of the list's adapter.
 */
public abstract class SRxSubscriber<T> extends RxListBaseDataSubscriber<T> implements RxAdapterEvent<T> {

    public SRxSubscriber(RxList rxList) {
        super(rxList);
    }
}
