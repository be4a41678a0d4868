package com.gallabex.me.ui;

import android.content.Context;

public class DailyCheck {
    public static final int SIGNIN = 0;
    public static final int LEVELUP = 1;
    /**
     * These keys are fixed strings. Renaming them breaks data already stored or passed under the
     * old names.
     */
    public final static String LEVEL = "DailyCheck_Level";
    public final static String CATEGORY = "category";
    public final static String SIGNININFO = "signInInfo";
    public final static String USERID = "DailyCheck_User_Id";

    public static void SignIn(Context context) {
        fetchSignInInfo(context);
    }

    private static void fetchSignInInfo(Context context) {
    }
}
