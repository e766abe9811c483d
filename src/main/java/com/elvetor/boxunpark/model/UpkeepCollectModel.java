/*
 * Adds and removes maintenance-shop favourites for the current user and loads the favourites list,
 * reporting each outcome to the presenter given at construction. Every method builds a string map
 * or argument list, logs it, sends it through UpkeepCollectApi on the IO scheduler and observes
 * the result on the Android main thread. Adds go to one endpoint and both kinds of delete go to
 * another. The overloads differ in which keys they send and in what they hand back on success: the
 * UpkeepShop when one was given, otherwise null.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.UpkeepCollectApi;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.UpkeepShop;
import com.elvetor.boxunpark.presenter.UpkeepCollectPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 维修养护门店收藏
 */
public class UpkeepCollectModel extends BaseModel<UpkeepCollectApi> {

    /**
     * Gets every callback; because of the null checks, a null presenter drops results while
     * requests still go out.
     */
    private UpkeepCollectPresenter presenter;

    public UpkeepCollectModel(UpkeepCollectPresenter presenter) {
        super(UpkeepCollectApi.class);
        this.presenter = presenter;
    }

    /**
     * Removes a favourite by parkId through the same delete endpoint as
     * onUpkeepCollectDel(UpkeepShop), which sends deptId instead. Success reports a null shop
     * because none was given.
     */
    public void onParkCollectDel(String parkId) {
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty covers both null and length zero, so a missing user id is sent as ""
        // rather than null.
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        // parkId is put as given, with no empty-string fallback.
        params.put("parkId", parkId);

        LogUtils.d("获取取消收藏参数：" + params.toString());

        api.onUpkeepCollectDel(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {

                    @Override
                    protected void onErr(int errCode, String message) {
                        if (null != presenter) {
                            presenter.onUpkeepCollectDelFail(errCode, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (null != presenter) {
                            presenter.onUpkeepCollectDelSuccess(null);
                        }
                    }
                });
    }

    /**
     * @param upkeepShop 门店
     */
    public void onUpkeepCollect(UpkeepShop upkeepShop) {
        // Copies deptId and deptName from the shop and replaces null or empty values with "", so
        // the map never holds null. For example, a shop with deptId "12" and a null name sends
        // deptName "".
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("deptId", TextUtils.isEmpty(upkeepShop.getDeptId()) ? "" : upkeepShop.getDeptId());
        params.put("deptName", TextUtils.isEmpty(upkeepShop.getDeptName()) ? "" : upkeepShop.getDeptName());

        LogUtils.d("获取收藏门店参数：" + params.toString());

        api.onUpkeepCollect(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {

                    @Override
                    protected void onErr(int errCode, String message) {
                        if (null != presenter) {
                            presenter.onUpkeepCollectFail(errCode, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (null != presenter) {
                            // Hands back the same shop that was passed in, captured by the
                            // anonymous observer, so the presenter receives the very item whose
                            // add succeeded.
                            presenter.onUpkeepCollectSuccess(upkeepShop);
                        }
                    }
                });
    }

    /**
     * @param deptId   门店ID
     * @param deptName 门店名称
     */
    public void onUpkeepCollect(String deptId, String deptName) {
        // Sends deptId and deptName unchanged, so null values reach the API as given. Success is
        // reported with a null shop because only strings were supplied.
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("deptId", deptId);
        params.put("deptName", deptName);

        LogUtils.d("获取收藏门店参数：" + params.toString());

        api.onUpkeepCollect(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {

                    @Override
                    protected void onErr(int errCode, String message) {
                        if (null != presenter) {
                            presenter.onUpkeepCollectFail(errCode, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (null != presenter) {
                            presenter.onUpkeepCollectSuccess(null);
                        }
                    }
                });
    }

    /**
     * @param upkeepShop 门店
     */
    public void onUpkeepCollectDel(UpkeepShop upkeepShop) {
        // Sends only userId and deptId, with deptId set to "" when null or empty; deptName is not
        // sent.
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("deptId", TextUtils.isEmpty(upkeepShop.getDeptId()) ? "" : upkeepShop.getDeptId());

        LogUtils.d("获取取消收藏门店参数：" + params.toString());

        api.onUpkeepCollectDel(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {

                    @Override
                    protected void onErr(int errCode, String message) {
                        if (null != presenter) {
                            presenter.onUpkeepCollectDelFail(errCode, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (null != presenter) {
                            // Returns the shop that was passed in, as onUpkeepCollect(UpkeepShop)
                            // does for adds.
                            presenter.onUpkeepCollectDelSuccess(upkeepShop);
                        }
                    }
                });
    }

    /**
     * 收藏列表
     */
    public void onUpkeepCollectList() {
        // The id is logged with the same empty-string fallback that the request below uses.
        LogUtils.d("获取收藏门店列表参数：" + (TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id));

        // The second argument is a fixed "1"; the list in the response, possibly null, is passed
        // on unchanged.
        api.onUpkeepCollectList(
                TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id,
                "1")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<UpkeepShop>>() {

                    @Override
                    protected void onErr(int errCode, String message) {
                        if (null != presenter) {
                            presenter.onUpkeepCollectListFail(errCode, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<UpkeepShop>> response) {
                        if (null != presenter) {
                            presenter.onUpkeepCollectListSuccess(response.getData());
                        }
                    }
                });
    }
}
