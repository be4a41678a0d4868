/*
 * Bundles a content URI, MIME type and optional dialog title, class and package.
 */
package expo.modules.mediacomposer

data class AndroidShareRequest(
  val contentUri: String,
  val mimeType: String,
  val dialogTitle: String?,
  val className: String?,
  val packageName: String?
)
