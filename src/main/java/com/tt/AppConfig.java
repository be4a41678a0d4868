/*
 * Static constants for the evaluation client: credentials, provision name, server address and a
 * demo version code.
 */
package com.tt;

public class AppConfig {



    // 评测参数.
    public static final String appkey = "YOUR_APP_KEY";
    public static final String secretkey = "YOUR_SECRET_KEY";
    public static final String provision = "skegn.provision";
    public static final String cloudServer_release = "ws://api.17kouyu.com:8080";


    public static final int DEMO_VERSION_CODE = 2;

}
