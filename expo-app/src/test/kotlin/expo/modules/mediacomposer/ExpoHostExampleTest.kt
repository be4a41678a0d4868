/*
 * Drives ExpoMediaComposerModule and a payment module through their module definitions under
 * Robolectric, by the names JavaScript uses. host() attaches an AppContext made from the test
 * application and a resumed Activity, then returns the definition whose call() runs a named
 * function. The first test follows one cached clip through several calls in turn: content URI
 * creation, sharing, listing share targets, speech preparation, and compose with a full and a
 * trimmed manifest. The second test launches the share proxy for a target that does not resolve.
 * codeOf turns a CodedException into its code so that error paths compare as strings.
 */
package expo.modules.mediacomposer

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import expo.modules.alipay.ExpoAlipayModule
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionData
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Does the Expo host's part: builds each module's definition and calls the functions JavaScript
 * calls. Robolectric's MediaExtractor finds no track in a real file, so the speech preparation and
 * compose calls stop at their first extractor and report ASSET_NOT_FOUND.
 */
@RunWith(RobolectricTestRunner::class)
class ExpoHostExampleTest {
  private val app = RuntimeEnvironment.getApplication()
  private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

  /**
   * The context is attached before definition() is built, so the module's functions run against
   * the test application and the started activity.
   */
  private fun host(module: Module): ModuleDefinitionData {
    module.appContext = AppContext(app, activity)
    return module.definition()
  }

  /**
   * Returns null when the call completes and the error code when it throws a CodedException. Any
   * other exception still fails the test.
   */
  private fun codeOf(call: () -> Unit): String? =
    try {
      call()
      null
    } catch (error: CodedException) {
      error.code
    }

  @Test
  fun modulesAnswerTheJavaScriptCalls() {
    val composer = host(ExpoMediaComposerModule())
    assertEquals("ExpoMediaComposer", composer.name)

    // 64 bytes are written under cacheDir/out. The content URI below keeps the path under cacheDir
    // and puts a "cache" segment in front of it.
    val clip = File(app.cacheDir, "out/clip.mp4")
    clip.parentFile!!.mkdirs()
    clip.writeBytes(ByteArray(64))
    val contentUri = composer.call("createShareContentUri", "file://${clip.path}", "video/mp4")
    assertEquals("content://com.gallabex.me.mediacomposer.share/cache/out/clip.mp4", contentUri)

    // Sharing does not start a target directly: the next started activity is ShareProxyActivity.
    composer.call("shareContentUri", contentUri, "video/mp4", "分享")
    assertEquals(ShareProxyActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

    // Registers one app that answers ACTION_SEND for video/mp4. single() below fails unless
    // getShareTargets returns exactly that app, with its class name, its label and a PNG icon as a
    // base64 data URI.
    val target = ResolveInfo()
    target.activityInfo = ActivityInfo()
    target.activityInfo.packageName = "com.example.chat"
    target.activityInfo.name = "com.example.chat.Share"
    target.nonLocalizedLabel = "Chat"
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("video/mp4"), target)
    val found = (composer.call("getShareTargets", "video/mp4") as List<*>).single() as Map<*, *>
    assertEquals("com.example.chat.Share", found["className"])
    assertEquals("Chat", found["label"])
    assertTrue((found["iconUri"] as String).startsWith("data:image/png;base64,"))

    val wav = File(app.cacheDir, "voice.wav")
    // 4,410 silent mono samples at 44.1 kHz, which makes a 0.1 s WAV.
    writePcm16WavFile(ShortArray(4410), 44_100, 1, wav)
    assertEquals("ASSET_NOT_FOUND", codeOf { composer.call("prepareAudioForSpeechRecognition", "file://${wav.path}") })

    // A minimal manifest: no dubbing segments, an end card, and a 128 kbps output.
    val manifest = mapOf(
      "dubbing" to mapOf("videoUri" to clip.path, "originalAudioUri" to wav.path, "segments" to emptyList<Any>()),
      "endcard" to mapOf("templateVideoUri" to clip.path),
      "output" to mapOf("outputDir" to app.filesDir.path, "filename" to "final.mp4", "audioBitrate" to 128_000),
    )
    // The failed compose leaves no output file behind.
    assertEquals("ASSET_NOT_FOUND", codeOf { composer.call("compose", manifest) })
    assertFalse(File(app.filesDir, "final.mp4").exists())
    // The same assets without an end card give INVALID_MANIFEST instead of ASSET_NOT_FOUND, so the
    // manifest is rejected before any asset is opened.
    assertEquals("INVALID_MANIFEST", codeOf { composer.call("compose", manifest - "endcard") })
    // cancel returns nothing when no compose is running.
    assertNull(composer.call("cancel"))
    composer.destroy()

    val alipay = host(ExpoAlipayModule())
    // The pay result is a map, and only its resultStatus string is compared.
    assertEquals("6001", (alipay.call("pay", "app_id=1&biz_content=%7B%7D") as Map<*, *>)["resultStatus"])
  }

  @Test
  fun shareToAnAppThatIsGoneFinishesTheProxy() {
    val composer = host(ExpoMediaComposerModule())
    val contentUri = "content://com.gallabex.me.mediacomposer.share/cache/out/clip.mp4"
    // This target package was never registered, so no activity for it resolves.
    composer.call("shareContentUriToTarget", contentUri, "video/mp4", "com.example.chat", "com.example.chat.Share")
    val launch = shadowOf(app).nextStartedActivity

    // Makes startActivity fail for intents that match no activity. The proxy's own launch of the
    // missing target therefore fails, and the proxy finishes itself.
    shadowOf(app).checkActivities(true)
    val proxy = Robolectric.buildActivity(ShareProxyActivity::class.java, launch).setup().get()
    assertTrue(proxy.isFinishing)
  }
}
