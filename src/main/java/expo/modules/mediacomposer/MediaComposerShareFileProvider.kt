/*
 * Subclasses the AndroidX FileProvider without adding or overriding any members.
 */
package expo.modules.mediacomposer

import androidx.core.content.FileProvider

class MediaComposerShareFileProvider : FileProvider()
