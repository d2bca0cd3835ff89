/*
 * Creates the local product database and hands out connections to DatabasesMethod.
 * SQLiteOpenHelper calls onCreate once, when the database file does not exist yet, and onCreate
 * makes the single PRODUCT table. Every column except id is VARCHAR, which SQLite stores as text
 * without enforcing the length, so prices and counts come back as strings. onUpgrade does nothing,
 * so raising the version number in callers leaves the existing table as it is.
 */
package com.renvelio.Modle.DatabaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JuMiDatabaseHelper  extends SQLiteOpenHelper {
    //数据库 表  初始化创建商品表
    public static final String CREATE_PRODUCT = "CREATE TABLE PRODUCT("+
            "id integer primary key autoincrement,"+
            "BRAND_TYPE VARCHAR(10),"+ //品牌类别
            "BRAND_NAME VARCHAR(20),"   + //品牌名称
            "PRODUCT_ID VARCHAR(10),"+
            "WEIGHT VARCHAR(10),"+
            "NAME VARCHAR(100),"+ //产品名
            "PRO_SPECIFICATION VARCHAR(30),"+ // specification
            "SUNIT VARCHAR(30),"+
            "OUT_UNIT VARCHAR(30),"+
            "BASE_TYPE VARCHAR(10),"+
            "PRICE VARCHAR(100),"+
            "MAX_NUMBER VARCHAR(10),"+
            "MIN_NUMBER VARCHAR(10),"+
            "PRODUCT_IMG VARCHAR(150),"+
            "PRODUCT_DETAIL VARCHAR(150)," + // 产品详情
            "PRODUCT_ATTRIBUTES VARCHAR(500),"+ //  属性 描述 500字以内
            "IS_POSTAGE VARCHAR(5)" + //是否邮费。
            ")";
    private Context mContext;
    public JuMiDatabaseHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_PRODUCT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
