/*
 * Loads the data needed to book a charging slot: the selectable time sections for a charger, a
 * check that a chosen section is bookable for a given car, and whether the user already has a paid
 * booking order. The first two methods flatten a ChargingDeviceDetail into a string map. The check
 * also adds the chosen times, the car, and the lock, video pile, charger and port identifiers.
 * Requests run on the IO scheduler and results arrive on the main thread. There they go to the
 * presenter's Success method with the response data, or to its Fail method with code and message.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.BookChargingDeviceDetailApi;
import com.elvetor.boxunpark.model.entity.BookChargingHasPayOrder;
import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;
import com.elvetor.boxunpark.model.entity.BookChargingSectionDate;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.presenter.BookChargingDeviceDetailPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class BookChargingDeviceDetailModel extends BaseModel<BookChargingDeviceDetailApi> {

    /**
     * Nullable target of all results; each callback skips it when null.
     */
    private BookChargingDeviceDetailPresenter presenter;

    /**
     * Hands the API interface type to BaseModel, which supplies the inherited api field used
     * below.
     */
    public BookChargingDeviceDetailModel(BookChargingDeviceDetailPresenter presenter) {
        super(BookChargingDeviceDetailApi.class);
        this.presenter = presenter;
    }

    /**
     * 获取预约可选段
     * @param chargingDeviceDetail 充电设备详情
     */
    public void getSectionDate(ChargingDeviceDetail chargingDeviceDetail) {
        // Keys differ from the getter names: the charge station fills parkId and parkName, and the
        // DC/AC type fills deviceType. A null chargingDeviceDetail throws here, before any request
        // is made.
        Map<String,String> body = new HashMap<String,String>();
        body.put("deptId",chargingDeviceDetail.getDeptId());                                  //部门Id
        body.put("deptName",chargingDeviceDetail.getDeptName());                              //部门名称
        body.put("parkId",chargingDeviceDetail.getChargeStationId());                         //停车场id
        body.put("parkName",chargingDeviceDetail.getChargeStationName());                     //停车场名称
        body.put("lotId",chargingDeviceDetail.getLotId());                                    //车位Id
        body.put("lotNumber",chargingDeviceDetail.getLotNumber());                            //车位号
        body.put("manufacturerId",chargingDeviceDetail.getManufacturerId());                  //充电设备厂商Id
        body.put("deviceType",chargingDeviceDetail.getDcAcType());                            //充电设备直流/交流类型
        // The map is written as JSON through the shared Http.GSON instance only for logging,
        // before the request is sent.
        LogUtils.d("获取预约可选段参数：" + Http.GSON.toJson(body));
        api.getSectionDate(body)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BookChargingSectionDate>() {
                    @Override
                    protected void onErr(int errCode,String errMsg) {
                        if (presenter != null) presenter.getSectionDateFail(errCode,errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<BookChargingSectionDate> response) {
                        // Only response.getData() is forwarded; other fields of the BaseResponse
                        // are not passed to the presenter.
                        if (presenter != null) presenter.getSectionDateSuccess(response.getData());
                    }
                });
    }


    /**
     * 获取验证选择预约段是否有效
     * @param chargingDeviceDetail 充电设备详情
     * @param sectionDateStart 预约段开始时间
     * @param sectionDateEnd 预约段结束时间
     * @param userCar 用户车辆
     */
    public void getCheckSectionDate(ChargingDeviceDetail chargingDeviceDetail, String sectionDateStart, String sectionDateEnd ,UserCar userCar) {
        // The first eight entries repeat getSectionDate's keys, sources and order exactly. The
        // chosen section, car and hardware identifiers follow.
        Map<String,String> body = new HashMap<String,String>();
        body.put("deptId",chargingDeviceDetail.getDeptId());                                //部门Id
        body.put("deptName",chargingDeviceDetail.getDeptName());                            //部门名称
        body.put("parkId",chargingDeviceDetail.getChargeStationId());                       //停车场id
        body.put("parkName",chargingDeviceDetail.getChargeStationName());                   //停车场名称
        body.put("lotId",chargingDeviceDetail.getLotId());                                  //车位Id
        body.put("lotNumber",chargingDeviceDetail.getLotNumber());                          //车位号
        body.put("manufacturerId",chargingDeviceDetail.getManufacturerId());                //充电设备厂商Id
        body.put("deviceType",chargingDeviceDetail.getDcAcType());                          //充电设备直流/交流类型
        // Start and end times pass through as given. No format or ordering check happens here, so
        // an end before the start reaches the server unchanged.
        body.put("startTime",sectionDateStart);                                             //预约段开始时间
        body.put("endTime",sectionDateEnd);                                                 //预约段结束时间
        // A null userCar throws at this line, after the device fields are read but before any
        // request is sent.
        body.put("carNumber",userCar.getCarNumber());                                       //车牌
        body.put("isColor",userCar.getColorType());                                         //车牌颜色
        body.put("carNormalType",userCar.getCarNormalType());                               //车辆类型
        // Always sent as the string "0", marking a non car-model lock; no argument can change it.
        body.put("isModel","0");                                                            //是否是车型锁，默认是非车型锁
        // Lock, video pile, charger and port keys map to differently named getters. For example,
        // lotLockSn comes from getParkingLockId, deviceId from getChargepileId and muzzleSn from
        // getPortSn.
        body.put("lotLockSn",chargingDeviceDetail.getParkingLockId());                      //车锁SN
        body.put("lotLockName",chargingDeviceDetail.getParkingLockName());                  //车锁名称
        body.put("lotVideoName",chargingDeviceDetail.getVideoPileName());                   //视频桩名称
        body.put("lotVideoSn",chargingDeviceDetail.getVideoPileId());                       //视频桩SN
        body.put("deviceId",chargingDeviceDetail.getChargepileId());                        //设备Id
        body.put("deviceName",chargingDeviceDetail.getChargepileName());                    //设备名称
        body.put("deviceSn",chargingDeviceDetail.getChargepileSn());                        //设备编号
        body.put("muzzleId",chargingDeviceDetail.getPortId());                              //枪口Id
        body.put("muzzleSn",chargingDeviceDetail.getPortSn());                              //枪口SN
        LogUtils.d("验证选择预约段是否有效参数：" + Http.GSON.toJson(body));
        api.getCheckSectionDate(body)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BookChargingRecordInfo>() {
                    @Override
                    protected void onErr(int errCode,String errMsg) {
                        if (presenter != null) presenter.getCheckSectionDateFail(errCode,errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<BookChargingRecordInfo> response) {
                        // The success payload is a BookChargingRecordInfo object rather than a
                        // plain flag, and it is forwarded unchanged.
                        if (presenter != null) presenter.getCheckSectionDateSuccess(response.getData());
                    }
                });
    }

    /**
     * 获取用户是否有支付的充电订单预约信息
     */
    public void getUserHasPayOrder() {
        // Takes no parameters and logs nothing; no user id or body is passed from this method.
        api.getUserHasPayOrder()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BookChargingHasPayOrder>() {
                    @Override
                    protected void onErr(int errCode,String errMsg) {
                        if (presenter != null) presenter.getUserHasPayOrderFail(errCode,errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<BookChargingHasPayOrder> response) {
                        // Forwards the BookChargingHasPayOrder payload as returned; errors go to
                        // getUserHasPayOrderFail with code and message.
                        if (presenter != null) presenter.getUserHasPayOrderSuccess(response.getData());
                    }
                });
    }

}
