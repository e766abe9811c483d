/*
 * Manages the user's bound plates through three presenters: LicenceManagerPresenter loads the list
 * and unbinds, DriverOcrPresenter reads a licence photo, and LicenseIdentifyPresenter submits what
 * was read. The list starts from the plates cached in Me and is replaced when the server list
 * arrives. Certification runs as a chain: rule dialog, permission request, photo menu, camera or
 * gallery, crop screen, file read and base64, OCR, identification, then a result dialog. A loading
 * dialog covers OCR and identification and is dismissed when OCR fails or identification ends.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.CarUnbindDlg;
import com.elvetor.boxunpark.dialog.DriverIndentificationFailDlg;
import com.elvetor.boxunpark.dialog.DriverIndentificationRuleDlg;
import com.elvetor.boxunpark.dialog.DriverIndentificationSuccessDlg;
import com.elvetor.boxunpark.dialog.DriverIndentificationTipDlg;
import com.elvetor.boxunpark.dialog.LoadingDlg;
import com.elvetor.boxunpark.dialog.PhotoOptionMenus;
import com.elvetor.boxunpark.model.entity.CarIdentificationResult;
import com.elvetor.boxunpark.model.entity.DriverInfo;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.model.entity.UserInfo;
import com.elvetor.boxunpark.presenter.DriverOcrPresenter;
import com.elvetor.boxunpark.presenter.LicenceManagerPresenter;
import com.elvetor.boxunpark.presenter.LicenseIdentifyPresenter;
import com.elvetor.boxunpark.presenter.view.AddEditLicenceView;
import com.elvetor.boxunpark.presenter.view.DriverOcrView;
import com.elvetor.boxunpark.presenter.view.LicenseIdentifyView;
import com.elvetor.boxunpark.view.adapter.LicenceManagerAdapter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的车牌：已绑定的车牌，添加（少于3辆时列表末尾的添加行）、解绑，以及车辆认证：拍摄或选取
 * 行驶证照片，裁切后识别，识别结果提交认证。
 * 以 action "select_result" 打开时为选车模式：点一辆车即把它放在 extra "select_result" 中返回。
 * 车牌有变化（绑定、解绑、认证）时以 RESULT_OK 返回，打开它的页面据此刷新。
 */
public class UILicenceManager extends BaseActivity implements View.OnClickListener, AddEditLicenceView,
        LicenceManagerAdapter.OnLicenceOperateListener, DriverOcrView, LicenseIdentifyView {

    public static final String SELECT_RESULT = "select_result";
    private static final int REQUEST_ADD_LICENCE_CODE = 0x101;
    /** 拍照、相册权限 */
    private static final int PERMISSION_PHOTO = 1002;
    /** 识别行驶证正页 */
    private static final String SIDE_FACE = "face";

    private TextView tv_title;
    private RecyclerView rcl_licence;
    private LicenceManagerAdapter adapter;
    private List<UserCar> cars = new ArrayList<>();
    /**
     * True only when the screen was opened with action SELECT_RESULT. In that mode tapping a car
     * returns it to the caller; otherwise a tap does nothing.
     */
    private boolean isSelect;

    private LicenceManagerPresenter licenceManagerPresenter;
    private DriverOcrPresenter driverOcrPresenter;
    private LicenseIdentifyPresenter licenseIdentifyPresenter;
    private PhotoOptionMenus menus;
    private LoadingDlg loadingDlg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSelect = SELECT_RESULT.equals(getIntent().getAction());
        setContentView(R.layout.activity_ui_licence_manager);
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(isSelect ? "选择车牌" : "我的车牌");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        rcl_licence = (RecyclerView) findViewById(R.id.rcl_licence);
        rcl_licence.setLayoutManager(new LinearLayoutManager(this));
        // Cached plates are shown at once, while onUserCarList, called at the end of setup,
        // fetches the current list.
        if (Me.info().licences != null) {
            cars.addAll(Me.info().licences);
        }
        adapter = new LicenceManagerAdapter(this, cars);
        View addView = LayoutInflater.from(this).inflate(R.layout.licence_manager_add_view, rcl_licence, false);
        addView.setOnClickListener(this);
        // The add row is installed as the adapter's empty view. Its clicks go to onClick, which
        // opens the add screen for the tv_add_licence id.
        adapter.setEmptyView(addView);
        adapter.setListener(this);
        rcl_licence.setAdapter(adapter);

        licenceManagerPresenter = new LicenceManagerPresenter(this, this);
        driverOcrPresenter = new DriverOcrPresenter(this, this);
        licenseIdentifyPresenter = new LicenseIdentifyPresenter(this, this);
        loadingDlg = new LoadingDlg(this);
        // The loading dialog cannot be cancelled by the user, so it stays up until a callback
        // dismisses it.
        loadingDlg.setCancelable(false);
        licenceManagerPresenter.onUserCarList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_add_licence) {
            startActivityForResult(new Intent(this, UIAddEditLicence.class), REQUEST_ADD_LICENCE_CODE);
        }
    }

    /**
     * Replaces the contents of cars in place, because the adapter was built on this same list
     * object. A null list simply leaves it empty.
     */
    private void showCars(List<UserCar> list) {
        cars.clear();
        if (list != null) {
            cars.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /** 车牌有了变化：返回时告诉打开本页的页面。 */
    private void onCarsChanged() {
        // Only sets the result and leaves the screen open. RESULT_OK reaches the caller whenever
        // the screen later finishes, including through back.
        setResult(RESULT_OK);
    }

    @Override
    public void onCarItemOnClick(UserCar userCar) {
        if (isSelect) {
            Intent data = new Intent();
            data.putExtra(SELECT_RESULT, userCar);
            // In select mode this result replaces any earlier RESULT_OK from onCarsChanged and
            // carries the chosen car.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCarItemUnbind(UserCar userCar) {
        CarUnbindDlg dlg = new CarUnbindDlg(this, userCar);
        dlg.setListener(new CarUnbindDlg.OnOperationListener() {
            @Override
            public void onOk(UserCar car) {
                // The unbind request sends the plate number, colour type and normal type, and the
                // outcome arrives in onUnbindSuccess or onUnbindFailed.
                licenceManagerPresenter.onUnbind(car.getCarNumber(), car.getColorType(), car.getCarNormalType());
            }

            @Override
            public void onCancel() {

            }
        });
        dlg.show("确定解绑车牌 " + userCar.getCarNumber() + " 吗？");
    }

    /**
     * 认证：先说明认证规则，看过后选取行驶证照片。
     */
    @Override
    public void onCarItemIndentification(UserCar userCar) {
        DriverIndentificationRuleDlg dlg = new DriverIndentificationRuleDlg(this);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The permission request runs whenever the rule dialog is dismissed, however it is
                // closed. onPermission with PERMISSION_PHOTO then opens the photo menu.
                requestMyPermissions(PERMISSION_PHOTO);
            }
        });
        dlg.show();
    }

    @Override
    protected void onPermission(int code) {
        super.onPermission(code);
        if (code == PERMISSION_PHOTO) {
            showPhotoMenus();
        }
    }

    private void showPhotoMenus() {
        // The menu is created once and reused, so getCapturePath later asks the same instance that
        // started the camera. Its window is widened to the screen width.
        if (menus == null) {
            menus = new PhotoOptionMenus(this);
            WindowManager.LayoutParams attr = menus.getWindow().getAttributes();
            attr.width = (int) MyApplication.screenWidth;
        }
        menus.show(true);
    }

    private void showCrop(String path, Uri uri) {
        // The callers here set either path (a camera file) or uri (a gallery pick), never both.
        // The crop screen answers with REQUEST_CROP_CODE and puts the cropped file's path in its
        // PATH extra.
        Intent intent = new Intent(this, UIDriverImageCrop.class);
        intent.putExtra(UIDriverImageCrop.PATH, path);
        intent.setData(uri);
        startActivityForResult(intent, PhotoOptionMenus.REQUEST_CROP_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen is ignored. OK results move the certification chain
        // forward: a picked or captured photo goes to cropping, and a cropped photo goes to OCR.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ADD_LICENCE_CODE) {
            // 绑定成功后 Me 中已是新的车辆列表
            onCarsChanged();
            showCars(Me.info().licences);
        } else if (requestCode == PhotoOptionMenus.REQUEST_PHOTO_CROP_CODE) {
            if (data != null && data.getData() != null) {
                showCrop(null, data.getData());
            }
        } else if (requestCode == PhotoOptionMenus.REQUEST_CAPTURE_CROP_CODE) {
            if (menus != null) {
                showCrop(menus.getCapturePath(), null);
            }
        } else if (requestCode == PhotoOptionMenus.REQUEST_CROP_CODE) {
            if (data != null) {
                onDriverOcr(data.getStringExtra(UIDriverImageCrop.PATH));
            }
        }
    }

    /**
     * 裁切后的行驶证照片以 base64 交给识别服务。
     */
    private void onDriverOcr(String path) {
        // The file is copied into memory in 8 KB chunks, and the loop ends when read returns zero
        // or -1 at end of file.
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                image.write(buf, 0, n);
            }
        } catch (IOException e) {
            // A read failure stops here, before the loading dialog is shown, so nothing needs
            // dismissing.
            alert("读取图片失败，请重新选择", null);
            return;
        }
        loadingDlg.show();
        // NO_WRAP keeps the base64 text on one line with no line breaks, and SIDE_FACE asks for
        // the licence's main page.
        driverOcrPresenter.onDriverOCr(Base64.encodeToString(image.toByteArray(), Base64.NO_WRAP), SIDE_FACE);
    }

    @Override
    public void DriverOcrSuccess(DriverInfo data, String side) {
        // The loading dialog stays up because identification follows; it is dismissed in
        // onLicenceIdentifySuccess or onLicenceIdentifyFail.
        licenseIdentifyPresenter.onLicenceIdentify(data);
    }

    /** 没有识别出行驶证：提示重新拍摄。 */
    @Override
    public void DriverOcrFail(String code, String errorMsg) {
        loadingDlg.dismiss();
        new DriverIndentificationTipDlg(this).show();
    }

    @Override
    public void onLicenceIdentifySuccess(CarIdentificationResult org) {
        loadingDlg.dismiss();
        // The result is marked as changed before the dialog appears, and the list reloads only
        // when the dialog's submit is pressed.
        onCarsChanged();
        DriverIndentificationSuccessDlg dlg = new DriverIndentificationSuccessDlg(this);
        dlg.setListener(new DriverIndentificationSuccessDlg.OnSubmitOperationListener() {
            @Override
            public void onSubmit() {
                licenceManagerPresenter.onUserCarList();
            }
        });
        dlg.show();
    }

    @Override
    public void onLicenceIdentifyFail(int code, String msg) {
        loadingDlg.dismiss();
        new DriverIndentificationFailDlg(this, msg).show();
    }

    @Override
    public void onUserCarListSuccess(List<UserCar> info) {
        showCars(info);
    }

    @Override
    public void onUserCarListFailed(int code, String errorMsg) {
        alert(errorMsg, null);
    }

    @Override
    public void onUnbindSuccess(UserInfo info) {
        // 模型已把返回的车辆列表存入 Me
        onCarsChanged();
        showCars(Me.info().licences);
    }

    @Override
    public void onUnbindFailed(int code, String errorMsg) {
        alert(errorMsg, null);
    }

    @Override
    public void onSubmitSuccess(UserInfo info) {

    }

    @Override
    public void onSubmitFailed(int code, String errorMsg) {

    }
}
