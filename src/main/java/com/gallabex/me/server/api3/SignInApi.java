/*
 * Fetches the user's sign-in info with a GET to user/sign_in, sending no params, and parses the
 * reply into SignInInfo.
 */
package com.gallabex.me.server.api3;

import com.gallabex.me.dto.SignInInfo;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import rx.Observable;

public class SignInApi {
    public static final String API_PATH_SIGNIN = "user/sign_in";

    public static Observable<SignInInfo> getSignInInfo(){
        return Api.createSimpleApi(SignInInfo.class, API_PATH_SIGNIN, Api.ReqMethodType.GET, new RequestParams());
    }

}
