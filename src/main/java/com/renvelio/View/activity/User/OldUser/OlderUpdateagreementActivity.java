/*
 * Shows the service agreement from a bundled asset page in a WebView; agreeing opens the
 * information completion screen, and the back button closes this screen.
 */
package com.renvelio.View.activity.User.OldUser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.renvelio.Controller.Contants;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.PictureUtils;
import com.renvelio.R;

public class OlderUpdateagreementActivity extends BaseActivity {
    private Button updateBack;
    private Button Agree;
    private WebView UserWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_agreement);
        // Called with the same ACTIVITY_DETAILS_PATH directory from which the photo screen reads
        // 0.png to 3.png.
        PictureUtils.FileisExist(Contants.ACTIVITY_DETAILS_PATH);
        UserWeb = (WebView) findViewById(R.id.UserWeb);
        Agree = (Button) findViewById(R.id.Agree);
        updateBack = (Button) findViewById(R.id.updateBack);
        WebSettings setting = UserWeb.getSettings();
        // Overview mode together with a wide viewport scales the page to fit the screen width.
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        UserWeb.loadUrl("file:///android_asset/ServiceAgreement.html");
        updateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This screen is not finished here, so going back from the completion screen
                // returns to the agreement.
                intent.setClass(OlderUpdateagreementActivity.this, MsgCompletionActivity.class);
                startActivity(intent);
            }
        });
    }
}
