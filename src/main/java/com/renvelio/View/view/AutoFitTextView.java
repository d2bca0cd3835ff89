package com.renvelio.View.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

/**
 * TextView that lowers its text size one pixel at a time, from maxTextSize toward minTextSize,
 * until the text fits its padded area, using more lines where the height allows.
 */
public class AutoFitTextView extends AppCompatTextView {

	private TextPaint testPaint;
	private float maxTextSize;
	private float minTextSize;
	private static float DEFAULT_MAX_TEXT_SIZE=50;
	private static float DEFAULT_MIN_TEXT_SIZE=15;

	public AutoFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initialise();
	}

	/**
	 * When this view is created, it sets the textSize as the maximum, it is
	 *  advised to have a tested  maximum textSize and not extremely big,
	 * similar to if you were to programatically set the textSize to a high
	 * value.
     */
	private void initialise() {
		this.testPaint = new TextPaint();
		// Trial sizes are set on this copy, so measuring never changes the paint that draws the
		// text.
		this.testPaint.set(this.getPaint());
		//max size defaults to the intially specified text size unless it is too small
		maxTextSize = getTextSize();
		// A start size at or below the 15 px minimum would leave no room to shrink, so 50 px is
		// used instead.
		if (this.maxTextSize <= this.DEFAULT_MIN_TEXT_SIZE) {
			this.maxTextSize = this.DEFAULT_MAX_TEXT_SIZE;
		}

		this.minTextSize = this.DEFAULT_MIN_TEXT_SIZE;
	}

	/**
	 * Resize the text size with default width and height
	 * @param text 要显示的内容一定是有字符串的
     */
	private void refitText(String text, int textViewWidth, int textViewHeight) {
		// Nothing is fitted until the view has a measured size.
		if (textViewWidth <= 0 || textViewHeight <= 0)
			return;

		int targetWidth = textViewWidth - this.getPaddingLeft() - this.getPaddingRight();
		int targetHeight = textViewHeight - this.getPaddingBottom() - this.getPaddingTop();
		float lineSpacingMultiplier = 1.0f;
		float lineSpacingExtra = 0.0f;
		// Below this level the default spacing of 1.0 and 0 is assumed.
		if (Build.VERSION.SDK_INT > 16) {
   			lineSpacingMultiplier = this.getLineSpacingMultiplier();
			lineSpacingExtra = this.getLineSpacingExtra();
		}

		float nextSize = this.maxTextSize;
		this.testPaint.setTextSize(nextSize);

		// Store:
		// highest line count seen so far
		// total width those lines allow
		int highLines = 1;
		int highResult = targetWidth;
		int lines = 1;

		while(nextSize > minTextSize){
			int measureText = (int) this.testPaint.measureText(text);
			int lineheight = round((this.testPaint.getFontMetricsInt(null) * lineSpacingMultiplier + lineSpacingExtra));

			// Example: text 600 px wide, target width 300 px, 3 lines fit, so the budget is 900
			// and the loop stops at this size.
			if (measureText < highResult)
				break;

			lines = targetHeight / lineheight;
			if(lines > highLines){
				// more lines fit: retry the same size against the wider budget
				highResult = targetWidth * lines;
				highLines = lines;
				continue;
			}

			nextSize -= 1;
			if(nextSize <= minTextSize){
				nextSize = minTextSize;
				break;
			}
			this.testPaint.setTextSize(nextSize);
		}

		// lines holds the count from the last size tried; two or more turns the view multi-line.
		if(lines >= 2){
			this.setSingleLine(false);
			this.setMaxLines(lines);
		}

		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, nextSize);
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		super.onTextChanged(text, start, before, after);

		// Before layout the width is 0, so refitText returns at once.
		refitText(text.toString(), this.getWidth(), this.getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log.e("TagSizeChange","new("+w+","+h+") old("+oldw+oldh+")");
		// Refit only when the size really changed.
		if (w != oldw || h != oldh) {
			refitText(this.getText().toString(), w, h);
		}
	}

	// rounds half up using 24-bit fixed point
	public static int round(float f)
	{
		// Example: 2.5 gives 3 and 2.4 gives 2.
		return (int)(((long) (f * 16777216.0f) + 0x00800000L) >> 24);
	}
}
