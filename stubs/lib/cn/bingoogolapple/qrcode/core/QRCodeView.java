/*
 * Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode.core), which no registry serves:
 * the scanner's camera and spotting. startSpot (which opens the camera too) arms one read, made
 * on the main thread once the camera is open; a code other than the one last reported goes to the
 * delegate and ends spotting until startSpot is called again. stopCamera ends both, and
 * showScanRect draws the scan frame. What the camera sees is up to the subclass.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable spot = new Runnable() {
        @Override
        public void run() {
            spotOnce();
        }
    };
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean showRect;
    private String lastResult;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    /** Reads what the camera sees now; null when no code is found. */
    protected abstract String decode();

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOpen = true;
        if (spotting) main.post(spot);
    }

    public void stopCamera() {
        cameraOpen = false;
        spotting = false;
        showRect = false;
        main.removeCallbacks(spot);
        invalidate();
    }

    public void startSpot() {
        spotting = true;
        startCamera();
    }

    public void showScanRect() {
        showRect = true;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void spotOnce() {
        if (!cameraOpen || !spotting) return;
        String result = decode();
        if (result == null || result.equals(lastResult) || delegate == null) return;
        lastResult = result;
        spotting = false;
        delegate.onScanQRCodeSuccess(result);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showRect) return;
        int side = Math.min(getWidth(), getHeight()) * 3 / 5;
        canvas.drawRect((getWidth() - side) / 2f, (getHeight() - side) / 2f,
                (getWidth() + side) / 2f, (getHeight() + side) / 2f, paint);
    }
}
