package lib.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Loads local pictures (file paths) without blocking the screen.
 */
object LoadTool {

    /**
     * At most three decodes run at once; further loads wait in the queue.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(3)
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Shows the picture at path in iv, decoded at most as large as the screen.
     */
    @JvmStatic
    fun loadPicture(context: Context, path: String, iv: ImageView) {
        loadPicture(context, path, iv, 1)
    }

    /**
     * Shows the picture at path in iv, decoded at most 1/reduce of the screen's size each way (a
     * grid of thumbnails passes 2 or more). The image is decoded on a worker thread; a view reused
     * for another path meanwhile keeps the later one.
     */
    @JvmStatic
    fun loadPicture(context: Context, path: String, iv: ImageView, reduce: Int) {
        val dm = context.resources.displayMetrics
        // A reduce of 0 or less is treated as 1.
        val factor = if (reduce < 1) 1 else reduce
        val maxW = dm.widthPixels / factor
        val maxH = dm.heightPixels / factor
        // The tag records the path this view wants now. A result for an older path that arrives
        // later is dropped.
        iv.tag = path
        // Cleared at once, so a reused view doesn't show its old picture while the new one loads.
        iv.setImageDrawable(null)
        executor.execute {
            // A null result, from an unreadable file, is still posted and leaves the view empty.
            val bitmap = loadPicture2Bitmap(path, maxW, maxH)
            mainHandler.post {
                if (path == iv.tag) {
                    iv.setImageBitmap(bitmap)
                }
            }
        }
    }

    /**
     * Decodes the picture at path, scaled down (keeping its shape) to fit maxW x maxH; null when
     * the file can't be read as a picture.
     */
    @JvmStatic
    fun loadPicture2Bitmap(path: String, maxW: Int, maxH: Int): Bitmap? {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bounds)
        // A file that can't be read as a picture leaves the bounds at 0 or -1.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null

        // A limit of 0 or less means no limit on that side.
        val width = if (maxW > 0) maxW else bounds.outWidth
        val height = if (maxH > 0) maxH else bounds.outHeight
        var sample = 1
        // Doubles the sample while halving again still keeps either side at or above its limit. A
        // 4000x3000 picture with a 1080x1920 limit gets sample 2 (2000x1500), because 4000/4 =
        // 1000 < 1080 and 3000/4 = 750 < 1920.
        while (bounds.outWidth / (sample * 2) >= width || bounds.outHeight / (sample * 2) >= height) {
            sample *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sample
        val bitmap = BitmapFactory.decodeFile(path, options) ?: return null

        // Power-of-two sampling can leave the image too large; this exact scale finishes the job,
        // keeping the shape.
        val scale = Math.min(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        if (scale >= 1f) return bitmap
        val scaled = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, (bitmap.width * scale).toInt()), Math.max(1, (bitmap.height * scale).toInt()), true)
        // createScaledBitmap may return the same bitmap, so the source is recycled only when a
        // copy was made.
        if (scaled != bitmap) bitmap.recycle()
        return scaled
    }
}
