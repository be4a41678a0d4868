/*
 * Generic event payload carrying a sender and an argument; both setters return the same object so
 * calls can be chained.
 */
package com.gallabex.me.core;

public class EventBase<TSender, TArg> {
    public EventBase<TSender, TArg> setSender(TSender sender) {
        this.sender = sender;
        return this;
    }
    public EventBase<TSender, TArg> setArg(TArg arg) {
        this.arg = arg;
        return this;
    }

    public TSender sender;
    public TArg arg;
}
