/*
 * Draws a fixed number of equal cells across the field, split by vertical lines, with a filled dot
 * in each cell that holds a typed digit. initStyle must be called to set the cell count, and it
 * also caps the text at that length. Until then, pwdLength is 0, nothing is drawn and the listener
 * never fires. onTextChanged calls the finish listener whenever the text reaches exactly that
 * length.
 */
package com.renvelio.View.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码输入框: a row of boxes, one dot per digit typed. When the last box is filled the
 * OnTextFinishListener gets the digits.
 */
public class PayPwdEditText extends EditText {

    public interface OnTextFinishListener {
        void onFinish(String str);
    }

    private OnTextFinishListener onTextFinishListener;

    /**
     * The number of cells and the maximum text length. It stays 0 until initStyle runs.
     */
    private int pwdLength;

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint pwdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float pwdSize;

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The cursor is hidden because the dots already show how far the input has gone.
        setCursorVisible(false);
    }

    /**
     * bgDrawable behind the boxes, length boxes split by lines of splitLineWidth px, colours
     * given as colour resources, pwdSize the width of a dot in px.
     */
    public void initStyle(int bgDrawable, int length, float splitLineWidth, int splitLineColor, int pwdColor, int pwdSize) {
        setBackgroundResource(bgDrawable);
        pwdLength = length;
        // The LengthFilter stops typing past the last cell, so the text can reach pwdLength but
        // never exceed it.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        linePaint.setStrokeWidth(splitLineWidth);
        // splitLineColor and pwdColor are resource ids, resolved here to colour values.
        linePaint.setColor(getResources().getColor(splitLineColor));
        pwdPaint.setColor(getResources().getColor(pwdColor));
        this.pwdSize = pwdSize;
        invalidate();
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    public String getPwdText() {
        return getText().toString();
    }

    public void clearText() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The pwdLength > 0 guard matters: without it, an empty text before initStyle would match
        // a length of 0 and fire. Deleting a digit and typing it again fires the listener again.
        if (pwdLength > 0 && text.length() == pwdLength && onTextFinishListener != null) {
            onTextFinishListener.onFinish(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no cells defined, nothing is drawn.
        if (pwdLength == 0) {
            return;
        }
        // For example, a width of 600 with 6 cells gives cells 100 px wide: lines at x = 100 to
        // 500, and dot i centred at 100i + 50.
        float cell = (float) getWidth() / pwdLength;
        for (int i = 1; i < pwdLength; i++) {
            canvas.drawLine(cell * i, 0, cell * i, getHeight(), linePaint);
        }
        // super.onDraw is not called, so the typed digits themselves are never drawn, only the
        // lines and one dot per character. The background is drawn by View.draw before onDraw.
        for (int i = 0; i < getText().length(); i++) {
            // pwdSize is a diameter, so the radius is half of it.
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, pwdSize / 2, pwdPaint);
        }
    }
}
