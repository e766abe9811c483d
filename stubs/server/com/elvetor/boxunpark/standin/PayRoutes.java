package com.elvetor.boxunpark.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.elvetor.boxunpark.standin.ApiStandIn.GSON;
import static com.elvetor.boxunpark.standin.ApiStandIn.fail;
import static com.elvetor.boxunpark.standin.ApiStandIn.ok;

/**
 * The payment gateway. It creates payment orders with a cashier page, but no payment is ever made
 * here (billing): every order stays unpaid. The clb/* payment service likewise: every merchant
 * takes WeChat and Alipay, and a payment order it creates gets the parameters the WeChat or Alipay
 * app would be handed, which pay nothing here.
 * The requests that the app signs with the merchant's key are checked against the public key of
 * the stand-in's key pair (stubs/gateway/) and refused when the sign does not match.
 */
public class PayRoutes {

    private final ApiStandIn api;
    private final PublicKey merchantKey;
    /** The app pay channels every park's merchant offers (seed/records.json). */
    private final JsonElement payChannels = ApiStandIn.seed("records").getAsJsonObject().get("payChannels");
    private int nextId = 1;

    /** The payment orders created, in order. */
    public final List<JsonObject> orders = new ArrayList<>();

    PayRoutes(ApiStandIn api) throws IOException {
        this.api = api;
        try {
            String pem = new String(Files.readAllBytes(Paths.get("stubs/gateway/rsa_public_key.pem")), StandardCharsets.UTF_8);
            byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
            merchantKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // The app pay channels of a park's merchant (none for an unknown one).
        signed("api/pub/queryPayChannel", req -> {
            for (JsonObject p : api.parks.all()) {
                if (p.get("deptId").getAsString().equals(req.param("merchId"))) {
                    return ok(payChannels);
                }
            }
            return ok(new JsonArray());
        });
        // An order for a parking record, kept unpaid; it is what the pay dialog hands on.
        signed("app/order/createOrderNew", req -> {
            JsonObject body = req.body.getAsJsonObject();
            JsonObject detail = body.getAsJsonArray("details").get(0).getAsJsonObject();
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", req.has("orderNo") ? req.param("orderNo") : "OD" + (100000 + nextId++));
            order.addProperty("orderStatus", "1");
            order.addProperty("tradeStatus", "0");
            for (String k : new String[]{"method", "deptId", "totalAmt", "realAmt"}) {
                order.add(k, body.get(k));
            }
            order.add("feeAmt", detail.get("feeAmt"));
            for (String k : new String[]{"disAmt", "couponId", "couponCode", "isPrepayment"}) {
                order.add(k, detail.get(k));
            }
            for (JsonElement d : body.getAsJsonArray("details")) {
                api.records.orders.put(d.getAsJsonObject().get("recodeId").getAsString(), order);
            }
            return ok(order);
        });
        // The order of a held booking, to be handed on to the gateway; the booking stays unpaid.
        signed("app/bookCharging/createBookOrder", req -> {
            JsonObject body = req.body.getAsJsonObject();
            String recodeId = body.getAsJsonArray("details").get(0).getAsJsonObject().get("recodeId").getAsString();
            for (JsonObject b : api.charging.bookings) {
                if (b.get("recodeId").getAsString().equals(recodeId)) {
                    JsonObject order = body.deepCopy();
                    order.remove("sign");
                    order.add("orderNo", b.get("orderNo"));
                    return ok(order);
                }
            }
            return fail(500, "预约记录不存在");
        });
        // A unified order: the cashier page, or what the WeChat (13) or Alipay (18) app is handed.
        signed("api/gateway/unifiedorder", req -> {
            JsonObject order = newOrder(req);
            String orderNo = order.get("orderNo").getAsString();
            if ("13".equals(req.param("method"))) {
                order.remove("qrCode");
                for (Map.Entry<String, JsonElement> e : wechatPay(orderNo).entrySet()) {
                    order.add(e.getKey(), e.getValue());
                }
            } else if ("18".equals(req.param("method"))) {
                order.addProperty("qrCode", "app_id=2021000000000000&out_trade_no=" + orderNo + "&method=alipay.trade.app.pay");
            }
            return ok(order);
        });
        // The result of a payment: an order made here is never paid.
        signed("api/gateway/query", req -> {
            for (JsonObject order : orders) {
                if (order.get("orderNo").getAsString().equals(req.param("orderNo"))) {
                    return fail(500, "订单未支付");
                }
            }
            return fail(500, "订单不存在");
        });
        // A park order handed on: the cashier order, but points (26) are not taken here, so unpaid.
        api.on("POST", "api/gateway/parkUnifiedorder", req -> "26".equals(req.param("method")) ? fail(500, "订单未支付") : ok(newOrder(req)));
        api.on("POST", "clb/createInfo", req -> {
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", "CLB" + (100001 + orders.size()));
            order.add("request", req.body);
            orders.add(order);
            return ok(order.get("orderNo").getAsString());
        });
        api.on("GET", "clbpay/wxpay/app", req -> ok(wechatPay(req.param("id"))));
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

    /** A payment order for the request, with its cashier page; it stays unpaid. */
    private JsonObject newOrder(ApiStandIn.Req req) {
        JsonObject order = new JsonObject();
        String orderNo = "PAY" + (100001 + orders.size());
        order.addProperty("orderNo", orderNo);
        order.addProperty("deptId", req.param("deptId"));
        order.addProperty("qrCode", "https://cashier.parking.example/pay?orderNo=" + orderNo);
        order.add("request", req.body);
        orders.add(order);
        return order;
    }

    /** What the WeChat app is handed to pay for an order, which pays nothing here. */
    private static JsonObject wechatPay(String id) {
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "wx0000000000000000");
        wx.addProperty("partnerid", "1900000000");
        wx.addProperty("prepayid", "wx" + id);
        wx.addProperty("noncestr", Long.toHexString(id.hashCode()));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("sign", "UNSIGNED");
        return wx;
    }

    /** An endpoint whose JSON body the app signs: a request whose sign does not match is refused. */
    private void signed(String path, ApiStandIn.Route route) {
        api.on("POST", path, req -> verified(req.body.getAsJsonObject()) ? route.handle(req) : fail(500, "签名验证失败"));
    }

    private boolean verified(JsonObject body) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(merchantKey);
            signature.update(content(body).getBytes(StandardCharsets.UTF_8));
            return body.has("sign") && signature.verify(Base64.getDecoder().decode(body.get("sign").getAsString()));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * The text the app signs: the fields but the sign, sorted by name, as name=value joined with
     * "&", empty ones left out, lists and maps as JSON (without nulls, as the app writes them).
     */
    private static String content(JsonObject body) {
        Map<String, JsonElement> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            sorted.put(e.getKey(), e.getValue());
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : sorted.entrySet()) {
            JsonElement value = e.getValue();
            String text = value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : GSON.toJson(value);
            if (e.getKey().equals("sign") || text.isEmpty()) {
                continue;
            }
            content.append(content.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(text);
        }
        return content.toString();
    }
}
