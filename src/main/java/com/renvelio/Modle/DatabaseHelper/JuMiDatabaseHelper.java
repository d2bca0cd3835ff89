package com.renvelio.Modle.DatabaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JuMiDatabaseHelper  extends SQLiteOpenHelper {
    //数据库 表  初始化创建商品表
    public static final String CREATE_PRODUCT = "CREATE TABLE PRODUCT("+
            "id integer primary key autoincrement,"+
            "BRAND_TYPE VOUCHER(10),"+ //品牌类别
            "BRAND_NAME VOUCHER(20),"   + //品牌名称
            "PRODUCT_ID VOUCHER(10),"+
            "WEIGHT VOUCHER(10),"+
            "NAME VOUCHER(100),"+ //产品名
            "PRO_SPECIFICATION VOUCHER(30),"+ // specification
            "SUNIT VOUCHER(30),"+
            "OUT_UNIT VOUCHER(30),"+
            "BASE_TYPE VOUCHER(10),"+
            "PRICE VOUCHER(100),"+
            "MAX_NUMBER VOUCHER(10),"+
            "MIN_NUMBER VOUCHER(10),"+
            "PRODUCT_IMG VOUCHER(150),"+
            "PRODUCT_DETAIL VOUCHER(150)," + // 产品详情
            "PRODUCT_ATTRIBUTES VOUCHER(500),"+ //  属性 描述 500字以内
            "IS_POSTAGE VOUCHER(5)" + //是否邮费。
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
