// Stand-in for expo-modules-core's Module (not served on Maven): the base of a native module. The
// host sets appContext before it asks for the definition.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionData
}
