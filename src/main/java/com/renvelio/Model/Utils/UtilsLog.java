/*
 * Thin wrappers over android.util.Log that send every message under one TAG, each logging only
 * while DEBUG is true; f maps to Log.wtf.
 */
package com.renvelio.Model.Utils;

import android.util.Log;

public class UtilsLog {
	   
    private static final String TAG = "CAONIMA"; 
    
    private final static Boolean DEBUG = true;
    
	public static void d(String message) { 
		if (DEBUG) {
			Log.d(TAG, message); 
		}
    } 
	
	public static void i(String message) { 
		if (DEBUG) {
			Log.i(TAG, message); 
		}
    } 
	
	public static void e(String message) { 
		if (DEBUG) {
			Log.e(TAG, message); 
		}
    } 
	
	public static void w(String message) { 
		if (DEBUG) {
			Log.w(TAG, message); 
		}
    } 
	
	public static void f(String message) { 
		if (DEBUG) {
			Log.wtf(TAG, message); 
		}
    } 
	
}
