// Stand-in for React Native's ReactNativeApplicationEntryPoint, which the React Native Gradle plugin
// generates: loads React Native's native libraries through SoLoader and the new architecture's
// entry point. Those libraries are built for Android devices, so on a JVM this is where it stops.
package com.facebook.react

import android.content.Context
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader

object ReactNativeApplicationEntryPoint {
  @JvmStatic
  fun loadReactNative(context: Context) {
    SoLoader.init(context, OpenSourceMergedSoMapping)
    DefaultNewArchitectureEntryPoint.load()
  }
}
