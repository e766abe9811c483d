/*
 * Submits the fields read from a vehicle licence, plus the current user id, for car verification.
 * The server's CarIdentificationResult is handed to a LicenseIdentifyPresenter. The DriverInfo
 * values are copied into a String map with one key per field. The request runs on an RxJava IO
 * thread, and the outcome is delivered on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.LicenceIdentifyApi;
import com.elvetor.boxunpark.model.entity.CarIdentificationResult;
import com.elvetor.boxunpark.model.entity.DriverInfo;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.LicenseIdentifyPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 车辆认证：提交行驶证识别结果
 */
public class LicenseIdentifyModel extends BaseModel<LicenceIdentifyApi> {

    private LicenseIdentifyPresenter presenter;

    public LicenseIdentifyModel(LicenseIdentifyPresenter presenter) {
        super(LicenceIdentifyApi.class);
        this.presenter = presenter;
    }

    public void onLicenceIdentify(DriverInfo driverInfo) {
        // driverInfo must not be null, because every getter is called while the map is built.
        // Field values are copied as returned, so a null field becomes a null map value.
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("owner", driverInfo.getOwner());
        params.put("plateNum", driverInfo.getPlateNum());
        params.put("vehicleType", driverInfo.getVehicleType());
        params.put("model", driverInfo.getModel());
        params.put("vin", driverInfo.getVin());
        params.put("engineNum", driverInfo.getEngineNum());
        params.put("registerDate", driverInfo.getRegisterDate());
        params.put("issueDate", driverInfo.getIssueDate());
        params.put("useCharacter", driverInfo.getUseCharacter());
        params.put("addr", driverInfo.getAddr());
        // The whole map, owner and VIN included, goes to the debug log.
        LogUtils.d("车辆认证参数：" + params.toString());
        api.onLicenceIdentify(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CarIdentificationResult>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onLicenceIdentifyFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<CarIdentificationResult> response) {
                        if (presenter != null) {
                            // The result from data is passed on unchanged, null included.
                            presenter.onLicenceIdentifySuccess(response.getData());
                        }
                    }
                });
    }
}
