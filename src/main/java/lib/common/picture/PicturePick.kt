package lib.common.picture

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The picture picker's callback: PictureSelectActivity, started with its "PICTURE_CONFIG" extra,
 * hands the picked paths (or an error) to it. Also the file helpers the picker uses.
 */
object PicturePick {

    /** Hears the picker's result. */
    interface OnPickCallback {
        fun onSuccess(paths: ArrayList<String>)
        fun onError(msg: String)
    }

    /** The callback of the picking under way. */
    var callback: OnPickCallback? = null

    private val IMAGE_SUFFIXES = arrayOf(".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp")

    /**
     * A new, not yet existing picture file in picDir (the app's picture folder when empty).
     */
    @JvmStatic
    fun createTmpPictureFile(context: Context, picDir: String): File {
        // An empty picDir, or one that can't be created, falls back to the app's external Pictures
        // folder. When external storage is not available, it falls back to filesDir/pictures.
        var dir: File? = if (TextUtils.isEmpty(picDir)) null else File(picDir)
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "pictures")
        }
        if (!dir.exists()) dir.mkdirs()
        // The millisecond stamp and the numbered suffix below keep names apart: IMG_<stamp>.jpg,
        // then IMG_<stamp>_1.jpg if that name is taken.
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())
        var file = File(dir, "IMG_$stamp.jpg")
        var n = 1
        // The file is only named here, never created.
        while (file.exists()) {
            file = File(dir, "IMG_${stamp}_$n.jpg")
            n++
        }
        return file
    }

    /**
     * Adds the picture to the device's media library, so albums show it.
     */
    @JvmStatic
    fun registerPicture(context: Context, file: File) {
        // The scan runs in the background; albums may not list the picture yet when this returns.
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(file.absolutePath), null, null)
    }

    /**
     * Paths of every picture on the device, newest first: from the media library, or, when it
     * can't be asked or knows none, from the shared Pictures and DCIM folders.
     */
    @JvmStatic
    fun getNativeAllPhotos(context: Context): ArrayList<String> {
        val result = ArrayList<String>()
        // Without storage permission the query throws; that case, like a null cursor, falls back
        // to scanning folders.
        val cursor = try {
            context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media.DATA), null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC")
        } catch (e: SecurityException) {
            null
        }
        if (cursor != null) {
            cursor.use {
                val column = it.getColumnIndex(MediaStore.Images.Media.DATA)
                // A missing DATA column gives -1, and then no rows are read.
                while (column >= 0 && it.moveToNext()) {
                    val path = it.getString(column)
                    // Rows whose file no longer exists are skipped. contains keeps one entry per
                    // path, at a linear cost per row.
                    if (!TextUtils.isEmpty(path) && File(path).exists() && !result.contains(path)) {
                        result.add(path)
                    }
                }
            }
            // An empty media library also falls through to the folder scan.
            if (result.isNotEmpty()) return result
        }
        val files = ArrayList<File>()
        for (type in arrayOf(Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM)) {
            collectPictures(Environment.getExternalStoragePublicDirectory(type), files)
        }
        // Sorts by file time to match the newest-first order of the query.
        files.sortByDescending { it.lastModified() }
        for (f in files) result.add(f.absolutePath)
        return result
    }

    private fun collectPictures(dir: File?, out: ArrayList<File>) {
        // listFiles gives null for a missing or unreadable folder; such a folder is skipped.
        val children = dir?.listFiles() ?: return
        for (child in children) {
            if (child.isDirectory) {
                collectPictures(child, out)
            } else {
                val name = child.name.lowercase(Locale.US)
                // Pictures are recognised by extension only, ignoring case.
                if (IMAGE_SUFFIXES.any { name.endsWith(it) }) out.add(child)
            }
        }
    }
}
