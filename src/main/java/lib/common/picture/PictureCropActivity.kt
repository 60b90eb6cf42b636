/*
 * Shows the picture named in the launching intent in a crop view with a matching crop border, and
 * on confirm saves the cropped bitmap as a PNG temp file and returns its path. verifyExtras reads
 * the config, source path and temp file into lateinit fields, so it must have returned true before
 * initialized or onClick use them.
 */
package lib.common.picture

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import lib.common.R
import lib.common.base.BaseActivity
import lib.common.utils.LoadTool

class PictureCropActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mConfig: PictureConfig
    private lateinit var mCropPath: String
    private lateinit var mCropTempFile: File
    private lateinit var cropView: CropImageView

    override fun getLayoutID(): Int {
        return R.layout.lc_activity_picture_crop
    }

    override fun setupViews() {
        findViewById<TextView>(R.id.tvTopTitle).text = "裁剪图片"
        findViewById<View>(R.id.ivTopLeft).setOnClickListener(this)
        val tvTopRight = findViewById<TextView>(R.id.tvTopRight)
        tvTopRight.text = "确定"
        tvTopRight.visibility = View.VISIBLE
        tvTopRight.setOnClickListener(this)
    }

    override fun initialized() {
        cropView = CropImageView(this, mConfig.cropWidth, mConfig.cropHeight)
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // The bitmap is loaded within the screen width and the screen height minus 400 pixels; for
        // example, a 1080x1920 screen gives bounds of 1080x1520.
        val bitmap = LoadTool.loadPicture2Bitmap(mCropPath, dm.widthPixels, dm.heightPixels - 400)
        cropView.setImageBitmap(bitmap)

        val clipView = CropBorderView(this, mConfig.cropWidth, mConfig.cropHeight)
        val lp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The border view is added after the crop view, so RelativeLayout draws it on top.
        findViewById<RelativeLayout>(R.id.rlCropLayout).addView(cropView, lp)
        findViewById<RelativeLayout>(R.id.rlCropLayout).addView(clipView, lp)
    }

    override fun verifyExtras(): Boolean {
        val extras = intent.extras
        // Returns false if there are no extras, no config key or an empty path; the temp file is
        // created only once both the config and the path are present.
        if (extras != null && extras.containsKey("PICTURE_CONFIG")) {
            mConfig = extras.getSerializable("PICTURE_CONFIG") as PictureConfig
            // The empty-string default makes a missing path fail the isEmpty check below.
            mCropPath = extras.getString("PICTURE_PATH", "")
            if (!TextUtils.isEmpty(mCropPath)) {
                mCropTempFile = PicturePick.createTmpPictureFile(this, mConfig.picDir)
                return true
            }
        }
        return false
    }

    override fun onClick(v: View?) {
        when {
            v?.id == R.id.ivTopLeft -> finish()
            v?.id == R.id.tvTopRight -> {
                // The cropped bitmap is written as PNG, so the quality of 100 has no effect, and
                // the stream is closed before the file is registered and returned.
                val bitmap = cropView.clip()
                val fos = FileOutputStream(mCropTempFile)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.close()

                // 主动剪裁图片后保存到相册
                PicturePick.registerPicture(this, mCropTempFile)

                // The result reuses the "PICTURE_PATH" key that the input path came in on.
                setResult(Activity.RESULT_OK, Intent().putExtra("PICTURE_PATH", mCropTempFile.toString()))
                finish()
            }
        }
    }
}
