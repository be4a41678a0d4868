/*
 * Loads a user's info from the server API on the background thread, by numeric id or by name
 * depending on which fetch overload set the mode last.
 */
package com.gallabex.me.provider;

import com.gallabex.me.entities.UserInfo;
import com.gallabex.me.server.Api;

public class UserInfoFetcher extends DataFetcher<UserInfo> {
    int userId;
    String userName;
    boolean isFetchById = true;
    
    public void fetch(int uid){
        userId = uid;
        isFetchById = true;
        this.execute(new Integer[0]);
    }
    
    public void fetch(String userName){
        this.userName = userName;
        isFetchById = false;
        this.execute(new Integer[0]);
    }
    
    
    /**
     * Any exception is stored in exceptionInDoBackground and null is returned, so callers must
     * check that field to tell a failure from an empty result.
     */
    @Override
    protected UserInfo doInBackground(Integer... params) {
        try {
            return isFetchById ? Api.User().getUserInfoById(userId) : Api.User()
                    .getUserInfoByName(userName);
        } catch (Exception e) {
            exceptionInDoBackground = e;
        }
        return null;
    }
}
