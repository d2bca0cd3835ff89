/*
 * Acts as the splash screen: it prepares local state, asks the server for the current product and
 * home version strings, and decides where the app goes next. onCreate requests storage and camera
 * permissions, starts log capture, checks the three picture paths through PictureUtils, and seeds
 * the "procuct" and "home" markers with "0.01" when they are empty. Every onResume calls
 * getVersion(). When both server versions match the stored markers, after one second the login and
 * first-start flags choose between the guide and the main screen; otherwise an update screen opens
 * carrying the new versions. The static Start field holds this activity as the context for these
 * helpers and the delayed task.
 */
package com.renvelio.View.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.renvelio.Controller.AtyContainer;
import com.renvelio.Controller.Contants;
import com.renvelio.Controller.LogcatHelper;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.PictureUtils;
import com.renvelio.Model.Utils.SharedPreferencesUtil;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLayoutActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AutoLayoutActivity {

    /**
     * Assigned in onCreate before any use; goGuide, goMain and the delayed task all use it as
     * their context.
     */
    public static Context Start;

    private AutoLinearLayout breakground;

    private SharedPreferencesUtil shared;

    private boolean isLogin;

    private boolean isFirstStart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        Start = this;
        breakground = (AutoLinearLayout) findViewById(R.id.background);

        verifyStoragePermissions(this);
        LogcatHelper.getInstance(this).init(this);
        LogcatHelper.getInstance(this).start();

        shared = new SharedPreferencesUtil(Start, "config");

        new Thread(new Runnable() {
            @Override
            public void run() {

                MyApplication.setSequence("");
                shared = new SharedPreferencesUtil(Start, "config");
                // Clearing "Yes" makes the first onResume after launch force both markers back to
                // "0.01" before the version check.
                shared.putBoolean("Yes",false);
                final String versionCode = shared.getString("procuct");

                PictureUtils.FileisExist(Contants.SMAILL_PIC_PATH);
                PictureUtils.FileisExist(Contants.DETAILS_PATH);
                PictureUtils.FileisExist(Contants.ACTIVITY_DETAILS_PATH);

                // An empty product marker means no baseline exists yet, so both markers get
                // "0.01".
                if (versionCode.equalsIgnoreCase((""))){
                    shared.putString("procuct", "0.01");
                    shared.putString("home", "0.01");

                }

            }
        }).run();

    }

    private void goGuide() {
        // Once the guide has been opened this flag is true, so later launches go to goMain
        // instead.
        shared.putBoolean("is_first_start", true);
        Intent intent = new Intent();
        intent.setClass(Start, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    private void goMain() {
        Intent intent = new Intent();
        intent.setClass(Start, MainActivity.class);
        intent.putExtra("Frist", "Frist");
        AtyContainer.getInstance().finishAllActivity();
        startActivity(intent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only a false "Yes" triggers the reset to "0.01"; that branch sets it to true, so later
        // resumes only repeat the version check.
        boolean ok = shared.getBoolean("Yes");
        if(ok == false){
            shared.putBoolean("Yes",true);
            shared.putString("home", "0.01");
            shared.putString("procuct", "0.01");
            getVersion();}
        else{
            getVersion();
        }
    }

    /**
     * The request code shared by the combined storage and camera permission request in
     * verifyStoragePermissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public void getVersion(){
        Log.e("111111","1111111");
        shared = new SharedPreferencesUtil(this, "config");
        String Urlport;
        Urlport = MyApplication.PORT + "/appinlet/Common_versions";
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Sends an empty parameter map; only a reply with status 1 acts, and any other status
        // leaves the splash screen showing.
        Xutils.getInstance().post(this, Urlport, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        String info = jsonObject.getString("info");
                        JSONObject jsonObject1 = new JSONObject(info);
                        final String productVesion = jsonObject1.getString("productVesion");
                        final String homeVesion = jsonObject1.getString("homeVersion");

                        final String home = shared.getString("home");
                        final String procuct = shared.getString("procuct");

                        MyApplication.setHome(Double.valueOf(homeVesion));

                        MyApplication.setProduct(Double.valueOf(productVesion));

                        // The comparison is on strings, case-insensitive. For example, stored
                        // "0.01" against server "0.01" and "0.01" goes on to the delayed routing,
                        // while a server "0.02" or "0.010" opens the update screen.
                        if (productVesion.equalsIgnoreCase(procuct) && homeVesion.equalsIgnoreCase(home)) {
                            Handler mHandler = new Handler();
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    // A stored login restores the uid from the saved user record
                                    // into MyApplication; otherwise the app is marked logged out.
                                    isLogin = shared.getBoolean("login");
                                    if (isLogin) {
                                        MyApplication.setUID(Integer.valueOf(UserUtils.GetUser(Start, "uid")));
                                        MyApplication.setLOGIN(true);
                                    } else {
                                        MyApplication.setLOGIN(false);
                                    }
                                    isFirstStart = shared.getBoolean("is_first_start");
                                    // A false first-start flag sends the user to the guide, which
                                    // then sets it true.
                                    if (!isFirstStart) {
                                        goGuide();
                                    } else {
                                        goMain();
                                    }
                                }
                            }, 1000);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(StartActivity.this, UpdateProductMsgActivity.class);
                            intent.putExtra("product", productVesion);
                            intent.putExtra("home", homeVesion);
                            // Setting "Yes" true means that coming back to this screen does not
                            // reset the markers again, so the next comparison uses whatever values
                            // they hold at that point.
                            shared.putBoolean("Yes",true);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gathers every missing permission into one request: both storage permissions when write
     * access is missing, plus camera when camera access is missing. Nothing is requested when all
     * are granted, and onCreate carries on without waiting for the user's answer.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArrayList<String> needed = new ArrayList<String>();

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            Collections.addAll(needed, PERMISSIONS_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //申请相机权限
            needed.add(Manifest.permission.CAMERA);
        }
        if (!needed.isEmpty()) {
            ActivityCompat.requestPermissions(
                    activity,
                    needed.toArray(new String[needed.size()]),
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

}
