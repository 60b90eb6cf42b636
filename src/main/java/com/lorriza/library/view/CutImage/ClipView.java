/*
 * Lets the user pan and pinch a bitmap under a centred crop frame and cuts out what the frame
 * covers. One matrix maps bitmap pixels to view pixels. fitImage resets it to the smallest scale
 * that covers the frame whenever the bitmap, ratio or size changes. Drags and the scale detector
 * then post translations and scales to it, each followed by keepFrameCovered. clip inverts the
 * same matrix to turn the frame back into a bitmap rectangle.
 */
package com.lorriza.library.view.CutImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The crop surface of ClipImageActivity: a picture the user drags and pinches under a fixed
 * frame; the part inside the frame is what {@link #clip()} returns. The picture always covers the
 * whole frame.
 */
public class ClipView extends View {

    /**
     * Upper zoom bound relative to minScale: the picture can grow to four times the scale that
     * just covers the frame.
     */
    private static final float MAX_SCALE_FACTOR = 4f;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final RectF imageRect = new RectF();
    private final ScaleGestureDetector scaleDetector;

    private Bitmap bitmap;
    /** Frame width divided by frame height. */
    private float ratio = 1f;
    /**
     * Scale at which the picture just covers the frame; pinching never goes below it.
     */
    private float minScale = 1f;
    private float lastX, lastY;
    private int activePointer = -1;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // Clamps the resulting scale into [minScale, 4 × minScale] and applies only the
                // ratio needed to reach it, around the pinch focus; e.g. at scale 2 with minScale
                // 1 and factor 3, the target is 4 and the matrix is scaled by 2.
                float target = Math.max(minScale, Math.min(minScale * MAX_SCALE_FACTOR, current * factor));
                matrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitImage();
        invalidate();
    }

    /** Sets the frame's width-to-height ratio, e.g. 1 for a square. */
    public void setClipRatio(float ratio) {
        this.ratio = ratio;
        fitImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame depends on the view size, so a resize rebuilds it and resets any pan or zoom.
        fitImage();
    }

    /** Places the frame in the middle of the view and scales the picture to just cover it. */
    private void fitImage() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float margin = 24 * getResources().getDisplayMetrics().density;
        float frameW = w - 2 * margin;
        float frameH = frameW / ratio;
        // When a full-width frame would be too tall, height limits it instead: in a 1920×1080 view
        // at density 3 (72px margin) with ratio 1, width 1776 would need height 1776, so both
        // become 936.
        if (frameH > h - 2 * margin) {
            frameH = h - 2 * margin;
            frameW = frameH * ratio;
        }
        frame.set((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
        if (bitmap == null) {
            return;
        }
        // The larger of the two ratios makes both sides reach the frame, so one side fits exactly
        // and the other overhangs; e.g. a 2000×1000 bitmap under a 936×936 frame gets 0.936,
        // showing 1872×936.
        minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2,
                frame.centerY() - bitmap.getHeight() * minScale / 2);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Moves the picture back so that no edge of it lies inside the frame. */
    private void keepFrameCovered() {
        if (bitmap == null) {
            return;
        }
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(imageRect);
        float dx = 0, dy = 0;
        // One correction per axis is enough: at or above minScale the picture is at least as wide
        // and tall as the frame, so both of its edges cannot lie inside the frame at once.
        if (imageRect.left > frame.left) {
            dx = frame.left - imageRect.left;
        } else if (imageRect.right < frame.right) {
            dx = frame.right - imageRect.right;
        }
        if (imageRect.top > frame.top) {
            dy = frame.top - imageRect.top;
        } else if (imageRect.bottom < frame.bottom) {
            dy = frame.bottom - imageRect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the pinch detector first; drags below are skipped while a pinch is
        // in progress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointer = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int upIndex = event.getActionIndex();
                if (event.getPointerId(upIndex) == activePointer) {
                    // When the dragging finger lifts, another finger that is still down takes
                    // over, and the last position is reset to it so the picture does not jump.
                    int newIndex = upIndex == 0 ? 1 : 0;
                    activePointer = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(activePointer);
                // A negative index means the tracked finger is not in this event.
                if (index < 0 || scaleDetector.isInProgress()) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                matrix.postTranslate(x - lastX, y - lastY);
                keepFrameCovered();
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointer = -1;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        if (frame.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Four rectangles shade everything around the frame, leaving the frame itself clear:
        // above, below, then left and right of it.
        canvas.drawRect(0, 0, w, frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, w, h, shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    /**
     * The part of the picture inside the frame, at the picture's own resolution; the whole picture
     * before the view has been laid out.
     */
    public Bitmap clip() {
        if (bitmap == null) {
            return null;
        }
        if (frame.isEmpty()) {
            return bitmap;
        }
        // Mapping the frame through the inverse matrix gives the bitmap rectangle it covers; e.g.
        // at scale 0.936 a 936px frame covers 1000 bitmap pixels.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF source = new RectF(frame);
        inverse.mapRect(source);
        // Rounding can push the rectangle a pixel past the bitmap, so it is clamped to the
        // bitmap's bounds before createBitmap, which rejects out-of-range areas.
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(source.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(source.height()));
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
