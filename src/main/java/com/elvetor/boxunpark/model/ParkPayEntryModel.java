/*
 * Sends a unified parking payment order, given as a ready-built Gson JsonObject, and returns the
 * result together with the payment method named in that object. The method is read up front and
 * kept for the success callback, so the presenter receives both. Requests go through
 * api_new_pay_entry rather than api, and results arrive on the main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ParkPayEntryApi;
import com.elvetor.boxunpark.model.entity.NewPayEntryResult;
import com.elvetor.boxunpark.presenter.ParkPayEntryPresenter;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkPayEntryModel extends BaseModel<ParkPayEntryApi> {
    private ParkPayEntryPresenter presenter;

    public ParkPayEntryModel(ParkPayEntryPresenter presenter) {
        super(ParkPayEntryApi.class);
        this.presenter = presenter;
    }

    public void onParkPayEntry(JsonObject object) {
        String method = null;
        JSONObject jsonObject = null;
        try {
            // The Gson object is parsed again as an org.json JSONObject only to read "method". If
            // parsing fails or the key is missing, the stack trace is printed, method stays null
            // and the request is still sent.
            jsonObject = new JSONObject(object.toString()); //通过json源文件创建json对象
            method = jsonObject.getString("method");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("停车统一下单参数：" + object);

        // Copied into a local that is never reassigned, so the anonymous observer can capture it.
        String finalMethod = method;
        api_new_pay_entry.onParkPayEntry(object)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//拦截后在主线程中执行
                .subscribe(new BaseObserver<NewPayEntryResult>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            presenter.onParkPayEntryFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<NewPayEntryResult> response) {
                        if (presenter != null) {
                            // The method read before sending travels with the result, so the
                            // presenter can handle each payment method differently.
                            presenter.onParkPayEntrySuccess(response.getData(), finalMethod);
                        }
                    }
                });
    }
}
