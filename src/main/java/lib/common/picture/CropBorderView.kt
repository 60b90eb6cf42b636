/*
 * Draws a crop frame of mWidth by mHeight, centred in the view. The area outside the frame is
 * darkened with four translucent black rectangles that fit together like a pinwheel and do not
 * overlap, so no area gets the tint twice. A white border with a 5 px stroke is then drawn on the
 * frame's edge.
 */
package lib.common.picture

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/**
 * 剪裁框
 */
class CropBorderView(context: Context, private var mWidth: Int, private var mHeight: Int) : View(context) {

    private val mPaint: Paint = Paint()

    //边框大小
    private val mBorderWidth = 5
    private val mBorderColor = Color.parseColor("#FFFFFF")

    init {
        mPaint.isAntiAlias = true
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //控件高宽
        val width = width
        val height = height
        //矩形框距离左边距离
        val left = (width - mWidth) / 2
        //矩形框距离顶边距离
        val top = (height - mHeight) / 2
        //矩形四个顶点坐标
        val vertexLeft = left.toFloat()
        // The right and bottom edges mirror the left and top edges. For a 1080x1920 view with an
        // 800x800 frame, left is 140, top is 560, right is 940 and bottom is 1360.
        val vertexRight = (width - left).toFloat()
        val vertexTop = top.toFloat()
        val vertexBottom = (height - top).toFloat()


        //画四周阴影
        mPaint.color = Color.parseColor("#AA000000")
        // The style is set to FILL again on each draw because the previous draw left the paint set
        // to STROKE.
        mPaint.style = Paint.Style.FILL
        //左边
        canvas.drawRect(0f, 0f, vertexLeft, vertexBottom, mPaint)
        //上边
        canvas.drawRect(vertexLeft, 0f, width.toFloat(), vertexTop, mPaint)
        //右边
        canvas.drawRect(vertexRight, vertexTop, width.toFloat(), height.toFloat(), mPaint)
        //下边
        canvas.drawRect(0f, vertexBottom, vertexRight, height.toFloat(), mPaint)

        //画边框
        mPaint.color = mBorderColor
        mPaint.strokeWidth = mBorderWidth.toFloat()
        // A stroke is centred on the rectangle's edge, so about half of the 5 px falls inside the
        // frame and half on the shadow.
        mPaint.style = Paint.Style.STROKE
        canvas.drawRect(vertexLeft, vertexTop, vertexRight, vertexBottom, mPaint)
    }
}
