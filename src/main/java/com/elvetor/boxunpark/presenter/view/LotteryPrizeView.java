/*
 * Five success/failure callback pairs for a prize activity: the prize list, prize records, a
 * lottery draw, the cumulative reward and claiming a reward. Every failure carries an int code and
 * a message, so each request reports through its own pair.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ActivityPrizes;
import com.elvetor.boxunpark.model.entity.LotteryResult;
import com.elvetor.boxunpark.model.entity.PrizeRecord;
import com.elvetor.boxunpark.model.entity.UserCumulativeRewardVo;

import java.util.List;

public interface LotteryPrizeView {
    void onActivityPrizesListSuccess(List<ActivityPrizes> prizes);

    void onActivityPrizesListFail(int code, String msg);

    void onPrizeRecordSuccess(List<PrizeRecord> records);

    void onPrizeRecordFail(int code, String msg);

    void onLotterySuccess(LotteryResult result);

    void onLotteryFail(int code, String msg);

    void onRewardCumulativeSuccess(UserCumulativeRewardVo reward);

    void onRewardCumulativeFail(int code, String msg);

    /**
     * Unlike the other successes here, reward claiming reports only an int id rather than an
     * entity.
     */
    void onRewardReceiveSuccess(int id);

    void onRewardReceiveFail(int code, String msg);
}
