// Stand-in for React Native's PackageList, which the React Native Gradle plugin generates from the
// autolinked npm packages (no Gradle build here). Without autolinking there is only React Native's
// own MainReactPackage.
package com.facebook.react

import android.app.Application
import com.facebook.react.shell.MainReactPackage

class PackageList(private val application: Application) {
  val packages: ArrayList<ReactPackage>
    get() = arrayListOf(MainReactPackage())
}
