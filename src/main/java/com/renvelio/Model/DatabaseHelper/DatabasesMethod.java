/*
 * Reads and writes the local JUMI.db product cache and the stored login id through one
 * JuMiDatabaseHelper. InitProductDB flattens each Product and its ProductsBean list into PRODUCT
 * rows, repeating the brand fields on every row. The query methods then rebuild Product or
 * ProductsBean objects, or plain string lists, from those rows. QueryPorducts yields [BRAND_TYPE,
 * NAME, PRODUCT_ID] triples, and QueryPrductMsg relies on that order when it reads indices 0, 1
 * and 2. Each query method returns null rather than an empty result when no row matches.
 */
package com.renvelio.Model.DatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renvelio.Model.entity.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatabasesMethod {
    /**
     * Replaced by QueryLoginId and QueryPrductMsg, so later calls from any method go through the
     * newest helper instance.
     */
    private JuMiDatabaseHelper helper;
    private String pathpic;
    private Context context;
    public DatabasesMethod(Context context){
        this.context = context;
        // Opens the helper on schema version 1; the tables themselves are created by
        // JuMiDatabaseHelper.onCreate the first time a database is requested, not here.
        helper = new JuMiDatabaseHelper(context,"JUMI.db",null,1);
    }

    /*初始化表LOGINID*/
    public void InitLoginId(String LoginId){
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("LoginId",LoginId);
        // Appends a new row on every call and never removes earlier ids, so QueryLoginId has to
        // pick one of possibly several rows.
        db.insert("LOGINID",null,values);
    }

    /*初始化表PRODUCT*/
    public void InitProductDB(List<Product> list){
        Log.e("list",""+list);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Each ProductsBean becomes its own row, with the parent Product's brand type, name and
        // image copied in; for example, a Product with 3 beans yields 3 rows sharing one
        // BRAND_TYPE.
        for (int i = 0;i<list.size();i++){
            Product product = list.get(i);
            List<Product.ProductsBean> beans = product.getProducts();
            for (int j = 0;j< beans.size();j++){
                ContentValues values = new ContentValues();
                Product.ProductsBean bean = beans.get(j);
                Log.e("BRAND_TYPE",product.getBrand_type());
                values.put("BRAND_TYPE",product.getBrand_type());
                values.put("BRAND_NAME",product.getBrand_name());
                values.put("BRAND_IMG",product.getBrand_img());
                values.put("PRODUCT_ID",bean.getProduct_id());
                values.put("WEIGHT",bean.getWeight());
                values.put("NAME",bean.getName());
                values.put("PRO_SPECIFICATION",bean.getPro_specification());
                values.put("SUNIT",bean.getSunit());
                values.put("OUT_UNIT",bean.getOut_unit());
                values.put("BASE_TYPE",bean.getBase_type());
                values.put("PRICE",bean.getPrice());
                values.put("MAX_NUMBER",bean.getMax_number());
                values.put("MIN_NUMBER",bean.getMin_number());
                values.put("PRODUCT_IMG",bean.getProduct_img());
                values.put("PRODUCT_DETAIL",bean.getProduct_detail());
                values.put("PRODUCT_ATTRIBUTES",bean.getProduct_attributes());
                values.put("IS_POSTAGE",bean.getIs_postage());
                // The schema has no uniqueness rule on PRODUCT_ID, so calling this again with the
                // same list inserts duplicate rows.
                db.insert("PRODUCT",null,values);
            }
        }
    }



    /*查询表*/
    public String Query(String tableName,String key,String value,String target){
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only value is bound as a parameter; tableName, key and target are placed directly into
        // the SQL text, so they must be real table and column names.
        Cursor cursor = db.query(tableName,new String[]{target},key+" = ?",new String[]{value},null,null,null);
        if (cursor!=null && cursor.getCount()>0){
            while (cursor.moveToNext()){
                String data = cursor.getString(0);
                list.add(data);
                cursor.close();
                db.close();
                // Returns from inside the loop on the first row, after closing the cursor and
                // database, so only the first match's target value is ever returned.
                return data;
            }
            cursor.close();
        }
        db.close();
        return null;
    }


    /*查询商品类型*/
    public List<HashMap<String,String>> QueryPrductType(){
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("PRODUCT",new String[]{"BRAND_TYPE","BRAND_IMG"},null,null,null,null,null);
        if (cursor!=null && cursor.getCount()>0){
            List<HashMap<String,String>> list = new ArrayList<>();
            List<String> string = new ArrayList<>();
            while (cursor.moveToNext()){
                HashMap<String,String> map = new HashMap<>();
                String type = cursor.getString(0);
                String img = cursor.getString(1);
                // Deduplicates by BRAND_TYPE: only the first row of each type contributes its
                // BRAND_IMG, and each map holds one type-to-image entry; for example, rows (A,x),
                // (A,y), (B,z) give [{A=x}, {B=z}].
                if (!string.contains(type)){
                    map.put(type,img);
                    list.add(map);
                    string.add(type);
                }
            }
            cursor.close();
            return list;
        }
        db.close();
        return null;
    }

    /*查询商品*/
    public Product QueryPrduct(String name){
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("PRODUCT",new String[]{"BRAND_TYPE","BRAND_NAME","PRODUCT_ID","BASE_TYPE","NAME","PRO_SPECIFICATION","PRICE","PRODUCT_IMG","PRODUCT_ATTRIBUTES","BRAND_IMG"},
                "BRAND_TYPE = ?",new String[]{name},null,null,null);
        if (cursor!=null && cursor.getCount()>0){
            List<Product.ProductsBean> list = new ArrayList<>();
            String brand_type = "";
            String brand_name = "";
            String brand_img = "";
            // All rows of the requested type go into one list, and the brand fields are
            // overwritten on every pass, so the Product carries the values from the last row read.
            while (cursor.moveToNext()){
                brand_type = cursor.getString(0);
                brand_name = cursor.getString(1);
                brand_img = cursor.getString(9);
                String PRODUCT_ID = cursor.getString(2);
                String BASE_TYPE = cursor.getString(3);
                String NAME = cursor.getString(4);
                String PRO_SPECIFICATION = cursor.getString(5);
                String PRICE = cursor.getString(6);
                String PRODUCT_IMG = cursor.getString(7);
                String PRODUCT_ATTRIBUTES = cursor.getString(8);
                // This constructor takes BASE_TYPE, NAME, PRO_SPECIFICATION, PRICE, PRODUCT_IMG,
                // PRODUCT_ID, PRODUCT_ATTRIBUTES in that order, which differs from the query's
                // column order.
                Product. ProductsBean products = new Product.ProductsBean(BASE_TYPE,NAME,PRO_SPECIFICATION,PRICE,PRODUCT_IMG,PRODUCT_ID,PRODUCT_ATTRIBUTES);
                list.add(products);
            }
            Product product = new Product(brand_type,brand_name,brand_img,list);
            cursor.close();
            return product;
        }
        db.close();
        return null;
    }

    /*查询商品*/
    public Product.ProductsBean QueryPrductCar(String PRODUCT_ID){
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("PRODUCT",new String[]{"NAME","PRICE","OUT_UNIT","MAX_NUMBER","MIN_NUMBER","PRODUCT_IMG","PRODUCT_ATTRIBUTES","BASE_TYPE"},
                "PRODUCT_ID = ?",new String[]{PRODUCT_ID},null,null,null);
        Product.ProductsBean product = null;
        if (cursor!=null && cursor.getCount()>0){
            // If several rows share the PRODUCT_ID, each pass overwrites product, so the last row
            // read wins.
            while (cursor.moveToNext()){
                String NAME = cursor.getString(0);
                String PRICE = cursor.getString(1);
                String OUT_UNIT = cursor.getString(2);
                String MAX_NUMBER = cursor.getString(3);
                String MIN_NUMBER = cursor.getString(4);
                String PRODUCT_IMG = cursor.getString(5);
                String PRODUCT_ATTRIBUTES = cursor.getString(6);
                String BASE_TYPE = cursor.getString(7);
                // PRODUCT_ID is taken from the argument rather than the cursor because it is the
                // match key and was not selected.
                product = new Product.ProductsBean(PRODUCT_ID,NAME,PRICE,OUT_UNIT,MAX_NUMBER,MIN_NUMBER,PRODUCT_IMG,PRODUCT_ATTRIBUTES,BASE_TYPE);
            }
            cursor.close();
            return product;
        }
        db.close();
        return null;
    }

    /*获取所有的商品*/
    public List<List<String>> QueryPorducts(){
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("PRODUCT",new String[]{"BRAND_TYPE","NAME","PRODUCT_ID"},null,null,null,null,null);
        List<List<String>> list = new ArrayList<>();
        if (cursor!=null && cursor.getCount()>0){
            while (cursor.moveToNext()){
                // Each entry is [BRAND_TYPE, NAME, PRODUCT_ID]; QueryPrductMsg expects exactly
                // this order.
                List<String> strings = new ArrayList<>();
                String type = cursor.getString(0);
                strings.add(type);
                String name = cursor.getString(1);
                strings.add(name);
                String id  =cursor.getString(2);
                strings.add(id);
                list.add(strings);
            }
            cursor.close();
            return list;
        }
        // An empty table returns null here, not the empty list created above.
        db.close();
        return null;
    }

    /*获取当前用户的id*/
    public String QueryLoginId(){
        // Closes the current helper and builds a new one, so the following getWritableDatabase
        // opens a new connection.
        helper.close();
        helper = new JuMiDatabaseHelper(context,"JUMI.db",null,1);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("LOGINID",new String[]{"LoginId"},null,null,null,null,null);
        if (cursor!=null && cursor.getCount()>0){
            String id = null;
            // When several ids have been stored, the loop keeps the last row read.
            while (cursor.moveToNext()){
              id = cursor.getString(0);
            }
            cursor.close();
            return id;
        }
        db.close();
        return null;
    }

    /*根据brand_type，name，product_id唯一查询商品*/
    public Product QueryPrductMsg(List<String> strings){
        helper.close();
        helper = new JuMiDatabaseHelper(context,"JUMI.db",null,1);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("PRODUCT",new String[]{"BRAND_TYPE","BRAND_NAME","PRODUCT_ID","BASE_TYPE","NAME","PRO_SPECIFICATION","PRICE","PRODUCT_IMG","PRODUCT_ATTRIBUTES","BRAND_IMG"},
                "BRAND_TYPE=? and NAME = ? and PRODUCT_ID=?",new String[]{strings.get(0),strings.get(1),strings.get(2)},null,null,null);
        if (cursor!=null && cursor.getCount()>0){
            List<Product.ProductsBean> list = new ArrayList<>();
            String brand_type = "";
            String brand_name = "";
            String brand_img = "";
            while (cursor.moveToNext()){
                brand_type = cursor.getString(0);
                brand_name = cursor.getString(1);
                String PRODUCT_ID = cursor.getString(2);
                String BASE_TYPE = cursor.getString(3);
                String NAME = cursor.getString(4);
                String PRO_SPECIFICATION = cursor.getString(5);
                String PRICE = cursor.getString(6);
                String PRODUCT_IMG = cursor.getString(7);
                String PRODUCT_ATTRIBUTES = cursor.getString(8);
                brand_img = cursor.getString(9);
                Product.ProductsBean productsBean = new Product.ProductsBean(BASE_TYPE,NAME,PRO_SPECIFICATION,PRICE,PRODUCT_IMG,PRODUCT_ID,PRODUCT_ATTRIBUTES);
                list.add(productsBean);
            }
            // Rows matching all three keys share one BRAND_TYPE, so they fit one Product;
            // duplicate inserts from InitProductDB add extra beans to its list.
            Product product = new Product(brand_type,brand_name,brand_img,list);
            cursor.close();
           return product;
        }
        db.close();
        return null;
    }
}
