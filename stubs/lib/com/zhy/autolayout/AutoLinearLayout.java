/*
 * Stand-in for AutoLayout's LinearLayout (com.zhy.autolayout), which no registry serves: a plain
 * LinearLayout that the app's layouts name and its adapters cast to.
 */
package com.zhy.autolayout;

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
