package com.gallabex.me.server;

import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.FeedBack;
import com.gallabex.me.server.api3.AccountApi;
import com.google.gson.JsonObject;

import rx.Observable;

/**
 * App-wide server calls: the rule/config the server hands out, and user feedback.
 */
public interface ISys {

    /**
     * Blocking.
     */
    JsonObject getRule() throws MEException;

    Observable<AccountApi.Status> sendFeedBack(FeedBack feed_back);
}
