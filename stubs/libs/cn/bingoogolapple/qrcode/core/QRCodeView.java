package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Stand-in for BGA QRCode's QRCodeView (stubs/): the camera is a device that can't be had here. A
 * dark preview area with the scan box that says, while the camera is started, that there is no
 * camera. No code is ever decoded, so the delegate is never called.
 */
public abstract class QRCodeView extends FrameLayout {

    /** Told what the scanner finds, that the camera failed, or that the light changed. */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    private final ScanBoxView scanBoxView;
    private final TextView preview;
    private boolean cameraOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF222222);
        preview = new TextView(context);
        preview.setTextColor(0xFF999999);
        preview.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        preview.setPadding(0, (int) (24 * getResources().getDisplayMetrics().density), 0, 0);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showState();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Nothing is decoded here, so the kinds of code are not kept. */
    public void setType(BarcodeType barcodeType, Map<?, Object> hintMap) {
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        cameraOn = true;
        showState();
    }

    public void stopCamera() {
        cameraOn = false;
        showState();
    }

    /** Spotting and the flashlight need the camera; with none they change nothing. */
    public void startSpot() {
    }

    public void stopSpot() {
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    private void showState() {
        preview.setText(cameraOn ? "没有可用的相机" : "");
    }
}
