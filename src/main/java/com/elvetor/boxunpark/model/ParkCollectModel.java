/*
 * Adds, removes and lists parks in the current user's favourites through ParkCollectApi, and
 * passes each outcome to the ParkCollectPresenter. Collect and delete each come in two overloads.
 * One takes a ParkInfoOrg and hands that same object back on success; the other takes a bare park
 * id and hands back null, so the presenter can tell which form was used. Every request sends the
 * user id from Me.info(), replaced by an empty string when it is empty, and all results are
 * delivered on the Android main thread. Calls are independent; nothing is kept between them except
 * the presenter.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ParkCollectApi;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.presenter.ParkCollectPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkCollectModel extends BaseModel<ParkCollectApi> {
    /**
     * Receives every result; each callback is skipped while this is null.
     */
    private ParkCollectPresenter presenter;

    public ParkCollectModel(ParkCollectPresenter presenter) {
        super(ParkCollectApi.class);
        this.presenter = presenter;
    }

    /**
     * parkInfoOrg is final so the success callback can return the same object to the presenter
     * once the request completes. An empty park id is sent as "" rather than null.
     */
    public void onParkCollect(final ParkInfoOrg parkInfoOrg) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        param.put("parkId", !TextUtils.isEmpty(parkInfoOrg.getParkId()) ? parkInfoOrg.getParkId() : "");

        LogUtils.d("获取收藏参数：" + param.toString());

        api.onParkCollect(param)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//拦截后在主线程中执行
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            presenter.onParkCollectFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            // Handing back the same park object lets the presenter update that
                            // exact entry.
                            presenter.onParkCollectSuccess(parkInfoOrg);
                        }
                    }
                });
    }

    /**
     * Unlike the ParkInfoOrg overload, parkId is put unchanged, so a null or empty id is sent as
     * given.
     */
    public void onParkCollect(String parkId) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        param.put("parkId", parkId);
        LogUtils.d("获取收藏参数：" + param.toString());

        api.onParkCollect(param)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//拦截后在主线程中执行
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            presenter.onParkCollectFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            // Null tells the presenter this result came from the id-based call, so
                            // no park object is available.
                            presenter.onParkCollectSuccess(null);
                        }
                    }
                });
    }

    /**
     * The removal counterpart of onParkCollect: it calls onParkCollectDel on the API and reports
     * through the Del callbacks of the presenter.
     */
    public void onParkCollectDel(final ParkInfoOrg parkInfoOrg) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        param.put("parkId", !TextUtils.isEmpty(parkInfoOrg.getParkId()) ? parkInfoOrg.getParkId() : "");
        LogUtils.d("获取取消收藏参数：" + param.toString());

        api.onParkCollectDel(param)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//拦截后在主线程中执行
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            presenter.onParkCollectDelFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            // Returns the same park object, so the caller can find and drop that
                            // entry.
                            presenter.onParkCollectDelSuccess(parkInfoOrg);
                        }
                    }
                });
    }

    /**
     * parkId is passed through with no empty check, as in the id-based collect overload.
     */
    public void onParkCollectDel(String parkId) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        param.put("parkId", parkId);
        LogUtils.d("获取取消收藏参数：" + param.toString());

        api.onParkCollectDel(param)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//拦截后在主线程中执行
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            presenter.onParkCollectDelFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            // Null marks the id-based delete, matching the id-based collect.
                            presenter.onParkCollectDelSuccess(null);
                        }
                    }
                });
    }

    /**
     * The list request takes the user id and a fixed second argument "0" directly, instead of a
     * parameter map.
     */
    public void onParkCollectList() {
        LogUtils.d("获取收藏列表参数：" + (TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id));

        api.onParkCollectList((TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id), "0")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//拦截后在主线程中执行
                .subscribe(new BaseObserver<List<ParkInfoOrg>>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            presenter.onParkCollectListFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<ParkInfoOrg>> response) {
                        if (presenter != null) {
                            // The presenter receives the list taken from the response's data
                            // field.
                            presenter.onParkCollectListSuccess(response.getData());
                        }
                    }
                });
    }
}
