/*
 * Fills the screen with a ScannerView and passes the raw text of each decoded code to
 * handleResult, which subclasses supply. The scanner's preview follows the activity's lifecycle.
 * restartPreview restarts it with no delay, for a subclass that wants to read another code.
 */
package com.renvelio.View.view.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;

/**
 * 扫描: a full-screen scanner; each code it reads goes to handleResult as text.
 */
public abstract class CaptureActivity extends Activity implements OnScannerCompletionListener {

    private ScannerView scannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ScannerView(this);
        scannerView.setOnScannerCompletionListener(this);
        setContentView(scannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the scanner after the activity has resumed.
        scannerView.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the scanner before the activity pauses, the reverse of the order used in
        // onResume.
        scannerView.onPause();
        super.onPause();
    }

    @Override
    public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        // Only the raw text is passed on; the parsed result and the barcode bitmap are not used.
        handleResult(rawResult.getText());
    }

    /**
     * Called with the text of each code read.
     */
    protected abstract void handleResult(String result);

    /**
     * Scans again.
     */
    protected void restartPreview() {
        scannerView.restartPreviewAfterDelay(0);
    }
}
