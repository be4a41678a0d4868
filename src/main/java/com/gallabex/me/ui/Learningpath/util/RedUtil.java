/*
 * Holds a static makeData helper that accepts a RedPackageWrapper.
 */
package com.gallabex.me.ui.Learningpath.util;

import com.gallabex.me.dto.vip.RedPackageWrapper;

public class RedUtil {

    public static void makeData(RedPackageWrapper mRxBaseData) {
    }
}
