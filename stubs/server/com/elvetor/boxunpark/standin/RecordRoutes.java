package com.elvetor.boxunpark.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.elvetor.boxunpark.standin.ApiStandIn.fail;
import static com.elvetor.boxunpark.standin.ApiStandIn.ok;
import static com.elvetor.boxunpark.standin.ApiStandIn.page;

/**
 * Parking records per plate, their orders, coupons applied, refunds, illegal-parking records.
 * A plate's records are made from seed/records.json the first time a user who has bound it asks
 * (one parking, one unpaid, one finished with a refundable prepayment, and a history of finished
 * ones; two illegal-parking records), on the parks of {@code api.parks}; each user's coupons
 * likewise. Orders and pay flows are kept as created; nothing here is ever paid (billing).
 */
public class RecordRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final ApiStandIn api;
    private final JsonObject seed = ApiStandIn.seed("records").getAsJsonObject();
    private final Set<String> seededPlates = new LinkedHashSet<>();
    private final Set<String> couponsGranted = new LinkedHashSet<>();
    private int nextId = 1;

    /** Parking records of every plate seeded so far. */
    public final List<JsonObject> records = new ArrayList<>();
    /** Illegal-parking records of every plate seeded so far. */
    public final List<JsonObject> illegal = new ArrayList<>();
    /** Orders created, by the record they pay for. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();

    RecordRoutes(ApiStandIn api) {
        this.api = api;
        api.on("POST", "app/recode/list", req -> {
            AccountRoutes.User user = api.accounts.of(req);
            if (user == null) {
                return fail(401, "请重新登录");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : mine(records, user)) {
                boolean parked = "0".equals(str(r, "isOutSite"));
                boolean paid = "1".equals(str(r, "isFee"));
                String status = req.param("voStatus");
                if ("1".equals(status) && (parked || paid) || "2".equals(status) && !parked || "3".equals(status) && !paid) {
                    continue;
                }
                out.add(r);
            }
            return page(out, req);
        });
        api.on("GET", "app/recode/orderDetail", req -> {
            JsonObject r = find(records, req.param("recodeId"));
            return r == null ? fail(500, "停车记录不存在") : ok(r);
        });
        api.on("GET", "app/recode/prepayDetail", req -> {
            JsonObject r = find(records, req.param("recodeId"));
            return r == null ? fail(500, "停车记录不存在") : ok(r.has("prepayList") ? r.get("prepayList") : new JsonArray());
        });
        api.on("GET", "app/recode/isPayment", req -> {
            JsonObject r = find("9".equals(req.param("parkType")) ? illegal : records, req.param("recodeId"));
            return r == null ? fail(500, "记录不存在") : ok("1".equals(str(r, "isFee")) ? "1" : "0");
        });
        api.on("GET", "app/order/recodeQueryOrder/{recodeId}", req -> ok(orders.get(req.param("recodeId"))));
        api.on("POST", "app/refund/v1", req -> {
            for (JsonObject r : records) {
                if (req.has("paySerial") && req.param("paySerial").equals(str(r, "paySerial")) && "0".equals(str(r, "preRefundStatus"))) {
                    r.addProperty("preRefundStatus", "1");
                    return ok("退款申请已提交");
                }
            }
            return fail(500, "该订单不可退款");
        });
        api.on("POST", "app/coupon/use/deductionAndReduction", req -> {
            JsonObject coupon = null;
            for (JsonObject c : coupons(api.accounts.of(req))) {
                if (str(c, "logId").equals(req.param("logId")) && api.cards.usable(c)) {
                    coupon = c;
                }
            }
            if (coupon == null || find(records, req.param("recodeId")) == null) {
                return fail(500, "优惠券不可用");
            }
            BigDecimal fee = money(req.param("fee"));
            if (fee.compareTo(money(str(coupon, "full"))) < 0) {
                return fail(500, "未满足优惠券使用条件");
            }
            JsonObject use = new JsonObject();
            use.addProperty("couponId", str(coupon, "logId"));
            use.addProperty("sn", str(coupon, "sn"));
            use.addProperty("oldFee", fee.toPlainString());
            use.addProperty("newFee", fee.subtract(money(str(coupon, "value"))).max(BigDecimal.ZERO).setScale(2).toPlainString());
            return ok(use);
        });
        api.on("POST", "app/bank/amountTrial", req -> {
            JsonObject trial = seed.getAsJsonObject("bankTrial");
            JsonArray out = new JsonArray();
            for (JsonElement e : new JsonParser().parse(req.param("json")).getAsJsonArray()) {
                BigDecimal fee = money(str(e.getAsJsonObject(), "feeAmount"));
                BigDecimal off = fee.compareTo(money(str(trial, "full"))) >= 0 ? money(str(trial, "discount")).min(fee) : money("0");
                JsonObject r = new JsonObject();
                r.add("recodeId", e.getAsJsonObject().get("recodeId"));
                r.addProperty("feeAmount", fee.toPlainString());
                r.addProperty("discountAmount", off.toPlainString());
                r.addProperty("realAmount", fee.subtract(off).toPlainString());
                out.add(r);
            }
            return ok(out);
        });
        api.on("POST", "app/recode/illegalParkList", req -> {
            AccountRoutes.User user = api.accounts.of(req);
            if (user == null) {
                return fail(401, "请重新登录");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : mine(illegal, user)) {
                boolean paid = "1".equals(str(r, "isFee"));
                if ("1".equals(req.param("voStatus")) && paid || "2".equals(req.param("voStatus")) && !paid) {
                    continue;
                }
                out.add(r);
            }
            return page(out, req);
        });
    }

    /** The records of the user's bound plates, newest first; a plate's are made on its first use. */
    List<JsonObject> mine(List<JsonObject> all, AccountRoutes.User user) {
        Set<String> plates = new LinkedHashSet<>();
        for (JsonObject car : user.cars) {
            String plate = str(car, "carNumber");
            plates.add(plate);
            if (seededPlates.add(plate)) {
                seedPlate(car);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all) {
            if (plates.contains(str(r, "carNumber"))) {
                out.add(r);
            }
        }
        out.sort((a, b) -> str(b, "inSiteTime").compareTo(str(a, "inSiteTime")));
        return out;
    }

    private void seedPlate(JsonObject car) {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (JsonElement e : seed.getAsJsonArray("perPlate")) {
            records.add(record(e.getAsJsonObject(), car, now));
        }
        JsonObject history = seed.getAsJsonObject("history");
        List<JsonObject> parks = api.parks.all();
        for (int i = 0; i < history.get("count").getAsInt(); i++) {
            JsonObject t = history.getAsJsonObject("record").deepCopy();
            int in = history.get("firstInMinutesAgo").getAsInt() + i * history.get("everyMinutes").getAsInt();
            t.addProperty("park", i % parks.size());
            t.addProperty("inMinutesAgo", in);
            t.addProperty("outMinutesAgo", in - history.get("stopTime").getAsInt());
            records.add(record(t, car, now));
        }
        for (JsonElement e : seed.getAsJsonArray("illegalPerPlate")) {
            JsonObject r = record(e.getAsJsonObject(), car, now);
            r.add("colorType", r.remove("isColor"));
            illegal.add(r);
        }
    }

    /** A record made from a seed template for the plate, its times counted back from now. */
    private JsonObject record(JsonObject t, JsonObject car, LocalDateTime now) {
        JsonObject park = api.parks.all().get(t.get("park").getAsInt());
        JsonObject r = new JsonObject();
        String id = "R" + (100000 + nextId++);
        r.addProperty("recodeId", id);
        r.add("carNumber", car.get("carNumber"));
        r.add("isColor", car.get("colorType"));
        r.add("carNormalType", car.get("carNormalType"));
        for (String k : new String[]{"parkId", "deptId", "cityName", "countyName", "townName", "villageName", "attribution"}) {
            r.add(k, park.get(k));
        }
        r.add("parkName", park.get("name"));
        LocalDateTime in = now.minusMinutes(t.get("inMinutesAgo").getAsInt());
        LocalDateTime out = t.has("outMinutesAgo") ? now.minusMinutes(t.get("outMinutesAgo").getAsInt()) : now;
        r.addProperty("inSiteTime", in.format(TIME));
        if (t.has("outMinutesAgo")) {
            r.addProperty("outSiteTime", out.format(TIME));
        }
        r.addProperty("stopTime", String.valueOf(java.time.Duration.between(in, out).toMinutes()));
        for (Map.Entry<String, JsonElement> e : t.entrySet()) {
            if (e.getValue().isJsonPrimitive() && !e.getKey().matches("park|inMinutesAgo|outMinutesAgo")) {
                r.add(e.getKey(), e.getValue());
            }
        }
        if ("1".equals(str(r, "isFee"))) {
            r.addProperty("paySerial", "PS" + id.substring(1));
            r.addProperty("payTime", out.format(TIME));
        }
        if (t.has("prepay")) {
            JsonObject p = t.getAsJsonObject("prepay").deepCopy();
            LocalDateTime at = in.plusMinutes(p.remove("minutesAfterIn").getAsInt());
            p.addProperty("prepayId", "PP" + id.substring(1));
            p.addProperty("recodeId", id);
            p.addProperty("prepaySerial", str(r, "paySerial"));
            p.addProperty("prepayTime", at.format(TIME));
            p.addProperty("prepayOutTime", at.plusMinutes(freeMinutes(park)).format(TIME));
            JsonArray list = new JsonArray();
            list.add(p);
            r.add("prepayList", list);
        }
        return r;
    }

    private int freeMinutes(JsonObject park) {
        JsonArray rules = api.parks.park(str(park, "parkId")).getAsJsonArray("rules");
        return rules.size() == 0 ? 0 : Integer.parseInt(str(rules.get(0).getAsJsonObject(), "prepayFreeTime"));
    }

    /** The user's coupons (kept by CardRoutes); the seed's are granted on first use. */
    List<JsonObject> coupons(AccountRoutes.User user) {
        if (user == null) {
            return new ArrayList<>();
        }
        List<JsonObject> list = api.cards.mine(user.userId).coupons;
        if (couponsGranted.add(user.userId)) {
            LocalDateTime today = LocalDateTime.now().withHour(0).withMinute(0).withSecond(0).withNano(0);
            for (JsonElement e : seed.getAsJsonArray("coupons")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject c = new JsonObject();
                String id = "C" + (100000 + nextId++);
                c.addProperty("logId", id);
                c.addProperty("sn", "SN" + id.substring(1));
                for (String f : new String[]{"name", "type", "value", "full", "status"}) {
                    c.add(f, t.get(f));
                }
                if (t.has("park")) {
                    JsonObject park = api.parks.all().get(t.get("park").getAsInt());
                    c.add("parkId", park.get("parkId"));
                    c.add("parkName", park.get("name"));
                } else {
                    c.addProperty("parkName", "全部停车场");
                }
                c.addProperty("startValidity", today.plusDays(t.get("daysFrom").getAsInt()).format(TIME));
                c.addProperty("endValidity", today.plusDays(t.get("daysTo").getAsInt()).withHour(23).withMinute(59).withSecond(59).format(TIME));
                list.add(c);
            }
        }
        return list;
    }

    /** What is still to pay on the record, or null where there is no such record. */
    String dueOf(String recodeId) {
        JsonObject r = find(records, recodeId);
        return r == null ? null : due(r);
    }

    /** What is still to pay on a record: the arrears once it has left, else the fee. */
    private static String due(JsonObject r) {
        return "1".equals(str(r, "isOutSite")) ? str(r, "arrearsAmount") : str(r, "feeAmount");
    }

    private static JsonObject find(List<JsonObject> list, String recodeId) {
        for (JsonObject r : list) {
            if (str(r, "recodeId").equals(recodeId)) {
                return r;
            }
        }
        return null;
    }

    private static BigDecimal money(String s) {
        return new BigDecimal(s == null || s.isEmpty() ? "0" : s).setScale(2, RoundingMode.HALF_UP);
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }
}
