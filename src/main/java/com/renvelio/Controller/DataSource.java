/*
 * Keeps the local product catalogue and home-screen images in step with the server by comparing
 * version strings. getVersion posts to the versions endpoint and compares the returned product and
 * home versions with those stored in the CONFIG preferences. A changed product version empties the
 * PRODUCT table and calls getProduct, which parses the brand list into Productlist, writes it to
 * the database and only then saves the new version. A changed home version is saved at once and
 * getHomePic stores the carousel, star and activity image data as raw strings. getHomePic uses the
 * shared field set by getVersion, so getVersion must run first.
 */
package com.renvelio.Controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renvelio.Model.DatabaseHelper.DatabasesMethod;
import com.renvelio.Model.DatabaseHelper.JuMiDatabaseHelper;
import com.renvelio.Model.Utils.SharedPreferencesUtil;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.entity.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSource {

    private  Context context;
    /**
     * Assigned in getVersion and read again in getHomePic's callback; it stays null until
     * getVersion has run.
     */
    private SharedPreferencesUtil shared;

    /**
     * Product appends a brand entry for each element it parses; getProduct measures how much this
     * list grew to tell whether parsing finished.
     */
    private List<Product> Productlist = new ArrayList<Product>();

    /**
     * Holds the server's product version from getVersion until getProduct has written the
     * catalogue, so the version is saved only after the database write.
     */
    private String pendingProductVersion;

    public DataSource(Context context) {
        this.context = context;
    }

    public void getVersion() {
        shared = new SharedPreferencesUtil(context, Contants.CONFIG);
        String url = MyApplication.PORT + "/appinlet/Common_versions";
        HashMap<String, Object> params = new HashMap<>();

        Xutils.getInstance().post(context, url, params, false, new Xutils.XCallBack() {
            @Override

            public void onResponse(String result) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    // Any status other than 1 leaves both stored versions and all cached data
                    // untouched.
                    if (obj.getInt("status") == 1) {

                        String info = obj.getString("info");
                        JSONObject infoObj = new JSONObject(info);
                        String productVesion = infoObj.getString("productVesion");
                        String homeVersion = infoObj.getString("homeVersion");
                        String home_version = shared.getString(Contants.HOME_VERSION);
                        String product = shared.getString(Contants.PRODUCT_VERSION);
                        System.out.println("home_version"+ home_version+"="+homeVersion+"  productVesion"+product+"="+productVesion);
                        // If the stored value is null, equalsIgnoreCase returns false, so it
                        // counts as a change and a full reload follows.
                        if(!productVesion.equalsIgnoreCase(product)){
                            pendingProductVersion = productVesion;
                            // The table is emptied before the new data is requested, so it stays
                            // empty until getProduct's response has been parsed and written.
                            JuMiDatabaseHelper mDatabasehelper =  new JuMiDatabaseHelper(context,"JUMI.db",null, 1);
                            SQLiteDatabase sqLiteDatabase =mDatabasehelper.getWritableDatabase();//获取数据库对象
                            String delete_all = "DELETE FROM PRODUCT";
                            sqLiteDatabase.execSQL(delete_all);
                            mDatabasehelper.close();
                            getProduct();
                        }

                        if(!homeVersion.equalsIgnoreCase(home_version)){
                            // The home version is saved here, before getHomePic's request has been
                            // answered.
                            new SharedPreferencesUtil(context,Contants.CONFIG).putString(Contants.HOME_VERSION,homeVersion);
                            getHomePic();
                        }

                        if(productVesion.equalsIgnoreCase(product)){
                            homeVersion.equalsIgnoreCase(home_version);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getProduct() {
        String url = MyApplication.PORT + "/appinlet/Common_datas";
        HashMap<String, Object> params = new HashMap<>();
        // The same endpoint serves both catalogues; data_type picks the product list here and the
        // home images in getHomePic.
        params.put("data_type", "product");

        Xutils.getInstance().post(context, url, params, false, new Xutils.XCallBack() {
            @Override

            public void onResponse(String result) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    String info = obj.getString("info");
                    JSONArray array = new JSONArray(info);
                    int before = Productlist.size();
                    Product(array);
                    // Product stops at the first JSONException, so a short count means a brand
                    // failed to parse. Example: a 3-brand array whose second brand lacks "price"
                    // adds only 1 entry, 1 != 3, so nothing is written and the stored version
                    // keeps its old value, which makes the next getVersion try again.
                    if (Productlist.size() - before != array.length()) {
                        return;
                    }
                    new DatabasesMethod(context).InitProductDB(Productlist);
                    new SharedPreferencesUtil(context,Contants.CONFIG).putString(Contants.PRODUCT_VERSION,pendingProductVersion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getHomePic() {
        String url = MyApplication.PORT + "/appinlet/Common_datas";
        HashMap<String, Object> params = new HashMap<>();
        params.put("data_type", "home");

        Xutils.getInstance().post(context, url, params, false, new Xutils.XCallBack() {
            @Override

            public void onResponse(String result) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    String info = obj.getString("info");

                    JSONObject infoObj = new JSONObject(info);
                     // The three values are stored as raw JSON text under the Banner, Start and
                     // Area keys.
                     shared.putString(Contants.Banner, infoObj.getString("carousels"));
                        shared.putString(Contants.Start, infoObj.getString("starsImgs"));
                        shared.putString(Contants.Area, infoObj.getString("productActivityImgs"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Turns each element of the server array into a Product holding its brand fields and a
     * ProductsBean for each entry of its "products" array. Every field is read with getString, so
     * a missing key throws, stops the loop and leaves the brands already added in Productlist.
     */
    private void Product(JSONArray array){
        try{
            for(int i=0;i<array.length();i++){

                // Each element is turned back into text and parsed again as a JSONObject.
                JSONObject object = new JSONObject(array.get(i).toString());
                List<Product.ProductsBean> productsBeen = new ArrayList<Product.ProductsBean>();
                JSONArray jsonArray = new JSONArray(object.getString("products"));
                for(int i1=0;i1<jsonArray.length();i1++){

                    JSONObject object1= new JSONObject(jsonArray.get(i1).toString());

                    Product.ProductsBean productsBean = new Product.ProductsBean(
                            object1.getString("weight"),
                            object1.getString("base_type"),
                            object1.getString("name"),
                            object1.getString("pro_specification"),
                            object1.getString("is_postage"),
                            object1.getString("sunit"),
                            object1.getString("out_unit"),
                            object1.getString("price"),
                            object1.getString("max_number"),
                            object1.getString("min_number"),
                            object1.getString("product_img"),
                            object1.getString("product_detail"),
                            object1.getString("product_id"),
                            object1.getString("product_attributes")
                    );
                    productsBeen.add(productsBean);
                    System.out.println("productproduct"+productsBean.toString());
                }
                Product product = new Product(object.getString("brand_type"),object.getString("brand_name"),object.getString("brand_img"),productsBeen);
                Productlist.add(product);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
