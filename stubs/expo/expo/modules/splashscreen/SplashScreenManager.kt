// Stand-in for expo-splash-screen's SplashScreenManager (not served on Maven). The splash screen it
// shows until JavaScript hides it needs the Expo project's theme and images, which are not in this
// tree, so registering shows nothing.
package expo.modules.splashscreen

import android.app.Activity

object SplashScreenManager {
  fun registerOnActivity(activity: Activity) {
  }
}
