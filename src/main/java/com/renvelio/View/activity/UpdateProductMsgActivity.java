/*
 * Brings the locally cached catalogue data in line with the product and home version strings
 * passed in the intent, then closes itself. The versions stored in the "config" preferences are
 * compared with the extras. A product mismatch wipes and recreates JUMI.db, downloads the products
 * into it, and then chains to the home download if that version also differs. A home-only mismatch
 * downloads just the home data. Each path ends in finish() after its last successful response, and
 * the back key is blocked meanwhile.
 */
package com.renvelio.View.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.DatabaseHelper.DatabasesMethod;
import com.renvelio.Model.DatabaseHelper.JuMiDatabaseHelper;
import com.renvelio.Model.Utils.SharedPreferencesUtil;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.entity.Product;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLayoutActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProductMsgActivity extends AutoLayoutActivity {
    private String product_version;
    private String home_version;
    private SharedPreferencesUtil shared;
    private List<Product> Productlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateproductmsg);
        Intent intent = getIntent();
        // Both extras must be present, since equalsIgnoreCase is called on them below. If a stored
        // value is null, equalsIgnoreCase returns false, so it counts as a mismatch.
        product_version = intent.getStringExtra("product");
        home_version = intent.getStringExtra("home");
        shared = new SharedPreferencesUtil(this, "config");
        String home = shared.getString("home");
        // The product version is stored under the key "procuct". The reads and writes below use
        // the same spelling, so it must be changed everywhere at once.
        String procuct = shared.getString("procuct");

        if (!product_version.equalsIgnoreCase(procuct)) {
            SharedPreferencesUtil sp = new SharedPreferencesUtil(this, "config");
            // Product version changed: rebuild the local database from scratch
            this.deleteDatabase("JUMI.db");
            JuMiDatabaseHelper dbHelper = new JuMiDatabaseHelper(UpdateProductMsgActivity.this, "JUMI.db",
                    null, 1);
            // Opening the helper for writing right after the delete lets it build a fresh JUMI.db
            // before getproduct fills it.
            dbHelper.getWritableDatabase();
            getproduct();
        } else {
            if (!home_version.equalsIgnoreCase(home)) {
                getHome();
            } else {
                finish();
            }
        }

    }

    private void getproduct() {
        String url = MyApplication.PORT + "/appinlet/Common_datas";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("data_type", "product");
        Xutils.getInstance().post(UpdateProductMsgActivity.this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    Log.e("result", "" + result);
                    String info = object.getString("info");
                    JSONArray array = new JSONArray(info);
                    // Product fills Productlist from the array before the list is handed to
                    // InitProductDB.
                    Product(array);
                    DatabasesMethod db = new DatabasesMethod(UpdateProductMsgActivity.this);
                    Log.e("Productlist", "" + Productlist);
                    db.InitProductDB(Productlist);
                    // The new product version is saved only after the database write. A failure
                    // before this point leaves the old version stored, so the sync runs again next
                    // time.
                    shared.putString("procuct", product_version);
                    String home = shared.getString("home");
                    // Home data is fetched only if its stored version still differs. Both branches
                    // end in finish(), either directly or through getHome.
                    if (home_version.equalsIgnoreCase(home)) {
                        SharedPreferencesUtil sp = new SharedPreferencesUtil(UpdateProductMsgActivity.this, "config");
                        sp.putString("home", home_version);
                        finish();
                    } else {
                        getHome();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void getHome() {
        String url = MyApplication.PORT + "/appinlet/Common_datas";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("data_type", "home");
        Xutils.getInstance().post(UpdateProductMsgActivity.this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String info = object.getString("info");
                    JSONObject object1 = new JSONObject(info);
                    SharedPreferencesUtil sp = new SharedPreferencesUtil(UpdateProductMsgActivity.this, "config");
                    // Values are written one at a time, so a missing key throws after the earlier
                    // keys, including the home version, are already saved.
                    sp.putString("home", home_version);
                    sp.putString("banner",object1.getString("carousels"));
                    sp.putString("start",object1.getString("starsImgs"));
                    sp.putString("area",object1.getString("productActivityImgs"));
                    sp.putString("ad",object1.getString("advPositions"));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns each brand object into a Product holding its ProductsBean list and appends it to
     * Productlist. Every listed field must be present. The first JSONException stops the loop, and
     * the brands added before it stay in the list.
     */
    private void Product(JSONArray array) {

        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = new JSONObject(array.get(i).toString());
                List<Product.ProductsBean> lis = new ArrayList<>();
                JSONArray products = new JSONArray(object.getString("products"));
                for (int j = 0; j < products.length(); j++) {
                    JSONObject p = new JSONObject(products.get(j).toString());
                    Product.ProductsBean pr = new Product.ProductsBean(p.getString("weight"), p.getString("base_type"), p.getString("name"), p.getString("pro_specification"), p.getString("is_postage"), p.getString("sunit"), p.getString("out_unit"), p.getString("price"), p.getString("max_number"), p.getString("min_number"), p.getString("product_img"), p.getString("product_detail"), p.getString("product_id"), p.getString("product_attributes"));
                    lis.add(pr);
                    System.out.println("productproduct" + pr.toString());
                }
                Product product = new Product(object.getString("brand_type"), object.getString("brand_name"), object.getString("brand_img"), lis);

                Productlist.add(product);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns without calling the superclass, so the default back handling does not run
        // and the screen stays open until an update path calls finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Path-string form of deleteDirWihtFile.
     */
    public static void deleteDir(final String dir) {
        deleteDirWihtFile(new File(dir));
    }

    /**
     * Deletes only the regular files directly inside dir; subfolders and dir itself remain. Null,
     * missing or non-directory input does nothing.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
        }
    }
}
