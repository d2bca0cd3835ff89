/*
 * Stand-in for the Androids library's BitmapScrollPicker (cn.forward.androids.views), which no
 * registry serves: a ScrollPickerView of bitmaps. Draw mode 1 stretches each bitmap over its cell,
 * 2 draws it at its own size in the cell's centre, and any other mode fits it inside the cell
 * keeping its shape. Side items are drawn at 80% of the selected item's size; a null bitmap
 * leaves its cell empty.
 */
package cn.forward.androids.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

public class BitmapScrollPicker extends ScrollPickerView<Bitmap> {
    private static final int DRAW_MODE_FULL = 1;
    private static final int DRAW_MODE_CENTER = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int drawMode;

    public BitmapScrollPicker(Context context) {
        super(context);
    }

    public BitmapScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
        invalidate();
    }

    @Override
    protected void drawItem(Canvas canvas, Bitmap bitmap, Rect cell, boolean selected) {
        if (bitmap == null) return;
        float scale = selected ? 1f : 0.8f;
        float w, h;
        if (drawMode == DRAW_MODE_FULL) {
            w = cell.width();
            h = cell.height();
        } else if (drawMode == DRAW_MODE_CENTER) {
            w = bitmap.getWidth();
            h = bitmap.getHeight();
        } else {
            float fit = Math.min((float) cell.width() / bitmap.getWidth(), (float) cell.height() / bitmap.getHeight());
            w = bitmap.getWidth() * fit;
            h = bitmap.getHeight() * fit;
        }
        w *= scale;
        h *= scale;
        Rect dst = new Rect((int) (cell.exactCenterX() - w / 2), (int) (cell.exactCenterY() - h / 2),
                (int) (cell.exactCenterX() + w / 2), (int) (cell.exactCenterY() + h / 2));
        canvas.drawBitmap(bitmap, null, dst, paint);
    }
}
