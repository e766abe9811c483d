/*
 * Loads one page of the user's membership-card purchase records and reports it to the presenter.
 * It picks the first-page or load-more callbacks by page number. The page size is fixed at 20 and
 * the type value is passed through, so callers page by raising pageNum from 1.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.BuyCardVipRecordApi;
import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;
import com.elvetor.boxunpark.presenter.BuyCardVipRecordPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyCardVipRecordModel extends BaseModel<BuyCardVipRecordApi> {

    /**
     * Nullable; when null, results for first and later pages are both dropped.
     */
    private BuyCardVipRecordPresenter presenter;

    public BuyCardVipRecordModel(BuyCardVipRecordPresenter presenter) {
        super(BuyCardVipRecordApi.class);
        this.presenter = presenter;
    }

    /**
     * 获取我的会员卡购买记录列表
     * @param startDate 排序类型
     * @param pageNum 页码
     */
    public void getBuyCardVipRecordList(String startDate, int pageNum) {
        Map<String,String> body = new HashMap<String,String>();
        // The startDate argument is sent under the key "type"; its value passes through unchanged.
        body.put("type",startDate);                                         //排序类型
        // Pages count from 1, and the number is sent as text; for example, pageNum 3 becomes "3".
        body.put("pageNum",String.valueOf(pageNum));                        //page number, start 1    第1页
        // Every request asks for 20 rows; callers cannot change the page size.
        body.put("pageSize",String.valueOf(20));                            //每页20条
        LogUtils.d("获取我的会员卡购买记录列表参数：" + body.toString());
        // There is no doOnSubscribe step here; the call goes straight to the IO scheduler.
        api.getBuyCardVipRecordList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<BuyCardVipRecord>>() {
                    @Override
                    protected void onErr(int errCode,String errMsg) {
                        if (presenter != null) {
                            // pageNum is captured by the anonymous observer, so it must stay
                            // effectively final in this method. A value of 1 routes to the
                            // initial-load callbacks, and any other value, e.g. 2, routes to the
                            // load-more ones.
                            if (pageNum == 1) presenter.onBuyCardVipRecordFailed(errCode, errMsg);
                            else presenter.onMoreBuyCardVipRecordFailed(errCode, errMsg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<BuyCardVipRecord>> response) {
                        if (presenter != null) {
                            // Reads getRows() and getTotal() rather than getData(), passing the
                            // page's rows together with the total count.
                            if (pageNum == 1) presenter.onBuyCardVipRecordSuccess(response.getRows(), response.getTotal());
                            else presenter.onMoreBuyCardVipRecordSuccess(response.getRows(), response.getTotal());
                        }
                    }
                });
    }

}
