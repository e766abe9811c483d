package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

/**
 * Stand-in for Android-Image-Cropper's CropImageView (stubs/): not served by any registry. Shows an
 * image (loaded off the main thread) with the largest centred frame of the set aspect ratio over
 * it; the user drags the frame, and getCroppedImage() returns the part of the image inside it.
 */
public class CropImageView extends View {

    private static final int MAX_SIDE = 2048;

    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shown = new RectF();
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private int aspectX = 1;
    private int aspectY = 1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x88000000);
        border.setColor(0xFFFFFFFF);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The frame keeps this width-to-height ratio. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        place();
    }

    /** Loads the image at the uri off the main thread, then shows it. */
    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = load(uri);
                // Through the main looper, not View.post: a view not yet attached could drop it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = loaded;
                        place();
                    }
                });
            }
        }).start();
    }

    private Bitmap load(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > MAX_SIDE) {
                opts.inSampleSize *= 2;
            }
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The part of the image inside the frame, at the image's own size; null before it has loaded. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || shown.width() <= 0) {
            return bitmap;
        }
        float scale = bitmap.getWidth() / shown.width();
        int x = clamp((int) ((frame.left - shown.left) * scale), 0, bitmap.getWidth() - 1);
        int y = clamp((int) ((frame.top - shown.top) * scale), 0, bitmap.getHeight() - 1);
        int w = clamp((int) (frame.width() * scale), 1, bitmap.getWidth() - x);
        int h = clamp((int) (frame.height() * scale), 1, bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    /** Fits the image in the view and puts the largest frame of the ratio in its middle. */
    private void place() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        shown.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        float fw = w;
        float fh = w * aspectY / aspectX;
        if (fh > h) {
            fh = h;
            fw = h * aspectX / aspectY;
        }
        frame.set(shown.centerX() - fw / 2, shown.centerY() - fh / 2, shown.centerX() + fw / 2, shown.centerY() + fh / 2);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.max(shown.left - frame.left, Math.min(shown.right - frame.right, event.getX() - lastX));
            float dy = Math.max(shown.top - frame.top, Math.min(shown.bottom - frame.bottom, event.getY() - lastY));
            frame.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, shown, null);
        canvas.drawRect(shown.left, shown.top, shown.right, frame.top, shade);
        canvas.drawRect(shown.left, frame.bottom, shown.right, shown.bottom, shade);
        canvas.drawRect(shown.left, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, shown.right, frame.bottom, shade);
        canvas.drawRect(frame, border);
    }
}
