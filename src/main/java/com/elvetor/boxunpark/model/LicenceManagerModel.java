/*
 * Binds and unbinds licence plates and lists the bound ones, reporting each result to a
 * LicenceManagerPresenter. Every success first writes the returned car list into Me through
 * saveCars, then calls the presenter. A presenter reading Me.info() in its callback therefore
 * already sees the new list. Bind and unbind send only plate, colour type and normal type, while
 * the list request sends the current user id. Calls run on an RxJava IO thread and report on the
 * Android main thread.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.LicenceManagerApi;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.model.entity.UserInfo;
import com.elvetor.boxunpark.presenter.LicenceManagerPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 车牌管理：绑定、解绑、列表。每次成功后把车辆列表存入 Me。
 */
public class LicenceManagerModel extends BaseModel<LicenceManagerApi> {

    private LicenceManagerPresenter presenter;

    /**
     * The API interface class comes from the caller instead of being fixed here as in the other
     * models.
     */
    public LicenceManagerModel(Class<LicenceManagerApi> cls, LicenceManagerPresenter presenter) {
        super(cls);
        this.presenter = presenter;
    }

    /**
     * 绑定车牌
     */
    public void onSubmit(String carNo, String colorType, String carNormalType) {
        LogUtils.d("绑定车牌：carNo=" + carNo + ", colorType=" + colorType + ", carNormalType=" + carNormalType);
        api.onSubmit(carNo, colorType, carNormalType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onSubmitFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<UserInfo> response) {
                        // A null UserInfo skips the save but is still passed to the presenter.
                        if (response.getData() != null) {
                            saveCars(response.getData().getCars());
                        }
                        if (presenter != null) {
                            presenter.onSubmitSuccess(response.getData());
                        }
                    }
                });
    }

    /**
     * 解绑车牌
     */
    public void onUnbind(String carNo, String colorType, String carNormalType) {
        LogUtils.d("解绑车牌：carNo=" + carNo + ", colorType=" + colorType + ", carNormalType=" + carNormalType);
        api.onUnbind(carNo, colorType, carNormalType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onUnbindFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<UserInfo> response) {
                        // As in onSubmit, the stored cars come from the returned UserInfo, which
                        // may be null.
                        if (response.getData() != null) {
                            saveCars(response.getData().getCars());
                        }
                        if (presenter != null) {
                            presenter.onUnbindSuccess(response.getData());
                        }
                    }
                });
    }

    /**
     * 已绑定的车牌
     */
    public void onUserCarList() {
        LogUtils.d("获取绑定车牌列表");
        // A null or empty user id is sent as an empty string.
        api.onUserCarList(TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<UserCar>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onUserCarListFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<UserCar>> response) {
                        // The list comes straight from data. Because saveCars ignores null, a null
                        // payload leaves the stored cars unchanged while the presenter still
                        // receives null.
                        saveCars(response.getData());
                        if (presenter != null) {
                            presenter.onUserCarListSuccess(response.getData());
                        }
                    }
                });
    }

    /**
     * Keeps the user's cars as login does, so the screens that read Me.info().licences see the
     * change; an empty list clears them, an absent one (null) leaves them as they are.
     */
    private void saveCars(List<UserCar> cars) {
        if (cars == null) {
            return;
        }
        // For example, a list of two cars is stored as the bound-licence data list, while an empty
        // list stores null under the same key.
        if (cars.size() > 0) {
            Me.info().setDataList(Me.USER_BIND_LICENCE, cars);
        } else {
            Me.info().update(Me.USER_BIND_LICENCE, null);
        }
    }
}
