/*
 * Registers charging endpoints on the shared ApiStandIn when constructed, and answers them from
 * the parsed charging seed plus the records and bookings lists. Port states are changed inside
 * that seed object, and one counter numbers both the CR walk-up ids and the BR booking ids, so no
 * two orders share an id. ApiStandIn runs each handler inside its own lock, so these fields are
 * never changed by two requests at once. A booked charge has to go in order: a slot check holds a
 * booking at 1, something outside these endpoints sets it to 2, unlock moves it to 4, start moves
 * it to 5 and sets its port to 1, and stop moves it to 8 and frees the port. Each realTime call
 * adds ten minutes, so the energy is maxPower × minutes / 60 and the cost is that energy times the
 * brand's price for the current time of day.
 */
package com.elvetor.boxunpark.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.elvetor.boxunpark.standin.ApiStandIn.fail;
import static com.elvetor.boxunpark.standin.ApiStandIn.ok;
import static com.elvetor.boxunpark.standin.ApiStandIn.page;

/**
 * Charging: stations, piles, prices, charging orders and their live state, bookings.
 * Stations (with their brands, prices, piles and ports), the
 * prepay amounts and the booking rule come from seed/charging.json; orders and bookings are kept as
 * the app makes them. A port's state is 0 idle, 1 charging, 2 out of order; a charge takes it.
 * A walk-up order starts only once prepaid, which the pay stand-in never reports, so only booked
 * orders charge here: a booking held for a slot (1 待支付) becomes 2 预约中 once paid (which
 * only a test can say), 4 已入场 when its lot is unlocked, 5 充电中 when started and
 * 8 已完成 when stopped; 2 can be cancelled (11 预约取消).
 */
public class ChargingRoutes {

    private static final long HALF_HOUR = 30 * 60 * 1000L;
    private final ApiStandIn api;
    private final JsonObject seed = ApiStandIn.seed("charging").getAsJsonObject();
    /** Walk-up charging orders, in the order made. */
    public final List<JsonObject> records = new ArrayList<>();
    /** Booked charging orders, in the order made. */
    public final List<JsonObject> bookings = new ArrayList<>();
    private int next = 1;

    ChargingRoutes(ApiStandIn api) {
        this.api = api;
        api.on("POST", "app/pile/list", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("stations")) {
                JsonObject s = e.getAsJsonObject();
                String key = req.has("name") ? req.param("name") : "";
                if ((!req.has("cityCode") || req.param("cityCode").equals(str(s, "cityCode")))
                        && (str(s, "name").contains(key) || str(s, "address").contains(key))) {
                    found.add(station(s, req));
                }
            }
            found.sort((a, b) -> Double.compare(distance(a), distance(b)));
            return page(found, req);
        });
        api.on("POST", "app/pile/info", req -> {
            for (JsonElement s : seed.getAsJsonArray("stations")) {
                if (str(s.getAsJsonObject(), "parkId").equals(req.param("parkId"))) {
                    return ok(station(s.getAsJsonObject(), req));
                }
            }
            return fail(500, "充电站不存在");
        });
        api.on("POST", "app/charging/scanCode", req -> {
            JsonObject[] at = port(req.param("portSn"));
            return at == null ? fail(500, "未查询到该充电设备，请核对编号") : ok(device(at));
        });
        api.on("GET", "app/rechergeAmount/info", req -> ok(seed.get("amounts")));
        api.on("POST", "app/order/charging/createOrderNew", req -> {
            JsonObject[] at = portById(req.param("portId"));
            if (at == null || !"0".equals(str(at[3], "state"))) {
                return fail(500, "该充电枪当前不可用");
            }
            JsonObject r = new JsonObject();
            r.addProperty("recodeId", "CR" + next);
            r.addProperty("orderNo", "CD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + next++);
            r.addProperty("userId", api.accounts.of(req).userId);
            r.addProperty("deptId", str(at[0], "deptId"));
            r.addProperty("deptName", str(at[0], "deptName"));
            r.addProperty("chargestationId", str(at[0], "parkId"));
            r.addProperty("chargestationName", str(at[0], "name"));
            r.addProperty("deviceId", str(at[2], "chargepileId"));
            r.addProperty("deviceName", str(at[2], "chargepileName"));
            r.addProperty("deviceSn", str(at[2], "chargepileId"));
            r.addProperty("dcAcType", str(at[2], "dcAcType"));
            r.addProperty("muzzleId", str(at[3], "portId"));
            r.addProperty("muzzleName", str(at[3], "portNum"));
            r.addProperty("muzzleSn", str(at[3], "portSn"));
            for (String k : new String[]{"carNumber", "isColor", "carNormalType", "prepaidAmt"}) {
                r.addProperty(k, req.param(k));
            }
            r.addProperty("payType", "1");
            r.addProperty("chargingStatus", "1");
            r.addProperty("isFee", "0");
            r.addProperty("createTime", now());
            records.add(r);
            // The unified order the app hands on to the pay gateway.
            JsonObject detail = new JsonObject();
            detail.addProperty("recodeId", str(r, "recodeId"));
            detail.addProperty("parkId", str(r, "chargestationId"));
            detail.addProperty("deptId", str(r, "deptId"));
            detail.addProperty("commodityNum", "1");
            detail.addProperty("feeAmt", req.param("prepaidAmt"));
            detail.addProperty("realAmt", req.param("prepaidAmt"));
            detail.addProperty("disAmt", "0.00");
            JsonArray details = new JsonArray();
            details.add(detail);
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", str(r, "orderNo"));
            order.addProperty("businessType", "6");
            order.addProperty("channel", "1");
            order.addProperty("method", "10");
            order.addProperty("deptId", str(r, "deptId"));
            order.addProperty("userId", str(r, "userId"));
            order.addProperty("totalAmt", req.param("prepaidAmt"));
            order.addProperty("realAmt", req.param("prepaidAmt"));
            order.add("details", details);
            return ok(order);
        });
        api.on("POST", "app/charging/start", req -> {
            JsonObject r = find(records, req.param("recodeId"));
            JsonObject b = find(bookings, req.param("recodeId"));
            if (r != null && "1".equals(str(r, "chargingStatus")) && "1".equals(str(r, "isFee"))) {
                r.addProperty("chargingStatus", "2");
            } else if (r != null) {
                return fail(500, "订单未支付，无法启动充电");
            } else if (b != null && "4".equals(str(b, "orderStatus"))) {
                b.addProperty("orderStatus", "5");
            } else {
                return fail(500, "当前订单状态不可启动充电");
            }
            JsonObject o = r != null ? r : b;
            o.addProperty("chargingStartTime", now());
            o.addProperty("chargingTime", "0");
            port(str(o, "muzzleSn"))[3].addProperty("state", "1");
            return ok(done());
        });
        // Each call counts ten more minutes at the pile's full power.
        api.on("POST", "app/charging/realTime", req -> {
            JsonObject o = charging(req.param("recodeId"));
            JsonObject state = new JsonObject();
            if (o == null) {
                state.addProperty("status", "0");
                return ok(state);
            }
            JsonObject[] at = port(str(o, "muzzleSn"));
            int minutes = Integer.parseInt(str(o, "chargingTime")) + 10;
            double power = Double.parseDouble(str(at[2], "maxPower"));
            double kwh = power * minutes / 60;
            o.addProperty("chargingTime", String.valueOf(minutes));
            o.addProperty("chargingCapacity", String.format(Locale.ROOT, "%.2f", kwh));
            o.addProperty("usedAmt", String.format(Locale.ROOT, "%.2f", kwh * price(at[1])));
            state.addProperty("status", "6");
            state.addProperty("carNumber", str(o, "carNumber"));
            state.addProperty("color", str(o, "isColor"));
            state.addProperty("carNormalType", str(o, "carNormalType"));
            state.addProperty("chargingTime", String.valueOf(minutes));
            state.addProperty("remainingTime", String.valueOf(Math.max(0, 120 - minutes)));
            state.addProperty("realTimeCapacity", str(o, "chargingCapacity"));
            state.addProperty("usedAmt", str(o, "usedAmt"));
            state.addProperty("realTimePower", str(at[2], "maxPower"));
            state.addProperty("realTimeVoltage", "1".equals(str(at[2], "dcAcType")) ? "400" : "220");
            state.addProperty("realTimeElectricity", String.valueOf((int) (power * 1000 / Double.parseDouble(str(state, "realTimeVoltage")))));
            state.addProperty("bookingEndTime", str(o, "bookingEndTime"));
            return ok(state);
        });
        api.on("POST", "app/charging/stop", req -> {
            JsonObject o = charging(req.param("recodeId"));
            if (o == null) {
                return fail(500, "当前订单未在充电");
            }
            String used = o.has("usedAmt") ? str(o, "usedAmt") : "0.00";
            o.addProperty("chargingEndTime", now());
            if (o.has("chargingStatus")) {
                o.addProperty("chargingStatus", "3");
                o.addProperty("feeAmt", used);
                o.addProperty("realAmt", used);
                o.addProperty("refundAmt", String.format(Locale.ROOT, "%.2f", Double.parseDouble(str(o, "prepaidAmt")) - Double.parseDouble(used)));
                o.addProperty("refundTime", now());
            } else {
                o.addProperty("orderStatus", "8");
                o.addProperty("chargingAmount", used);
                o.addProperty("chargingFeeAmt", used);
                o.addProperty("totalAmt", used);
                o.addProperty("endReason", "用户主动结束充电");
            }
            port(str(o, "muzzleSn"))[3].addProperty("state", "0");
            return ok(done());
        });
        api.on("POST", "app/charging/recode/list", req -> page(mine(records, api.accounts.of(req)), req));
        api.on("GET", "app/charging/recode/detail", req -> {
            JsonObject r = find(records, req.param("recodeId"));
            return r == null ? fail(500, "充电订单不存在") : ok(r);
        });

        api.on("GET", "app/bookCharging/recode/userHasPayOrder", req -> {
            JsonObject has = new JsonObject();
            has.addProperty("hasPay", false);
            for (JsonObject b : mine(bookings, api.accounts.of(req))) {
                if ("2".equals(str(b, "orderStatus"))) {
                    has.addProperty("hasPay", true);
                    has.addProperty("recodeId", str(b, "recodeId"));
                }
            }
            return ok(has);
        });
        // The next 24 hours from the coming half hour, split into the lot's free and taken slots.
        api.on("POST", "app/bookCharging/sectionDate", req -> {
            long from = (System.currentTimeMillis() / HALF_HOUR + 1) * HALF_HOUR;
            long to = from + 48 * HALF_HOUR;
            JsonArray free = new JsonArray();
            JsonArray taken = new JsonArray();
            for (JsonObject b : taken(req.param("lotId"))) {
                long start = Math.max(from, millis(str(b, "bookingStartTime")));
                long end = Math.min(to, millis(str(b, "bookingEndTime")));
                if (start < end) {
                    if (from < start) {
                        free.add(slot(from, start));
                    }
                    taken.add(slot(start, end));
                    from = end;
                }
            }
            if (from < to) {
                free.add(slot(from, to));
            }
            JsonObject rule = seed.getAsJsonObject("bookRule");
            JsonObject section = new JsonObject();
            section.add("bookData", free);
            section.add("bookDisableData", taken);
            section.add("bookTimeMin", rule.get("bookTimeMin"));
            section.add("bookTimeMax", rule.get("bookTimeMax"));
            return ok(section);
        });
        // Holds the slot as an unpaid booking; its prepaid amount goes by the hour.
        api.on("POST", "app/bookCharging/chackSectionDate", req -> {
            long start = millis(req.param("startTime"));
            long end = millis(req.param("endTime"));
            JsonObject rule = seed.getAsJsonObject("bookRule");
            if (end - start < rule.get("bookTimeMin").getAsLong() * 60000 || end - start > rule.get("bookTimeMax").getAsLong() * 3600000) {
                return fail(500, "预约时段不符合预约规则，请重新选择");
            }
            for (JsonObject b : taken(req.param("lotId"))) {
                if (start < millis(str(b, "bookingEndTime")) && millis(str(b, "bookingStartTime")) < end) {
                    return fail(500, "该时段已被预约，请重新选择");
                }
            }
            JsonObject[] at = portById(req.param("muzzleId"));
            JsonObject b = booking(api.accounts.of(req), at, req.param("carNumber"), start, end);
            b.addProperty("isColor", req.param("isColor"));
            b.addProperty("carNormalType", req.param("carNormalType"));
            b.addProperty("prepaidAmt", String.format(Locale.ROOT, "%.2f", (end - start) / 3600000.0 * rule.get("prepaidPerHour").getAsDouble()));
            return ok(b);
        });
        api.on("POST", "app/bookCharging/getChargingRule", req -> ok(seed.get("bookRule")));
        // Tabs: 1 预约, 2 充电中, 3 待缴清, 4 已完成; -1 all.
        api.on("POST", "app/bookCharging/recode/list", req -> {
            String[] tabs = {"", "1,2,4,10,12", "5,6", "7", "3,8,11,13,14,15"};
            int tab = req.intParam("orderStatus", -1);
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject b : mine(bookings, api.accounts.of(req))) {
                if (tab < 1 || ("," + tabs[tab] + ",").contains("," + str(b, "orderStatus") + ",")) {
                    shown.add(b);
                }
            }
            return page(shown, req);
        });
        api.on("GET", "app/bookCharging/recode/detail", req -> {
            JsonObject b = find(bookings, req.param("recodeId"));
            if (b == null) {
                return fail(500, "预约订单不存在");
            }
            b.addProperty("systemTime", now());
            JsonObject detail = new JsonObject();
            detail.add("detailVo", b);
            // The signed pay details of an order still to be paid.
            detail.addProperty("orderPayExtendVo", "1".equals(str(b, "orderStatus")) ? "EXT" + str(b, "orderNo") : null);
            return ok(detail);
        });
        api.on("POST", "app/bookCharging/cancelBookOrder", req -> {
            JsonObject b = find(bookings, req.param("recodeId"));
            if (b == null || !"2".equals(str(b, "orderStatus"))) {
                return fail(500, "当前订单状态不可取消");
            }
            b.addProperty("orderStatus", "11");
            b.addProperty("bookingCancelReason", req.param("eventMsg"));
            b.addProperty("bookingCancelTime", now());
            b.addProperty("penaltyAmt", "0.00");
            b.addProperty("refundAmt", str(b, "prepaidAmt"));
            b.addProperty("refundTime", now());
            return ok(null);
        });
        api.on("POST", "app/bookCharging/lot/unlock", req -> {
            JsonObject b = find(bookings, req.param("recodeId"));
            if (b == null || !"2".equals(str(b, "orderStatus"))) {
                return fail(500, "当前订单状态不可开锁");
            }
            b.addProperty("orderStatus", "4");
            b.addProperty("inLotTime", now());
            return ok(null);
        });
    }

    /**
     * A booking held for the user, as confirming a slot holds one (1 待支付), for the two hours
     * starting an hour from now on the pile of the given port.
     */
    public JsonObject heldBooking(AccountRoutes.User user, String portSn, String carNumber) {
        long start = (System.currentTimeMillis() / HALF_HOUR + 2) * HALF_HOUR;
        JsonObject b = booking(user, port(portSn), carNumber, start, start + 4 * HALF_HOUR);
        b.addProperty("isColor", "3");
        b.addProperty("carNormalType", "0");
        return b;
    }

    private JsonObject booking(AccountRoutes.User user, JsonObject[] at, String carNumber, long start, long end) {
        JsonObject b = new JsonObject();
        b.addProperty("recodeId", "BR" + next);
        b.addProperty("orderNo", "YY" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + next++);
        b.addProperty("userId", user.userId);
        b.addProperty("deptId", str(at[0], "deptId"));
        b.addProperty("deptName", str(at[0], "deptName"));
        b.addProperty("parkId", str(at[0], "parkId"));
        b.addProperty("parkName", str(at[0], "name"));
        b.addProperty("lotId", str(at[2], "lotId"));
        b.addProperty("lotNumber", str(at[2], "lotNumber"));
        b.addProperty("muzzleSn", str(at[3], "portSn"));
        b.addProperty("carNumber", carNumber);
        b.addProperty("isModel", "0");
        b.addProperty("bookingStartTime", format(start));
        b.addProperty("bookingEndTime", format(end));
        b.addProperty("bookingOrderTime", now());
        b.addProperty("orderTime", now());
        b.addProperty("orderStatus", "1");
        bookings.add(b);
        return b;
    }

    /** Every station as the app reads it, with its distance from the request's lat/lng when sent. */
    public List<JsonObject> stations(ApiStandIn.Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("stations")) {
            out.add(station(e.getAsJsonObject(), req));
        }
        return out;
    }

    /** A station as the app reads it: its brands with their devices by speed and idle counts. */
    private JsonObject station(JsonObject s, ApiStandIn.Req req) {
        JsonObject out = s.deepCopy();
        out.remove("brands");
        out.remove("parkPriceRule");
        out.addProperty("collectType", api.places.collected(api.accounts.of(req), "2", str(s, "parkId")) ? "1" : "0");
        double lat = req.has("lat") ? Double.parseDouble(req.param("lat")) : 0;
        double lng = req.has("lng") ? Double.parseDouble(req.param("lng")) : 0;
        if (lat != 0 || lng != 0) {
            double dLat = Math.toRadians(Double.parseDouble(str(s, "lat")) - lat);
            double dLng = Math.toRadians(Double.parseDouble(str(s, "lng")) - lng);
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(Double.parseDouble(str(s, "lat")))) * Math.pow(Math.sin(dLng / 2), 2);
            out.addProperty("radius", String.valueOf(Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)))));
        }
        JsonArray brands = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("brands")) {
            JsonObject brand = e.getAsJsonObject();
            JsonObject b = new JsonObject();
            b.add("manufacturerId", brand.get("manufacturerId"));
            b.add("manufacturerName", brand.get("manufacturerName"));
            b.add("priceDetails", brand.get("prices"));
            JsonArray fast = new JsonArray(), slow = new JsonArray(), books = new JsonArray();
            int fastIdle = 0, slowIdle = 0;
            for (JsonElement p : brand.getAsJsonArray("piles")) {
                JsonObject pile = p.getAsJsonObject();
                for (JsonElement g : pile.getAsJsonArray("ports")) {
                    JsonObject device = new JsonObject();
                    device.addProperty("sn", str(g.getAsJsonObject(), "portSn"));
                    device.addProperty("status", str(g.getAsJsonObject(), "state"));
                    device.addProperty("isSubscribe", "1".equals(str(pile, "isSubscribe")) ? "1" : "0");
                    boolean idle = "0".equals(str(device, "status"));
                    if ("1".equals(str(pile, "isSubscribe"))) {
                        books.add(device);
                    } else if ("1".equals(str(pile, "dcAcType"))) {
                        fast.add(device);
                        fastIdle += idle ? 1 : 0;
                    } else {
                        slow.add(device);
                        slowIdle += idle ? 1 : 0;
                    }
                }
            }
            b.add("fast", fast);
            b.add("slow", slow);
            b.add("books", books);
            b.addProperty("fastSum", String.valueOf(fast.size()));
            b.addProperty("fastIdle", String.valueOf(fastIdle));
            b.addProperty("slowSum", String.valueOf(slow.size()));
            b.addProperty("slowIdle", String.valueOf(slowIdle));
            b.addProperty("bookSum", String.valueOf(books.size()));
            brands.add(b);
            if (!out.has("referencePrice")) {
                out.addProperty("referencePrice", String.format(Locale.ROOT, "%.2f", price(brand)));
            }
        }
        out.add("barands", brands);
        return out;
    }

    /** What the app reads of one port: its pile, station, prices and state. */
    private static JsonObject device(JsonObject[] at) {
        JsonObject d = new JsonObject();
        d.addProperty("chargeStationId", str(at[0], "parkId"));
        d.addProperty("chargeStationName", str(at[0], "name"));
        d.addProperty("deptId", str(at[0], "deptId"));
        d.addProperty("deptName", str(at[0], "deptName"));
        d.add("parkPriceRule", at[0].get("parkPriceRule"));
        d.addProperty("manufacturerId", str(at[1], "manufacturerId"));
        d.add("chargingPriceRule", at[1].get("prices"));
        for (String k : new String[]{"chargepileId", "chargepileName", "dcAcType", "maxPower", "gbStandard", "lotId", "lotNumber",
                "parkingLockId", "parkingLockName", "videoPileId", "videoPileName"}) {
            d.add(k, at[2].get(k));
        }
        d.addProperty("chargepileSn", str(at[2], "chargepileId"));
        d.addProperty("isSubscribe", "1".equals(str(at[2], "isSubscribe")) ? "1" : "0");
        d.add("portId", at[3].get("portId"));
        d.add("portNum", at[3].get("portNum"));
        d.add("portSn", at[3].get("portSn"));
        String state = str(at[3], "state");
        d.addProperty("portStatus", state);
        // Detail status: 0 空闲 2 充电 5 故障.
        d.addProperty("status", "1".equals(state) ? "2" : "2".equals(state) ? "5" : "0");
        d.addProperty("error", "1".equals(state) ? "该充电枪正在充电中，请选择其他充电枪" : "2".equals(state) ? "该充电枪故障，请选择其他充电枪" : null);
        return d;
    }

    private static JsonObject done() {
        JsonObject d = new JsonObject();
        d.addProperty("status", "0");
        return d;
    }

    /** The station, brand, pile and port of a port, by its SN. */
    private JsonObject[] port(String portSn) {
        return portWhere("portSn", portSn);
    }

    private JsonObject[] portById(String portId) {
        return portWhere("portId", portId);
    }

    private JsonObject[] portWhere(String key, String value) {
        for (JsonElement s : seed.getAsJsonArray("stations")) {
            for (JsonElement b : s.getAsJsonObject().getAsJsonArray("brands")) {
                for (JsonElement p : b.getAsJsonObject().getAsJsonArray("piles")) {
                    for (JsonElement g : p.getAsJsonObject().getAsJsonArray("ports")) {
                        if (str(g.getAsJsonObject(), key).equals(value)) {
                            return new JsonObject[]{s.getAsJsonObject(), b.getAsJsonObject(), p.getAsJsonObject(), g.getAsJsonObject()};
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The brand's price per kWh now. */
    private static double price(JsonObject brand) {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        for (JsonElement p : brand.getAsJsonArray("prices")) {
            String[] range = str(p.getAsJsonObject(), "time").split("-");
            if (now.compareTo(range[0]) >= 0 && now.compareTo(range[1]) < 0) {
                return Double.parseDouble(str(p.getAsJsonObject(), "referencePrice"));
            }
        }
        return 0;
    }

    /** The walk-up order or booking of the id while it charges. */
    private JsonObject charging(String recodeId) {
        JsonObject r = find(records, recodeId);
        JsonObject b = find(bookings, recodeId);
        return r != null && "2".equals(str(r, "chargingStatus")) ? r : b != null && "5".equals(str(b, "orderStatus")) ? b : null;
    }

    /** The bookings holding a lot, by start time. */
    private List<JsonObject> taken(String lotId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : bookings) {
            if (str(b, "lotId").equals(lotId) && ",1,2,4,5,".contains("," + str(b, "orderStatus") + ",")) {
                out.add(b);
            }
        }
        out.sort((a, b) -> str(a, "bookingStartTime").compareTo(str(b, "bookingStartTime")));
        return out;
    }

    /** The user's own, newest first. */
    private static List<JsonObject> mine(List<JsonObject> all, AccountRoutes.User user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all) {
            if (str(o, "userId").equals(user.userId)) {
                out.add(o);
            }
        }
        Collections.reverse(out);
        return out;
    }

    private static JsonObject find(List<JsonObject> all, String recodeId) {
        for (JsonObject o : all) {
            if (str(o, "recodeId").equals(recodeId)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject slot(long start, long end) {
        JsonObject s = new JsonObject();
        s.addProperty("startTime", format(start));
        s.addProperty("endTime", format(end));
        return s;
    }

    private static double distance(JsonObject station) {
        return station.has("radius") ? Double.parseDouble(str(station, "radius")) : 0;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String now() {
        return format(System.currentTimeMillis());
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static long millis(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
    }
}
