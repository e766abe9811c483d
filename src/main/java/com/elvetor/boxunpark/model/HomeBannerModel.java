/*
 * Fetches the home-page banner list for a type and car number and passes the list or the error to
 * a HomeBannerPresenter. The request is subscribed on the io scheduler and results are observed on
 * the Android main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.HomeBannerApi;
import com.elvetor.boxunpark.model.entity.HomeBanner;
import com.elvetor.boxunpark.presenter.HomeBannerPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 首页广告栏
 */
public class HomeBannerModel extends BaseModel<HomeBannerApi> {

    private HomeBannerPresenter presenter;

    public HomeBannerModel(HomeBannerPresenter presenter) {
        super(HomeBannerApi.class);
        this.presenter = presenter;
    }

    /**
     * 获取广告列表
     *
     * @param type
     * @param carNo
     */
    public void onBannerList(String type, String carNo) {

        // Both arguments go to the API unchanged and are not logged, unlike several sibling
        // models.
        api_1.onBannerList(type, carNo).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<HomeBanner>>() {
            @Override
            protected void onErr(int code, String msg) {
                // With a null presenter, failures and results alike are dropped without notice.
                if (presenter != null) {
                    presenter.onBannerListFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<List<HomeBanner>> response) {
                if (presenter != null) {
                    // Only getData is forwarded; no paging fields are read.
                    presenter.onBannerListSuccess(response.getData());
                }
            }

        });
    }
}
