package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

/**
 * Stand-in for BGA QRCode's ScanBoxView (stubs/): not served by any registry. The square frame in
 * the middle of the scanner with the tip text under it.
 */
public class ScanBoxView extends View {

    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint tip = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String tipText = "将二维码放入框内，即可自动扫描";

    public ScanBoxView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        frame.setColor(0xFFFFFFFF);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2 * density);
        tip.setColor(0xFFFFFFFF);
        tip.setTextSize(14 * density);
    }

    /** Nothing is decoded here, so the area to decode is not kept. */
    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float side = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, frame);
        StaticLayout text = new StaticLayout(tipText, tip, (int) side, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(left, top + side + tip.getTextSize());
        text.draw(canvas);
        canvas.restore();
    }
}
