/*
 * Sends a driving-licence image for recognition and reports the parsed DriverInfo or an error to a
 * DriverOcrPresenter. The side is wrapped in a JSON object and serialised into a configure string,
 * which travels with the image in a string map. Callbacks run on the Android main thread, and the
 * side is echoed back on success.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.DriverOcrObserver;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.DriverOcrApi;
import com.elvetor.boxunpark.model.entity.DriverInfo;
import com.elvetor.boxunpark.presenter.DriverOcrPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾驶证ocr
 */
public class DriverOcrModel extends BaseModel<DriverOcrApi> {

    private DriverOcrPresenter presenter;

    public DriverOcrModel(DriverOcrPresenter presenter) {
        super(DriverOcrApi.class);
        this.presenter = presenter;
    }

    /**
     * 驾驶证识别
     * @param image 图片数据
     * @param side 识别面
     */
    public void onDriverOCr(final String image, final String side) {
        JSONObject json = new JSONObject();
        try {
            // With a non-null side, configure becomes for example {"side":"front"}; org.json drops
            // a key whose value is null, which would leave configure as {}.
            json.put("side",side);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String configure  = json.toString();
        Map<String, String> params = new HashMap<>();
        params.put("image", image);
        params.put("configure", configure);
        LogUtils.d("获取DriverOcr识别参数：" + params.toString());
        api_driver_ocr.onDriverOCr(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DriverOcrObserver() {
            // This observer type reports the error code as a String, unlike the int codes of the
            // BaseObserver-based models.
            @Override
            protected void onErr(String code, String msg) {
                if (presenter != null) {
                    presenter.DriverOcrFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(DriverInfo dryOcrInfo) {
                if (presenter != null) {
                    // The side captured from the call is returned with the result so the presenter
                    // knows which face was recognised.
                    presenter.DriverOcrSuccess(dryOcrInfo, side);
                }
            }

        });
    }
}
