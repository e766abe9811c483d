/*
 * Loads the help-center list page by page and reports each page to a HelpCenterPresenter. The page
 * number decides which callback pair is used: page 1 goes to the initial-load callbacks, any other
 * page to the load-more ones. A page size of 20 is requested, and rows plus the total count are
 * forwarded on success.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.HelpCenterApi;
import com.elvetor.boxunpark.model.entity.HelpCenter;
import com.elvetor.boxunpark.presenter.HelpCenterPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 帮助中心
 */
public class HelpCenterModel extends BaseModel<HelpCenterApi> {

    private HelpCenterPresenter HelpCenterPresenter;

    public HelpCenterModel(HelpCenterPresenter HelpCenterPresenter) {
        super(HelpCenterApi.class);
        this.HelpCenterPresenter = HelpCenterPresenter;
    }

    /**
     * 获取帮助中心列表
     *
     * @param pageNum
     */
    public void getHelpCenter(final int pageNum) {
        LogUtils.d("获取帮助中心参数：" + String.valueOf(pageNum));
        // Both paging values are sent as strings; pageNum 3 sends "3" and "20".
        api_2.getHelpCenter(String.valueOf(pageNum), String.valueOf(20)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<HelpCenter>>() {
            @Override
            protected void onErr(int code, String msg) {
                if (HelpCenterPresenter != null) {
                    // Only exactly 1 counts as the first page; 0 or a negative number also takes
                    // the load-more branch.
                    if (pageNum == 1) {
                        HelpCenterPresenter.onHelpCenterFailed(code, msg);
                    } else {
                        HelpCenterPresenter.onMoreHelpCenterFailed(code, msg);
                    }
                }
            }

            @Override
            protected void onSuccess(BaseResponse<List<HelpCenter>> response) {
                if (HelpCenterPresenter != null) {
                    if (pageNum == 1) {
                        // Rows and total are read from getRows and getTotal, not getData, for this
                        // paged response.
                        HelpCenterPresenter.onHelpCenterSuccess(response.getRows(), response.getTotal());
                    } else {
                        HelpCenterPresenter.onMoreHelpCenterSuccess(response.getRows(), response.getTotal());
                    }
                }
            }

        });
    }

}
