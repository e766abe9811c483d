/*
 * Connects a payment screen to PayModel. Requests from the screen are handed to the model
 * unchanged, and results are passed on to PayView through the success and fail methods. Three
 * request kinds go through it: looking up payment ways, the onWXpay and onAlipay requests keyed by
 * a pay code id, and payment-info requests for one record, a record list, a CardVip or an
 * IllegalParkRecord. The model is given this presenter when it is built, and each result method
 * here checks the view for null before forwarding.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.PayModel;
import com.elvetor.boxunpark.model.entity.CardVip;
import com.elvetor.boxunpark.model.entity.IllegalParkRecord;
import com.elvetor.boxunpark.model.entity.NodeData;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.PayWay;
import com.elvetor.boxunpark.model.entity.WXPayInfo;
import com.elvetor.boxunpark.presenter.view.PayView;

import java.util.List;

public class PayPresenter extends BasePresenter {

	/**
	 * Built once in the constructor with a reference to this presenter, and never replaced
	 * afterwards.
	 */
	private PayModel model;
	/**
	 * Assigned only in the constructor, so the null checks below only matter when a null view was
	 * passed in; results are then dropped without error.
	 */
	private PayView view;

	public PayPresenter(Context mContext, PayView view) {
		super(mContext);
		this.view = view;
		model = new PayModel(this);
	}

	/**
	 * Only delegates to BasePresenter.destroy; the model and view fields are left as they are.
	 */
	public void destory() {
		super.destroy();
	}

	/**
	 * The three onPayWay overloads are chosen by argument type, so a bare null literal argument
	 * will not compile because it is ambiguous between them.
	 */
	public void onPayWay(ParkRecord parkRecord) {
		model.onPayWay(parkRecord);
	}

	public void onPayWay(String IP) {
		model.onPayWay(IP);
	}

	public void onPayWay(ParkInfoOrg parkInfoOrg) {
		model.onPayWay(parkInfoOrg);
	}

	/**
	 * The IP string is passed back to the view alongside the PayWay, unchanged.
	 */
	public void onPayWaySuccess(PayWay way, String IP) {
		if (view != null) {
			view.onPayWaySuccess(way, IP);
		}
	}

	public void onPayWayFail(int code, String message) {
		if (view != null) {
			view.onPayWayFail(code, message);
		}
	}

	public void onWXpay(String payCodeId) {
		model.onWXpay(payCodeId);
	}

	public void onWXPaySuccess(WXPayInfo wxPayInfo) {
		if (view != null) {
			view.onWXPaySuccess(wxPayInfo);
		}
	}

	public void onWXPayFail(int code, String message) {
		if (view != null) {
			view.onWXPayFail(code, message);
		}
	}

	public void onAlipay(String payCodeId) {
		model.onAlipay(payCodeId);
	}

	public void onAliPaySuccess(String orderString) {
		if (view != null) {
			view.onAliPaySuccess(orderString);
		}
	}

	public void onAliPayFail(int code, String message) {
		if (view != null) {
			view.onAliPayFail(code, message);
		}
	}

	/**
	 * All eight arguments reach the model in the same order; several are Strings, so swapping two
	 * of them still compiles but sends wrong values.
	 */
	public void onPayInfo(String orderId, ParkRecord parkRecord, String payCodeId, String channel, String openId, boolean payCoupons, String couponsId, String clientIp) {
		model.onPayInfo(orderId, parkRecord, payCodeId, channel, openId, payCoupons, couponsId, clientIp);
	}

	public void onPayInfoSuccess(String orderString) {
		if (view != null) {
			view.onPayInfoSuccess(orderString);
		}
	}

	public void onPayInfoFail(int code, String message) {
		if (view != null) {
			view.onPayInfoFail(code, message);
		}
	}

	/**
	 * List overload for paying several records under one order id; unlike the single-record form
	 * it takes no channel, openId, coupon or clientIp.
	 */
	public void onPayInfo(String orderId, List<ParkRecord> parkRecordList, String payCodeId) {
		model.onPayInfo(orderId, parkRecordList, payCodeId);
	}

	/**
	 * VIP-card payment takes no order id; the NodeData is passed through as given.
	 */
	public void onPayInfo(CardVip cardVip, String payCodeId, NodeData nodeData, String channel, String openId) {
		model.onPayInfo(cardVip, payCodeId, nodeData, channel, openId);
	}

	/**
	 * Same shape as the single-record onPayInfo, but for an IllegalParkRecord and without the
	 * payCoupons flag or clientIp.
	 */
	public void onPayInfoIllegal(String orderId, IllegalParkRecord parkRecord, String payCodeId, String channel, String openId, String couponsId) {
		model.onPayInfoIllegal(orderId, parkRecord, payCodeId, channel, openId, couponsId);
	}

	/**
	 * List form for illegal-parking records, mirroring the ParkRecord list overload.
	 */
	public void onPayInfoIllegal(String orderId, List<IllegalParkRecord> parkRecordList, String payCodeId) {
		model.onPayInfoIllegal(orderId, parkRecordList, payCodeId);
	}
}
