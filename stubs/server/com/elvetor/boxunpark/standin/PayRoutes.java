package com.elvetor.boxunpark.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.elvetor.boxunpark.standin.ApiStandIn.ok;

/**
 * The payment gateway. It creates payment orders with a cashier page, but no payment is ever made
 * here (billing): every order stays unpaid.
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
