/*
 * Holds a video segment's format traits; data-class equality compares all seven fields.
 */
package expo.modules.mediacomposer

internal data class VideoSegmentSignature(
  val codec: String,
  val width: Int,
  val height: Int,
  val frameRate: Double,
  val rotationBucket: Int,
  val codecConfigSignature: String = "",
  val startsWithSyncSample: Boolean = true,
)
