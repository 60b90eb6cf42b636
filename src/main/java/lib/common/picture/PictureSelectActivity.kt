/*
 * Lets the user pick images, either by taking a photo directly or from a three-column grid of
 * device pictures grouped by folder, optionally passing the chosen image through
 * PictureCropActivity before returning paths via PicturePick.callback. The PictureConfig read in
 * verifyExtras decides the path: camera mode launches capture at once, while gallery mode builds
 * the grid and loads pictures on an IO thread. Selected paths live in mSelectPhoto, which the
 * adapter's tap handler, the finish button and onActivityResult all read and replace. Camera and
 * crop results return under request codes 9 and 8, and exit hands the selection to the callback
 * before closing.
 */
package lib.common.picture

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.lc_activity_picture_select.*

import lib.common.R
import lib.common.base.BaseActivity
import lib.common.base.BaseRecyclerAdapter
import lib.common.utils.LoadTool

class PictureSelectActivity : BaseActivity(), View.OnClickListener {
    /**
     * Folder groups; once loading has run, index 0 is the all-pictures group, because it is added
     * before any per-folder group.
     */
    private val mPhotoList = ArrayList<PictureDir>()
    /**
     * Selected file paths; single mode keeps at most one, otherwise taps stop adding at
     * mConfig.maxSelectNumber.
     */
    private val mSelectPhoto = ArrayList<String>()
    private lateinit var mAdapter: SelectedPictureAdapter
    private lateinit var mConfig: PictureConfig
    /**
     * Built on first open and reused afterwards, so its listeners are attached only once.
     */
    private var mAlbumListPop: AlbumListPopup? = null
    /**
     * Set only when a capture is started; request 9 is handled only while it is non-null.
     */
    private var mCameraTempFile: File? = null
    /**
     * -1 means the cell height has not been measured, and view holders then keep the layout's own
     * height.
     */
    private var mItemHeight = -1

    override fun getLayoutID(): Int {
        return R.layout.lc_activity_picture_select
    }

    override fun setupViews() {
        tvTopTitle.text = "选择图片"
        ivTopLeft.setOnClickListener(this)
        tvTopRight.text = "预览"
        tvTopRight.visibility = View.INVISIBLE
        tvTopRight.setOnClickListener(this)
        // Stays disabled until a tap selects something and updateSelectText enables it.
        tvOver.isEnabled = false
    }

    override fun initialized() {
        // Camera mode never calls showSelectLayout, so the adapter and the bottom bar listeners
        // are never set up.
        if (mConfig.isCamera) toCamera()
        else {
            showSelectLayout()
            loadPictures()
        }
    }

    override fun verifyExtras(): Boolean {
        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("PICTURE_CONFIG")) {
            mConfig = bundle.getSerializable("PICTURE_CONFIG") as PictureConfig
            return true
        }
        return false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivTopLeft -> finish()
            // Ignores taps until loading has filled the folder list.
            R.id.tvFileDirList -> if (mPhotoList.size > 0) {
                showAlbumListPop()
            }
            R.id.tvOver -> {
                if (mConfig.isCrop) {
                    // tvOver is enabled only with at least one selection, so index 0 exists; crop
                    // uses only that first path.
                    toCrop(mSelectPhoto[0])
                } else {
                    exit()
                }
            }

        }
    }

    private fun showAlbumListPop() {
        if (mAlbumListPop == null) {
            mAlbumListPop = AlbumListPopup(this, mPhotoList)
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            // Popup height is three fifths of the screen, e.g. 1920 * 3 / 5 = 1152 px.
            mAlbumListPop?.setSize(-1, dm.heightPixels * 3 / 5)
            mAlbumListPop?.setOnItemClickListener(object : AlbumListPopup.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val pictureDir = mPhotoList[position]
                    tvFileDirList.text = pictureDir.dirName
                    // Switching folders replaces the grid data but leaves mSelectPhoto untouched,
                    // so selections made in other folders persist.
                    mAdapter.setData(pictureDir.getFiles())
                }
            })
            // Undoes the 0.3 alpha dimming applied each time the popup is shown.
            mAlbumListPop?.setOnDismissListener {
                llTop.alpha = 1f
                rvPictureList.alpha = 1f
            }
        }
        mAlbumListPop?.showAsDropDown(llPictureBottom, 0, 2)
        llTop.alpha = 0.3f
        rvPictureList.alpha = 0.3f
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9 && mCameraTempFile != null) {//拍照
            if (resultCode == RESULT_OK) {
                // The new photo is registered before its path is returned or cropped.
                PicturePick.registerPicture(this, mCameraTempFile!!)
                val path = mCameraTempFile.toString()
                if (mConfig.isCrop) {
                    toCrop(path)
                } else {
                    mSelectPhoto.clear()
                    mSelectPhoto.add(path)
                    exit()
                }
            } else finish()
        } else if (requestCode == 8) {//裁剪
            if (resultCode == RESULT_OK && data != null) {
                val bundle = data.extras
                mSelectPhoto.clear()
                // A successful crop replaces the whole selection with the single cropped path.
                mSelectPhoto.add(bundle?.getString("PICTURE_PATH").toString())
                exit()
            } else if (mConfig.isCamera) {
                PicturePick.callback?.onError("裁剪出错")
                finish()
            }
        }
    }

    private fun exit() {
        // Callback may be null, in which case the screen just closes.
        PicturePick.callback?.onSuccess(mSelectPhoto)
        finish()
    }

    private fun toCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Without an app able to capture, the error is reported and this activity is not finished
        // here.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            mCameraTempFile = PicturePick.createTmpPictureFile(this, mConfig.picDir)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraTempFile))
            startActivityForResult(takePictureIntent, 9)
        } else PicturePick.callback?.onError("没有系统相机")
    }

    private fun toCrop(picPath: String) {
        val bundle = Bundle()
        bundle.putSerializable("PICTURE_CONFIG", mConfig)
        bundle.putString("PICTURE_PATH", picPath)
        // Result arrives in onActivityResult under request code 8.
        toActivity(PictureCropActivity::class.java, bundle, 8)
    }

    private fun showSelectLayout() {
        tvFileDirList.setOnClickListener(this)
        tvOver.setOnClickListener(this)
        llPictureBottom.visibility = View.VISIBLE
        mAdapter = SelectedPictureAdapter(this)
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // Cell height is a third of the screen width, e.g. 1080 / 3 = 360 px.
        mItemHeight = dm.widthPixels / 3
        rvPictureList.layoutManager = GridLayoutManager(this, 3)
        (rvPictureList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rvPictureList.adapter = mAdapter
    }


    private fun loadPictures() {
        // Runs on an IO thread and fills mPhotoList there; the main thread reads it only after
        // onNext.
        Observable.create<String> {
            val allList = PicturePick.getNativeAllPhotos(this)
            val allPictureDir = PictureDir("全部图片")
            allPictureDir.setFiles(allList)
            mPhotoList.add(allPictureDir)
            for (path in allList) {
                // Groups by the immediate folder name only, e.g. /sdcard/DCIM/Camera/a.jpg goes to
                // "Camera", so same-named folders at different paths share one group.
                val parentPath = File(path).parentFile.name
                val dir = PictureDir(parentPath)
                // Lookup uses PictureDir's equality through contains and indexOf.
                if (mPhotoList.contains(dir)) {
                    mPhotoList[mPhotoList.indexOf(dir)].addFile(path)
                } else {
                    dir.addFile(path)
                    mPhotoList.add(dir)
                }
            }
            // The empty string is only a signal that loading finished; no completion is emitted.
            it.onNext("")
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onNext(t: String) {
                        // Shows the all-pictures group first.
                        val pictureDir = mPhotoList[0]
                        tvFileDirList.text = pictureDir.dirName
                        mAdapter.setData(pictureDir.getFiles())
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
    }

    private inner class SelectedPictureAdapter(mContext: Context) : BaseRecyclerAdapter<String>(mContext) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return MViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lc_item_picture, parent, false))
        }

        private inner class MViewHolder(view: View) : ViewHolder<String>(view) {
            lateinit var ivPicture: ImageView
            lateinit var cbChecked: CheckBox
            override fun initView(view: View) {
                ivPicture = view.findViewById(R.id.ivPicture)
                cbChecked = view.findViewById(R.id.cbChecked)
                // Applies the measured height only when showSelectLayout has set it.
                if (mItemHeight != -1) {
                    val params = ivPicture.layoutParams
                    params?.height = mItemHeight
                    ivPicture.layoutParams = params
                }
            }

            override fun bindData(data: String) {
                LoadTool.loadPicture(mContext, data, ivPicture, 2)
                // Check state is recomputed from the shared list on every bind.
                cbChecked.isChecked = mSelectPhoto.contains(data)
                iView.setOnClickListener {
                    // Single mode replaces any earlier choice instead of toggling.
                    if (mConfig.isSingle) {
                        mSelectPhoto.clear()
                        mSelectPhoto.add(data)
                    } else {
                        if (mSelectPhoto.contains(data))
                            mSelectPhoto.remove(data)
                        else {
                            // At the cap, taps on unselected pictures are silently ignored.
                            if (mSelectPhoto.size < mConfig.maxSelectNumber)
                                mSelectPhoto.add(data)
                        }
                    }
                    // Whole list is redrawn because in single mode a tap can uncheck a different
                    // item anywhere in the grid.
                    notifyDataSetChanged()
                    updateSelectText()
                }
            }
        }

        private fun updateSelectText() {
            val size = mSelectPhoto.size
            tvOver.isSelected = size != 0
            when {
                size == 0 -> {
                    tvOver.isSelected = false
                    tvOver.isEnabled = false
                    tvOver.text = if (mConfig.isCrop) "去裁剪" else "完成"
                }
                else -> {
                    tvOver.isSelected = true
                    tvOver.isEnabled = true
                    // Crop mode shows no count; otherwise two of nine selected reads 完成(2/9).
                    tvOver.text = if (mConfig.isCrop) "去裁剪" else "完成($size/${mConfig.maxSelectNumber})"
                }
            }
        }
    }
}
