// Stand-in for expo-modules-core's AppContext (not served on Maven): what the Expo host shows a
// module, the React context and the activity in front.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context
import expo.modules.kotlin.exception.CodedException

class AppContext(
  val reactContext: Context?,
  private val currentActivity: Activity?,
) {
  val throwingActivity: Activity
    get() = currentActivity
      ?: throw CodedException("ERR_MISSING_ACTIVITY", "The current activity is no longer available", null)
}
