/*
 * Two static helpers over Bitmap: scaling through a matrix, and writing a bitmap to shared storage
 * through MediaStore. Saving takes one of two paths by API level. Before Android 10 it uses the
 * single insertImage call. From Android 10 on it first inserts a MediaStore entry under Pictures
 * and then streams JPEG data into it. A null bitmap makes scaling return null and saving return
 * false.
 */
package com.elvetor.boxunpark.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * Scales pictures and saves them to the phone's gallery.
 */
public class ImgUtils {

    /**
     * The bitmap resized by the factor in both directions.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        // The matrix scales the whole source, so a ratio of 0.5 turns 200x100 into 100x50. With
        // the filter off, pixels are sampled without smoothing.
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, false);
    }

    /**
     * Saves the bitmap as a JPEG in the gallery's Pictures folder.
     *
     * @return whether it was saved
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        if (bmp == null) {
            return false;
        }
        // The millisecond time in the name keeps repeated saves from sharing a display name.
        String name = "boxunpark_" + System.currentTimeMillis();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, name, null) != null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // Quality 100 is the highest JPEG setting; the result is false if the stream cannot be
            // opened or the compression fails.
            return out != null && bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }
}
