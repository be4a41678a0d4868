/*
 * Sets up the app process for React Native through Expo. The React host is built lazily from the
 * autolinked package list. onCreate sets the release level, loads React Native and then notifies
 * Expo's lifecycle dispatcher. Configuration changes go to the same dispatcher after the framework
 * has handled them.
 */
package com.gallabex.me

import android.app.Application
import android.content.res.Configuration
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ExpoReactHostFactory

class MainApplication : Application(), ReactApplication {

  /**
   * by lazy builds the host once, on first access, when applicationContext is already available.
   */
  override val reactHost: ReactHost by lazy {
    val packageList = PackageList(this).packages
    ExpoReactHostFactory.getDefaultReactHost(
          context = applicationContext,
          packageList = packageList
      )
  }

  // React Native 0.81's ReactApplication still asks for the old architecture's host, which this
  // app does not use: it runs on reactHost.
  @Deprecated("reactHost is used instead")
  override val reactNativeHost: ReactNativeHost
    get() = throw UnsupportedOperationException("ReactNativeHost is not used: the app runs on reactHost")

  override fun onCreate() {
    super.onCreate()
    // valueOf throws IllegalArgumentException when no constant matches the uppercased name, so the
    // catch falls back to STABLE.
    DefaultNewArchitectureEntryPoint.releaseLevel = try {
      ReleaseLevel.valueOf("stable".uppercase())
    } catch (e: IllegalArgumentException) {
      ReleaseLevel.STABLE
    }
    loadReactNative(this)
    ApplicationLifecycleDispatcher.onApplicationCreate(this)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }
}
