package lib.common.picture

import java.io.Serializable

/**
 * How the picture picker runs: from the camera or the album, single or up to maxSelectNumber
 * pictures, cropped to cropWidth x cropHeight pixels or not; picDir is the folder for the pictures
 * it makes (camera shots, crops), the app's own picture folder when empty.
 */
class PictureConfig : Serializable {
    var isCamera: Boolean = false
    var isCrop: Boolean = false
    var isSingle: Boolean = true
    var maxSelectNumber: Int = 9
    var cropWidth: Int = 600
    var cropHeight: Int = 600
    var picDir: String = ""

    companion object {
        /**
         * Fixed, so a config passed as a Serializable extra still reads back after compatible
         * field changes.
         */
        private const val serialVersionUID = 1L
    }
}
