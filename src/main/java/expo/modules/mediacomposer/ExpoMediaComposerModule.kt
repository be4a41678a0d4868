/*
 * Exposes the ExpoMediaComposer module to JavaScript as async functions for four jobs: preparing
 * audio for speech recognition, making and sharing content URIs, listing share targets, and
 * running or cancelling a media composition. The two share calls do not pass their data in the
 * intent. They store an AndroidShareRequest in AndroidShareRequestStore and launch
 * ShareProxyActivity with only the returned id. Composition allows one job at a time through the
 * activeComposer field, which is shared by compose, cancel and OnDestroy. Every function except
 * compose and cancel needs a React context and throws IllegalStateException without one.
 */
package expo.modules.mediacomposer

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Base64
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.ByteArrayOutputStream
import kotlin.math.max

private const val SHARE_TARGET_ICON_SIZE_PX = 96

/**
 * Reuses the drawable's own bitmap when it has one; otherwise draws it onto a new canvas at its
 * intrinsic size. The size is clamped to at least 1x1 because Drawable reports -1 when it has no
 * intrinsic size.
 */
private fun Drawable.toBitmap(): Bitmap {
  if (this is BitmapDrawable && bitmap != null) {
    return bitmap
  }

  val width = max(intrinsicWidth, 1)
  val height = max(intrinsicHeight, 1)
  val bitmap = createBitmap(width, height)
  val canvas = Canvas(bitmap)
  setBounds(0, 0, canvas.width, canvas.height)
  draw(canvas)
  return bitmap
}

/**
 * Returns a PNG data URI for a share-target icon, or null if compression fails. An icon with
 * either side over 96 px is scaled to exactly 96x96, so a 192x144 icon becomes 96x96, while a
 * 48x48 icon is kept as is.
 */
internal fun Drawable.toDataUri(): String? {
  val source = this.toBitmap()
  val scaledBitmap = if (source.width > SHARE_TARGET_ICON_SIZE_PX || source.height > SHARE_TARGET_ICON_SIZE_PX) {
    source.scale(
      SHARE_TARGET_ICON_SIZE_PX,
      SHARE_TARGET_ICON_SIZE_PX,
    )
  } else {
    source
  }

  val output = ByteArrayOutputStream()
  // PNG is lossless, so the quality argument of 100 has no effect on the output.
  if (!scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
    return null
  }

  // NO_WRAP keeps the Base64 text on one line, so the data URI contains no line breaks.
  val encoded = Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP)
  return "data:image/png;base64,$encoded"
}

class ExpoMediaComposerModule : Module() {
  /**
   * Holds the composition currently running, or null when none is. It is Volatile so that cancel
   * and OnDestroy, which may run on other threads, see the value written by compose.
   */
  @Volatile
  private var activeComposer: AndroidMediaComposer? = null

  override fun definition() = ModuleDefinition {
    Name("ExpoMediaComposer")

    // Cancels any running composition when the module is torn down, so no job outlives the module.
    OnDestroy {
      activeComposer?.cancel()
      activeComposer = null
    }

    AsyncFunction("prepareAudioForSpeechRecognition") { sourceUri: String ->
      val reactContext = appContext.reactContext
      ?: throw IllegalStateException("React context 不可用，无法准备语音识别音频")
      SpeechAudioPreparation(reactContext)
        .prepare(sourceUri)
        .asMap()
    }

    // The MIME type is only checked for being blank; it is not passed to createShareContentUri.
    AsyncFunction("createShareContentUri") { sourceUri: String, mimeType: String ->
      val reactContext = appContext.reactContext
      ?: throw IllegalStateException("React context 不可用，无法创建分享链接")
      if (mimeType.isBlank()) {
        throw IllegalArgumentException("Android 分享 MIME type 不能为空")
      }
      createShareContentUri(reactContext, sourceUri).toString()
    }

    AsyncFunction("shareContentUri") { sourceUri: String, mimeType: String, title: String? ->
      val reactContext = appContext.reactContext
      ?: throw IllegalStateException("React context 不可用，无法发起系统分享")
      val parsedUri = Uri.parse(sourceUri)
      // Only content URIs are accepted, so a file or http URI is rejected before anything is
      // stored or launched.
      if (parsedUri.scheme != "content") {
        throw IllegalArgumentException("Android 分享仅支持 content uri")
      }
      // The last two arguments stay null here, whereas shareContentUriToTarget fills those
      // positions with class and package name, so this request names no fixed target.
      val requestId = AndroidShareRequestStore.put(
        AndroidShareRequest(
          sourceUri,
          mimeType,
          title,
          null,
          null
        )
      )
      reactContext.startActivity(
        ShareProxyActivity.createLaunchIntent(appContext.throwingActivity, requestId)
      )
    }

    AsyncFunction("getShareTargets") { mimeType: String ->
      val reactContext = appContext.reactContext
      ?: throw IllegalStateException("React context 不可用，无法读取分享目标")
      val intent = Intent(Intent.ACTION_SEND).apply {
        type = mimeType
      }
      // MATCH_DEFAULT_ONLY limits the result to activities that accept implicit ACTION_SEND
      // intents for this MIME type.
      val resolved = reactContext.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
      resolved
      .mapNotNull { resolveInfo ->
        val activityInfo = resolveInfo.activityInfo ?: return@mapNotNull null
        // The label falls back from the resolve label, to the activity label, to the bare package
        // name.
        val label = resolveInfo.loadLabel(reactContext.packageManager)?.toString()
        ?: activityInfo.loadLabel(reactContext.packageManager)?.toString()
        ?: activityInfo.packageName
        // iconUri is null when there is no icon or PNG encoding fails.
        val icon = resolveInfo.loadIcon(reactContext.packageManager)?.toDataUri()
        mapOf(
          "packageName" to activityInfo.packageName,
          "className" to activityInfo.name,
          "label" to label,
          "iconUri" to icon
        )
      }
    }

    AsyncFunction("shareContentUriToTarget") {
      sourceUri: String,
      mimeType: String,
      packageName: String,
      className: String
      ->
      val reactContext = appContext.reactContext
      ?: throw IllegalStateException("React context 不可用，无法发起定向分享")
      val parsedUri = Uri.parse(sourceUri)
      if (parsedUri.scheme != "content") {
        throw IllegalArgumentException("Android 分享仅支持 content uri")
      }
      val requestId = AndroidShareRequestStore.put(
        AndroidShareRequest(
          sourceUri,
          mimeType,
          null,
          className,
          packageName
        )
      )
      reactContext.startActivity(
        ShareProxyActivity.createLaunchIntent(appContext.throwingActivity, requestId)
      )
    }

    // A second compose call while one is running fails immediately with EXPORT_FAILED. The finally
    // block clears activeComposer even when composing throws, so a failed job does not block later
    // ones.
    AsyncFunction("compose") { manifest: Map<String, Any?> ->
      if (activeComposer != null) {
        throw ComposeException(ComposeErrorCode.EXPORT_FAILED, "已有本地合成任务正在进行中")
      }
      val parsed = parseManifest(manifest)
      val composer = AndroidMediaComposer(parsed)
      activeComposer = composer
      try {
        composer.compose().asMap()
      } finally {
        activeComposer = null
      }
    }

    // When nothing is running, cancel does nothing and resolves normally.
    AsyncFunction("cancel") {
      activeComposer?.cancel()
    }
  }
}
