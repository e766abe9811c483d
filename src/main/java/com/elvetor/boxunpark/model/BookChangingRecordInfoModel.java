/*
 * Fetches the detail of one charging booking record by its record id from the app host. It reports
 * the detail or the error to the presenter on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.BookChangingRecordInfoApi;
import com.elvetor.boxunpark.model.entity.BookChargingRecordDetail;
import com.elvetor.boxunpark.presenter.BookChangingRecordInfoPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BookChangingRecordInfoModel extends BaseModel<BookChangingRecordInfoApi> {
    /**
     * May be null; in that case responses are received but dropped.
     */
    private BookChangingRecordInfoPresenter presenter;

    public BookChangingRecordInfoModel(BookChangingRecordInfoPresenter presenter) {
        super(BookChangingRecordInfoApi.class);

        this.presenter = presenter;
    }

    public void getBookChangingRecordInfo(final String recodeId) {
        // The id is logged on the caller's thread before the request is made.
        LogUtils.d("获取预约充电记录详情参数：recodeId="+recodeId);
        // Subscribing starts the request on the IO scheduler; results come back on the main thread
        // through BaseObserver's onErr or onSuccess.
        this.api_1.getBookChangingRecordInfo(recodeId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BookChargingRecordDetail>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.getBookChangingRecordInfoFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<BookChargingRecordDetail> res) {
                        if (presenter != null) {
                            // Only getData() is passed on; this reply is a single detail object,
                            // not a page.
                            presenter.getBookChangingRecordInfoSuccess(res.getData());
                        }
                    }
                });
    }
}
