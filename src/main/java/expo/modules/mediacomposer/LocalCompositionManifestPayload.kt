/*
 * Groups the dubbing, optional discussion, endcard and output manifests into one composition
 * payload.
 */
package expo.modules.mediacomposer

internal data class LocalCompositionManifestPayload(
    val dubbing: DubbingManifest,
    val discussion: DiscussionManifest?,
    val endcard: EndcardManifest,
    val output: OutputManifest
)
