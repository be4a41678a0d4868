/*
 * Raises compose errors as a CodedException, using the code's wireValue as the error code.
 */
package expo.modules.mediacomposer

import expo.modules.kotlin.exception.CodedException

open class ComposeException(
  code: ComposeErrorCode,
  message: String,
  cause: Throwable? = null,
) : CodedException(code.wireValue, message, cause)
