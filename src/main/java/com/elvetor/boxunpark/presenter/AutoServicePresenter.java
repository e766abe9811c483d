/*
 * Coordinates the traffic violation features between AutoServiceView and an AutoServiceModel
 * constructed with this presenter. The request methods only delegate to the model: break query,
 * own record list and detail, purchased and pool lists and details, and adding, deleting and
 * re-posting records. The on...Success and on...Failed methods forward to the view and do nothing
 * when the view is null. Failure callbacks carry the error code as a String, except
 * onQueryBreakResultFailed, which takes an int.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.http.response.CarIllegalDetailResponse;
import com.elvetor.boxunpark.http.response.CarIllegalListResponse;
import com.elvetor.boxunpark.http.response.CarIllegalPoolListResponse;
import com.elvetor.boxunpark.model.AutoServiceModel;
import com.elvetor.boxunpark.model.entity.result.BreakResult;
import com.elvetor.boxunpark.presenter.view.AutoServiceView;

/**
 * 闯违章业务协调器
 */
public class AutoServicePresenter extends BasePresenter {

    private AutoServiceView view;
    private AutoServiceModel model;

    public AutoServicePresenter(Context context, AutoServiceView view) {
        super(context);
        this.view = view;
        this.model = new AutoServiceModel(this);
    }

    public void queryBreak(String name, String idnumber, String carNum, String carType, String frameNum) {
        // Name, ID number, plate number, vehicle type and frame number go to the model unchanged;
        // no input checks happen here.
        model.queryBreak(name, idnumber, carNum, carType, frameNum);
    }

    public void onQueryBreakRuleSuccess(BreakResult breakResult) {
        if (view != null) {
            view.onQueryBreakRuleSuccess(breakResult);
        }
    }

    public void onQueryBreakResultFailed(int errorCode, String errorMsg) {
        if (view != null) {
            view.onQueryBreakResultFailed(errorCode, errorMsg);
        }
    }

    public void onGetSumListFailed(String errorCode, String errorMsg) {
        if (view != null) {
            view.onGetSumListFailed(errorCode, errorMsg);
        }
    }

    /**
     * 获取我的代办详情
     */
    public void getMyDetail(String id) {
        model.getMyDetail(id);
    }

    /**
     * 我的代办详情回调
     */
    public void onGetMyDetailSuccess(CarIllegalDetailResponse response) {
        if (view != null) {
            view.onGetMyDetailSuccess(response);
        }
    }

    public void onGetMyDetailFailed(String errorCode, String errorMsg) {
        if (view != null) {
            view.onGetMyDetailFailed(errorCode, errorMsg);
        }
    }

    /**
     * 获取成功后我的已购详情
     */
    public void onGetMyBuyDetailSuccess(CarIllegalDetailResponse response) {
        // Takes the same CarIllegalDetailResponse type as onGetMyDetailSuccess but goes to a
        // separate view method.
        if (view != null) {
            view.onGetMyBuyDetailSuccess(response);
        }
    }

    /**
     * 获取我的代办列表
     */
    public void getMyList(int pageNo) {
        // Hands the page number to the model as is; the matching success callback passes a page
        // number to the view along with the response.
        model.getMyList(pageNo);
    }

    /**
     * 我的代办列表回调
     */
    public void onGetMyListSuccess(int pageNo, CarIllegalListResponse response) {
        if (view != null) {
            view.onGetMyListSuccess(pageNo, response);
        }
    }

    public void onGetMyListFailed(String errorCode, String errorMsg) {
        if (view != null) {
            view.onGetMyListFailed(errorCode, errorMsg);
        }
    }

    /**
     * 获取闯违章的统一数据池的详情
     */
    public void getPoolDetail(String id) {
        model.getPoolDetail(id);
    }

    /**
     * 获取我的已经购买列表
     */
    public void getBuyPoolList(int pageno) {
        model.getBuyPoolList(pageno);
    }

    /**
     * 获取我的已购列表成功的回调
     */
    public void onGetBuyListSuccess(int pageno, CarIllegalPoolListResponse response) {
        if (view != null) {
            view.onGetBuyListSuccess(pageno, response);
        }
    }

    /**
     * 我的已经购买获取详情
     */
    public void getBuyDetail(String id) {
        model.getBuyDetail(id);
    }

    public void onGetBuyDetailFailed(String errorCode, String errorMsg) {
        if (view != null) {
            view.onGetBuyDetailFailed(errorCode, errorMsg);
        }
    }
    /**
     * 获取闯违章统一数据池
     */
    public void getAllPoolList(int pageno) {
        // Both pool lists take a page number and have separate success callbacks,
        // onGetBuyListSuccess and onGetAllListSuccess, each carrying a CarIllegalPoolListResponse.
        model.getAllPoolList(pageno);
    }

    /**
     * 获取统一数据池列表成功的回调
     */
    public void onGetAllListSuccess(int pageno, CarIllegalPoolListResponse response) {
        if (view != null) {
            view.onGetAllListSuccess(pageno, response);
        }
    }

    /**
     * 删除我的代办操作
     */
    public void onDelRecord(String id) {
        // Delegates to the model's delMyInfo; onDelSuccess later passes an id on to the view.
        model.delMyInfo(id);
    }

    /**
     * 删除我的代办失败
     */
    public void onDelFailed(String errorCode, String errorMsg) {
        if (view != null) {
            view.onDelFailed(errorCode, errorMsg);
        }
    }

    /**
     * 删除我的代办成功
     */
    public void onDelSuccess(String id) {
        if (view != null) {
            view.onDelSuccess(id);
        }
    }
    /**
     * 录入我的代办记录
     */
    public void postMyInfo(String name, String idNumber, String carNum) {
        // Creates a record from name, ID number and plate number only, without the vehicle type
        // and frame number that queryBreak takes.
        model.postMyInfo(name, idNumber, carNum);
    }

    /**
     * 录入我的代办记录失败
     */
    public void onPostFailed(String errorCode, String errorMsg) {
        if (view != null) {
            view.onPostFailed(errorCode, errorMsg);
        }
    }

    public void onPostSuccess() {
        if (view != null) {
            view.onPostSuccess();
        }
    }

    /**
     * 重新定制代办
     */
    public void repostMyInfo(String id) {
        // Re-posts by record id alone; the matching callbacks are onRepostSuccess, which hands an
        // id to the view, and onRepostFailed.
        model.repostMyInfo(id);
    }

    public void onRepostFailed(String errorCode, String errorMsg) {
        if (view != null) {
            view.onRepostFailed(errorCode, errorMsg);
        }
    }

    public void onRepostSuccess(String id) {
        if (view != null) {
            view.onRepostSuccess(id);
        }
    }

}
