/*
 * Loads charging booking records one page at a time, 20 per page, filtered by order status.
 * First-page and later-page results are reported through separate presenter callbacks.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.BookChangingRecordListApi;
import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;
import com.elvetor.boxunpark.presenter.BookChangingRecordListPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookChangingRecordListModel extends BaseModel<BookChangingRecordListApi> {
    private BookChangingRecordListPresenter presenter;

    public BookChangingRecordListModel(BookChangingRecordListPresenter presenter) {
        super(BookChangingRecordListApi.class);

        this.presenter = presenter;
    }

    /**
     * pageNum is final so the observer below can tell a first load from a load-more.
     */
    public void getBookChangingRecordList(
             final int pageNum,int orderStatus) {
        // All query values go in as strings in one map, which is handed to the API method as a
        // whole.
        Map<String,String> params=new HashMap<>();
        params.put("pageNum",String.valueOf(pageNum));
        params.put("pageSize",String.valueOf(20));
        // Status 0 is sent as -1 and any other value as it is: 0 gives "-1", 3 gives "3".
        params.put("orderStatus",String.valueOf(orderStatus==0?-1:orderStatus));
        // The parameters are logged as JSON through the shared Http.GSON before the request is
        // made.
        LogUtils.d("获取预约充电记录列表参数："+ Http.GSON.toJson(params));

        this.api_1.getBookChangingRecordList(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<BookChargingRecordInfo>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // Only page 1 is a fresh load; every other page number goes to the
                            // load-more callbacks.
                            if (pageNum == 1) {
                                presenter.getBookChangingRecordListFail(code, msg);
                            } else {
                                presenter.getMoreBookChangingRecordListFail(code, msg);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<BookChargingRecordInfo>> res) {
                        if (presenter != null) {
                            if (pageNum == 1) {
                                // Items come from getRows() and the overall count from getTotal(),
                                // and the presenter gets both with each page.
                                presenter.getBookChangingRecordListSuccess(res.getRows(), res.getTotal());
                            } else {
                                presenter.getMoreBookChangingRecordListSuccess(res.getRows(), res.getTotal());
                            }
                        }
                    }
                });
    }
}
