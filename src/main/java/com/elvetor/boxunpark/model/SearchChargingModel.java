/*
 * Searches charging piles in two ways and reports results to a SearchChargingPresenter. The paged
 * search sends location, name and city with a fixed page size and splits results into first-page
 * and load-more callbacks. The nearby search sends only coordinates and always uses the first-page
 * callbacks. Both requests run on the IO scheduler and call back on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.SearchChargingApi;
import com.elvetor.boxunpark.model.entity.ChargingPile;
import com.elvetor.boxunpark.presenter.SearchChargingPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchChargingModel extends BaseModel<SearchChargingApi> {
    private SearchChargingPresenter presenter;

    public SearchChargingModel(SearchChargingPresenter presenter) {
        super(SearchChargingApi.class);
        this.presenter = presenter;
    }

    /**
     * Coordinates and names are passed through as strings; e.g. pageNum 2 sends "2" with page size
     * "10" and reports through the load-more callbacks.
     */
    public void onChargingPileList(String lng, String lat, String poiName, String cityName, final int pageNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("lng", lng);
        params.put("lat", lat);
        // The query type is fixed at "1" for this search.
        params.put("queryType", "1");
        params.put("name", poiName);
        // The cityName argument is sent under the key "cityCode".
        params.put("cityCode", cityName);
        params.put("pageNum", String.valueOf(pageNum));
        // At 10 per page, a total of 25 spans pages 1 to 3.
        params.put("pageSize", String.valueOf(10));//默认按10个单页
        LogUtils.d("获取充电桩列表参数：" + params.toString());
        api.onChargingPileList(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ChargingPile>>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            // Only page 1 is a fresh load; any other page number is treated as
                            // loading more.
                            if (pageNum == 1) {
                                presenter.onChargingPileListFail(code, message);
                            } else {
                                presenter.onLoadMoreChargingPileListFail(code, message);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<ChargingPile>> response) {
                        if (presenter != null) {
                            if (pageNum == 1) {
                                // Paged results come from getRows, with getTotal for the overall
                                // count.
                                presenter.onChargingPileListSuccess(response.getRows(), response.getTotal());
                            } else {
                                presenter.onLoadMoreChargingPileListSuccess(response.getRows(), response.getTotal());
                            }
                        }
                    }
                });
    }

    /**
     * Finds piles near a point, with no paging parameters and no name or city filter.
     */
    public void onNearChargingPileList(String lng, String lat) {
        Map<String, Object> params = new HashMap<>();
        params.put("lng", lng);
        params.put("lat", lat);
        LogUtils.d("获取充电桩列表参数：" + params.toString());
        api.onNearChargingPileList(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ChargingPile>>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            // Reuses the first-page callbacks, so a nearby result replaces the
                            // list the way a fresh search does.
                            presenter.onChargingPileListFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<ChargingPile>> response) {
                        if (presenter != null) {
                            // Unlike the paged search, the list is read from getData, but getTotal
                            // is still passed alongside it.
                            presenter.onChargingPileListSuccess(response.getData(), response.getTotal());
                        }
                    }
                });
    }
}
