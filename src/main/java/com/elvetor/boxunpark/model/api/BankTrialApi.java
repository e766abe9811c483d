/*
 * Groups two bank POST calls that each send a Map<String, Object> body. The amount trial returns a
 * list of ParkRecord, and the cashier jump returns a single BankPay.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.BankPay;
import com.elvetor.boxunpark.model.entity.ParkRecord;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BankTrialApi {

    @POST("app/bank/amountTrial")
    Observable<BaseResponse<List<ParkRecord>>> onAmountTrial(@Body Map<String, Object> map);


    @POST("app/bank/bankCashierJump")
    Observable<BaseResponse<BankPay>> onBankCashierJump(@Body Map<String, Object> map);
}
