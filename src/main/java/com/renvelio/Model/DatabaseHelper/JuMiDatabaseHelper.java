package com.renvelio.Model.DatabaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * onCreate runs only when JUMI.db does not exist yet. Later schema edits reach existing installs
 * only through onUpgrade.
 */
public class JuMiDatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLite ignores the length in VOUCHER(n). That type name matches none of the text rules, so
     * the columns get NUMERIC affinity. A numeric-looking string such as "007" is stored as 7.
     */
    public static final String LOGINID = "CREATE TABLE LOGINID(LoginId VOUCHER(20))";
    public static final String  CREATE_PRODUCT = "CREATE TABLE PRODUCT(" +
            "id integer primary key autoincrement," +
            "BRAND_TYPE VOUCHER(10)," +
            "BRAND_NAME VOUCHER(20)," +
            "PRODUCT_ID VOUCHER(10)," +
            "WEIGHT VOUCHER(10)," +
            "NAME VOUCHER(100)," +
            "PRO_SPECIFICATION VOUCHER(30)," +
            "SUNIT VOUCHER(30)," +
            "OUT_UNIT VOUCHER(30)," +
            "BASE_TYPE VOUCHER(10)," +
            "PRICE VOUCHER(100)," +
            "MAX_NUMBER VOUCHER(10)," +
            "MIN_NUMBER VOUCHER(10)," +
            "PRODUCT_IMG VOUCHER(150)," +
            "PRODUCT_DETAIL VOUCHER(150)," +
            "PRODUCT_ATTRIBUTES VOUCHER(500)," +
            "IS_POSTAGE VOUCHER(5)," +
            "BRAND_IMG VOUCHER (50)" +
            ")";
    private Context mContext;
    public JuMiDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                              int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("11111","jijijiji");
        db.execSQL(CREATE_PRODUCT);
        db.execSQL(LOGINID);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("11111",""+oldVersion);
        Log.e("11111",""+newVersion);
    }
}
