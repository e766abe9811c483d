/*
 * Fetches the preset prepaid amounts for charging and hands the String array, or the failure code
 * and message, to a ChangingFastAmountPresenter. The call takes no parameters at all, runs on the
 * IO scheduler and calls back on the main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ChangingFastAmountListApi;
import com.elvetor.boxunpark.presenter.ChangingFastAmountPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 充电预付的快捷金额
 */
public class ChangingFastAmountModel extends BaseModel<ChangingFastAmountListApi> {

    /**
     * Set once in the constructor; the null checks in both callbacks make a null presenter
     * harmless.
     */
    private ChangingFastAmountPresenter presenter;

    public ChangingFastAmountModel(ChangingFastAmountPresenter presenter) {
        super(ChangingFastAmountListApi.class);
        this.presenter = presenter;
    }

    public void onChangingFastAmountList() {
        LogUtils.d("获取充电快捷金额");
        // No user id or other input is sent, so the request is identical for every user.
        api.onChangingFastAmountList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String[]>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onChangingFastAmountListFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String[]> response) {
                        if (presenter != null) {
                            // The amounts stay as strings. No parsing, checking or ordering
                            // happens in this model.
                            presenter.onChangingFastAmountListSuccess(response.getData());
                        }
                    }
                });
    }
}
