/*
 * Reads a device id from SkEgn, adds it to the caller's JSON as deviceId, and passes that JSON
 * through SkEgn.skegn_opt in a 1024-byte buffer, returning the text written back; also checks the
 * app files directory for skegn.provision.
 */
package com.tt.utils;

import android.content.Context;

import com.tt.SkEgn;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUtil {
    /**
     * 获取机器的Serial Number
     *
     * @param initParams 初始化参数（JSON），会加入deviceId后交给引擎处理
     * @return 引擎返回的结果字符串
     */
    public static String getSerialNumber(Context context, String initParams) {
        byte[] buffer = new byte[1024];
        SkEgn.skegn_get_device_id(buffer, context);
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(initParams);
            // trim drops the zero bytes of the unused buffer tail, since they decode to characters
            // below space.
            jObject.put("deviceId", new String(buffer).trim());
        } catch (JSONException e) {
            e.printStackTrace();
            // Invalid initParams JSON yields null.
            return null;
        }
        byte[] in = jObject.toString().getBytes();
        // Pads with zeros to 1024 bytes, or cuts longer JSON at 1024.
        byte[] out = Arrays.copyOf(in, 1024);
        int ret = SkEgn.skegn_opt(0, 6, out, 1024);
        String result = null;
        // A positive ret is used as the reply length; otherwise the whole buffer, padding
        // included, is decoded.
        if (ret > 0) {
            result = new String(out, 0, ret);
        } else {
            result = new String(out);
        }
        return result;
    }

    public static boolean isExistsProvisionFileInDD(Context context) {
        String[] files = context.getFilesDir().list();
        for (String str : files) {
            if ("skegn.provision".equals(str)) {
                return true;
            }
        }
        return false;
    }
}
