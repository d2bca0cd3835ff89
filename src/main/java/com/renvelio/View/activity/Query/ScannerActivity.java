/*
 * Runs a live QR scanner, posts each decoded text to the isNotRight endpoint and routes on the
 * reply. mRequestPending lets one lookup run at a time. It is set when a code is sent and cleared
 * in onResume, on an unknown status, or when the reply cannot be parsed. Status 1 forwards the
 * whole reply to ScanQrcodeResultActivity, and status 2 opens that screen with the marker string
 * "null". Status 3 opens UserProtocolActivity with the scanned text as "Type". Each of these three
 * finishes the scanner.
 */
package com.renvelio.View.activity.Query;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.User.UserProtocolActivity;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScannerActivity extends BaseActivity {
    private ScannerView mScannerView;
    private Button ConfirmBack;
    /**
     * True from the moment a decoded code is posted until a reply leads nowhere or the activity
     * resumes; it stops the continuous preview from firing duplicate requests.
     */
    private boolean mRequestPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ConfirmBack = findViewById(R.id.ConfirmBack);
        ConfirmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScannerActivity.this.finish();
            }
        });
        mScannerView = (ScannerView) findViewById(R.id.scanner_view);
        mScannerView.setOnScannerCompletionListener(new OnScannerCompletionListener() {

            @Override
            public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
                //解析二维码获得到的结果
                if (mRequestPending) {
                    // While a lookup is in flight, the frame is dropped and the preview restarts
                    // at once, so scanning keeps running without a second request.
                    mScannerView.restartPreviewAfterDelay(0);
                    return;
                }
                // Set before the post, so any frame decoded while the request runs sees it.
                mRequestPending = true;
                getProduct(rawResult.getText());
                // The request is asynchronous and the preview restarts with no delay. Codes
                // scanned before the response arrives are ignored.
                mScannerView.onPause();
                //扫描完成震动一下
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(200L);
                //二维码可连续扫
                mScannerView.restartPreviewAfterDelay(0);
            }
        });
        final ToggleButton toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
        toggleButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked state maps directly to the flashlight on or off.
                mScannerView.toggleLight(isChecked);
            }
        });

        //设置扫描文字提示
        mScannerView.setDrawText("将二维码放入框内", true);
        mScannerView.setDrawTextColor(0xFFFFFFFF);
        //设置只识别的格式，默认识别所有格式
        mScannerView.setScanMode("QR_CODE");
        //设置网格扫描区域的图片
        mScannerView.setLaserGridLineResId(R.mipmap.zfb_grid_scan_line);
        mScannerView.setLaserFrameBoundColor(0xFF26CEFF);
    }

    @Override
    protected void onResume() {
        // Cleared before the scanner resumes, so a lookup still pending when the activity paused
        // no longer blocks new scans.
        mRequestPending = false;
        mScannerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the camera preview while the activity is not in the foreground.
        mScannerView.onPause();
        super.onPause();
    }
    /**
     * Only the default branch and a parse failure release mRequestPending, because the three known
     * statuses finish this activity.
     */
    private void getProduct(String url) {
        String port = MyApplication.PORT+"/appinlet/LeadingOut/isNotRight";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("url",url);
        Log.e("url",url);
        Xutils.getInstance().post(ScannerActivity.this, port, hashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("json",""+jsonObject);
                    int status = jsonObject.getInt("status");
                    switch (status){
                        case 1:
                            Intent intent = new Intent();
                            intent.setClass(ScannerActivity.this,ScanQrcodeResultActivity.class);
                            // The unparsed reply is passed so the result screen can read its
                            // "data" object.
                            intent.putExtra("Url",result);
                            startActivity(intent);
                            finish();
                            break;
                        case 2:
                            Intent intent1 = new Intent();
                            intent1.setClass(ScannerActivity.this,ScanQrcodeResultActivity.class);
                            // The literal "null" tells the result screen to show its not-found
                            // layout.
                            intent1.putExtra("Url","null");
                            startActivity(intent1);
                            finish();
                            break;
                        case 3:
                            Intent intent2 = new Intent();
                            intent2.setClass(ScannerActivity.this, UserProtocolActivity.class);
                            // The scanned text itself, not the reply, is passed as Type.
                            intent2.putExtra("Type",url);
                            startActivity(intent2);
                            finish();
                            break;
                        default:
                            mRequestPending = false;
                            break;
                    }
                } catch (JSONException e) {
                    mRequestPending = false;
                    e.printStackTrace();
                }
            }
        });
    }

}
