/*
 * Submits a user message with a type and content. The method logs the map, sends it through
 * UserWordsApi on the IO scheduler and passes the outcome to the presenter on the Android main
 * thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.UserWordsApi;
import com.elvetor.boxunpark.presenter.UserWordsPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UserWordsModel extends BaseModel<UserWordsApi> {
    /**
     * Receives both outcomes; if it is null, results are dropped while the request still runs.
     */
    private UserWordsPresenter userWordsPresenter;

    public UserWordsModel(UserWordsPresenter userWordsPresenter) {
        super(UserWordsApi.class);
        this.userWordsPresenter = userWordsPresenter;
    }

    public void onSubmit(String type, String content) {
        // Only type and content are sent, as given and possibly null; no user id is added here. On
        // success the String data of the response is forwarded.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("content", content);

        LogUtils.d("提交用户留言参数：" + params.toString());

        api.onSubmit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int errCode, String message) {
                        if (null != userWordsPresenter) {
                            userWordsPresenter.onSubmitFailed(errCode, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (null != userWordsPresenter) {
                            userWordsPresenter.onSubmitSuccess(response.getData());
                        }
                    }
                });
    }
}
