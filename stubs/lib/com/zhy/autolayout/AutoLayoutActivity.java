/*
 * Stand-in for AutoLayout's activity (com.zhy.autolayout), which no registry serves. The
 * original scales layouts to the screen; this one is a plain support AppCompatActivity, which is
 * all that the app's BaseActivity needs of it.
 */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
