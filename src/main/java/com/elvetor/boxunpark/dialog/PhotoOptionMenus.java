/*
 * Offers album and camera actions that launch the system picker or the camera, with the result
 * arriving in the host's onActivityResult. A preview button is shown only when imageUrl is
 * non-empty at construction. The Fragment constructor sends launches and results through the
 * fragment, and the Activity constructor through the owner activity. A show overload sets isCrop
 * before the user chooses, and isCrop selects the plain or crop request code. After a camera
 * launch, getCapturePath and getTempUri tell the host where the photo is written, and static
 * helpers shrink a bitmap until its JPEG fits a KB limit and save it under CACHE.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片操作菜单类
 */

public class PhotoOptionMenus extends Dialog implements View.OnClickListener {

    public static final String TAG = "PhotoOptionMenus";

    /**
     * These request codes come back in onActivityResult; the CROP variants are sent when the last
     * show passed isCrop true, so the host can tell the two modes apart.
     */
    public static final int REQUEST_PHOTO_CODE = 21031;
    public static final int REQUEST_PHOTO_CROP_CODE = 21033;
    public static final int REQUEST_CAPTURE_CODE = 21032;
    public static final int REQUEST_CAPTURE_CROP_CODE = 21040;
    public static final int REQUEST_PREVIEW_CODE = 21042;
    public static final int REQUEST_CROP_CODE = 21041;
    /**
     * Used when index is -1, so each such capture overwrites the previous one; when an index is
     * set, a timestamped name is used instead.
     */
    public static final String TEMP_PHOTO_NAME = "temp_capture_photo.png";
    /**
     * Computed once, when the class is loaded, from MyApplication.getInstance().getSDPath().
     */
    public static String CACHE = MyApplication.getInstance().getSDPath() + "/boxunpark/";

    private int index = -1;

    private Fragment fragment = null;

    private boolean isCrop = false;

    /**
     * onCameraAction sets tempUri to the URI given to the camera, and sets capturePath to the
     * file's absolute path once the intent has been started. Every show resets capturePath, so
     * null means no capture has been launched since the last show.
     */
    private Uri tempUri = null;

    private String capturePath = null;

    private String title;

    private ShowImageListener listener;

    private String imageUrl;

    private Button show_picture;

    private String categoryId;

    private View v_line;

    public PhotoOptionMenus(Activity activity) {
        super(activity, R.style.menusDialog);
        // Needed because, when there is no fragment, launches go through getOwnerActivity().
        setOwnerActivity(activity);
        fragment = null;
        title = activity.getString(R.string.system_photo_title);
        init();
    }

    public PhotoOptionMenus(@NonNull Fragment fragment) {
        super(fragment.getActivity(), R.style.menusDialog);
        this.fragment = fragment;
        title = fragment.getString(R.string.system_photo_title);
        init();
    }

    public static String getSDPath() {
        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); //判断sd卡是否存在

        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().getPath();
        } else {
            sdDir = Environment.getRootDirectory().getAbsolutePath();
        }
        return sdDir;
    }


    /**
     * 获取FileProvider共享文件
     *
     * @param context 上下文
     * @param file    文件
     * @return uri 转换后的Uri路径
     */
    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(),
                    "com.elvetor.boxunpark.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    private void init() {
        setContentView(R.layout.ui_photo_option_menus);

        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.open_album).setOnClickListener(this);
        findViewById(R.id.open_camera).setOnClickListener(this);

        show_picture = (Button) findViewById(R.id.show_picture);
        show_picture.setOnClickListener(this);

        v_line = findViewById(R.id.v_line);

        // Read once, at construction; a later imageUrl value does not change the button's
        // visibility.
        if (TextUtils.isEmpty(imageUrl)) {
            show_picture.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        } else {
            show_picture.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
        }
    }

    private final void onAlbumAction() {
        Intent it = new Intent();
        it.setType("image/*");
        it.setAction(Intent.ACTION_GET_CONTENT);
        it.addCategory(Intent.CATEGORY_OPENABLE);
        int request = REQUEST_PHOTO_CODE;
        if (isCrop) {
            request = REQUEST_PHOTO_CROP_CODE;
        }
        // Launching through the fragment delivers the result to the fragment's onActivityResult
        // rather than the activity's.
        if (null != fragment) {
            fragment.startActivityForResult(Intent.createChooser(it, title), request);
        } else {
            getOwnerActivity().startActivityForResult(Intent.createChooser(it, title), request);
        }
    }

    private final void onCameraAction() {
        // Cleared first so that a failed launch leaves null, not the previous capture's path.
        capturePath = null;
        Intent captureIt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(CACHE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Util.log("dir:" + dir.getPath());
        File file = null;
        // With an index set, the name is temp_photo_<millis>.png, unique per capture; with -1 it
        // is always TEMP_PHOTO_NAME.
        if (index != -1) {
            file = new File(dir, "temp_photo_" + System.currentTimeMillis() + ".png");
        } else {
            file = new File(dir, TEMP_PHOTO_NAME);
        }
        tempUri = getUriForFile(getContext(), file);
        Util.log("路径" + capturePath);
        if (tempUri == null) {
            return;
        }
        int request = REQUEST_CAPTURE_CODE;
        if (isCrop) {
            request = REQUEST_CAPTURE_CROP_CODE;
        }
        // EXTRA_OUTPUT makes the camera write the full image to tempUri instead of returning a
        // thumbnail.
        captureIt.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        if (null != fragment) {
            fragment.startActivityForResult(captureIt, request);
        } else {
            getOwnerActivity().startActivityForResult(captureIt, request);
        }
        // Set only after the launch call, so a host that later reads getCapturePath gets this
        // capture's file.
        capturePath = file.getAbsolutePath();
    }

    /**
     * Shrinks the bitmap until its JPEG size is at most maxSize KB, writes it under CACHE and
     * returns the path; if it could not be written, no file is left at that path. The passed
     * bitmap ends up recycled and must not be reused.
     */
    public static String pictureCompress(Bitmap btmap, int maxSize) {
        String fileName = CACHE + "upload_photo_" + System.currentTimeMillis()
                + ".png";
        File uuDir = new File(CACHE);
        if (!uuDir.exists()) {
            uuDir.mkdirs();
        }
        if (btmap == null) {
            return fileName;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // scalePic recycles the bitmap passed in and returns a new one, so btmap now holds only
        // the scaled copy, which the finally block recycles.
        btmap = scalePic(btmap, 0.8f, maxSize);
        btmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            out.write(bos.toByteArray());
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            new File(fileName).delete();
        } finally {
            if (null != btmap) {
                btmap.recycle();
            }
            try {
                if (null != out)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileName;
    }

    /**
     * Decodes sourcePath, then scales and writes the image the same way the Bitmap overload does
     * and returns a path under CACHE. If decoding fails, no file exists at the returned path; if
     * the write fails, the partial file is deleted.
     */
    public static String pictureCompress(String sourcePath, int maxSize) {
        String fileName = CACHE + "upload_photo_" + System.currentTimeMillis()
                + ".png";
        File uuDir = new File(CACHE);
        if (!uuDir.exists()) {
            uuDir.mkdirs();
        }
        BitmapFactory.Options op = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves the decoded bitmap's memory.
        op.inPreferredConfig = Bitmap.Config.RGB_565;
        op.inPurgeable = true;
        op.inInputShareable = true;
        Bitmap btmap = BitmapFactory.decodeFile(sourcePath, op);
        if (btmap == null) {
            return fileName;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        btmap = scalePic(btmap, 0.8f, maxSize);
        btmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            out.write(bos.toByteArray());
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            new File(fileName).delete();
        } finally {
            if (null != btmap) {
                btmap.recycle();
            }
            try {
                if (null != out)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileName;
    }

    /**
     * Scales orgi by scale, measures the JPEG at quality 90 in whole KB (integer division, so 1023
     * bytes counts as 0), and recurses with scale lowered by 0.1 while that size exceeds maxSize.
     * Because each retry rescales orgi, quality loss does not build up across attempts. Example
     * with maxSize 500: scale 0.8 gives 620 KB, so it retries at 0.7; that gives 470 KB, so orgi
     * is recycled and the 0.7 copy is returned. Callers must not use orgi afterwards.
     */
    public static Bitmap scalePic(Bitmap orgi, float scale, int maxSize) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Bitmap scaled = Bitmap.createScaledBitmap(orgi, (int) (orgi.getWidth() * scale),
                (int) (orgi.getHeight() * scale), true);
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        int len = bos.toByteArray().length / 1024;
        Util.log("缩小" + scale + "倍后的体积：" + len + "KB");
        if (len > maxSize) {
            // Too large: retry from the original with a smaller scale
            scaled.recycle();
            return scalePic(orgi, scale - 0.1f, maxSize);
        }
        orgi.recycle();
        return scaled;
    }

    public String getCapturePath() {
        return capturePath;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getIndex() {
        return index;
    }

    public ShowImageListener getListener() {
        return listener;
    }

    public Uri getTempUri() {
        return tempUri;
    }

    /**
     * A click on root_view or cancel only dismisses; every branch dismisses after its action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.open_album) {
            onAlbumAction();
        } else if (v.getId() == R.id.open_camera) {
            onCameraAction();
        } else if (v.getId() == R.id.show_picture) {
            if (listener != null) listener.showImage(imageUrl);
        }
        dismiss();
    }

    public void setListener(ShowImageListener listener) {
        this.listener = listener;
    }

    /**
     * Each show overload resets capturePath so that an earlier capture's path is not reported;
     * this overload keeps the index and categoryId from earlier calls.
     */
    public void show(boolean isCrop) {
        this.isCrop = isCrop;
        capturePath = null;
        super.show();
    }

    public void show(boolean isCrop, int index) {
        this.isCrop = isCrop;
        this.index = index;
        capturePath = null;
        super.show();
    }

    /**
     * categoryId is only stored so getCategoryId can return it; it does not affect any launch.
     */
    public void show(boolean isCrop, String categoryId) {
        this.isCrop = isCrop;
        this.categoryId = categoryId;
        capturePath = null;
        super.show();
    }

    public interface ShowImageListener {
        void showImage(String imageUrl);
    }

}
