/*
 * Aliases, accounts and topics live in three static sets guarded by the class lock, and no change
 * is reported through PushMessageReceiver.onCommandResult, unlike the real push client, which
 * reports each command's result there.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Xiaomi push client (not available here): there is no push service, so nothing
 * is registered and no message arrives. Alias, user account and topic settings are kept in memory
 * and read back by getAllAlias / getAllUserAccount.
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_SET_ACCOUNT = "set-account";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";

    private static final Set<String> aliases = new LinkedHashSet<String>();
    private static final Set<String> accounts = new LinkedHashSet<String>();
    private static final Set<String> topics = new LinkedHashSet<String>();

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static synchronized void unregisterPush(Context context) {
        aliases.clear();
        accounts.clear();
        topics.clear();
    }

    public static synchronized void setAlias(Context context, String alias, String category) {
        aliases.add(alias);
    }

    public static synchronized void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
    }

    public static synchronized List<String> getAllAlias(Context context) {
        return new ArrayList<String>(aliases);
    }

    public static synchronized void setUserAccount(Context context, String userAccount, String category) {
        accounts.add(userAccount);
    }

    public static synchronized List<String> getAllUserAccount(Context context) {
        return new ArrayList<String>(accounts);
    }

    public static synchronized void subscribe(Context context, String topic, String category) {
        topics.add(topic);
    }

    public static synchronized void unsubscribe(Context context, String topic, String category) {
        topics.remove(topic);
    }
}
