package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's TIMFriendshipManager (not available here): profiles cannot be
 * fetched without the IM service, so lookups report onError (see TIMManager).
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getUsersProfile(List<String> users, TIMValueCallBack<List<TIMUserProfile>> cb) {
        TIMManager.fail(cb);
    }
}
