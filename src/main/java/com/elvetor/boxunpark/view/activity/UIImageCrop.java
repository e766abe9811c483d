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
 * 头像裁切
 */
public class UIImageCrop extends BaseActivity implements View.OnClickListener {

    /**
     * The same key carries the source path in and the compressed result path back out.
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
        // An album pick gives a data Uri, a photo gives a PATH extra. With neither, the screen closes.
        uri = getIntent().getData();
        path = getIntent().getStringExtra(PATH);
        if (TextUtils.isEmpty(path) && uri == null) {
            finish();
            return;
        }
        setContentView(R.layout.ui_image_crop);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("裁剪头像");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tv_operation = (TextView) findViewById(R.id.tv_operation);
        tv_operation.setText(getResources().getString(R.string.change_user_operation));
        tv_operation.setVisibility(View.VISIBLE);
        tv_operation.setOnClickListener(this);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        //头像为正方形
        cropImageView.setAspectRatio(1, 1);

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
        // Keys and the return button are ignored from here until the result is returned.
        isCroping = true;
        tv_operation.setVisibility(View.INVISIBLE);
        String compressPath = PhotoOptionMenus.pictureCompress(cropImageView.getCroppedImage(), 500);
        Intent data = new Intent();
        data.putExtra(PATH, compressPath);
        setResult(RESULT_OK, data);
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
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
