/*
 * Image view for cropping that works on one matrix. fitToBox sets a base scale so the picture
 * covers the centred crop box. The pinch detector and the one-finger drag then change that matrix,
 * and keepCovering pulls the picture back after each change. A new bitmap or a new view size
 * clears the fit so it is redone. clip draws the drawable through the same matrix onto a bitmap
 * shifted by the box corner.
 */
package lib.common.picture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * The picture under the crop box (CropBorderView draws the box, cropWidth x cropHeight, centred).
 * The user drags it with one finger and zooms it with two; it always covers the box. clip()
 * returns the part inside the box as a cropWidth x cropHeight bitmap.
 */
class CropImageView(context: Context, private val mCropWidth: Int, private val mCropHeight: Int) :
        AppCompatImageView(context) {

    private val mMatrix = Matrix()
    /**
     * Scale that just covers the box; pinching keeps the scale between this and MAX_ZOOM times it.
     */
    private var mMinScale = 1f
    private var mLastX = 0f
    private var mLastY = 0f
    private var mDragging = false
    /**
     * Set once a fit has succeeded for the current bitmap and size; it makes later fitToBox calls
     * do nothing, so they keep the user's zoom and pan.
     */
    private var mInitialized = false

    private val mScaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            var factor = detector.scaleFactor
            val current = currentScale()
            // The factor is clamped, not the result: at scale 1.2 with a minimum of 1 and a pinch
            // factor of 0.5, the factor becomes 1/1.2 and the scale lands exactly on 1.
            if (current * factor < mMinScale) factor = mMinScale / current
            if (current * factor > mMinScale * MAX_ZOOM) factor = mMinScale * MAX_ZOOM / current
            mMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            keepCovering()
            imageMatrix = mMatrix
            return true
        }
    })

    init {
        // MATRIX makes the view draw with imageMatrix, which each gesture step reassigns from
        // mMatrix.
        scaleType = ScaleType.MATRIX
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        mInitialized = false
        fitToBox()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mInitialized = false
        fitToBox()
    }

    /** Scales the picture so it just covers the box, centred on it. */
    private fun fitToBox() {
        val d = drawable ?: return
        // Nothing is fitted until the view is laid out and the drawable has a real size, so a
        // bitmap set before layout is fitted later from onSizeChanged.
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0 || mInitialized) return
        val dw = d.intrinsicWidth.toFloat()
        val dh = d.intrinsicHeight.toFloat()
        // The larger ratio makes both box sides covered: a 1200x800 picture for a 600x600 box
        // gives max(0.5, 0.75) = 0.75, so 900x600 with width to spare.
        mMinScale = Math.max(mCropWidth / dw, mCropHeight / dh)
        mMatrix.reset()
        mMatrix.postScale(mMinScale, mMinScale)
        // Centring the picture in the view also centres it on the box, because boxRect centres the
        // box the same way.
        mMatrix.postTranslate((width - dw * mMinScale) / 2f, (height - dh * mMinScale) / 2f)
        imageMatrix = mMatrix
        mInitialized = true
    }

    private fun currentScale(): Float {
        val values = FloatArray(9)
        mMatrix.getValues(values)
        // Only the X scale is read; every scaling here uses equal factors and nothing rotates, so
        // it stands for both axes.
        return values[Matrix.MSCALE_X]
    }

    private fun boxRect(): RectF {
        val left = (width - mCropWidth) / 2f
        val top = (height - mCropHeight) / 2f
        return RectF(left, top, left + mCropWidth, top + mCropHeight)
    }

    /** Moves the picture back so no part of the box is left uncovered. */
    private fun keepCovering() {
        val d = drawable ?: return
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        mMatrix.mapRect(rect)
        val box = boxRect()
        var dx = 0f
        var dy = 0f
        // The scale never drops below mMinScale, so the picture is at least as large as the box on
        // each axis and at most one edge per axis can need pulling back.
        if (rect.left > box.left) dx = box.left - rect.left
        if (rect.right < box.right) dx = box.right - rect.right
        if (rect.top > box.top) dy = box.top - rect.top
        if (rect.bottom < box.bottom) dy = box.bottom - rect.bottom
        mMatrix.postTranslate(dx, dy)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (drawable == null) return false
        // The detector sees every event first, so a pinch has moved the matrix before the drag
        // branch checks isInProgress.
        mScaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mLastX = event.x
                mLastY = event.y
                mDragging = true
            }
            // A second finger ends dragging until the next ACTION_DOWN, so lifting one finger
            // after a pinch cannot jump the picture from a stale last point.
            MotionEvent.ACTION_POINTER_DOWN -> mDragging = false
            MotionEvent.ACTION_MOVE -> if (mDragging && event.pointerCount == 1 && !mScaleDetector.isInProgress) {
                mMatrix.postTranslate(event.x - mLastX, event.y - mLastY)
                keepCovering()
                imageMatrix = mMatrix
                mLastX = event.x
                mLastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mDragging = false
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true
    }

    /**
     * The part of the picture inside the box, as a cropWidth x cropHeight bitmap.
     */
    fun clip(): Bitmap {
        // Fits first in case no fit has succeeded yet; once mInitialized is set this leaves the
        // user's zoom and pan alone.
        fitToBox()
        val bitmap = Bitmap.createBitmap(mCropWidth, mCropHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Black fills the bitmap first, so with no drawable the result is a black box.
        canvas.drawColor(Color.BLACK)
        val d = drawable ?: return bitmap
        val box = boxRect()
        // Shifting by the box corner before applying the view matrix puts the box's top-left at
        // bitmap 0,0, so only the box area lands inside the cropWidth x cropHeight bitmap.
        canvas.translate(-box.left, -box.top)
        canvas.concat(mMatrix)
        d.draw(canvas)
        return bitmap
    }

    companion object {
        private const val MAX_ZOOM = 4f
    }
}
