/*
 * Version details screen whose back button closes it and whose label shows the text after the
 * first colon of the bundled asset version.txt. onCreate first calls Version. Version posts an
 * empty parameter map to the upgrade_version endpoint through Xutils and, in its callback, parses
 * the "version" number from the JSON reply. The asset file is read on the calling thread once
 * Version has returned.
 */
package com.renvelio.View.activity.User;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VersionDetailsActivity class 版本详情
 */

public class VersionDetailsActivity extends BaseActivity {

    private Button VersionBack;
    private TextView VersionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_detail);
        VersionBack = (Button) findViewById(R.id.VersionBack);
        VersionText = (TextView) findViewById(R.id.VersionText);
        Version();

        VersionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		//获取版本号
        try {
            // The AssetManager stream only confirms the asset opens and is closed at once; the
            // content is read from the class-loader resource "assets/version.txt".
            AssetManager am = getAssets();
            InputStream is = am.open("version.txt");
            is.close();
            is = getClass().getClassLoader().getResourceAsStream(
                    "assets/version.txt");
            // InputStream是得到的输入流
            StringBuilder builder = new StringBuilder("");
            int ch;
            byte[] buffer = new byte[1024];
            try {
                // Each read returns up to 1024 bytes, which are appended as a string until read
                // reports -1 at end of stream; finally closes the stream even if a read throws.
                while ((ch = is.read(buffer)) != -1) {
                    builder.append(new String(buffer, 0, ch));
                }
            } finally {
                is.close();
            }
            // result是版本文件的内容
            String result = builder.toString();
            // Keeps everything after the first colon, e.g. "version:1.2.3" gives "1.2.3"; with no
            // colon indexOf is -1, so the whole content is kept.
            String Vval = result.substring(result.indexOf(":") + 1,result.length());

            VersionText.setText("版本: " + Vval);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }


    //获取版本号数据
    private void Version() {
        // The upgrade_version path is appended to the app's PORT base address, and no parameters
        // are sent.
        String url = MyApplication.PORT + "/appinlet/Common/upgrade_version";
        HashMap<String,Object> map = new HashMap<>();
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);//获取字段就是获取json中的键值
                    // getDouble throws JSONException when "version" is missing or not numeric;
                    // that case and malformed JSON are caught and printed.
                    double aDouble = json.getDouble("version");
                    Double valueOf = Double.valueOf(aDouble);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
