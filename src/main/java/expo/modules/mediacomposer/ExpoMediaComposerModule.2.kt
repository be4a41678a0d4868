package expo.modules.mediacomposer

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ExpoMediaComposerModule : Module() {
  /**
   * Volatile because cancel and OnDestroy read this field from threads other than the one running
   * compose.
   */
  @Volatile
  private var activeComposer: AndroidMediaComposer? = null

  override fun definition() = ModuleDefinition {
    Name("ExpoMediaComposer")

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

    AsyncFunction("createShareContentUri") { sourceUri: String, mimeType: String ->
      val reactContext = appContext.reactContext
      ?: throw IllegalStateException("React context 不可用，无法创建分享链接")
      // The MIME type is only checked for blank here and is not passed on to
      // createShareContentUri.
      if (mimeType.isBlank()) {
        throw IllegalArgumentException("Android 分享 MIME type 不能为空")
      }
      createShareContentUri(reactContext, sourceUri).toString()
    }

    AsyncFunction("shareContentUri") { sourceUri: String, mimeType: String, title: String? ->
      val reactContext = appContext.reactContext
      ?: throw IllegalStateException("React context 不可用，无法发起系统分享")
      val parsedUri = Uri.parse(sourceUri)
      // Other schemes are rejected before any request is stored.
      if (parsedUri.scheme != "content") {
        throw IllegalArgumentException("Android 分享仅支持 content uri")
      }
      // The request is parked in the store, and only its id travels in the launch intent.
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
      // MATCH_DEFAULT_ONLY keeps only targets that accept CATEGORY_DEFAULT, which an implicit
      // ACTION_SEND launch also requires.
      val resolved = reactContext.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
      resolved
      .mapNotNull { resolveInfo ->
        val activityInfo = resolveInfo.activityInfo ?: return@mapNotNull null
        // The label falls back from resolve label to activity label, then to the package name, so
        // it is never null.
        val label = resolveInfo.loadLabel(reactContext.packageManager)?.toString()
        ?: activityInfo.loadLabel(reactContext.packageManager)?.toString()
        ?: activityInfo.packageName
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

    AsyncFunction("cancel") {
      activeComposer?.cancel()
    }
  }
}

// Renders the drawable into a PNG and returns it as a base64 data URI.
private fun Drawable.toDataUri(): String {
  val bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)
  val canvas = Canvas(bitmap)
  // The bounds are set to the fixed 96x96 canvas, so every icon is scaled to the same size.
  setBounds(0, 0, canvas.width, canvas.height)
  draw(canvas)
  val stream = java.io.ByteArrayOutputStream()
  bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
  // NO_WRAP keeps line breaks out of the data URI.
  return "data:image/png;base64," + android.util.Base64.encodeToString(stream.toByteArray(), android.util.Base64.NO_WRAP)
}
