/*
 * Stand-in for LargeImageView (com.shizhefei.view.largeimage), which no registry serves. It shows
 * a bitmap fitted to the view's width, times the scale (1 to 4), scrolled by dragging and zoomed
 * by pinching while the view is enabled. The original decodes huge images in tiles; this one draws
 * the bitmap it is given.
 */
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class LargeImageView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private float lastX;
    private float lastY;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        offsetX = 0;
        offsetY = 0;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = Math.max(1f, Math.min(scale, 4f));
        scrollBy(0, 0);
    }

    private float drawScale() {
        return bitmap == null || bitmap.getWidth() == 0 ? 0 : scale * getWidth() / bitmap.getWidth();
    }

    /** Moves the image, keeping it within the view. */
    private void scrollBy(float dx, float dy) {
        if (bitmap == null) return;
        float s = drawScale();
        offsetX = Math.max(Math.min(offsetX + dx, 0), Math.min(0, getWidth() - bitmap.getWidth() * s));
        offsetY = Math.max(Math.min(offsetY + dy, 0), Math.min(0, getHeight() - bitmap.getHeight() * s));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        float s = drawScale();
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(s, s);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bitmap == null) return false;
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            scrollBy(event.getX() - lastX, event.getY() - lastY);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
