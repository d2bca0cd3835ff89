/*
 * Sends messages at five Android log levels under one fixed tag, and setting the DEBUG flag, here
 * true, to false silences all of them.
 */
package com.renvelio.Modle.Utils;

import android.util.Log;

public class UtilsLog {
    private final static Boolean DEBUG = true;
    private final static String TAG = "CAONIMA";

    /**
     * 将测试代码写到log上
     * @param msg
     */
    public static void d(String msg ) {
        if(DEBUG) Log.d(TAG, msg);
    }
    public static void i(String msg) {
        if(DEBUG) Log.i(TAG, msg);
    }
    public static void e(String msg) {
        if(DEBUG) Log.e(TAG, msg);
    }
    public static void w(String msg) {
        if(DEBUG) Log.w(TAG, msg);
    }
    public static void f(String msg) {
        // Log.wtf reports a condition that should never happen.
        if(DEBUG) Log.wtf(TAG, msg);
    }
}
