/*
 * Fetches one page of the current user's point detail records and routes the result back to a
 * PointDetailPresenter. The request for onPointDetailList runs on the RxJava IO scheduler, and its
 * callbacks are delivered on the Android main thread. Whether a result goes to the first-page
 * callbacks or the "more" callbacks depends only on the page number.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.PointDetailApi;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.PointDetail;
import com.elvetor.boxunpark.presenter.PointDetailPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 积分明细
 */
public class PointDetailModel extends BaseModel<PointDetailApi> {

    /**
     * Receives every result of this model; set only in the constructor, and a null presenter makes
     * the callbacks drop results silently.
     */
    private PointDetailPresenter presenter;

    public PointDetailModel(PointDetailPresenter presenter) {
        super(PointDetailApi.class);
        this.presenter=presenter;
    }

    /**
     * Requests a page for the given type, e.g. type with pageNum 3 sends page "3" of size "20" and
     * reports through the "More" callbacks.
     */
    public void onPointDetailList(String type, int pageNum) {
        // The user id comes from Me.info() at call time, and page size and number travel as
        // strings, so 20 records per page is fixed here.
        api_point.onPointDetailList(Me.info().id,type,String.valueOf(20),String.valueOf(pageNum))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PointDetail>>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            // Only page 1 counts as a fresh load; any other value, including 0 or
                            // negatives, is treated as loading more.
                            if (pageNum == 1) {
                                presenter.onPointDetailListFail(code, message);
                            } else {
                                presenter.onPointDetailListMoreFail(code, message);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<PointDetail>> response) {
                        if (presenter != null) {
                            if (pageNum == 1) {
                                // Paged results are read from getRows with getTotal so the
                                // presenter can tell whether more pages remain.
                                presenter.onPointDetailListSuccess(response.getRows(), response.getTotal());
                            } else {
                                presenter.onPointDetailListMoreSuccess(response.getRows(), response.getTotal());
                            }
                        }
                    }
                });
    }
}
