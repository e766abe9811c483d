/*
 * Serves LotteryPrizeView through one LotteryPrizeModel built with this presenter, and exposes six
 * requests: onPrizeRecord, onActivityPrizesList and onResidueDegree for an activity, onLottery and
 * onRewardCumulative for an account, and onRewardReceive. The results come back as success and
 * failure pairs, each forwarded unchanged to the single view. This presenter keeps no state of its
 * own between calls.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.LotteryPrizeModel;
import com.elvetor.boxunpark.model.entity.ActivityPrizes;
import com.elvetor.boxunpark.model.entity.LotteryResult;
import com.elvetor.boxunpark.model.entity.PrizeRecord;
import com.elvetor.boxunpark.model.entity.UserCumulativeRewardVo;
import com.elvetor.boxunpark.presenter.view.LotteryPrizeView;

import java.util.List;

public class LotteryPrizePresenter extends BasePresenter {

    /**
     * One view receives every callback; a null view, which is possible only if null was passed in,
     * turns all ten callbacks into no-ops.
     */
    private LotteryPrizeView view;
    private LotteryPrizeModel model;

    public LotteryPrizePresenter(Context ctx, LotteryPrizeView lotteryPrizeView){
        super(ctx);
        this.view = lotteryPrizeView;
        this.model = new LotteryPrizeModel(this);
    }

    public void onPrizeRecord(){
        this.model.onPrizeRecord();
    }

    /**
     * This takes a single activityId String, whereas onRewardReceive takes an id, an activityId
     * and an int type.
     */
    public void onActivityPrizesList(String activityId){
        this.model.onActivityPrizesList(activityId);
    }

    /**
     * Like onRewardCumulative, this request is keyed by an account rather than by an activity.
     */
    public void onLottery(String account){
        this.model.onLottery(account);
    }

    public void onRewardCumulative(String account){
        this.model.onRewardCumulative(account);
    }

    /**
     * The activityId is passed straight to the model; no callback with a matching name is declared
     * in this class.
     */
    public void onResidueDegree(String activityId){
        this.model.onResidueDegree(activityId);
    }

    /**
     * The id is sent as a String, but onRewardReceiveSuccess reports an int id, so matching the
     * two is left to the view.
     */
    public void onRewardReceive(String id,String activityId,int type){
        this.model.onRewardReceive(id,activityId,type);
    }

    public void onPrizeRecordSuccess(List<PrizeRecord> prizeRecords) {
        if(this.view != null ){
            this.view.onPrizeRecordSuccess(prizeRecords);
        }
    }

    public void onPrizeRecordFail(int reasonCode, String error) {
        if(this.view != null ){
            this.view.onPrizeRecordFail(reasonCode,error);
        }
    }

    public void onActivityPrizesListSuccess(List<ActivityPrizes> activityPrizes) {
        if(this.view != null ){
            this.view.onActivityPrizesListSuccess(activityPrizes);
        }
    }

    public void onActivityPrizesListFail(int reasonCode, String error) {
        if(this.view != null ){
            this.view.onActivityPrizesListFail(reasonCode,error);
        }
    }

    /**
     * The LotteryResult is forwarded unchanged; nothing is recorded here between onLottery and
     * later calls.
     */
    public void onLotterySuccess(LotteryResult lotteryResult) {
        if(this.view != null ){
            this.view.onLotterySuccess(lotteryResult);
        }
    }

    public void onLotteryFail(int reasonCode, String error) {
        if(this.view != null ){
            this.view.onLotteryFail(reasonCode,error);
        }
    }

    public void onRewardCumulativeSuccess(UserCumulativeRewardVo userCumulativeRewardVo) {
        if(this.view != null ){
            this.view.onRewardCumulativeSuccess(userCumulativeRewardVo);
        }
    }

    public void onRewardCumulativeFail(int reasonCode, String error) {
        if(this.view != null ){
            this.view.onRewardCumulativeFail(reasonCode,error);
        }
    }

    /**
     * Only the int id reaches the view, not the activityId or type that went into the request.
     */
    public void onRewardReceiveSuccess(int id) {
        if(this.view != null ){
            this.view.onRewardReceiveSuccess(id);
        }
    }

    public void onRewardReceiveFail(int reasonCode, String error) {
        if(this.view != null ){
            this.view.onRewardReceiveFail(reasonCode,error);
        }
    }
}
