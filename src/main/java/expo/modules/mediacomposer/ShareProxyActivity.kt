/*
 * Turns a stored share request into a send intent. The launching intent carries a token, and the
 * activity consumes the matching request from AndroidShareRequestStore. It forwards the request
 * only when its URI uses the content scheme. It then builds an ACTION_SEND intent with the URI set
 * as the stream, the clip data and the typed data, and pins it to a component when one is given.
 * It grants read access to each activity that resolves the intent, starts the intent and always
 * finishes itself. The companion's createLaunchIntent packs the token into an intent that targets
 * this activity.
 */
package expo.modules.mediacomposer

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

class ShareProxyActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val requestToken = intent.getStringExtra(EXTRA_REQUEST_TOKEN)
    if (requestToken.isNullOrBlank()) {
      finish()
      return
    }

    val request = AndroidShareRequestStore.consume(requestToken)
    if (request == null) {
      finish()
      return
    }

    val contentUri = Uri.parse(request.contentUri)
    if (contentUri.scheme != ContentResolver.SCHEME_CONTENT) {
      finish()
      return
    }

    val shareIntent = Intent(Intent.ACTION_SEND).apply {
      putExtra(Intent.EXTRA_STREAM, contentUri)
      // ClipData is set because the read-grant flag covers URIs in the data and the clip data, but
      // not URIs found only in EXTRA_STREAM.
      clipData = ClipData.newUri(contentResolver, "shared_video", contentUri)
      setDataAndTypeAndNormalize(contentUri, request.mimeType)
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      if (!request.packageName.isNullOrBlank() && !request.className.isNullOrBlank()) {
        setClassName(request.packageName, request.className)
      }
    }

    // Read permission is granted to each matching package one by one, in addition to the flag on
    // the intent.
    packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY).forEach { resolveInfo ->
      grantUriPermission(resolveInfo.activityInfo.packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    try {
      startActivity(shareIntent)
    } catch (_: ActivityNotFoundException) {
      // No installed app can handle the share intent.
    }
    finish()
  }

  companion object {
    private const val EXTRA_REQUEST_TOKEN = "expo.modules.mediacomposer.extra.REQUEST_TOKEN"

    fun createLaunchIntent(activity: Activity, requestToken: String): Intent = Intent(
      activity,
      ShareProxyActivity::class.java
    ).apply {
      putExtra(EXTRA_REQUEST_TOKEN, requestToken)
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }
  }
}
