/*
 * Turns RxList data requests into an RxJava Observable: each subscription installs an RxListEvent
 * whose next emits one item, and unsubscribing clears that event from the list.
 */
package com.gallabex.me.ui.rx.core.list;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class RxListEventOnSubscribe implements Observable.OnSubscribe<Void>{
    final RxList fragment;

    public RxListEventOnSubscribe(RxList fragment) {
        this.fragment = fragment;
    }



    @Override
    public void call(final Subscriber<? super Void> subscriber) {


        RxListEvent event = new RxListEvent() {
            @Override
            public void next() {
                // The stream is of Void, so each request is signalled with null.
                subscriber.onNext(null);
            }
        };

        fragment.setEvent(event);

        // When unsubscribed, the event is removed so later requests stop reaching this subscriber.
        subscriber.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                fragment.setEvent(null);
            }
        }));


    }
}
