/*
 * Shows a network-failure screen and keeps the application-wide not-connected flag raised while it
 * is open. The flag is set on creation and cleared again by both ways of leaving: the on-screen
 * back button and the hardware back key.
 */
package com.renvelio.View.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.R;

public class NetworkDdisconnectionActivity extends BaseActivity {

    private Button NetworkBack;

    private TextView DisconnectionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_disconnection);

        TextView NullText = (TextView) findViewById(R.id.NullText);
        // Both exit paths below call finish() and then set this flag back to false.
        MyApplication.setNotConnect(true);
        NetworkBack = (Button) findViewById(R.id.NetworkBack);
        NetworkBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
                MyApplication.setNotConnect(false);
            }
        });
        // Any non-null "type" extra, whatever its value, replaces the layout's default text with a
        // request-failed message.
        if(getIntent().getStringExtra("type") != null)
            NullText.setText("网络请求失败！");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning false without calling super skips the default back handling, because this
        // branch has already closed the screen and lowered the flag.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            MyApplication.setNotConnect(false);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
