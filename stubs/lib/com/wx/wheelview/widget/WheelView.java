/*
 * Stand-in for WheelView (com.wx.wheelview.widget), which no registry serves. A list of wheelSize
 * rows whose middle row is the selection: a fling snaps the nearest item into the middle and
 * selects it, and a tap on an item selects it too. The selected row is drawn in the style's
 * selected size and colour (the Holo skin adds a line above and below it). A joined wheel is
 * given the list that joinDatas keys by this wheel's selected item each time the selection
 * changes, as a province wheel feeds its city wheel.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin { Common, Holo, None }

    public static class WheelViewStyle {
        public int selectedTextSize = 16;
        public int selectedTextColor = Color.BLACK;
        public int textSize = 16;
    }

    private final int rowHeight;
    private final Paint linePaint = new Paint();
    private ArrayWheelAdapter<T> adapter;
    private List<T> data = new ArrayList<>();
    private int wheelSize = 3;
    private int selection;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private WheelView<?> joined;
    private HashMap<String, List<T>> joinData;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
        linePaint.setColor(0xff83cde6);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setClipToPadding(false);
        setWheelSize(wheelSize);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) snap();
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position, true);
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setData(data);
        setAdapter(adapter);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    /** The number of rows shown; an even number is made odd so that one row is in the middle. */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize % 2 == 0 ? wheelSize + 1 : wheelSize;
        int pad = rowHeight * (this.wheelSize / 2);
        setPadding(0, pad, 0, pad);
        requestLayout();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /** Shows a new list with its first item selected. */
    public void setWheelData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        if (adapter != null) adapter.setData(data);
        select(0, false);
    }

    public int getSelection() {
        return selection;
    }

    public T getSelectionItem() {
        return selection < data.size() ? data.get(selection) : null;
    }

    public void join(WheelView<?> wheelView) {
        joined = wheelView;
    }

    public void joinDatas(HashMap<String, List<T>> data) {
        joinData = data;
    }

    /** The height of one row; the adapter sizes its rows with it. */
    public int getRowHeight() {
        return rowHeight;
    }

    /** Sets a row's text size and colour by whether it is the selected one. */
    public void styleRow(TextView row, int position) {
        boolean selected = position == selection;
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? style.selectedTextSize : style.textSize);
        row.setTextColor(selected ? style.selectedTextColor : Color.GRAY);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void select(int position, boolean notifyJoined) {
        selection = Math.max(0, Math.min(position, data.size() - 1));
        setSelectionFromTop(selection, getPaddingTop());
        if (adapter != null) adapter.notifyDataSetChanged();
        T item = getSelectionItem();
        if (notifyJoined && joined != null && joinData != null && item != null) {
            ((WheelView) joined).setWheelData(joinData.get(item.toString()));
            ((WheelView) joined).select(0, true);
        }
    }

    private void snap() {
        int best = -1, bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            int distance = Math.abs(getChildAt(i).getTop() - getPaddingTop());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getFirstVisiblePosition() + i;
            }
        }
        if (best >= 0) select(best, best != selection);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int top = rowHeight * (wheelSize / 2);
        if (skin == Skin.Holo) {
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, linePaint);
        }
    }
}
