/*
 * Loads the current user's prize records page by page and asks the server to convert a prize,
 * reporting each outcome to the presenter on the main thread. Both requests read the user id from
 * Me.info() when called. The list request splits its callbacks by whether it fetched the first
 * page or a later one.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.MyPrizesApi;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.PrizeRecord;
import com.elvetor.boxunpark.presenter.MyPrizesPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的奖励
 */
public class MyPrizesModel extends BaseModel<MyPrizesApi> {

    private MyPrizesPresenter presenter;

    public MyPrizesModel(MyPrizesPresenter presenter) {
        super(MyPrizesApi.class);
        this.presenter = presenter;
    }

    /**
     * 转换奖励
     * @param id
     */
    public void onFallbackPrize(String id) {
        // The prize id and the current user's id travel together as a map; success reports no
        // data, only that the conversion call succeeded.
        Map<String, String> options = new HashMap<>();
        options.put("id", id);
        options.put("userId", Me.info().id);
        api.onFallbackPrize(options)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onFallbackPrizeFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            presenter.onFallbackPrizeSuccess();
                        }
                    }
                });
    }

    /**
     * 获取我的奖品列表
     *
     * @param activityId
     * @param pageNum
     */
    public void onMyPrizeRecordList(String activityId, final int pageNum) {
        // Page size is fixed at 20 and both numbers are sent as strings; pageNum is passed through
        // unchanged, and only the value 1 is treated as a first page below.
        api.onMyPrizeRecordList(Me.info().id, activityId, String.valueOf(20), String.valueOf(pageNum))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PrizeRecord>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // Page 1 counts as a fresh load and any other value, including 0, as a
                            // load-more, so pageNum 1 fails through onMyPrizeRecordListFail and
                            // pageNum 2 through onMyPrizeRecordListMoreFail.
                            if (pageNum == 1) {
                                presenter.onMyPrizeRecordListFail(code, msg);
                            } else {
                                presenter.onMyPrizeRecordListMoreFail(code, msg);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<PrizeRecord>> response) {
                        if (presenter != null) {
                            if (pageNum == 1) {
                                // Paged results come from getRows() with getTotal(), not
                                // getData(), so the presenter gets this page's rows and the total
                                // the response reports.
                                presenter.onMyPrizeRecordListSuccess(response.getRows(), response.getTotal());
                            } else {
                                presenter.onMyPrizeRecordListMoreSuccess(response.getRows(), response.getTotal());
                            }
                        }
                    }
                });
    }

}
