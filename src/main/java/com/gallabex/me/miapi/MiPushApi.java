/*
 * Registers the signed-in user's numeric id with the MiPush SDK both as a user account and as an
 * alias. Each overload first reads the registered accounts, then the registered aliases. It calls
 * the matching setter only when the id text is absent, when the list is empty, or when the SDK
 * returns null for it. The first overload takes the user from Personalization and does nothing
 * unless it reports an authorized session with auth info; the second takes the auth info from the
 * caller. The two checks are independent, so an id already present as an account can still be
 * added as an alias.
 */
package com.gallabex.me.miapi;

import android.content.Context;

import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiPushApi {
    /**
     * Both guards must pass: no authorization or a null UserAuthInfo skips every SDK call, leaving
     * existing registrations untouched.
     */
    public static void bindPushAlias(Context context) {
        if (Personalization.get().isAuthorized()) {
            UserAuthInfo auth = Personalization.get().getUserAuthInfo();
            if (auth != null) {
                List<String> userAccount = MiPushClient.getAllUserAccount(context);
                if(userAccount != null) {
                    if (userAccount.size() == 0) {
                        MiPushClient.setUserAccount(context, auth.getId() + "", null);
                    } else {
                        // The id is compared as text, so an id of 42 matches only the entry "42";
                        // the loop keeps scanning after a match, but the flag only ever moves to
                        // false.
                        boolean isNeedBind = true;
                        for (String item: userAccount) {
                            if (item.equals(String.valueOf(auth.getId()))) {
                                isNeedBind = false;
                            }
                        }
                        if (isNeedBind) {
                            MiPushClient.setUserAccount(context, auth.getId() + "", null);
                        }
                    }
                } else {
                    MiPushClient.setUserAccount(context, auth.getId() + "", null);
                }
                // Aliases are checked the same way as accounts, after the account step, with a
                // null list treated like an empty one.
                List<String> alias = MiPushClient.getAllAlias(context);
                if (alias != null) {
                    if (alias.size() == 0) {
                        MiPushClient.setAlias(context, auth.getId() + "", null);
                    } else {
                        boolean isNeedBind = true;
                        for (String item: alias) {
                            if (item.equals(String.valueOf(auth.getId()))) {
                                isNeedBind = false;
                            }
                        }
                        if (isNeedBind) {
                            MiPushClient.setAlias(context, auth.getId() + "", null);
                        }
                    }
                } else {
                    MiPushClient.setAlias(context, auth.getId() + "", null);
                }
            }
        }

    }

    /**
     * Same binding without the authorization check; a null auth makes it a no-op.
     */
    public static void bindPushAlias(Context context, UserAuthInfo auth) {
        if (auth != null) {
            List<String> userAccount = MiPushClient.getAllUserAccount(context);
            if (userAccount != null) {
                if (userAccount.size() == 0) {
                    MiPushClient.setUserAccount(context, auth.getId() + "", null);
                } else {
                    boolean isNeedBind = true;
                    for (String item: userAccount) {
                        if (item.equals(String.valueOf(auth.getId()))) {
                            isNeedBind = false;
                        }
                    }
                    if (isNeedBind) {
                        MiPushClient.setUserAccount(context, auth.getId() + "", null);
                    }
                }
            } else {
                MiPushClient.setUserAccount(context, auth.getId() + "", null);
            }
            List<String> alias = MiPushClient.getAllAlias(context);
            if (alias != null) {
                if (alias.size() == 0) {
                    MiPushClient.setAlias(context, auth.getId() + "", null);
                } else {
                    boolean isNeedBind = true;
                    for (String item: alias) {
                        if (item.equals(String.valueOf(auth.getId()))) {
                            isNeedBind = false;
                        }
                    }
                    if (isNeedBind) {
                        MiPushClient.setAlias(context, auth.getId() + "", null);
                    }
                }
            } else {
                MiPushClient.setAlias(context, auth.getId() + "", null);
            }
        }
    }
}
