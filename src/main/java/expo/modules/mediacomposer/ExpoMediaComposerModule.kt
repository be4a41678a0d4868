package expo.modules.mediacomposer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale

import java.io.ByteArrayOutputStream
import kotlin.math.max

private const val SHARE_TARGET_ICON_SIZE_PX = 96

private fun Drawable.toBitmap(): Bitmap {
  // Returns the drawable's own bitmap instead of drawing into a new one.
  if (this is BitmapDrawable && bitmap != null) {
    return bitmap
  }

  // Drawables with no intrinsic size report -1, so clamping to 1 keeps createBitmap from rejecting
  // the size.
  val width = max(intrinsicWidth, 1)
  val height = max(intrinsicHeight, 1)
  val bitmap = createBitmap(width, height)
  val canvas = Canvas(bitmap)
  setBounds(0, 0, canvas.width, canvas.height)
  draw(canvas)
  return bitmap
}

internal fun Drawable.toDataUri(): String? {
  val source = this.toBitmap()
  // Larger sources are stretched to a 96x96 square without keeping aspect ratio, while smaller
  // ones are left unscaled.
  val scaledBitmap = if (source.width > SHARE_TARGET_ICON_SIZE_PX || source.height > SHARE_TARGET_ICON_SIZE_PX) {
    source.scale(
      SHARE_TARGET_ICON_SIZE_PX,
      SHARE_TARGET_ICON_SIZE_PX,
    )
  } else {
    source
  }

  val output = ByteArrayOutputStream()
  if (!scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
    return null
  }

  val encoded = Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP)
  return "data:image/png;base64,$encoded"
}
