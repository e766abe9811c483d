/*
 * A share screen that draws a QR code for a registration link ending in the current user's id,
 * shows a background image fetched by ShareUrlPresenter, and saves the two merged as a poster in
 * the gallery. Each onResume asks for the background again and redraws the QR code;
 * onShareUrlSuccess loads the background into bgBitmap through Glide. Saving needs storage
 * permission; without it, the dialog's code 1003 returns through onPermissionApply, onPermission
 * and handleMsg to saveImg. The merged poster is kept in resultBitmap, and saveFlag stops a second
 * save.
 */
package com.elvetor.boxunpark.view.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.ShareUrlPresenter;
import com.elvetor.boxunpark.presenter.view.ShareUrlView;
import com.elvetor.boxunpark.utils.ImgUtils;
import com.elvetor.boxunpark.utils.QRCodeUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 分享码
 */
public class UIShareActivity extends BaseActivity implements View.OnClickListener, ShareUrlView,
                                                             PermissionInformDlg.OnPermissionApplyListener {
    /**
     * Empty until the presenter returns a background image address.
     */
    private String       urlBg    = "";
    /**
     * Base link that gets the user id appended in onResume.
     */
    private String       url      = "https://h5.example/#/register?shareUserId=";
    //标题
    private TextView     tv_title;
    //背景
    private ImageView    iv_share_bg;
    //二维码
    private ImageView    iv_share_bacode;
    //保存
    private TextView     tv_save;
    //分享码接口
    private ShareUrlPresenter shareUrlPresenter;
    //二维码图片
    private Bitmap            qrCode;
    //图片合成
    private Bitmap            resultBitmap;
    //背景图片
    private Bitmap            bgBitmap;
    //是否已保存
    private boolean           saveFlag = false;

    private void initUI() {
        //标题
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("分享");
        //返回
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        //背景图
        iv_share_bg = (ImageView) findViewById(R.id.iv_share_bg);
        //二维码
        iv_share_bacode = (ImageView) findViewById(R.id.iv_share_bacode);
        //保存图片
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        shareUrlPresenter = new ShareUrlPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.tv_save:
                if (checkPermission(PermissionManager.STORE)) {
                    saveImg();
                } else {
                    showPermissionInformDlg(1003);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_share);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the background request repeats and the 110x110 QR
        // bitmap is rebuilt each time.
        super.onResume();
        // 请求接口
        shareUrlPresenter.onShareUrl();
        // An empty url falls back to the same base link written inline.
        if (TextUtils.isEmpty(url)) {
            qrCode = QRCodeUtil.createQRCodeBitmap("https://h5.example/#/register?shareUserId=" + Me.info().id, 110, 110);
        } else {
            qrCode = QRCodeUtil.createQRCodeBitmap(url + Me.info().id, 110, 110);
        }
        iv_share_bacode.setImageBitmap(qrCode);
    }

    @Override
    public void onShareUrlFail(int code, String message) {
        // Failure re-enables saving too, so the poster can still be built on the bundled
        // background.
        tv_save.setEnabled(true);
        alert(message, null);
    }

    @Override
    public void onShareUrlSuccess(String urlBg) {
        tv_save.setEnabled(true);
        // An empty address shows the bundled background and leaves bgBitmap null; saveImg then
        // decodes that same drawable.
        if (TextUtils.isEmpty(urlBg)) {
            iv_share_bg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_share_bg));
        } else {
            this.urlBg = urlBg;
            RequestBuilder<Bitmap> bitMapBuilder = Glide.with(this).asBitmap();
            bitMapBuilder.load(this.urlBg);
            // bgBitmap is set only when Glide finishes; a save before then uses the bundled
            // background.
            bitMapBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    iv_share_bg.setImageBitmap(resource);
                    bgBitmap = resource;
                }
            });
        }
    }

    /**
     * The result is sized and configured like backBitmap. The front is centred across and placed
     * 13/33 of the spare height down, with integer division; for example, back 840x1500 and front
     * 330x330 give x=(840-330)/2=255 and y=1170*13/33=460.
     */
    private Bitmap mergeBitmap(Bitmap backBitmap, Bitmap frontBitmap) {
        Bitmap result = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(),
                                            backBitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(backBitmap, new Matrix(), null);
        canvas.drawBitmap(frontBitmap, (backBitmap.getWidth() - frontBitmap.getWidth()) / 2,
                          (backBitmap.getHeight() - frontBitmap.getHeight()) * 13 / 33, null);
        return result;
    }


    /**
     * 保存图片
     */
    private void saveImg() {
        // A poster that was already saved is not written again.
        if (saveFlag) {
            alert("海报已保存成功，请到相册查看", null);
            return;
        }
        // Built only once: a background that arrives after the first save attempt does not change
        // the saved poster.
        if (resultBitmap == null) {
            if (bgBitmap == null) {
                bgBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.icon_share_bg)).getBitmap();
            }
            // The scale factor relative to a 280-wide layout, e.g. an 840-pixel background gives
            // 3.0, which is passed to ImgUtils.scaleBitmap for the QR code.
            float tp = bgBitmap.getWidth() / 280f;
            Bitmap bitmap = ImgUtils.scaleBitmap(qrCode, tp);
            resultBitmap = mergeBitmap(bgBitmap, bitmap);
        }
        boolean isSuccess = ImgUtils.saveImageToGallery(this, resultBitmap);
        // On failure nothing is shown and saveFlag stays false, so another tap tries to save
        // resultBitmap again.
        if (isSuccess) {
            saveFlag = isSuccess;
            alert("保存成功", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button is disabled and the screen closed only after the user dismisses
                    // the success alert.
                    tv_save.setEnabled(false);
                    finish();
                }
            });
        }
    }

    /**
     * 展示权限说明弹窗
     *
     * @param requestCode
     */
    private void showPermissionInformDlg(int requestCode) {
        // The dialog cannot be dismissed by Back or an outside touch; its apply action calls
        // onPermissionApply with this requestCode.
        PermissionInformDlg dlg = new PermissionInformDlg(this, requestCode);
        dlg.setListener(this);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        // Posting the code lets handleMsg finish the action that was waiting for permission.
        handler.sendEmptyMessage(requestCode);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            // Matches the code onClick passes to showPermissionInformDlg.
            case 1003:
                saveImg();
                break;
        }
    }

    @Override
    public void onPermissionApply(int requestCode) {
        // From Lollipop on, permission is requested at runtime; older versions post the code
        // directly and save with no request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestMyPermissions(requestCode);
        } else {
            handler.sendEmptyMessage(requestCode);
        }
    }
}
