/*
 * Reports network state by reading the active NetworkInfo from ConnectivityManager, and can ask a
 * server for a file's size. Every check goes through activeNetwork, so "no service" and "no active
 * network" read the same as not connected. isNetConnecting and isWifiConnecting take the
 * application object from MEApplication.get(), so callers need no Context. getWebFileCount blocks
 * on network I/O, so it belongs off the main thread.
 */
package com.gallabex.me.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.gallabex.me.core.MEApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state checks.
 */
public class NetworkUtil {

    /**
     * Codes returned by getNetWorkType; callers compare against these constants, not against the
     * system's own type values.
     */
    public static final int NETWORK_TYPE_NONE = 0;
    public static final int NETWORK_TYPE_UNKNOWN = 1;
    public static final int NETWORK_TYPE_WIFI = 2;
    public static final int NETWORK_TYPE_3G = 3;
    public static final int NETWORK_TYPE_2G = 4;
    public static final int NETWORK_TYPE_4G = 5;

    private static NetworkInfo activeNetwork(Context context) {
        // The application context is used, so a short-lived Activity passed in is not what holds
        // the system service.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager gives null, which every caller treats as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetConnecting() {
        return isNetworkAvailable(MEApplication.get());
    }

    public static boolean isWifiConnecting() {
        NetworkInfo info = activeNetwork(MEApplication.get());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when the connection in use is a mobile (cellular) one.
     */
    public static boolean isConectMobile(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * One of the NETWORK_TYPE_ codes: none, wifi, or the generation of a mobile network.
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is still connecting counts as none, not as its type.
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_TYPE_WIFI;
        }
        // Any type other than wifi or mobile (for example ethernet or bluetooth) is reported as
        // unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_TYPE_UNKNOWN;
        }
        // The mobile subtype picks the generation, e.g. NETWORK_TYPE_HSPA falls in the 3G group
        // and NETWORK_TYPE_LTE gives 4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_TYPE_4G;
            // Subtypes not listed here come back as unknown rather than being guessed.
            default:
                return NETWORK_TYPE_UNKNOWN;
        }
    }

    /**
     * The size in bytes the server reports for the file at url, -1 when it does not say.
     */
    public static long getWebFileCount(String url) throws IOException {
        // A malformed url fails here with MalformedURLException, which is an IOException.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // HEAD asks for the headers only, so the file body is not downloaded.
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // getResponseCode sends the request; any 4xx or 5xx status becomes an IOException with
            // the code and url.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            String length = connection.getHeaderField("Content-Length");
            // A Content-Length that is not a number throws NumberFormatException, which is not
            // declared by this method.
            return length == null ? -1 : Long.parseLong(length.trim());
        } finally {
            // Runs on every path, including the thrown ones, so the connection is always released.
            connection.disconnect();
        }
    }
}
