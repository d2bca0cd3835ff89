/*
 * Reads and writes the PRODUCT table of the local JUMI.db database. InitProductDB flattens
 * downloaded brand groups into one row per product, and the query methods rebuild Product groups,
 * single products, brand lists or name lists from those rows. Every method opens a fresh
 * JuMiDatabaseHelper at version 1, gets a writable database and closes the database before it
 * returns, so no connection is held between calls. The query methods return null rather than an
 * empty result when no row matches, so callers must check for null.
 */
package com.renvelio.Modle.DatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvelio.Modle.entity.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatabasesMethod {
    private Context context;
    /**
     * Replaced by a new helper on every call; nothing is kept open through it.
     */
    private JuMiDatabaseHelper helper;
    private String pathpic;

    public DatabasesMethod(Context context){
        this.context =context;
    }
    //初始化最新商品数据到本地库
    public void InitProductDB(List<Product> productList){
        helper = new JuMiDatabaseHelper(context, "JUMI.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        List<Product.ProductsBean> pros=null;
        for (int i = 0;i<productList.size();i++){
            Product p  = productList.get(i);
            pros = p.getProducts();
            for (int j = 0;j<pros.size();j++){
                ContentValues values = new ContentValues();
                Product.ProductsBean pro = pros.get(j);
                values.put("BRAND_TYPE",p.getBrand_type());
                values.put("BRAND_NAME",p.getBrand_name());
                values.put("PRODUCT_ID",pro.getProduct_id());
                values.put("WEIGHT",pro.getWeight());
                values.put("NAME",pro.getName());
                values.put("PRO_SPECIFICATION",pro.getPro_specification());
                values.put("SUNIT",pro.getSunit());
                values.put("OUT_UNIT",pro.getOut_unit());
                values.put("BASE_TYPE",pro.getBase_type());
                values.put("PRICE",pro.getPrice());
                values.put("MAX_NUMBER",pro.getMax_number());
                values.put("MIN_NUMBER",pro.getMin_number());
                values.put("PRODUCT_IMG",pro.getProduct_img());
                values.put("PRODUCT_DETAIL",pro.getProduct_detail());
                values.put("PRODUCT_ATTRIBUTES",pro.getProduct_attributes());
                values.put("IS_POSTAGE",pro.getIs_postage());
                db.insert("PRODUCT",null,values);
            }
        }
        db.close();
    }

    /**
     * 查询 table 中 collum = value 的第一条记录的 colums 列
     */
    public String Query(String table,String collum,String value,String colums){
        // Returns the colums value of the first row where collum equals value, or null; e.g.
        // Query("PRODUCT", "PRODUCT_ID", "12", "NAME") gives that product's name. The table and
        // column names go into the SQL text as given, and only value is bound.
        String path = null;
        List<String> lists = new ArrayList<>();
        helper = new JuMiDatabaseHelper(context, "JUMI.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cc = db.query(table,new String[]{colums},collum+" = ?",new String[]{value},null,null,null);
        if(cc!=null){
            if(cc.getCount()>0){
                // Only the first row is read, even when several match.
                if(cc.moveToNext()){
                    path = cc.getString(0);
                    lists.add(path);
                    cc.close();
                    db.close();
                    return path;
                }
            }
            cc.close();
        }
        db.close();
        return null;
    }

    /**
     * 查询商品类别
     */
    public List<HashMap<String,String>> QueryPrductType(){
        // Returns one single-entry map per distinct BRAND_TYPE, in the order the rows come back,
        // with BRAND_NAME as the key and BRAND_TYPE as the value: rows (1,A), (1,A), (2,B) give
        // [{A=1}, {B=2}]. Returns null when the table is empty.
        helper = new JuMiDatabaseHelper(context, "JUMI.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("PRODUCT",new String[]{"BRAND_TYPE","BRAND_NAME"},null,null,null,null,null);
        List<String> str = new ArrayList<>();

        if(cursor!=null){
            if(cursor.getCount()>0){
                List<HashMap<String,String>> hashs = new ArrayList<>();
                HashMap<String,String> has ;
                while (cursor.moveToNext()){
                    String types = cursor.getString(0);
                    String names  = cursor.getString(1);
                    has = new HashMap<>();
                    // str remembers the types already added, so later rows of the same brand are
                    // skipped and the map made for them is dropped.
                    if(!str.contains(types)){
                        has.put(names,types);
                        hashs.add(has);
                        str.add(types);
                    }

                }
                cursor.close();
                db.close();
                return hashs;
            }
            cursor.close();
        }
        db.close();
        return null;
    }
    /**
     * 根据BRAND_TYPE查询商品信息
     */
    public Product QueryPrduct(String types){
        // Gathers every product of one BRAND_TYPE into a single Product, whose brand type and name
        // come from the last row read; returns null when nothing matches. types must be non-null,
        // since it is compared below.
        helper = new JuMiDatabaseHelper(context, "JUMI.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("PRODUCT",new String[]{"BRAND_TYPE","BRAND_NAME","PRODUCT_ID","BASE_TYPE","NAME","PRO_SPECIFICATION","PRICE","PRODUCT_IMG","PRODUCT_ATTRIBUTES"},
                "BRAND_TYPE = ?",new String[]{types},null,null,null);
        String brand_tpye = "";
        String brand_name="";
        String product_id ="";
        String base_tpye="";
        String name="";
        String pro_specification="";
        String price="";
        String product_img="";
        String product_attributes="";
        Product product = null;
        List<Product.ProductsBean> beans = new ArrayList<Product.ProductsBean>();
        if(cursor!=null){
            if(cursor.getCount()>0){
                while (cursor.moveToNext()){
                    brand_tpye =cursor.getString(0);
                    brand_name =cursor.getString(1);
                    product_id=cursor.getString(2);
                    base_tpye=cursor.getString(3);
                    name=cursor.getString(4);
                    pro_specification=cursor.getString(5);
                    price=cursor.getString(6);
                    product_img=cursor.getString(7);
                    product_attributes=cursor.getString(8);
                    // The constructor argument order is base type, name, specification, price,
                    // image, id, attributes, which is not the column order of the query.
                    Product.ProductsBean productsBean = new Product.ProductsBean(base_tpye,name,pro_specification,price,product_img,product_id,product_attributes);
                    // Only prints debug output for brand type 2; the result is the same for every
                    // type.
                    if(types.equals("2")){
                        System.out.println("bean.toString()"+ productsBean.toString());
                    }
                    beans.add(productsBean);
                }
                product = new Product(brand_tpye,brand_name,beans);
                cursor.close();
                db.close();
                return product;
            }
            cursor.close();
        }
        db.close();
        return null;
    }
    /**
     * 根据商品ID，提供购物车所需数据
     */
    public Product.ProductsBean QueryPrductCar(String ids){
        // Looks up one product by PRODUCT_ID with the fields a cart needs. If the id occurs on
        // several rows the loop keeps the last one, and no match returns null.
        helper = new JuMiDatabaseHelper(context, "JUMI.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("PRODUCT",new String[]{"NAME","PRICE","OUT_UNIT","MAX_NUMBER","MIN_NUMBER","PRODUCT_IMG","PRODUCT_ATTRIBUTES","BASE_TYPE"},
                "PRODUCT_ID = ?",new String[]{ids},null,null,null);
        String name="";
        String price="";
        String product_img="";
        String max_number="";
        String min_number="";
        String out_unit="";
        String product_attributes="";
        String base_type ="";
        Product.ProductsBean bean=null;
        if(cursor!=null){
            if(cursor.getCount()>0){
                while (cursor.moveToNext()){
                    name =cursor.getString(0);
                    price =cursor.getString(1);
                    out_unit=cursor.getString(2);
                    max_number=cursor.getString(3);
                    min_number=cursor.getString(4);
                    product_img=cursor.getString(5);
                    product_attributes=cursor.getString(6);
                    base_type=cursor.getString(7);
                    // This constructor takes the id first, then name, price, out unit, max, min,
                    // image, attributes and base type.
                    bean = new Product.ProductsBean(ids,name,price,out_unit,max_number,min_number,product_img,product_attributes,base_type);
                }
                cursor.close();
                db.close();
                return bean;
            }
            cursor.close();
        }
        db.close();
        return null;
    }
    /**
     * Returns every product NAME with duplicates included, or null instead of an empty list when
     * the table is empty.
     */
    public List<String> QueryPorducts(){
        helper = new JuMiDatabaseHelper(context, "JUMI.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("PRODUCT",new String[]{"NAME"},null,null,null,null,null);
        List<String>  str = new ArrayList<>();
        if(cursor!=null){
            if(cursor.getCount()>0){
                while (cursor.moveToNext()){
                    str.add(cursor.getString(0));
                }
                cursor.close();
                db.close();
                return str;
            }
            cursor.close();
        }
        db.close();
        return null;

    }
    /**
     * Works like QueryPrduct but matches on NAME. If the name appears under several brands, all
     * matches are returned in one Product labelled with the last row's brand type and name.
     */
    public Product QueryPrductMsg(String names){
        helper = new JuMiDatabaseHelper(context, "JUMI.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("PRODUCT",new String[]{"BRAND_TYPE","BRAND_NAME","PRODUCT_ID","BASE_TYPE","NAME","PRO_SPECIFICATION","PRICE","PRODUCT_IMG","PRODUCT_ATTRIBUTES"},
                "NAME = ?",new String[]{names},null,null,null);
        String brand_tpye = "";
        String brand_name="";
        String product_id ="";
        String base_tpye="";
        String name="";
        String pro_specification="";
        String price="";
        String product_img="";
        String product_attributes="";
        Product product = null;
        List<Product.ProductsBean> beans = new ArrayList<Product.ProductsBean>();
        if(cursor!=null){
            if(cursor.getCount()>0){
                while (cursor.moveToNext()){
                    brand_tpye =cursor.getString(0);
                    brand_name =cursor.getString(1);
                    product_id=cursor.getString(2);
                    base_tpye=cursor.getString(3);
                    name=cursor.getString(4);
                    pro_specification=cursor.getString(5);
                    price=cursor.getString(6);
                    product_img=cursor.getString(7);
                    product_attributes=cursor.getString(8);
                    Product.ProductsBean bean = new Product.ProductsBean(base_tpye,name,pro_specification,price,product_img,product_id,product_attributes);
                    beans.add(bean);
                }
                product = new Product(brand_tpye,brand_name,beans);
                cursor.close();
                db.close();
                return product;
            }
            cursor.close();
        }
        db.close();
        return null;
    }
}
