/*
 * Stand-in for the AutoLayout library's FrameLayout (com.lixue.aibei.autolayoutlib), which no
 * registry serves: a plain FrameLayout that the app's layouts name and its code casts to.
 */
package com.lixue.aibei.autolayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context) {
        super(context);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
