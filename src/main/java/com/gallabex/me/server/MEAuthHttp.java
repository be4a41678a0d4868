/*
 * Wraps HttpClient for talking to the server. get and post first rewrite the url with the API
 * root, version, channel, user, language, device and phone fields, and the before hooks add
 * user_id and token to the request params from the stored auth info. After each request the after
 * hooks check the body for an error_code and the status for 500, and turn these into typed
 * exceptions, so a caller gets either the body text or an exception. auth() logs in again with the
 * stored credentials and writes the returned id and token back to the stored auth info.
 * GetParamsBuilder builds encoded query strings on its own.
 */
package com.gallabex.me.server;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.exceptions.ResponseResultExceptionEx;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.PhoneUtil;
import com.telrotro.net.HttpClient;
import com.telrotro.net.IllegalRequestException;
import com.telrotro.net.RequestParams;
import com.telrotro.net.ResponseResultException;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 对HttpClient进行了封装,用于与遗忆服务器进行交互
 * <p/>
 * <b>get,post方法内部会自动修改url,增加渠道信息,以及公共参数</b>
 * <p/>
 * <p/>
 * <b>get,post方法内部会根据请求的返回内容自动抛出异常</b>
 * <p/>
 * <b>属于耗时方法,需在工作线程中执行</b>
 */
public class MEAuthHttp extends HttpClient {

    /**
     * Server error code that checkResultIsError turns into MEAuthFailedException, which asks the
     * user to log in again.
     */
    public static final int ERROR_CODE_AUTH_TOKEN = 40107;

    public static MEAuthHttp instance() {
        // Each call builds a new client, so no instance is shared between callers.
        return new MEAuthHttp();
    }

    @Override
    public String get(String url, RequestParams params, String tag) throws IOException {
        // The url is rewritten before the request, and any IOException from the request is printed
        // and then passed on to the caller.
        url = attachApiInfo(url, params);
        try {
            String result = super.get(url, params, tag);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public String post(String url, RequestParams params, String tag) throws IOException {
        // Like get, post lets an IOException propagate to the caller.
        url = attachApiInfo(url, params);
        return super.post(url, params, tag);
    }

    @Override
    public void beforeGet(String url, RequestParams params) throws MENoAuthInfoException {
        // Adds user_id and token to params; when no auth info is stored, params stay unchanged and
        // the request still goes ahead.
        attachAuthInfo(params);
    }


    /* package-local */
    boolean attachAuthInfo(RequestParams params) throws MENoAuthInfoException {
        UserAuthInfo authInfo = Personalization.get().getAuthInfo();



        // Branches are tried in order: remote token, then plain token, then password. Each one
        // puts the stored token and keeps any user_id the caller already supplied. When none of
        // the three is set, or no auth info exists at all, nothing is added.
        if (authInfo != null) {
            if (authInfo.getRemote_token() != null && authInfo.getRemote_token().length() > 0) {
                if (!params.containsKey("user_id")) {
                    params.put("user_id", String.valueOf(authInfo.getId()));
                }
                params.put("token", authInfo.getToken());
            } else if (!TextUtils.isEmpty(authInfo.getToken())) {
                if (!params.containsKey("user_id")) {
                    params.put("user_id", String.valueOf(authInfo.getId()));
                }
                params.put("token", authInfo.getToken());
            } else if (authInfo.getPassword() != null && authInfo.getPassword().length() > 0) {
                if (!params.containsKey("user_id")) {
                    params.put("user_id", String.valueOf(authInfo.getId()));
                }
                params.put("token", authInfo.getToken());
            }
        }
        // Always returns true, so the result cannot tell a caller whether any fields were added.
        return true;
    }

    private String attachApiInfo(String url, RequestParams params) {
        // 检查url中是否包含http://开头
        if (url.indexOf("http://") == -1 && url.indexOf("https://") == -1) {
            // A relative path such as user/auth becomes the API root followed by that path.
            url = AppConfig.getApiRoot() + url;
        }

        // The version parameter starts the query when the url has none, and is joined with &
        // otherwise; every later field assumes a query already exists and so starts with &.
        if (url.indexOf("?") == -1) {
            // The value is the prefix joined directly to the version name; with a prefix a and
            // versionName 1.2, a bare url ends in ?v=a1.2.
            url = url + "?v=" + AppConfig.getAPI_VERSION_PREFIX() + MEApplication.get().getPackageInfo().versionName;
        } else {
            url = url + "&v=" + AppConfig.getAPI_VERSION_PREFIX() + MEApplication.get().getPackageInfo().versionName;
        }

        // 添加渠道信息
        url += "&appsrc=" + MEApplication.get().getAppMetaData("UMENG_CHANNEL");

        //添加用户信息
        UserAuthInfo userAuthInfo = Personalization.get().getAuthInfo();
        // Mirrors attachAuthInfo: user_id is appended only when params does not already hold one.
        if (userAuthInfo != null) {
            if (!params.containsKey("user_id")) {
                url += "&user_id=" + userAuthInfo.getId();
            }
            // The token goes into the url under the same three conditions attachAuthInfo checks,
            // in the same order.
            if (userAuthInfo.getRemote_token() != null && userAuthInfo.getRemote_token().length() > 0) {
                url += "&token=" + userAuthInfo.getToken();
            } else if (!TextUtils.isEmpty(userAuthInfo.getToken())) {
                url += "&token=" + userAuthInfo.getToken();
            } else if (userAuthInfo.getPassword() != null && userAuthInfo.getPassword().length() > 0) {
                url += "&token=" + userAuthInfo.getToken();
            }
        }

        // 语言
        String lang = MEApplication.get().getCountry();
        // Only en-UK and en-US collapse to en; any other country string, such as zh-CN, is sent as
        // it is.
        if (lang.equals("en-UK") || lang.equals("en-US")) {
            lang = "en";
        }
        url += "&lang=" + lang;

        //设备id
        url += "&device_id=" + MEApplication.get().getDeviceId_2();

        // trigger_remove acts as a flag. When it is absent, trigger=user is added. When it is
        // present with the value true, the flag is dropped from params and no trigger is sent.
        // When it is present with any other value, it stays in params and no trigger is sent
        // either.
        if (!params.containsKey("trigger_remove")) {
            url += "&trigger=user";
        } else {
            if (params.get("trigger_remove").toString().equals("true")) {
                params.remove("trigger_remove");
            }
        }

        //设备信息
        // PhoneUtil already URL-encodes carrier, brand and model.
        url += "&c_carrier=" + PhoneUtil.getCarrierInfo() + "&c_dbrand=" + PhoneUtil.getPhoneBrand()
                + "&c_dmodel=" + PhoneUtil.getPhoneModel() + "&c_net=" + PhoneUtil.getPhoneNetType()
                + "&c_osversion=" + PhoneUtil.getOSBuildVersion() + "&c_resolution=" + PhoneUtil.getPhoneResolution();

        return url;
    }

    /**
     * get, post请求返回内容合法性检查
     *
     * @param result
     * @return
     */

    boolean checkResultIsError(String result) throws ResponseResultExceptionEx {
        
        // Only bodies that contain the text error_code are parsed; all others pass. A body with
        // that text that is not a JSON object raises the invalid-return exception, and an object
        // with no top-level error_code key returns false.
        if (result !=null && result.contains("error_code")) {
            JsonObject jo = tryJsonParse(result);

            if (jo == null) {
                throw new ResponseResultExceptionEx(MEApplication.get().getString(R.string.valid_return_value));
            }

            if (jo.get("error_code") != null) {
                int code = jo.get("error_code").getAsInt();
                // 40107 maps to MEAuthFailedException, 40101 to MEEmailAlreadyExistException
                // carrying the server's error text, and any other code to the exception built by
                // readFromJson.
                if (code == ERROR_CODE_AUTH_TOKEN) {
                    throw new MEAuthFailedException();
                } else if (code == 40101) {
                    throw new MEEmailAlreadyExistException(jo.get("error").getAsString());
                } else {
                    throw readFromJson(result);
                }
            }
        }
        // The method never returns true; errors are reported only by throwing.
        return false;
    }

    /**
     * Builds an exception from the error and error_code fields of a JSON body and returns it
     * without throwing. A missing field or a body that is not an object gives an exception with
     * only the generic unknown-exception message.
     */
    public  ResponseResultExceptionEx  readFromJson(String json){
    	
    	try{	JsonParser jp = new JsonParser();
             JsonObject o = jp.parse(json).getAsJsonObject();
             ResponseResultExceptionEx re = new ResponseResultExceptionEx(o.get("error").getAsString(), o.get("error_code").getAsInt());
             
             return  re;
         }catch (Exception e)
         {
         	e.printStackTrace();
             return  new ResponseResultExceptionEx(MEApplication.get().getString(R.string.unknown_exception));
         
         }
        
    }
    
    private void checkResponseError(Response r, String url) throws ResponseResultExceptionEx {
        // Only status 500 counts as an error here; other statuses pass unless their body already
        // held an error_code.
        if (r.code() == 500) {
            LogUtil.eWhenDebug(MEApplication.get().getString(R.string.service_exception), url);
            throw new ResponseResultExceptionEx(MEApplication.get().getString(R.string.service_exception));
        }
    }
    
    public UserAuthInfo auth() throws IOException{
		
        RequestParams params = new RequestParams();
        // Requires stored auth info, because the result is used without a null check.
        UserAuthInfo userAuthInfo = Personalization.get().getAuthInfo();

        // A stored remote token selects the third-party login fields; otherwise email and password
        // are sent.
        if (userAuthInfo.getRemote_token() != null
                && userAuthInfo.getRemote_token().length() > 0) {
            
            params.put("name", userAuthInfo.getName());
            params.put("remote_token", userAuthInfo.getRemote_token());
            params.put("type", userAuthInfo.getType());
            params.put("ident", userAuthInfo.getIndent());
            params.put("reg_from", "android");
        } else {
            params.put("email", userAuthInfo.getEmail());
            params.put("password", userAuthInfo.getPassword());
        }

        String url = "user/auth";
        String result = super.post(url, params);
        
        JsonObject jo = tryJsonParse(result);
        // A body that cannot be parsed raises ResponseResultException, and a body with error_code
        // raises the exception built by readFromJson.
        if (jo == null) {
            throw new ResponseResultException(MEApplication.get().getString(R.string.valid_return_value));
        }

        if (jo.get("error_code") != null) {
        	throw readFromJson(result);
        }

        try {
        //解析返回值
            UserAuthInfo authInfo = com.telrotro.api.Api.apiGson().fromJson(result, UserAuthInfo.class);
            // Only id and token are copied into the stored object before updateAuthInfo persists
            // it. The freshly parsed object is what gets returned.
            userAuthInfo.setId(authInfo.getId());
            userAuthInfo.setToken(authInfo.getToken());

            Personalization.get().updateAuthInfo();

            return authInfo;
        } catch (Exception e) {
            // 无法自动登录
            throw new MEAuthFailedException();
        }
		
	}

    public static class MEAuthFailedException extends ResponseResultExceptionEx {
        private static final long serialVersionUID = -3387516993128229989L;

        public MEAuthFailedException() {
            super(MEApplication.get().getString(R.string.auth_failed_relogin));
        }
    }

    public static class MENoAuthInfoException extends IllegalRequestException {
        private static final long serialVersionUID = -338751699312222249L;

        public MENoAuthInfoException() {
            super(MEApplication.get().getString(R.string.not_login));
        }
    }

    public static class MEEmailAlreadyExistException extends ResponseResultExceptionEx {
        private static final long serialVersionUID = -3387516993128882844L;

        public MEEmailAlreadyExistException(String error) {
            super(error);
        }

        public MEEmailAlreadyExistException() {
            super(MEApplication.get().getString(R.string.email_exists));
        }
    }

    public static class NetworkErrorException extends IllegalRequestException {
        public NetworkErrorException() {
            super(MEApplication.get().getString(R.string.net_unreachable));
        }
    }

    /**
     * Collects key=value pairs into a query string. Values are URL-encoded as UTF-8, and keys are
     * appended as given.
     */
    public static class GetParamsBuilder {
        StringBuilder mSb = new StringBuilder();

        public GetParamsBuilder add(String key, String value) {


            // Only the first pair is written without a leading &.
            if (mSb.length() == 0) {
                try {
                    mSb.append(key + "=" + URLEncoder.encode(value, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mSb.append("&" + key + "=" + URLEncoder.encode(value, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public String build(String url) {
            // Joins the pairs to a url: a?x=1 gives a?x=1&k=v, a? gives a?k=v, and a gives a?k=v.
            if (url.contains("?")) {
                if (url.endsWith("?")) {
                    return url + mSb.toString();
                } else {
                    return url + "&" + mSb.toString();
                }
            } else {
                return url + "?" + mSb.toString();
            }
        }

        /**
         * Returns only the joined pairs, with no url or leading ?.
         */
        public String build() {
            return mSb.toString();
        }
    }

    /**
     * Returns null both when parsing fails and when the JSON is valid but not an object, since
     * getAsJsonObject throws in that case.
     */
    JsonObject tryJsonParse(String json){
        
    	JsonParser jp = new JsonParser();
    	JsonObject jo = null;
    	try {
             jo = jp.parse(json).getAsJsonObject();
        } catch (Exception e) {
             LogUtil.dWhenDebug("json转换出错",e.getMessage());
             return null;
        }
        return jo;
    }
    
    @Override
    public void beforePost(String url, RequestParams params) throws MENoAuthInfoException {
        attachAuthInfo(params);
    }


	@Override
	public void afterGet(String url, RequestParams params,String result, Response resp) throws ResponseResultException {
		// The body check runs before the status check, so a 500 whose body has an error_code
		// reports that code instead of the service exception.
		checkResultIsError(result);
        checkResponseError(resp, url);
	}

	@Override
	public void afterPost(String url, RequestParams params,String result, Response resp) throws ResponseResultException {
		checkResultIsError(result);
        checkResponseError(resp, url);
		
	}
}
