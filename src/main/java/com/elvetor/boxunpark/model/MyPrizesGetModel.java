/*
 * Submits the delivery details for a won prize and tells the presenter whether the upload
 * succeeded, running the request on the io scheduler and the callback on the main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.MyPrizesGetApi;
import com.elvetor.boxunpark.presenter.MyPrizesGetPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 抽奖记录领取
 */
public class MyPrizesGetModel extends BaseModel<MyPrizesGetApi> {

    /**
     * Each callback checks this for null before use.
     */
    private MyPrizesGetPresenter presenter;

    public MyPrizesGetModel(MyPrizesGetPresenter presenter) {
        super(MyPrizesGetApi.class);
        this.presenter = presenter;
    }

    /**
     * 上传领奖信息
     * @param id
     */
    public void onLedPrize(String id,String consignee,String phone,String address) {
        // The four values are sent as a map under the keys id, consignee, phone and address;
        // nothing is validated here, so empty strings reach the server as given.
        Map<String, String> options = new HashMap<>();
        options.put("id", id);
        options.put("consignee", consignee);
        options.put("phone", phone);
        options.put("address", address);
        api.onLedPrize(options)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        // Failure passes BaseObserver's int code and message on unchanged.
                        if (presenter != null) {
                            presenter.onLedPrizeFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        // The String returned on success is not read; only the fact of success is
                        // reported.
                        if (presenter != null) {
                            presenter.onLedPrizeSuccess();
                        }
                    }
                });
    }

}
