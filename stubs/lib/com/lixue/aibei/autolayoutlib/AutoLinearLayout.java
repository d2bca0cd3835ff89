/*
 * Stand-in for the AutoLayout library's LinearLayout (com.lixue.aibei.autolayoutlib), which no
 * registry serves: a plain LinearLayout that the app's layouts name and its code casts to.
 */
package com.lixue.aibei.autolayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
