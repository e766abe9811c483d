/*
 * Lets the user crop a photo to a 3:2 frame and sends the compressed crop back to the caller. The
 * image comes from the intent's data URI or, if that is absent, from a file path extra turned into
 * a URI; the activity closes at once if neither is usable. Tapping the operation button crops,
 * compresses, returns the new path under PATH and leaves, and from then on the return button and
 * key presses are refused.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.PhotoOptionMenus;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

/**
 *  行驶证裁切
 */
public class UIDriverImageCrop extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key used both for the incoming file path and for the compressed path sent back in the
     * result.
     */
    public static final String PATH = "IMAGE_PATH";
    private String path;
    private Uri uri;
    private CropImageView cropImageView;
    private TextView tv_operation;
    private TextView tv_title;
    private boolean isCroping = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uri = getIntent().getData();
        path = getIntent().getStringExtra(PATH);
        // The URI wins when both are given; with neither, the activity ends before any layout is
        // set.
        if (TextUtils.isEmpty(path) && uri == null) {
            finish();
            return;
        }
        setContentView(R.layout.ui_driver_crop);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("上传行驶证");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tv_operation = (TextView) findViewById(R.id.tv_operation);
        tv_operation.setText(getResources().getString(R.string.change_user_operation));
        tv_operation.setVisibility(View.VISIBLE);
        tv_operation.setOnClickListener(this);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        //设置裁剪范围
        cropImageView.setAspectRatio(3, 2);

        // Path case: the file must exist and be a regular file before it is turned into a URI
        // through PhotoOptionMenus.
        if (uri == null) {
            File file = new File(path);
            if (!file.exists() || !file.isFile()) {
                finish();
                return;
            }
            uri = PhotoOptionMenus.getUriForFile(this, file);
        }

        cropImageView.setImageUriAsync(uri);
    }

    private void onCrop() {
        // Set first so the return button and keys are refused while the crop is saved and the
        // screen closes.
        isCroping = true;
        tv_operation.setVisibility(View.INVISIBLE);
        // The path that pictureCompress returns for the cropped bitmap is what the caller
        // receives.
        String compressPath = PhotoOptionMenus.pictureCompress(cropImageView.getCroppedImage(), 500);
        Intent data = new Intent();
        data.putExtra(PATH, compressPath);
        setResult(RESULT_OK, data);
        // setResult comes before leaving so the caller gets RESULT_OK together with the path.
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_app_return) {
            if (!isCroping) {
                onBackPressed();
            }
        } else if (view.getId() == R.id.tv_operation) {
            onCrop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isCroping) {
            // While cropping, keys skip super.onKeyDown and its default handling, which includes
            // back.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
