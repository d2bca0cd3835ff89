/*
 * Stand-in for the AutoLayout library's RelativeLayout (com.lixue.aibei.autolayoutlib), which no
 * registry serves: a plain RelativeLayout that the app's layouts name and its code casts to.
 */
package com.lixue.aibei.autolayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
