/*
 * Loads one PlatformSuperiority object from api.onBaseData, a request that takes no parameters,
 * and hands either the result or the error code and message to the presenter on the main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.PlatformSuperiorityApi;
import com.elvetor.boxunpark.model.entity.PlatformSuperiority;
import com.elvetor.boxunpark.presenter.PlatformSuperiorityPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PlatformSuperiorityModel extends BaseModel<PlatformSuperiorityApi> {
    /**
     * Callback target fixed by the constructor; when it is null, results are discarded.
     */
    private PlatformSuperiorityPresenter presenter;

    public PlatformSuperiorityModel(PlatformSuperiorityPresenter presenter) {
        super(PlatformSuperiorityApi.class);
        this.presenter = presenter;
    }
    public void onBaseData() {
        // The request runs on the IO scheduler and its callbacks run on the Android main thread,
        // so presenter methods are invoked on the UI thread.
        api.onBaseData().subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<PlatformSuperiority>() {
            @Override
            protected void onErr(int code, String msg) {
                if (presenter != null) {
                    presenter.onBaseDataFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<PlatformSuperiority> value) {
                if (presenter != null) {
                    presenter.onBaseDataSuccess(value.getData());
                }
            }
        });
    }
}
