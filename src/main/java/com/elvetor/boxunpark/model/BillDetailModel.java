/*
 * Fetches one bill by trade id from the app host and hands the result or the error to the
 * presenter on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.BillDetailApi;
import com.elvetor.boxunpark.model.entity.Bill;
import com.elvetor.boxunpark.presenter.BillDetailPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BillDetailModel extends BaseModel<BillDetailApi> {
    /**
     * May be null; the callbacks check it and then drop the result.
     */
    private BillDetailPresenter presenter;

    public BillDetailModel(BillDetailPresenter presenter) {
        super(BillDetailApi.class);

        this.presenter = presenter;
    }

    public void getBillDetail(String tradeId) {
        // The request runs on the IO scheduler, and observeOn moves delivery to the main thread,
        // so presenter callbacks run there.
        this.api_1.getBillDetail(tradeId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Bill>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // Errors go to the presenter's bill-list failure callback, with the
                            // code and message supplied by BaseObserver.
                            presenter.getBillListFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<Bill> res) {
                        if (presenter != null) {
                            // Only the data part of the response is passed on.
                            presenter.getBillListSuccess(res.getData());
                        }
                    }
                });
    }
}
