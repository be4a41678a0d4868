/*
 * Authenticates through MEAuthHttp on a cached thread pool and delivers the UserAuthInfo. When
 * auth returns null, the result is null and an exception is stored in exceptionInDoBackground.
 */
package com.gallabex.me.provider;

import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.server.MEAuthHttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserLogin extends DataFetcher<UserAuthInfo> {
    private static ExecutorService SINGLE_TASK_EXECUTOR = Executors.newSingleThreadExecutor();
    private static ExecutorService LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(7);
    private static ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();

    public void login() {
        // Only the cached pool is used to run the login.
        executeOnExecutor(FULL_TASK_EXECUTOR);
    }

    @Override
    protected UserAuthInfo doInBackground(Integer... params) {
        try {
            if (MEAuthHttp.instance().auth() == null){
                throw new Exception("登录失败");
            }
            // The value returned comes from a second call to auth(), made after the null check.
            return MEAuthHttp.instance().auth();
        } catch (Exception e) {
            exceptionInDoBackground = e;
            return null;
        }
    }
}
