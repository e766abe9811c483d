/*
 * Reuses the licence-photo crop screen for avatars. After the parent's setup it changes the title
 * and fixes the crop frame to a 1:1 square, and it skips both when the screen is already
 * finishing.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * 头像裁切：与行驶证裁切相同，裁成正方形。
 */
public class UIImageCrop extends UIDriverImageCrop {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText("裁剪头像");
        ((CropImageView) findViewById(R.id.cropImageView)).setAspectRatio(1, 1);
    }
}
