/*
 * Wraps the account endpoints: verification codes, registration, password and social logins, guest
 * sign-in, attaching a mobile number, social account or email to an account, profile edits and
 * password changes. Every method builds a new RequestParams, sends it to one path constant through
 * Api.createSimpleApi with POST or GET, and returns an Observable typed to the reply, mostly
 * AuthInfo or Status. Thin wrappers fix one argument, such as a verification purpose or a social
 * type code, and delegate to a shared builder, so the key names for those requests live in one
 * place.
 */
package com.gallabex.me.server.api3;

import android.text.TextUtils;

import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;

public class AccountApi {

    /**
     * Endpoint paths handed to Api.createSimpleApi; API_PATH_SET_MOBILE is shared by
     * availableAccountSetMobile and bindMobile, and API_PATH_USER_RESET_INFO by both userSetInfo
     * overloads and userSetPhoto.
     */
    public static final String API_PATH_GET_VERIFY_CODE = "user/send/verify_code";
    public static final String API_PATH_VERIFY_CODE = "user/check/verify_code";
    public static final String API_PATH_REGISTER_BY_EMAIL = "user/email/register";
    public static final String API_PATH_REGISTER_BY_MOBILE = "user/mobile/register";
    public static final String API_PATH_USER_LOGIN = "user/login";
    public static final String API_PATH_GUEST_LOGIN = "user/guest/login";
    public static final String API_PATH_ACTIVE_EMAIL = "user/send/activation_email";
    public static final String API_PATH_SNS_LOGIN = "user/sns/login";
    public static final String API_PATH_SET_MOBILE = "user/set/mobile";
    public static final String API_PATH_GUEST_TO_MOBILE = "user/guest/set/mobile";
    public static final String API_PATH_GUEST_TO_SNS = "user/guest/set/sns";
    public static final String API_PATH_GUEST_TO_EMAIL = "user/guest/set/email";
    public static final String API_PATH_USER_RESET_INFO = "user/reset";
    public static final String API_PATH_USER_CHANGE_PASSWORD = "user/set/password";
    public static final String API_PATH_USER_FORGET_PHONE_PWD = "user/forget/mobile_password";
    public static final String API_PATH_BIND_NOTICE_PHONE = "user/bind_notice_phone";

    /**
     * Numeric error codes kept as named constants; this class only declares them and never reads
     * them itself.
     */
    public static final int ERR_CODE_USERNAME_INCORRECT = 40102;
    public static final int ERR_CODE_USERNAME_EXIST = 40103;
    public static final int ERR_CODE_USERNAME_FORMAT = 40104;
    public static final int ERR_CODE_INCORRECT_USER_OR_PWD = 40105;
    public static final int ERR_CODE_NO_SUCH_USER = 40106;
    public static final int ERR_CODE_ACCOUNT_EXIST = 40109;

    /**
     * Selectors for userSetMobile; -1 is listed but takes the same guest branch as any unknown
     * value.
     */
    public static final int USER_SET_MOBILE_TYPE_INCORRECT = -1;
    public static final int USER_SET_MOBILE_TYPE_SNS = 1;
    public static final int USER_SET_MOBILE_TYPE_EMAIL = 2;
    public static final int USER_SET_MOBILE_TYPE_GUEST = 3;

    /**
     * Values sent as sns_type by snsLogin and guestAccountSetSNS; for example qqLogin sends the
     * text 7 and facebookLogin 13. Only HW, QQ, WeChat, Weibo and Facebook have login wrappers
     * here, and only QQ, Weibo, WeChat and Facebook have guest wrappers.
     */
    public static final int SNS_TYPE_ANDROID_GUEST = 11;
    public static final int SNS_TYPE_IOS_GUEST = 10;
    public static final int SNS_TYPE_DOUBAN = 9;
    public static final int SNS_TYPE_RENREN = 8;
    public static final int SNS_TYPE_QQ = 7;
    public static final int SNS_TYPE_PHONE = 14;
    public static final int SNS_TYPE_WEIBO = 3;
    public static final int SNS_TYPE_WECHAT = 12;
    public static final int SNS_TYPE_EMAIL = 1;
    public static final int SNS_TYPE_FACEBOOK = 13;
    public static final int SNS_TYPE_HW = 15;

    /**
     * Values for the purpose field; getVerifyCodeByType and checkVerifyCodeByType both take them,
     * and the named wrappers pair each flow with one value, e.g. getForgetPwdVerifyCode and
     * checkForgetPwdVerifyCode both use forget_password.
     */
    private static final String VERIFY_CODE_REGISTER = "register";
    private static final String VERIFY_CODE_BIND = "bind";
    private static final String VERIFY_CODE_GUEST_BIND = "guest_bind";
    private static final String VERIFY_CODE_FORGET_PASSWORD = "forget_password";
    private static final String VERIFY_CODE_MESSAGE_BIND = "bind_notify";


    public static Observable<AccountApi.Status> getRegisterVerifyCode(String mobile_number){
        return getVerifyCodeByType(mobile_number, VERIFY_CODE_REGISTER);
    }

    /**
     * Picks the purpose from isGuest: true sends guest_bind, false sends bind; checkBindVerifyCode
     * always checks with bind.
     */
    public static Observable<AccountApi.Status> getBindVerifyCode(String mobile_number, boolean isGuest){
        if (isGuest){
            return getVerifyCodeByType(mobile_number, VERIFY_CODE_GUEST_BIND);
        }else {
            return getVerifyCodeByType(mobile_number, VERIFY_CODE_BIND);
        }
    }

    public static Observable<AccountApi.Status> getForgetPwdVerifyCode(String mobile_number){
        return getVerifyCodeByType(mobile_number, VERIFY_CODE_FORGET_PASSWORD);
    }

    public static Observable<AccountApi.Status> getMessageVerifyCode(String mobile_number){
        return getVerifyCodeByType(mobile_number, VERIFY_CODE_MESSAGE_BIND);
    }

    /**
     * Shared builder for every send-code wrapper; String.valueOf on the number turns a null into
     * the text null rather than leaving the key out.
     */
    public static Observable<AccountApi.Status> getVerifyCodeByType(String mobile_number, String type){
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile_number", String.valueOf(mobile_number));
        requestParams.put("purpose", type);
        return Api.createSimpleApi(Status.class, API_PATH_GET_VERIFY_CODE, Api.ReqMethodType.POST, requestParams);
    }

    public static Observable<AccountApi.Status> checkRegisterVerifyCode(String mobile_number, String code){
        return checkVerifyCodeByType(mobile_number, code, VERIFY_CODE_REGISTER);
    }

    public static Observable<AccountApi.Status> checkBindVerifyCode(String mobile_number, String code){
        return checkVerifyCodeByType(mobile_number, code, VERIFY_CODE_BIND);
    }

    public static Observable<AccountApi.Status> checkForgetPwdVerifyCode(String mobile_number, String code){
        return checkVerifyCodeByType(mobile_number, code, VERIFY_CODE_FORGET_PASSWORD);
    }

    /**
     * Shared builder for the check wrappers; it sends the number, the code and the purpose
     * together and parses the reply as Status.
     */
    public static Observable<AccountApi.Status> checkVerifyCodeByType(String mobile_number, String code, String type){
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile_number", String.valueOf(mobile_number));
        requestParams.put("code", code);
        requestParams.put("purpose", type);
        return Api.createSimpleApi(Status.class, API_PATH_VERIFY_CODE, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * The password arrives as a char[] and is turned into a String by String.valueOf only when it
     * is put into the params; registerByMobile, userLogin and the guest and forget-password calls
     * do the same.
     */
    public static Observable<AuthInfo> registerByEmail(String email, String name, char[] password){
        RequestParams requestParams = new RequestParams();
        requestParams.put("email", email);
        requestParams.put("name", name);
        requestParams.put("password", String.valueOf(password));
        return Api.createSimpleApi(AuthInfo.class, API_PATH_REGISTER_BY_EMAIL, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * Unlike registerByEmail it also carries the verification code, under the key code.
     */
    public static Observable<AuthInfo> registerByMobile(String mobile_number, String name, char[] password, String code){
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile_number", mobile_number);
        requestParams.put("name", name);
        requestParams.put("password", String.valueOf(password));
        requestParams.put("code", code);
        return Api.createSimpleApi(AuthInfo.class, API_PATH_REGISTER_BY_MOBILE, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * Sends account and password in a POST and parses the reply as AuthInfo, the same type every
     * register and social login returns.
     */
    public static Observable<AuthInfo> userLogin(String account, char[] password){
        RequestParams requestParams = new RequestParams();
        requestParams.put("account", account);
        requestParams.put("password", String.valueOf(password));
        return Api.createSimpleApi(AuthInfo.class, API_PATH_USER_LOGIN, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * Sends one fixed pair, empty=empty, and no user data; the reply is parsed as AuthInfo like a
     * normal login.
     */
    public static Observable<AuthInfo> guestLogin(){
        RequestParams requestParams = new RequestParams();
        requestParams.put("empty", "empty");
        return Api.createSimpleApi(AuthInfo.class, API_PATH_GUEST_LOGIN, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * The only GET request in this class; user_id is passed to put as a long rather than converted
     * with String.valueOf.
     */
    public static Observable<Status> resendActiveEmail(long user_id){
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", user_id);
        return Api.createSimpleApi(Status.class, API_PATH_ACTIVE_EMAIL, Api.ReqMethodType.GET, requestParams);
    }

    public static Observable<AuthInfo> hwLogin(String name, String sns_ident,  String sns_token, String photo){
        return snsLogin(name, SNS_TYPE_HW, sns_ident, sns_token, photo);
    }

    public static Observable<AuthInfo> qqLogin(String name, String sns_ident,  String sns_token, String photo){
        return snsLogin(name, SNS_TYPE_QQ, sns_ident, sns_token, photo);
    }

    public static Observable<AuthInfo> weChatLogin(String name, String sns_ident,  String sns_token, String photo){
        return snsLogin(name, SNS_TYPE_WECHAT, sns_ident, sns_token, photo);
    }

    public static Observable<AuthInfo> weiboLogin(String name, String sns_ident, String sns_token, String photo){
        return snsLogin(name, SNS_TYPE_WEIBO, sns_ident, sns_token, photo);
    }

    public static Observable<AuthInfo> facebookLogin(String name, String sns_ident, String sns_token, String photo){
        return snsLogin(name, SNS_TYPE_FACEBOOK, sns_ident, sns_token, photo);
    }

    /**
     * Shared builder for the five social login wrappers. The one photo URL is sent under all three
     * size keys photo_s, photo_m and photo_l, and every field except name goes through
     * String.valueOf; for example qqLogin(n, id, tok, p) sends sns_type 7 with p three times.
     */
    public static Observable<AuthInfo> snsLogin(String name, int sns_type, String sns_ident, String sns_token, String photo){
        RequestParams requestParams = new RequestParams();
        requestParams.put("name", name);
        requestParams.put("sns_type", String.valueOf(sns_type));
        requestParams.put("sns_ident", String.valueOf(sns_ident));
        requestParams.put("sns_token", String.valueOf(sns_token));
        requestParams.put("photo_s", String.valueOf(photo));
        requestParams.put("photo_m", String.valueOf(photo));
        requestParams.put("photo_l", String.valueOf(photo));
        return Api.createSimpleApi(AuthInfo.class, API_PATH_SNS_LOGIN, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * Dispatches on type: USER_SET_MOBILE_TYPE_SNS (1) and USER_SET_MOBILE_TYPE_EMAIL (2) both
     * reach API_PATH_SET_MOBILE and ignore name, while 3, -1 and any other value such as 0 take
     * the guest path, which also sends name. The initial null is always replaced, since every
     * case, default included, assigns observable.
     */
    public static Observable<AuthInfo> userSetMobile(String mobile_number, String code, String name, char[] password, int type){
        Observable<AuthInfo> observable = null;
        switch (type){
            case USER_SET_MOBILE_TYPE_SNS:
                observable = snsSetMobile(mobile_number, code, password);
                break;
            case USER_SET_MOBILE_TYPE_EMAIL:
                observable = emailSetMobile(mobile_number, code, password);
                break;
            case USER_SET_MOBILE_TYPE_GUEST:
                observable = guestAccountSetMobile(mobile_number, code, name, password);
                break;
            case USER_SET_MOBILE_TYPE_INCORRECT:
            default:
                observable = guestAccountSetMobile(mobile_number, code, name, password);
        }
        return observable;
    }

    /**
     * snsSetMobile and emailSetMobile build identical requests.
     */
    public static Observable<AuthInfo> snsSetMobile(String mobile_number, String code, char[] password){
        return availableAccountSetMobile(mobile_number, code, password);
    }

    public static Observable<AuthInfo> emailSetMobile(String mobile_number, String code, char[] password){
        return availableAccountSetMobile(mobile_number, code, password);
    }

    /**
     * Shared by snsSetMobile and emailSetMobile; the password is optional here, unlike
     * guestAccountSetMobile, which always sends it.
     */
    private static Observable<AuthInfo> availableAccountSetMobile(String mobile_number, String code, char[] password){
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile_number", String.valueOf(mobile_number));
        requestParams.put("code", code);
        // An empty char[] becomes an empty String and is left out, so the request then carries
        // only the number and the code, like bindMobile.
        if (!TextUtils.isEmpty(String.valueOf(password))){
            requestParams.put("password", String.valueOf(password));
        }
        return Api.createSimpleApi(AuthInfo.class, API_PATH_SET_MOBILE, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * 给不需要修改密码的账户绑定手机号
     */
    public static Observable<AuthInfo> bindMobile(String mobile_number, String code){
        // Builds the same number-and-code request as availableAccountSetMobile given an empty
        // password, sending no password key at all.
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile_number", String.valueOf(mobile_number));
        requestParams.put("code", code);
        return Api.createSimpleApi(AuthInfo.class, API_PATH_SET_MOBILE, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * Uses the guest path and always sends name and password along with the number and the code;
     * unlike availableAccountSetMobile the number is put as given, without String.valueOf.
     */
    public static Observable<AuthInfo> guestAccountSetMobile(String mobile_number, String code, String name, char[] password){
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile_number", mobile_number);
        requestParams.put("code", code);
        requestParams.put("name", name);
        requestParams.put("password", String.valueOf(password));
        return Api.createSimpleApi(AuthInfo.class, API_PATH_GUEST_TO_MOBILE, Api.ReqMethodType.POST, requestParams);
    }

    public static Observable<AuthInfo> guestAccountSetQQ(String name, String sns_ident,  String sns_token, String photo){
        return guestAccountSetSNS(name, SNS_TYPE_QQ, sns_ident, sns_token, photo);
    }
    public static Observable<AuthInfo> guestAccountSetWeibo(String name, String sns_ident, String sns_token, String photo){
        return guestAccountSetSNS(name, SNS_TYPE_WEIBO, sns_ident, sns_token, photo);
    }
    public static Observable<AuthInfo> guestAccountSetWechat(String name, String sns_ident,  String sns_token, String photo){
        return guestAccountSetSNS(name, SNS_TYPE_WECHAT, sns_ident, sns_token, photo);
    }
    public static Observable<AuthInfo> guestAccountSetFacebook(String name, String sns_ident, String sns_token, String photo){
        return guestAccountSetSNS(name, SNS_TYPE_FACEBOOK, sns_ident, sns_token, photo);
    }
    /**
     * Guest counterpart of snsLogin with the same fields and the same photo repeated under three
     * size keys, but posted to the guest path; only sns_type and sns_ident go through
     * String.valueOf.
     */
    private static Observable<AuthInfo> guestAccountSetSNS(String name, int sns_type, String sns_ident, String sns_token, String photo){
        RequestParams requestParams = new RequestParams();
        requestParams.put("name", name);
        requestParams.put("sns_type", String.valueOf(sns_type));
        requestParams.put("sns_ident", String.valueOf(sns_ident));
        requestParams.put("sns_token", sns_token);
        requestParams.put("photo_s", photo);
        requestParams.put("photo_m", photo);
        requestParams.put("photo_l", photo);
        return Api.createSimpleApi(AuthInfo.class, API_PATH_GUEST_TO_SNS, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * Guest counterpart of registerByEmail: the same email, name and password keys, posted to the
     * guest path.
     */
    public static Observable<AuthInfo> guestAccountSetEmail(String email, String name, char[] password){
        RequestParams requestParams = new RequestParams();
        requestParams.put("email", email);
        requestParams.put("name", name);
        // The char[] is converted to a String before it is passed to put.
        requestParams.put("password", String.valueOf(password));
        return Api.createSimpleApi(AuthInfo.class, API_PATH_GUEST_TO_EMAIL, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * Posts the profile fields to the reset path; id and gender are numbers sent as text, e.g.
     * gender 1 goes as "1".
     */
    public static Observable<AuthInfo> userSetInfo(int id, String name, int gender, String intro, String birthday){
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", String.valueOf(id));
        requestParams.put("name", name);
        requestParams.put("gender", String.valueOf(gender));
        requestParams.put("intro", intro);
        requestParams.put("birthday", birthday);
        return Api.createSimpleApi(AuthInfo.class, API_PATH_USER_RESET_INFO, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * Same as the five-argument overload plus a photo key, on the same path.
     */
    public static Observable<AuthInfo> userSetInfo(int id, String name, int gender, String intro, String birthday, String photo){
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", String.valueOf(id));
        requestParams.put("name", name);
        requestParams.put("gender", String.valueOf(gender));
        requestParams.put("intro", intro);
        requestParams.put("birthday", birthday);
        requestParams.put("photo", photo);
        return Api.createSimpleApi(AuthInfo.class, API_PATH_USER_RESET_INFO, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * Sends only photo to the reset path, with no id.
     */
    public static Observable<AuthInfo> userSetPhoto(String photo){
        RequestParams requestParams = new RequestParams();
        requestParams.put("photo", photo);
        return Api.createSimpleApi(AuthInfo.class, API_PATH_USER_RESET_INFO, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * Takes plain Strings instead of char[] and sends the first argument as password_ori and the
     * second as password_dst.
     */
    public static Observable<AuthInfo> userSetPwd(String password_ori, String password_dst){
        RequestParams requestParams = new RequestParams();
        requestParams.put("password_dst", password_dst);
        requestParams.put("password_ori", password_ori);
        return Api.createSimpleApi(AuthInfo.class, API_PATH_USER_CHANGE_PASSWORD
                , Api.ReqMethodType.POST, requestParams);
    }

    /**
     * Sends number, code and password to the forget-password path and parses the reply as Status
     * rather than AuthInfo.
     */
    public static Observable<AccountApi.Status> userForgetPhonePwd(String mobile_number, char[] password, String code){
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile_number", mobile_number);
        requestParams.put("code", code);
        requestParams.put("password", String.valueOf(password));
        return Api.createSimpleApi(AccountApi.Status.class, API_PATH_USER_FORGET_PHONE_PWD, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * The reply is parsed as an untyped HashMap, so callers read its fields by key.
     */
    public static Observable<HashMap> bindNoticePhone(String mobile_num, String code){
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile_number", mobile_num);
        requestParams.put("code", code);
        return Api.createSimpleApi(HashMap.class, API_PATH_BIND_NOTICE_PHONE, Api.ReqMethodType.POST, requestParams);
    }

    /**
     * Reply type for the verification-code and forget-password calls, holding a result word and a
     * code.
     */
    public class Status {
        private String final_code;
        private String result;
        public Status() {
        }
        /**
         * True only for the exact lowercase text ok; a null result gives false rather than an
         * exception.
         */
        public boolean isOK() {
            if(result != null)
                return result.equals("ok");
            return false;
        }
        /**
         * Same check against the text yes; the null guard comes first, so a missing result reads
         * as false.
         */
        public boolean isYes() {
            if(result != null)
                return result.equals("yes");
            return false;
        }
        /**
         * Returns final_code, which stays null when the reply does not set it.
         */
        public String getCode() {
            return final_code;
        }
    }
    /**
     * Reply type for the login, register and bind calls; error and error_code have no getters and
     * are read as public fields.
     */
    public class AuthInfo{
        public int id;
        public String token;
        public String error;
        public int error_code;
        public AuthInfo() {
        }
        public int getId() {
            return id;
        }
        public String getToken() {
            return token;
        }
    }
}
