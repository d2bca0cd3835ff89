/*
 * Stand-in for ZXingScanner's OnScannerCompletionListener (com.mylhyl.zxing.scanner), which no
 * registry serves: told each code the scanner has read.
 */
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {

    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
