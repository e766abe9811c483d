/*
 * Serves the point-purchase screen: it fetches the quick-buy options and asks the server how many
 * points a typed amount converts to. Both methods go through the api_point field rather than api
 * and run on the IO scheduler. They report the data, or the error code and message, to the
 * presenter on the main thread. Neither keeps state, so they may be called in any order.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.BuyPointApi;
import com.elvetor.boxunpark.model.entity.FastBuyPointEntity;
import com.elvetor.boxunpark.presenter.BuyPointPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BuyPointModel extends BaseModel<BuyPointApi> {

    /**
     * Nullable callback target; null drops every result.
     */
    private BuyPointPresenter presenter;

    /**
     * Both methods below call api_point, not the api field typed by this constructor argument.
     */
    public BuyPointModel(BuyPointPresenter presenter) {
        super(BuyPointApi.class);
        this.presenter = presenter;
    }

    /**
     * 获取快速购买点列表
     */
    public void onFastBuyPointList() {
        // Takes no parameters and logs nothing; the whole list is forwarded on success.
        api_point.onFastBuyPointList()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<FastBuyPointEntity>>() {
                    @Override
                    protected void onErr(int errCode,String errMsg) {
                        if (presenter != null) presenter.onFastBuyPointListFail(errCode, errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<FastBuyPointEntity>> response) {
                        if (presenter != null) presenter.onFastBuyPointListSuccess(response.getData());
                    }
                });
    }

    /**
     * 计算输入的金额可以换取的点数
     * @param totalAmount 输入的金额
     */
    public void onMoneyToBinDian(String totalAmount) {
        // The amount is passed as the raw string the user entered. No parsing or range check
        // happens here, so empty or non-numeric text reaches the server as is.
        api_point.onMoneyToBinDian(totalAmount)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int errCode,String errMsg) {
                        if (presenter != null) presenter.onMoneyToBinDianFail(errCode,errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        // The converted point count arrives as a String, not a number, and is
                        // passed on without conversion.
                        if (presenter != null) presenter.onMoneyToBinDianSuccess(response.getData());
                    }
                });
    }

}
