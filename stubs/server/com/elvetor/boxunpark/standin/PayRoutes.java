package com.elvetor.boxunpark.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.elvetor.boxunpark.standin.ApiStandIn.ok;

/**
 * The payment gateway. It creates payment orders with a cashier page, but no payment is ever made
 * here (billing): every order stays unpaid. The clb/* payment service likewise: every merchant
 * takes WeChat and Alipay, and a payment order it creates gets the parameters the WeChat or Alipay
 * app would be handed, which pay nothing here.
 */
public class PayRoutes {

    /** The payment orders created, in order. */
    public final List<JsonObject> orders = new ArrayList<>();

    PayRoutes(ApiStandIn api) {
        api.on("POST", "api/gateway/parkUnifiedorder", req -> {
            JsonObject order = new JsonObject();
            String orderNo = "PAY" + (100001 + orders.size());
            order.addProperty("orderNo", orderNo);
            order.addProperty("deptId", req.param("deptId"));
            order.addProperty("qrCode", "https://cashier.parking.example/pay?orderNo=" + orderNo);
            order.add("request", req.body);
            orders.add(order);
            return ok(order);
        });
        api.on("POST", "clb/createInfo", req -> {
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", "CLB" + (100001 + orders.size()));
            order.add("request", req.body);
            orders.add(order);
            return ok(order.get("orderNo").getAsString());
        });
        api.on("GET", "clbpay/wxpay/app", req -> {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx0000000000000000");
            wx.addProperty("partnerid", "1900000000");
            wx.addProperty("prepayid", "wx" + req.param("id"));
            wx.addProperty("noncestr", Long.toHexString(req.param("id").hashCode()));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", "UNSIGNED");
            return ok(wx);
        });
        api.on("GET", "clbpay/alipay/app", req -> ok("app_id=2021000000000000&out_trade_no=" + req.param("id") + "&method=alipay.trade.app.pay"));
        api.on("GET", "api/gateway/getOrderStatus", req -> {
            JsonObject status = new JsonObject();
            status.addProperty("status", "unpaid");
            return ok(status);
        });
        // The app pay channels a merchant offers ("1" = on): Alipay and WeChat.
        api.on("GET", "clb/isPay", req -> {
            JsonObject way = new JsonObject();
            way.addProperty("ali", "1");
            way.addProperty("wx", "1");
            way.addProperty("bd", "0");
            way.addProperty("gzbank", "0");
            way.addProperty("gzbankSub", "0");
            return ok(way);
        });
    }
}
