/*
 * Lists compose failure codes, each with a wireValue string identical to its constant name.
 */
package expo.modules.mediacomposer

enum class ComposeErrorCode(val wireValue: String) {
  ASSET_NOT_FOUND("ASSET_NOT_FOUND"),
  INSUFFICIENT_STORAGE("INSUFFICIENT_STORAGE"),
  EXPORT_FAILED("EXPORT_FAILED"),
  INVALID_MANIFEST("INVALID_MANIFEST"),
  CANCELLED("CANCELLED"),
}
