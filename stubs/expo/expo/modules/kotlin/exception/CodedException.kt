// Stand-in for expo-modules-core's CodedException (not served on Maven): an error that reaches the
// JavaScript side with its code.
package expo.modules.kotlin.exception

open class CodedException(
  val code: String,
  message: String?,
  cause: Throwable?,
) : Exception(message, cause)
