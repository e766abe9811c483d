/*
 * Sends the lottery activity requests and hands each outcome to the presenter given at
 * construction. Every public method builds its call on the inherited api, subscribes on the io
 * scheduler and observes on the Android main thread, so presenter callbacks run on the UI thread.
 * On success a method-specific callback gets the response data, or for reward claims the caller's
 * point value. On failure the matching fail callback gets the BaseObserver error code and message.
 * Calls that need the user read Me.info().id at the moment they run, and no state is kept between
 * calls, so the methods may be called in any order.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.LotteryPrizeApi;
import com.elvetor.boxunpark.model.entity.ActivityPrizes;
import com.elvetor.boxunpark.model.entity.LotteryResult;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.PrizeRecord;
import com.elvetor.boxunpark.model.entity.UserCumulativeRewardVo;
import com.elvetor.boxunpark.presenter.LotteryPrizePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LotteryPrizeModel extends BaseModel<LotteryPrizeApi> {

    /**
     * Receiver of every result; each callback checks it for null first, so a presenter passed as
     * null makes results drop without error.
     */
    private LotteryPrizePresenter presenter;

    public LotteryPrizeModel(LotteryPrizePresenter presenter) {
        // The api field that every method below calls is inherited from BaseModel; this
        // constructor only names the interface type and stores the presenter.
        super(LotteryPrizeApi.class);
        this.presenter = presenter;
    }

    /**
     * 活动奖项信息
     *
     * @param activityId
     */
    public void onActivityPrizesList(String activityId) {
        // The activity id goes to the server unchanged, and the list from response.getData() is
        // forwarded as is, with no filtering here.
        api.onActivityPrizesList(activityId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ActivityPrizes>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // Failures are whatever BaseObserver routes to onErr, reported as an
                            // int code and a message.
                            presenter.onActivityPrizesListFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<ActivityPrizes>> response) {
                        if (presenter != null) {
                            presenter.onActivityPrizesListSuccess(response.getData());
                        }
                    }
                });
    }

    /**
     * 剩余抽奖次数
     *
     * @param activityId
     */
    public void onResidueDegree(String activityId) {
        // Besides the activity id this sends the current user's id, and it reports through
        // onLotterySuccess and onLotteryFail, the same callbacks as onLottery, so the presenter
        // handles a remaining-count result and a draw result on one path.
        api.onResidueDegree(activityId, Me.info().id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LotteryResult>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onLotteryFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<LotteryResult> response) {
                        if (presenter != null) {
                            presenter.onLotterySuccess(response.getData());
                        }
                    }
                });
    }

    /**
     * 抽奖
     *
     * @param activityId
     */
    public void onLottery(String activityId) {
        // Draws once for the current user in the given activity; Me.info() is read at call time,
        // so if it returns null, reading .id throws here before any request is sent.
        api.onLottery(activityId, Me.info().id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LotteryResult>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onLotteryFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<LotteryResult> response) {
                        if (presenter != null) {
                            presenter.onLotterySuccess(response.getData());
                        }
                    }
                });
    }

    /**
     * 最新中奖
     */
    public void onPrizeRecord() {
        // Sends no parameters; the list is whatever the endpoint returns, forwarded from
        // getData().
        api.onPrizeRecord()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PrizeRecord>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onPrizeRecordFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<PrizeRecord>> response) {
                        if (presenter != null) {
                            presenter.onPrizeRecordSuccess(response.getData());
                        }
                    }
                });
    }

    /**
     * 累计奖励
     */
    public void onRewardCumulative(String activityId) {
        // Parameters go as a map keyed userId and activityId rather than as separate arguments, so
        // a changed key name changes what the server receives.
        Map<String, String> options = new HashMap<>();
        options.put("userId", Me.info().id);
        options.put("activityId", activityId);
        api.onRewardCumulative(options)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserCumulativeRewardVo>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onRewardCumulativeFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<UserCumulativeRewardVo> response) {
                        if (presenter != null) {
                            presenter.onRewardCumulativeSuccess(response.getData());
                        }
                    }
                });
    }

    /**
     * 领取累计奖励
     */
    public void onRewardReceive(String activityId, String cumulativeRewardId,int point) {
        // Sends userId, activityId and cumulativeRewardId; point is not sent.
        Map<String, String> options = new HashMap<>();
        options.put("userId", Me.info().id);
        options.put("activityId", activityId);
        options.put("cumulativeRewardId", cumulativeRewardId);
        api.onRewardReceive(options)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onRewardReceiveFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            // Success ignores the String body and reports the point value the
                            // caller passed in, captured by the anonymous observer as an
                            // effectively final parameter, so the presenter gets the amount
                            // without reading the response.
                            presenter.onRewardReceiveSuccess(point);
                        }
                    }
                });
    }


}
