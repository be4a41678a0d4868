/*
 * Formats numbers as strings with exactly two decimals.
 */
package com.gallabex.me.util;

public class DFormatUtil {

    public static String format2String(float source) {
        return format2StringResult(source);
    }
    public static String format2StringResult(float source) {
        // Rounds to three decimals and then drops the third: 1.059f gives 1059, so temp 1, ret 5
        // and "1.05".
        float paramSource = source * 1000;
        int temp = Math.round(paramSource) / 1000;
        int ret = (Math.round(paramSource) / 10 % 100);

        return ret  < 10 ? temp + ".0" + ret : temp + "." + ret;
    }


    public static String format2String(double source) {
        // Rounds to two decimals: 2.5 gives 250, which becomes "2.50".
        double paramSource = source * 100;
        int temp = (int) (Math.round(paramSource) / 100);
        int ret = ((int)Math.round(paramSource) % 100);

        return ret  < 10 ? temp + ".0" + ret : temp + "." + ret;
    }
}
