/*
 * Fetches dictionary entries of one type from the server and hands them to a DictionaryPresenter.
 * The request is subscribed on RxJava's io scheduler, both outcomes are delivered on the Android
 * main thread, and on success the requested type is echoed back to the presenter.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.DictionaryApi;
import com.elvetor.boxunpark.model.entity.Dictionary;
import com.elvetor.boxunpark.presenter.DictionaryPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 字典
 */
public class DictionaryModel extends BaseModel<DictionaryApi> {

    /**
     * May be null if the constructor received null; every callback checks it first, so results are
     * then dropped without notice.
     */
    private DictionaryPresenter userWordsPresenter;

    public DictionaryModel(DictionaryPresenter userWordsPresenter) {
        super(DictionaryApi.class);
        this.userWordsPresenter = userWordsPresenter;
    }

    /**
     * 获取字典类型
     *
     * @param type
     */
    public void getDictType(final String type) {
        LogUtils.d("获取字典类型参数：" + type);
        api_1.getDictType(type).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<Dictionary>>() {
            @Override
            protected void onErr(int code, String msg) {
                if (userWordsPresenter != null) {
                    userWordsPresenter.onDictTypeFailed(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<List<Dictionary>> response) {
                if (userWordsPresenter != null) {
                    // The type captured from the call is passed back with the list so the
                    // presenter can match a response to the type it asked for.
                    userWordsPresenter.onDictTypeSuccess(response.getData(), type);
                }
            }
        });

    }
}
