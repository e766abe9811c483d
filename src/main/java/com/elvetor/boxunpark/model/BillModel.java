/*
 * Loads bills filtered by trade status one page at a time, with a fixed page size of 20. It tells
 * the presenter whether each result belongs to a first load or to a further page.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.BillApi;
import com.elvetor.boxunpark.model.entity.Bill;
import com.elvetor.boxunpark.presenter.BillPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BillModel extends BaseModel<BillApi> {
    private BillPresenter presenter;

    public BillModel(BillPresenter presenter) {
        super(BillApi.class);
        this.presenter = presenter;
    }

    /**
     * pageNum is final so the anonymous observer can read it to route the callbacks.
     */
    public void getBillList(
            String tradeStatus, final int pageNum) {
        // Page number and size are sent as strings; for pageNum 3 the call gets "3" and "20".
        this.api_1.getBillList(tradeStatus, String.valueOf(pageNum), String.valueOf(20))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Bill>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // Page 1 counts as a fresh load; any other number, including 0, goes
                            // to the load-more callbacks.
                            if (pageNum == 1) {
                                presenter.getBillListFail(code, msg);
                            } else {
                                presenter.getMoreBillListFail(code, msg);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<Bill>> res) {
                        if (presenter != null) {
                            if (pageNum == 1) {
                                // Paged replies carry their items in getRows() and the overall
                                // count in getTotal(), rather than in getData().
                                presenter.getBillListSuccess(res.getRows(), res.getTotal());
                            } else {
                                presenter.getMoreBillListSuccess(res.getRows(), res.getTotal());
                            }
                        }
                    }
                });
    }
}
