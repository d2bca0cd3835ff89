/*
 * Runs the barcode scanner with the "num" value taken from the launching intent. On a non-null
 * scan it restarts the preview, returns the scan as "result" together with "num" under result code
 * 1, and closes.
 */
package com.renvelio.View.activity.Account.Postage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvelio.View.view.zxing.CaptureActivity;

/**
 * 扫描二维码
 */
public class ScanBarcodeActivity extends CaptureActivity {
	protected Activity mActivity = this;
	private String num;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
        num=getIntent().getStringExtra("num");
		System.out.println("numnumnumnumnumnum"+num);

	}

	@Override
	protected void handleResult(String result) {
		restartPreview();
		if (result != null) {
			Intent intent = new Intent();
			intent.setClass(ScanBarcodeActivity.this, ScanInputPostageActivity.class);
            intent.putExtra("result",result);
			intent.putExtra("num",num);
			System.out.println("numnumnumnumnumnum"+num);
            setResult(1, intent);
			finish();
		}
	}

}
