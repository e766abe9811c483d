/*
 * Loads the list of bill info entries for a trade id from the app host. The call runs on the IO
 * scheduler, and the list or the error is reported to the presenter on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.BillInfoApi;
import com.elvetor.boxunpark.model.entity.BillInfo;
import com.elvetor.boxunpark.presenter.BillInfoPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BillInfoModel extends BaseModel<BillInfoApi> {
    /**
     * May be null; both callbacks check it and then do nothing.
     */
    private BillInfoPresenter presenter;

    public BillInfoModel(BillInfoPresenter presenter) {
        super(BillInfoApi.class);
        this.presenter = presenter;
    }

    public void getBillInfoList(String tradeId) {
        this.api_1.getBillInfoList(tradeId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<BillInfo>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // The code and message come from BaseObserver's error handling and are
                            // forwarded unchanged.
                            presenter.getBillInfoListFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<BillInfo>> res) {
                        if (presenter != null) {
                            // res.getData() holds the whole list; no paging fields are read here,
                            // unlike the paged models.
                            presenter.getBillInfoListSuccess(res.getData());
                        }
                    }
                });
    }
}
