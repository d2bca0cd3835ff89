/*
 * Defines the SQLite schema for the JUMI.db file: a PRODUCT table holding one row per product with
 * its brand fields repeated, and a LOGINID table with a single text column. SQLiteOpenHelper calls
 * onCreate when the database file does not yet exist, which runs both CREATE statements. onUpgrade
 * only logs the old and new version numbers.
 */
package com.renvelio.Model.DatabaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class JuMiDatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLite ignores the length in VARCHAR(n). That type name contains CHAR, so the columns get
     * TEXT affinity. A numeric-looking string such as "007" is kept as written.
     */
    public static final String LOGINID = "CREATE TABLE LOGINID(LoginId VARCHAR(20))";
    /**
     * id is filled by SQLite because the inserts never set it; every other column is text.
     */
    public static final String  CREATE_PRODUCT = "CREATE TABLE PRODUCT(" +
            "id integer primary key autoincrement," +
            "BRAND_TYPE VARCHAR(10)," +
            "BRAND_NAME VARCHAR(20)," +
            "PRODUCT_ID VARCHAR(10)," +
            "WEIGHT VARCHAR(10)," +
            "NAME VARCHAR(100)," +
            "PRO_SPECIFICATION VARCHAR(30)," +
            "SUNIT VARCHAR(30)," +
            "OUT_UNIT VARCHAR(30)," +
            "BASE_TYPE VARCHAR(10)," +
            "PRICE VARCHAR(100)," +
            "MAX_NUMBER VARCHAR(10)," +
            "MIN_NUMBER VARCHAR(10)," +
            "PRODUCT_IMG VARCHAR(150)," +
            "PRODUCT_DETAIL VARCHAR(150)," +
            "PRODUCT_ATTRIBUTES VARCHAR(500)," +
            "IS_POSTAGE VARCHAR(5)," +
            "BRAND_IMG VARCHAR (50)" +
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
        // Both tables are created in the same onCreate call, so neither exists without the other
        // on a fresh database.
        db.execSQL(CREATE_PRODUCT);
        db.execSQL(LOGINID);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("11111",""+oldVersion);
        Log.e("11111",""+newVersion);
    }
}
