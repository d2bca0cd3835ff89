/*
 * Stand-in for ZXingScanner's ScannerView (com.mylhyl.zxing.scanner), which no registry serves.
 * The camera is a device, so what it sees comes from system properties: scanner.text is taken as
 * the text of a code in front of it, else scanner.image names a picture file that zxing decodes
 * (restricted to the scan mode's format, e.g. "QR_CODE"). While the preview runs (onResume until
 * onPause) it reads once on start and once per restartPreviewAfterDelay, and reports a code to
 * the listener unless it is the one it reported last. It draws the viewfinder: a square frame in
 * the frame colour with the laser grid image inside and the hint text above or below.
 */
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class ScannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            scanOnce();
        }
    };
    private OnScannerCompletionListener listener;
    private boolean previewing;
    private String lastText;
    private BarcodeFormat format;
    private String drawText;
    private boolean textBelow;
    private int textColor = Color.WHITE;
    private int frameColor = Color.GREEN;
    private Drawable grid;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        previewing = true;
        main.post(scan);
    }

    public void onPause() {
        previewing = false;
        main.removeCallbacks(scan);
    }

    public void restartPreviewAfterDelay(long delayMS) {
        if (previewing) main.postDelayed(scan, delayMS);
    }

    /** There is no torch to switch. */
    public void toggleLight(boolean on) {
    }

    public void setDrawText(String text, boolean isBottom) {
        drawText = text;
        textBelow = isBottom;
        invalidate();
    }

    public void setDrawTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setScanMode(String mode) {
        try {
            format = BarcodeFormat.valueOf(mode);
        } catch (IllegalArgumentException | NullPointerException e) {
            format = null; // any format
        }
    }

    public void setLaserGridLineResId(int resId) {
        grid = getResources().getDrawable(resId);
        invalidate();
    }

    public void setLaserFrameBoundColor(int color) {
        frameColor = color;
        invalidate();
    }

    private void scanOnce() {
        if (!previewing) return;
        Bitmap barcode = null;
        Result result = null;
        String text = System.getProperty("scanner.text");
        String image = System.getProperty("scanner.image");
        if (text != null && !text.isEmpty()) {
            result = new Result(text, null, null, format == null ? BarcodeFormat.QR_CODE : format);
        } else if (image != null && (barcode = BitmapFactory.decodeFile(image)) != null) {
            result = decode(barcode);
        }
        if (result == null || result.getText().equals(lastText) || listener == null) return;
        lastText = result.getText();
        listener.onScannerCompletion(result, ResultParser.parseResult(result), barcode);
    }

    private Result decode(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (format != null) hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(format));
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
        } catch (ReaderException e) {
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int side = Math.min(getWidth(), getHeight()) * 3 / 5;
        Rect frame = new Rect((getWidth() - side) / 2, (getHeight() - side) / 2,
                (getWidth() + side) / 2, (getHeight() + side) / 2);
        if (grid != null) {
            grid.setBounds(frame);
            grid.draw(canvas);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(frameColor);
        canvas.drawRect(frame, paint);
        if (drawText != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            float y = textBelow ? frame.bottom + paint.getTextSize() * 2 : frame.top - paint.getTextSize();
            canvas.drawText(drawText, frame.centerX(), y, paint);
        }
    }
}
