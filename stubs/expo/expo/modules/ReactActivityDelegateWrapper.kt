// Stand-in for expo's ReactActivityDelegateWrapper (not served on Maven). Expo's wrapper adds the
// activity listeners of autolinked Expo packages (none in this tree) around the delegate it wraps;
// here it is React Native's delegate for the wrapped delegate's component, new architecture as told.
package expo.modules

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

class ReactActivityDelegateWrapper(
  activity: ReactActivity,
  private val isNewArchitectureEnabled: Boolean,
  delegate: ReactActivityDelegate,
) : ReactActivityDelegate(activity, delegate.mainComponentName) {
  override fun isFabricEnabled(): Boolean = isNewArchitectureEnabled
}
