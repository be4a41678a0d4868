// Stand-in for the Alipay SDK's PayTask (not served on Maven). Nothing is paid: every order comes
// back unpaid, as cancelled (resultStatus 6001), never as paid (9000).
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {
  fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
    mapOf("resultStatus" to "6001", "result" to "", "memo" to "Alipay SDK not available: not paid")
}
