/*
 * Submits a DriverInfo for identification through a LicenseIdentifyModel built with this
 * presenter. The resulting CarIdentificationResult, or a code and message, is relayed to the view.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.LicenseIdentifyModel;
import com.elvetor.boxunpark.model.entity.CarIdentificationResult;
import com.elvetor.boxunpark.model.entity.DriverInfo;
import com.elvetor.boxunpark.presenter.view.LicenseIdentifyView;

/**
 * 车辆行驶证识别
 */
public class LicenseIdentifyPresenter extends BasePresenter {

    /**
     * Assigned only by the constructor; both callbacks are skipped when it is null.
     */
    private LicenseIdentifyView view;
    private LicenseIdentifyModel model;

    public LicenseIdentifyPresenter(Context ctx, LicenseIdentifyView carIdentifyView){
        super(ctx);
        this.view = carIdentifyView;
        this.model = new LicenseIdentifyModel(this);
    }

    /**
     * The input is a DriverInfo, the same entity type that DriverOcrPresenter passes to its view
     * on success.
     */
    public void onLicenceIdentify(DriverInfo driverInfo){
        this.model.onLicenceIdentify(driverInfo);
    }

    public void onLicenceIdentifyFail(int code, String msg) {
        if(view!=null){
            this.view.onLicenceIdentifyFail(code,msg);
        }
    }

    public void onLicenceIdentifySuccess(CarIdentificationResult carIdentificationResult) {
        if(view!=null){
            this.view.onLicenceIdentifySuccess(carIdentificationResult);
        }
    }
}
