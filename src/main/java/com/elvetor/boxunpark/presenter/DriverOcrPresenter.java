/*
 * Runs an OCR request on an image file: onDriverOCr passes the file path and an access token to a
 * DriverOcrModel built with this presenter, and the two result methods relay either a DriverInfo
 * or an error to the view, each tagged with the same file path.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.DriverOcrModel;
import com.elvetor.boxunpark.model.entity.DriverInfo;
import com.elvetor.boxunpark.presenter.view.DriverOcrView;

/**
 * 拍摄驾驶证
 */
public class DriverOcrPresenter extends BasePresenter {

    /**
     * Only the constructor sets this field, so it is null only when a null view was passed in;
     * each callback checks it before forwarding.
     */
    private DriverOcrView view;
    private DriverOcrModel model;

    public DriverOcrPresenter(Context ctx, DriverOcrView DriverOcrView){
        super(ctx);
        this.view = DriverOcrView;
        // The model is given this presenter, so it holds a reference through which
        // DriverOcrSuccess and DriverOcrFail can be reached.
        this.model = new DriverOcrModel(this);
    }

    public void onDriverOCr(String filePath,String accessToken){
        this.model.onDriverOCr(filePath,accessToken);
    }

    public void DriverOcrFail(String error, String filePath) {
        if(view!=null){
            this.view.DriverOcrFail(error,filePath);
        }
    }

    public void DriverOcrSuccess(DriverInfo driverInfo, String filePath) {
        if(view!=null){
            this.view.DriverOcrSuccess(driverInfo,filePath);
        }
    }
}
