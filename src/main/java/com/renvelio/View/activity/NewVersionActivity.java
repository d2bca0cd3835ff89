/*
 * Shows an upgrade prompt with an outdated-version message. Its single button starts downloading
 * the installer through the update library's service and resets the stored product and home
 * version markers. The back key is swallowed, so the prompt can only be left through the download
 * path.
 */
package com.renvelio.View.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.SharedPreferencesUtil;
import com.renvelio.R;

import me.shenfan.updateapp.UpdateService;

public class NewVersionActivity extends BaseActivity {

    private TextView Title,Msg;

    private Button RightButton;

    private static final String URL = "https://img.vendor.example/android/2018/app.apk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_version);

        InitView();

        Title.setText("升级提示");
        Msg.setText("当前App版本过低,请更新后使用!");

        RightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateService.Builder.create(URL).build(NewVersionActivity.this);
                Msg.setText("正在下载安装包，请稍等！");
                // Writing "0.01" to both keys resets the baseline that StartActivity compares with
                // the server's version strings on its next check.
                SharedPreferencesUtil shared =new SharedPreferencesUtil(NewVersionActivity.this,"config");
                shared.putString("procuct", "0.01");
                shared.putString("home", "0.01");
            }
        });


    }

    /**
     * Must run after setContentView, because the lookups search the inflated layout and onCreate
     * uses the fields straight after.
     */
    private void InitView(){
        Title = (TextView) findViewById(R.id.Title);
        Msg = (TextView) findViewById(R.id.Msg);
        RightButton = (Button) findViewById(R.id.RightButton);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The key is reported as unhandled and super never sees it, so the default back behaviour
        // that would close the prompt does not happen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
