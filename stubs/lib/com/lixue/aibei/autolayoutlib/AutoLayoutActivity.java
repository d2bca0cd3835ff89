/*
 * Stand-in for the AutoLayout library's activity (com.lixue.aibei.autolayoutlib), which no
 * registry serves. The original scales layouts to the screen; this one is a plain support
 * AppCompatActivity, which is all that the app's screens need of it.
 */
package com.lixue.aibei.autolayoutlib;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
