/*
 * Collects device facts as short strings: SIM carrier label, OS release, model, brand, screen
 * resolution and network type. Carrier, model and brand are URL-encoded as UTF-8, with "unknown"
 * as the fallback; the others are returned as they are.
 */
package com.gallabex.me.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PhoneUtil {

    /**
     * 根据SIM卡获取运营商信息
     */
    public static String getCarrierInfo() {
        String carrier;
        try {
            // The carrier label is Chinese text, so encoding turns it into percent-escaped UTF-8
            // bytes. UTF-8 is a standard charset every JVM supports, so the catch only satisfies
            // the checked exception.
            carrier = URLEncoder.encode(getOperatorString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            carrier = "unknown";
        }
        return carrier;
    }

    /**
     * Maps the SIM operator code (MCC plus MNC) to a fixed label. Four codes are recognised: two
     * of them share one label and the other two have one each. Null gives the no-carrier label,
     * and any other value, including an empty string, gives the unknown-carrier label.
     */
    private static String getOperatorString() {
        TelephonyManager telManager = (TelephonyManager) MEApplication.get().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSimOperator();
        if (operator == null) {
            return "无运营商";
        }
        else if (operator.equals("46000") || operator.equals("46002")) {
            return "中国移动";
        }
        else if (operator.equals("46001")) {
            return "中国联通";
        }
        else if (operator.equals("46003")) {
            return "中国电信";
        } else {
            return "未知运营商";
        }
    }

    /**
     * 获取安卓版本信息
     */
    public static String getOSBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号信息
     */
    public static String getPhoneModel() {
        try {
            return URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * 获取手机品牌信息
     */
    public static String getPhoneBrand() {
        try {
            return URLEncoder.encode(Build.BRAND, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * 获取手机分辨率信息
     */
    public static String getPhoneResolution() {
        // Width and height in pixels from DisplayAdapter, joined as for example "1080x1920".
        return DisplayAdapter.getWidthPixels() + "x" + DisplayAdapter.getHeightPixels();
    }

    /**
     * 获取手机当前网络环境（2g/3g/4g/wifi）
     */
    public static String getPhoneNetType() {
        // Only the four NetworkUtil constants compared below get a name; every other type yields
        // "unknown".
        int type = NetworkUtil.getNetWorkType(MEApplication.get());
        if(type == NetworkUtil.NETWORK_TYPE_WIFI ){
            return "wifi";
        }else if(type == NetworkUtil.NETWORK_TYPE_3G ){
            return "3g";
        }else if(type == NetworkUtil.NETWORK_TYPE_2G ){
            return "2g";
        }else if(type == NetworkUtil.NETWORK_TYPE_4G ){
            return "4g";
        }

        return "unknown";
    }
}
