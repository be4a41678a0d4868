// Stand-in for expo's ApplicationLifecycleDispatcher (not served on Maven), which hands application
// events to the lifecycle listeners of autolinked Expo packages. No package in this tree has one,
// so there is no one to tell.
package expo.modules

import android.app.Application
import android.content.res.Configuration

object ApplicationLifecycleDispatcher {
  fun onApplicationCreate(application: Application) {
  }

  fun onConfigurationChanged(application: Application, newConfig: Configuration) {
  }
}
