/*
 * Holds shared string constants: keys and a file name for the app's SharedPreferences store,
 * version and login keys, and folder paths on external storage for cached product and activity
 * images.
 */
package com.renvelio.Controller;

import android.os.Environment;

public class Contants {

    public static final String  HOME_VERSION = "home";
    public static final String  PRODUCT_VERSION = "procuct";
    public static final String isLogin = "login";
    public static final String LoginId = "id";
    public static final String Version = "0.0";
    public static final String CONFIG = "config";

    public static final String IS_FIRST_START = "is_first_start";
    public static final String Banner = "banner";
    public static final String Start = "start";
    public static final String Area = "area";

    /**
     * Computed once when the class is loaded, so the storage root stays fixed for the process;
     * each JuMi path below ends in a slash so a file name can be appended directly.
     */
    public  static  final  String RESOURCE_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath()+"";
    public  static  final  String SMAILL_PIC_PATH = RESOURCE_DIRECTORY+"/JuMi/PRODUCT_IMG/";
    public  static  final  String INFO = "info";
    public  static   final  String DETAILS_PATH = RESOURCE_DIRECTORY+"/JuMi/PRODUCT_DETAIL/";
    public  static   final  String ACTIVITY_DETAILS_PATH = RESOURCE_DIRECTORY+"/JuMi/ACTIVITY_DETAIL/";
   public  static  final String SALE_ORDER = "order";
}
