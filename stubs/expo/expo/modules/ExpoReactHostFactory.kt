// Stand-in for expo's ExpoReactHostFactory (not served on Maven): builds the application's React
// host from the package list with React Native's own DefaultReactHost. The JavaScript bundle is
// the asset the React Native build writes, index.android.bundle (not in this tree).
package expo.modules

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost

object ExpoReactHostFactory {
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost =
    DefaultReactHost.getDefaultReactHost(
      context = context,
      packageList = packageList,
      jsBundleAssetPath = "index.android.bundle",
      jsRuntimeFactory = null,
      bindingsInstaller = null,
    )
}
