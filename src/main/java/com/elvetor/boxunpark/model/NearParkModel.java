/*
 * Fetches parking-lot data and reports it to the presenter on the main thread. Nearby lookups send
 * longitude and latitude, either paged 20 at a time or as one unpaged list. Searches filter either
 * by a region chosen by its deep level or by location, plus a name. Paged calls route page 1 to
 * the plain callbacks and later pages to the More callbacks, reading getRows() and getTotal(). The
 * two getRuleList overloads fetch rules for one lot, and the ParkInfoOrg form hands that lot back
 * with the rules.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.NearParkApi;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.RegionArea;
import com.elvetor.boxunpark.model.entity.Rule;
import com.elvetor.boxunpark.presenter.NearParkPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearParkModel extends BaseModel<NearParkApi> {

    /**
     * Each callback checks it for null, so a null presenter turns every result into a no-op.
     */
    private NearParkPresenter presenter;

    public NearParkModel(NearParkPresenter presenter) {
        super(NearParkApi.class);
        this.presenter = presenter;
    }

    /**
     * 获取停车场信息
     *
     * @param currentLongitude
     * @param currentLatitude
     * @param pageNum
     */
    public void getNearParkInfo(String currentLongitude, String currentLatitude, final int pageNum) {
        // Longitude and latitude go in as the caller's strings, unparsed; pageSize is fixed at 20
        // and pageNum is stringified, so page 3 is sent as pageNum "3" with pageSize "20".
        Map<String, String> options = new HashMap<>();
        options.put("lng", currentLongitude);
        options.put("lat", currentLatitude);
        options.put("pageNum", String.valueOf(pageNum));
        options.put("pageSize", String.valueOf(20));
        LogUtils.d("附近停车场参数：" + options.toString());
        // getNearParkInfo sends the whole map as request parameters, so the key names lng, lat,
        // pageNum and pageSize are what the server sees.
        api.getNearParkInfo(options)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ParkInfoOrg>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // Only pageNum 1 is a fresh load; 2, 3 or even 0 go to
                            // getMoreNearParkFailed, and the success path below splits the same
                            // way.
                            if (pageNum == 1) {
                                presenter.getNearParkFailed(code, msg);
                            } else {
                                presenter.getMoreNearParkFailed(code, msg);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<ParkInfoOrg>> response) {
                        // The whole response is logged via toString() before the presenter check,
                        // so it is logged even when no presenter is set.
                        LogUtils.e("附近停车场信息：" + response.toString());
                        if (presenter != null) {
                            if (pageNum == 1) {
                                presenter.getNearParkSuccess(response.getRows(), response.getTotal());
                            } else {
                                presenter.getMoreNearParkSuccess(response.getRows(), response.getTotal());
                            }
                        }
                    }
                });
    }

    /**
     * 获取停车场信息
     *
     * @param currentLongitude
     * @param currentLatitude
     */
    public void getNearParkList(String currentLongitude, String currentLatitude) {
        // Same coordinates as the paged call but with no pageNum or pageSize, so one request
        // returns whatever list the endpoint gives.
        Map<String, String> options = new HashMap<>();
        options.put("lng", currentLongitude);
        options.put("lat", currentLatitude);
        LogUtils.d("附近停车场参数(不分页)：" + options.toString());
        api.getNearParkList(options)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ParkInfoOrg>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // The unpaged list has a single failure callback, since there is no
                            // later page to tell apart.
                            presenter.getNearParkListFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<ParkInfoOrg>> response) {
                        LogUtils.e("附近停车场信息(不分页)：" + response.toString());
                        if (presenter != null) {
                            // The unpaged endpoint is read through getData() rather than
                            // getRows(), still paired with getTotal().
                            presenter.getNearParkListSuccess(response.getData(), response.getTotal());
                        }
                    }
                });
    }

    /**
     * 获取停车场规则
     *
     * @param parkCode
     */
    public void getRuleList(String parkCode) {
        // parkCode is passed straight to getRuleList as the lot identifier.
        LogUtils.d("获取停车场收费规则参数：" + parkCode);
        api.getRuleList(parkCode)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Rule>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.getRuleListFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<Rule>> response) {
                        LogUtils.e("查询条件停车场信息：" + response.toString());
                        if (presenter != null) {
                            // Passes null as the lot because only the code is known here; the
                            // presenter must accept a null first argument when this overload is
                            // used.
                            presenter.getRuleListSuccess(null, response.getData(), response.getTotal());
                        }
                    }
                });
    }

    /**
     * info must not be null, because getParkId() is called before the request. The lot object is
     * captured by the observer and returned with the rules, so the presenter can tie the rules to
     * that lot.
     */
    public void getRuleList(ParkInfoOrg info) {
        LogUtils.d("获取停车场收费规则参数：" + info.getParkId());
        api.getRuleList(info.getParkId())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Rule>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // Both rule overloads report failure through getRuleListFailed without
                            // the lot, so a failure does not say which lot was requested.
                            presenter.getRuleListFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<Rule>> response) {
                        LogUtils.e("查询条件停车场信息：" + response.toString());
                        if (presenter != null) {
                            presenter.getRuleListSuccess(info, response.getData(), response.getTotal());
                        }
                    }
                });
    }

    /**
     * 搜索停车场信息
     *
     * @param pageNum
     */
    public void getSearchParkList(RegionArea area, String name, final int pageNum) {
        Map<String, String> options = new HashMap<>();
        // Region filtering picks one key by area.getDeep(): "0" sends the code as provinceCode,
        // "1" as cityCode, "2" as countyCode. A null area, an empty deep or any other value such
        // as "3" adds no region key, so the search runs on name alone.
        if (area != null && !TextUtils.isEmpty(area.getDeep())) {
            if (area.getDeep().equals("0")) {
                options.put("provinceCode", area.getCode());
            } else if (area.getDeep().equals("1")) {
                options.put("cityCode", area.getCode());
            } else if (area.getDeep().equals("2")) {
                options.put("countyCode", area.getCode());
            }
        }
        // Page size is fixed at 20; name is put even when null or empty, and queryType is always
        // "1" in both search overloads.
        options.put("pageNum", String.valueOf(pageNum));
        options.put("pageSize", String.valueOf(20));
        options.put("name", name);
        options.put("queryType", "1");
        LogUtils.d("查询条件停车场参数：" + options.toString());
        // This overload calls getMonthParkInfo, while the location-based overload calls
        // getSearchParkInfo; both report through the same search callbacks, so the presenter
        // cannot tell which query produced a page.
        api.getMonthParkInfo(options)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ParkInfoOrg>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // pageNum 1 reports a first-page failure, any other value a load-more
                            // failure.
                            if (pageNum == 1) {
                                presenter.getSearchParkFailed(code, msg);
                            } else {
                                presenter.getMoreSearchParkFailed(code, msg);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<ParkInfoOrg>> response) {
                        LogUtils.e("查询条件停车场信息：" + response.toString());
                        if (presenter != null) {
                            // Rows and total are read with getRows() and getTotal(), as in the
                            // nearby paged call.
                            if (pageNum == 1) {
                                presenter.getSearchParkSuccess(response.getRows(), response.getTotal());
                            } else {
                                presenter.getMoreSearchParkSuccess(response.getRows(), response.getTotal());
                            }
                        }
                    }
                });
    }

    /**
     * 搜索停车场信息
     *
     * @param currentLongitude
     * @param currentLatitude
     * @param pageNum
     */
    public void getSearchParkList(String currentLongitude, String currentLatitude, String search, final int pageNum) {
        // Searches by name around the given coordinates instead of a region, with the same paging
        // and queryType as the region search.
        Map<String, String> options = new HashMap<>();
        options.put("pageNum", String.valueOf(pageNum));
        options.put("pageSize", String.valueOf(20));
        options.put("lng", currentLongitude);
        options.put("lat", currentLatitude);
        options.put("name", search);
        options.put("queryType", "1");
        LogUtils.d("查询条件停车场参数：" + options.toString());
        api.getSearchParkInfo(options)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ParkInfoOrg>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // Same first-page rule as the region search: only pageNum 1 counts as
                            // a fresh search.
                            if (pageNum == 1) {
                                presenter.getSearchParkFailed(code, msg);
                            } else {
                                presenter.getMoreSearchParkFailed(code, msg);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<ParkInfoOrg>> response) {
                        LogUtils.e("查询条件停车场信息：" + response.toString());
                        if (presenter != null) {
                            if (pageNum == 1) {
                                presenter.getSearchParkSuccess(response.getRows(), response.getTotal());
                            } else {
                                presenter.getMoreSearchParkSuccess(response.getRows(), response.getTotal());
                            }
                        }
                    }
                });
    }
}
