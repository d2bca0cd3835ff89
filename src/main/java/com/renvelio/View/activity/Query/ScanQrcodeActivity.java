/*
 * Scans a QR code with the camera, posts the decoded text to the server, and then opens a result
 * screen or a protocol screen, or goes back to scanning, depending on the status the server
 * returns. onCreate binds the scanner view and registers this activity as its delegate. onStart
 * and onStop open and close the camera as the screen is shown and hidden, and onDestroy releases
 * the view. Each decode triggers one getProduct call, whose callback either starts the next screen
 * and finishes this one or restarts spotting.
 */
package com.renvelio.View.activity.Query;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.User.UserProtocolActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQrcodeActivity extends AppCompatActivity implements QRCodeView.Delegate {
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    private QRCodeView mQRCodeView;

    private Button ConfirmBack;

    @Override
    public void onStart() {
        super.onStart();
        // onCreate has already bound mQRCodeView by now, and this reopens the camera each time the
        // activity returns after onStop closed it.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);

        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        ConfirmBack = findViewById(R.id.ConfirmBack);
        mQRCodeView.setDelegate(this);
        // Recognition is requested here once; later restarts come only from getProduct's callback.
        mQRCodeView.startSpot();

        ConfirmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Spotting stays off while the lookup is running and is resumed once the response leaves
        // the scanner open.
        System.out.println("QRCodeSuccess" + result);
        getProduct(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds as feedback that a code was read.
        vibrator.vibrate(200);
    }

    @Override
    public void onStop() {
        // The camera is released before super.onStop, so it never stays open while the activity is
        // hidden.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }


    /**
     * 查询商品信息
     *
     * @param url 扫描得到的内容
     */
    private void getProduct(final String url) {
        // Posts the scanned text as url. Status 1 passes the whole response JSON to
        // ScanQrcodeResultActivity as Url, status 2 passes the literal string "null" there, and
        // status 3 hands the scanned text to UserProtocolActivity as Type; each of these finishes
        // this activity.
        String port = MyApplication.PORT + "/appinlet/LeadingOut/isNotRight";
        HashMap<String,Object> map = new HashMap<>();
        map.put("url",url);
        Xutils.getInstance().post(ScanQrcodeActivity.this, port, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    switch (status) {
                        case 1:
                            Intent intent = new Intent();
                            intent.setClass(ScanQrcodeActivity.this, ScanQrcodeResultActivity.class);
                            intent.putExtra("Url", result);
                            startActivity(intent);
                            finish();
                            break;
                        case 2:
                            Intent intent2 = new Intent();
                            intent2.setClass(ScanQrcodeActivity.this, ScanQrcodeResultActivity.class);
                            intent2.putExtra("Url", "null");
                            startActivity(intent2);
                            finish();
                            break;
                        case 3:
                            Intent intent3 = new Intent();
                            intent3.setClass(ScanQrcodeActivity.this, UserProtocolActivity.class);
                            intent3.putExtra("Type",url);
                            startActivity(intent3);
                            finish();
                            break;
                        // Any other status, like a response that is not JSON or lacks an int
                        // status (caught below), resumes spotting so the user can scan again.
                        default:
                            mQRCodeView.startSpot();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mQRCodeView.startSpot();
                }
            }
        });
    }




}
