/*
 * Turns a local file URI string into a FileProvider content URI under an authority built from the
 * app package name, rejecting non-file URIs and paths that are not existing files.
 */
package expo.modules.mediacomposer

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

private const val ANDROID_SINGLE_SLASH_FILE_URI_PREFIX = "file:/"
private const val FILE_URI_PREFIX = "file://"

fun mediaComposerShareAuthority(packageName: String): String =
  "$packageName.mediacomposer.share"

fun resolveLocalShareFile(fileUri: String): File {
  val path = when {
    fileUri.startsWith(FILE_URI_PREFIX) -> fileUri.removePrefix(FILE_URI_PREFIX)
    fileUri.startsWith(ANDROID_SINGLE_SLASH_FILE_URI_PREFIX) -> fileUri.removePrefix("file:")
    else -> null
  }
  require(!path.isNullOrBlank()) { "Android 分享文件必须是 file uri" }
  val file = File(path)
  require(file.exists() && file.isFile) { "Android 分享文件不存在" }
  return file
}

fun createShareContentUri(context: Context, fileUri: String): Uri {
  val shareFile = resolveLocalShareFile(fileUri)
  return FileProvider.getUriForFile(
    context,
    mediaComposerShareAuthority(context.applicationInfo.packageName),
    shareFile
  )
}
