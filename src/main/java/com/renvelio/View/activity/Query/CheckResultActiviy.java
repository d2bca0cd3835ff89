/*
 * Shows the outcome of an authorization lookup. The caller decides the outcome through the
 * presence of a "Url" extra. With a URL the success block is shown, the failure image is hidden
 * and the certificate page is loaded into the WebView. Without it only the failure image and text
 * appear. The back button closes every activity held by AtyContainer and then this one.
 */
package com.renvelio.View.activity.Query;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.AtyContainer;
import com.renvelio.Model.BaseActivity;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckResultActiviy extends BaseActivity {
    private Button checkBack;
    private WebView certificate;
    private AutoLinearLayout SuccessMsg;
    private ImageView ResultImg;
    private TextView ResultMsg;
    private List<HashMap<String,Object>> list=new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_result);
        String url=getIntent().getStringExtra("Url");
      ResultImg=(ImageView)findViewById(R.id.ResultImg);
      SuccessMsg=(AutoLinearLayout)findViewById(R.id.Success);
      ResultMsg=(TextView)findViewById(R.id.ResultMsg);
        certificate=(WebView)findViewById(R.id.certificate);
        checkBack=(Button)findViewById(R.id.checkBack);
        WebSettings webSettings = certificate.getSettings();
        // Together with the wide viewport this zooms the loaded page out so its full width fits
        // the screen.
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        webSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        // Only a null extra counts as failure; an empty string still takes the success branch and
        // is passed to loadUrl.
        if(url!=null)
        {
            SuccessMsg.setVisibility(View.VISIBLE);
            ResultImg.setVisibility(View.GONE);
            ResultMsg.setText("该账号已经获得授权");
            certificate.loadUrl(url);

        }else{
            SuccessMsg.setVisibility(View.GONE);
            ResultImg.setVisibility(View.VISIBLE);
            ResultMsg.setText("该账号未获得授权");
        }
        checkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the tracked activity stack first, then finishes this screen so it closes
                // whether or not the container holds it.
                AtyContainer.getInstance().finishAllActivity();
                finish();
            }
        });

    }
}
