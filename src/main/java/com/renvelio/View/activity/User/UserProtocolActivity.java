/*
 * Shows one of several documents in a WebView under a title bar, chosen by the "Type" string extra
 * of the launching Intent. onCreate sets up the WebView and wipes its stored data. It then maps
 * the type to one of four page sources: a bundled asset page, a certificate address built from the
 * user port and UID, a notice address passed in the "Url" extra, or an anti-counterfeit query
 * address rewritten from the type value itself. isWebUrl checks the two addresses that come from
 * extras, so only http or https pages from them are loaded. Both the on-screen button and the
 * hardware Back key close the screen.
 */
package com.renvelio.View.activity.User;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.R;

/**
 * UserProtocolActivity class 用户协议
 */

public class UserProtocolActivity extends BaseActivity {

    private WebView userweb;
    private Button WebBack;
    private TextView TitleText;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userprotocol);
        Intent intent = getIntent();
        // The "Type" extra holds either a fixed key (service, upgrade, postage, certificate,
        // Notification) or, for the last branch, a full query URL; when it is absent nothing is
        // loaded and the title keeps its layout text.
        String url = intent.getStringExtra("Type");
        userweb = (WebView) findViewById(R.id.userweb);
        WebBack = (Button) findViewById(R.id.WebBack);
        TitleText = (TextView) findViewById(R.id.TitleText);
        WebSettings settings = userweb.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setSupportZoom(true);// 支持放大缩小
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  // 优先从本地加载缓存，一般用于离线加载
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        userweb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存，覆盖上面的设置
        // Removing the WebView databases and clearing cache and form data before any load makes
        // each page start without data left by earlier visits.
        this.deleteDatabase("WebView.db");
        this.deleteDatabase("WebViewCache.db");
        userweb.clearCache(true);
        userweb.clearFormData();
        getCacheDir().delete();
        userweb.setWebChromeClient(new WebChromeClient());
        if (url != null) {
            if (url.equals("service")) {
                userweb.loadUrl("file:///android_asset/ServiceAgreement.html");
                TitleText.setText("Example用户协议");
            }
            else if(url.equals("upgrade")){
                userweb.loadUrl("file:///android_asset/UpgradePolicy.html");
                TitleText.setText("升级政策");
            }
            else if(url.equals("postage")){
                userweb .loadUrl("file:///android_asset/RulesPostage.html");
                TitleText.setText("邮费生成规则");
            }
            else if(url.equals("certificate")){
                TitleText.setText("授权证书");
                // The certificate address is the user port prefix with the current UID appended
                // directly, with no separator added here; the same string is logged.
                userweb .loadUrl(MyApplication.USER_PORT + MyApplication.getUID());
                Log.e("userweb", (MyApplication.USER_PORT + MyApplication.getUID()));
            }
            else if(url.equals("Notification")){
                TitleText.setText("公司公告");
                String noticeUrl = intent.getStringExtra("Url");
                // The notice address comes from the caller, so it is loaded only with an http or
                // https scheme; otherwise the title shows over a blank page.
                if (isWebUrl(noticeUrl)) {
                    userweb .loadUrl(noticeUrl);
                }
            }
            else{
                TitleText.setText("防伪查询");
                StringBuilder GBStr = new StringBuilder(url);
                GBStr.insert(GBStr.indexOf("com") + 3, "/index.php");
                String GB = GBStr.toString();
                StringBuilder GBStr1 = new StringBuilder(GB);
                GBStr1.insert(GB.indexOf("p?") + 2, "m=wap&c=index&a=fw&");
                String GB1 = GBStr1.toString();
                if (isWebUrl(GB1)) {
                    userweb.loadUrl(GB1);
                    // The bridge object is exposed to page script under the name "query" only on
                    // this query page.
                    userweb.addJavascriptInterface(new JavascriptCloseInterface(), "query");
                }
            }
        }

        WebBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the whole screen at once instead of stepping back through WebView history;
        // every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    // 定义js调用接口
    class JavascriptCloseInterface {
        /**
         * The annotation makes this method callable from page JavaScript through the "query"
         * bridge.
         */
        @JavascriptInterface
        public void query() {

        }
    }
}
