/*
 * An exception that carries a message and always reports the EXPORT_FAILED error code.
 */
package expo.modules.mediacomposer

internal class SampleReuseRejectedException(message: String) : ComposeException(
  ComposeErrorCode.EXPORT_FAILED,
  message
)
