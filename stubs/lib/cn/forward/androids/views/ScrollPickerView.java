/*
 * Stand-in for the Androids library's ScrollPickerView (cn.forward.androids.views), which no
 * registry serves. A horizontal picker showing three items side by side, the middle one being the
 * selected item: dragging moves the items and on release the nearest item snaps to the middle;
 * tapping a side item brings it to the middle, and tapping the middle item (or performClick)
 * tells the JustCenterListener its position. setWidth/setHeight fix the view's size.
 */
package cn.forward.androids.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class ScrollPickerView<T> extends View {
    private static final int VISIBLE_ITEMS = 3;

    public interface JustCenterListener {
        void onClicked(ScrollPickerView view, int position);
    }

    private final int touchSlop;
    private List<T> data = new ArrayList<>();
    private JustCenterListener listener;
    private int selected;
    private int fixedWidth;
    private int fixedHeight;
    private float downX;
    private float moveX;
    private boolean dragging;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    /** Draws one item into its cell. */
    protected abstract void drawItem(Canvas canvas, T item, Rect cell, boolean selected);

    public void setData(List<T> list) {
        data = new ArrayList<>(list);
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        invalidate();
    }

    public void justCenterListener(JustCenterListener listener) {
        this.listener = listener;
    }

    public void setWidth(int width) {
        fixedWidth = width;
        requestLayout();
    }

    public void setHeight(int height) {
        fixedHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(fixedWidth > 0 ? fixedWidth : getMeasuredWidth(),
                fixedHeight > 0 ? fixedHeight : getMeasuredHeight());
    }

    private float itemWidth() {
        return Math.max(1f, (float) getWidth() / VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = itemWidth();
        float centerLeft = (getWidth() - w) / 2 + moveX;
        Rect cell = new Rect();
        for (int i = 0; i < data.size(); i++) {
            float left = centerLeft + (i - selected) * w;
            if (left + w < 0 || left > getWidth()) continue;
            cell.set((int) left, 0, (int) (left + w), getHeight());
            drawItem(canvas, data.get(i), cell, i == selected && Math.abs(moveX) < w / 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) dragging = true;
                if (dragging) {
                    moveX = event.getX() - downX;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    select(selected - Math.round(moveX / itemWidth()));
                } else {
                    int slot = (int) (event.getX() / itemWidth()) - VISIBLE_ITEMS / 2;
                    if (slot == 0) {
                        performClick();
                    } else {
                        select(selected + slot);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                select(selected);
                return true;
            default:
                return true;
        }
    }

    /** A click on the picker is a click on its middle item. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (listener != null && selected < data.size()) {
            listener.onClicked(this, selected);
            return true;
        }
        return handled;
    }

    private void select(int position) {
        moveX = 0;
        dragging = false;
        selected = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }
}
