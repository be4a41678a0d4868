/*
 * Exposes an async pay function to JavaScript that runs the Alipay SDK's PayTask on the current
 * activity.
 */
package expo.modules.alipay

import com.alipay.sdk.app.PayTask
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ExpoAlipayModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("ExpoAlipay")

    AsyncFunction("pay") { orderInfo: String ->
      val alipay = PayTask(appContext.throwingActivity)
      val result = alipay.payV2(orderInfo, true)
      // resultStatus falls back to an empty string when absent, while result and memo may be null.
      mapOf(
        "resultStatus" to (result["resultStatus"] ?: ""),
        "result" to result["result"],
        "memo" to result["memo"]
      )
    }
  }
}
