/*
 * Answers the card, coupon and invoice endpoints from seed/cards.json and from per-user Mine
 * objects, which are made on first use and keyed by the user id that AccountRoutes.of gives for
 * each request. Seed card types carry parkIds and an optional many marker: cards(many) splits the
 * types on that marker, parksOf looks each park id up through api.parks, and forSale copies a type
 * without those two fields and adds the names of its parks. Validity checks compare yyyy-MM-dd
 * strings with today's date, so an unused coupon whose end date has passed reads as status "4".
 * Invoicing moves the chosen invoiceable records into a new bill, sums their amounts per deptId
 * into BillInfo parts, and puts the invoice title used at the front of headers, replacing any
 * title with the same name. Orders, bills and parts take their ids from one shared counter.
 */
package com.elvetor.boxunpark.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.elvetor.boxunpark.standin.ApiStandIn.fail;
import static com.elvetor.boxunpark.standin.ApiStandIn.ok;
import static com.elvetor.boxunpark.standin.ApiStandIn.page;

/**
 * Monthly cards, coupons and invoices. Regions, the card types each park sells and the
 * parks inside parks come from seed/cards.json. Per user it keeps what the user holds and does:
 * the cards held, card orders (made here never paid: the order awaits payment), resident checks asked for,
 * coupons granted, records that can be invoiced, invoices applied for and the invoice titles used.
 */
public class CardRoutes {

    /** What one user holds, as JSON objects with the app's entity fields. */
    public static class Mine {
        /** Cards held (CardVip fields). */
        public final List<JsonObject> cards = new ArrayList<>();
        /** Card orders (BuyCardVipRecord fields, plus cardLogId: the card type bought, and paid: "true" once paid). */
        public final List<JsonObject> orders = new ArrayList<>();
        /** Coupons granted (CouponReceive fields; status "2" unused, "3" used, "4" expired). */
        public final List<JsonObject> coupons = new ArrayList<>();
        /** Resident (indoor) checks asked for: parkId, carNumber, name, tel, address, status ("0" under review, "1" passed, "2" failed). */
        public final List<JsonObject> examines = new ArrayList<>();
        /** Consumption records that can be invoiced (InvoiceRes fields). */
        public final List<JsonObject> invoiceable = new ArrayList<>();
        /** Invoices applied for (Bill fields), newest first. */
        public final List<JsonObject> bills = new ArrayList<>();
        /** Each invoice's part per merchant (BillInfo fields, plus billId). */
        public final List<JsonObject> billInfos = new ArrayList<>();
        /** Invoice titles used (BillHeader fields). */
        public final List<JsonObject> headers = new ArrayList<>();
    }

    private final ApiStandIn api;
    private final JsonObject seed = ApiStandIn.seed("cards").getAsJsonObject();
    private final Map<String, Mine> mine = new LinkedHashMap<>();
    private int next = 1;

    CardRoutes(ApiStandIn api) {
        this.api = api;
        api.on("GET", "app/region/areaList", req -> ok(seed.get("regions")));
        api.on("POST", "app/park/month/list", req -> {
            List<JsonObject> parks = new ArrayList<>();
            for (JsonObject p : api.parks.all()) {
                if (inRegion(p, req) && !cardsOf(p.get("parkId").getAsString(), false).isEmpty()
                        && (!req.has("name") || p.get("name").getAsString().contains(req.param("name")))) {
                    parks.add(p);
                }
            }
            return page(parks, req);
        });

        // cards for sale, orders and the cards held
        api.on("POST", "app/coupon/multiCardDeptInfoList", req -> {
            Map<String, JsonObject> depts = new LinkedHashMap<>();
            for (JsonObject card : cards(true)) {
                for (JsonObject p : parksOf(card)) {
                    if (inRegion(p, req)) {
                        JsonObject dept = new JsonObject();
                        dept.addProperty("deptId", card.get("deptId").getAsString());
                        dept.addProperty("displayName", p.get("attribution").getAsString());
                        depts.putIfAbsent(card.get("deptId").getAsString(), dept);
                    }
                }
            }
            return ok(new ArrayList<>(depts.values()));
        });
        api.on("POST", "app/coupon/monthlyAndSub", req -> ok(cardsOf(req.param("parkId"), false)));
        api.on("POST", "app/coupon/monthlyAndSub4Many", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject card : cards(true)) {
                boolean here = false;
                for (JsonObject p : parksOf(card)) {
                    here |= inRegion(p, req);
                }
                if (here && card.get("deptId").getAsString().equals(req.param("deptId"))) {
                    out.add(forSale(card));
                }
            }
            return ok(out);
        });
        api.on("POST", "app/coupon/handle/checkMonthlyAndSub", req -> {
            JsonObject card = card(req.param("logId"));
            if (card == null) {
                return fail(500, "停车卡不存在");
            }
            String today = now().substring(0, 10);
            for (JsonObject held : mine(req).cards) {
                if (req.param("logId").equals(str(held, "logId")) && req.param("carNumber").equals(str(held, "carNumber"))
                        && str(held, "endValidity").compareTo(today) >= 0) {
                    return fail(205, "该车辆已有" + card.get("name").getAsString() + "（有效期至" + str(held, "endValidity") + "），确定继续购买？");
                }
            }
            return ok(null);
        });
        api.on("POST", "app/coupon/handle/monthlyAndSub", req -> order(req));
        api.on("POST", "app/coupon/handle/monthlyAndSub4Many", req -> order(req));
        api.on("POST", "app/coupon/cardChargeList", req -> {
            // the purchase records: the paid orders, newest first
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject o : mine(req).orders) {
                if ("true".equals(str(o, "paid"))) {
                    orders.add(0, o);
                }
            }
            return page(orders, req);
        });
        api.on("GET", "app/coupon/cardList", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject held : mine(req).cards) {
                if (!req.has("type") || req.param("type").equals(str(held, "type"))) {
                    out.add(held);
                }
            }
            return ok(out);
        });
        api.on("GET", "app/coupon/multiCardParkRange", req -> {
            String logId = req.param("logId");
            // a card type's id, or an order's, whose card type is asked for
            for (JsonObject o : mine(req).orders) {
                if (o.get("logId").getAsString().equals(logId)) {
                    logId = o.get("cardLogId").getAsString();
                }
            }
            JsonObject card = card(logId);
            return card == null ? fail(500, "停车卡不存在") : ok(parksOf(card));
        });

        // resident (indoor) users, and the parks inside a park
        api.on("GET", "app/indoor/checkIndoorUser", req -> {
            JsonObject verify = new JsonObject();
            JsonObject park = api.parks.park(req.param("parkId"));
            boolean checked = park != null && ("2".equals(str(park, "parkType")) || "1".equals(str(park, "ownerAudit")));
            JsonObject examine = null;
            for (JsonObject e : mine(req).examines) {
                if (e.get("parkId").getAsString().equals(req.param("parkId")) && e.get("carNumber").getAsString().equals(req.param("carNumber"))) {
                    examine = e;
                }
            }
            verify.addProperty("flag", !checked || (examine != null && "1".equals(str(examine, "status"))));
            if (checked && examine != null && !"1".equals(str(examine, "status"))) {
                JsonObject data = new JsonObject();
                data.addProperty("status", str(examine, "status"));
                verify.add("data", data);
            }
            return ok(verify);
        });
        api.on("POST", "app/indoor/saveExamine", req -> {
            JsonObject e = new JsonObject();
            for (String k : new String[]{"parkId", "carNumber", "isColor", "name", "tel", "address"}) {
                e.addProperty(k, req.param(k));
            }
            e.addProperty("status", "0");
            mine(req).examines.add(e);
            return ok(null);
        });
        api.on("GET", "app/indoor/node/parkList", req -> {
            JsonElement branches = seed.getAsJsonObject("branches").get(req.param("parkId"));
            return ok(branches == null ? new JsonArray() : branches);
        });

        // coupons
        api.on("POST", "app/coupon/list", req -> {
            // status 2, 3, 4: unused, used, expired; 1: those usable now at the park for the record
            String due = req.has("recodeId") ? api.records.dueOf(req.param("recodeId")) : null;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : api.records.coupons(api.accounts.of(req))) {
                if ("1".equals(req.param("status")) ? usable(c)
                        && (!req.has("parkId") || !c.has("parkId") || req.param("parkId").equals(str(c, "parkId")))
                        && (due == null || !c.has("full") || new BigDecimal(due).compareTo(new BigDecimal(str(c, "full"))) >= 0)
                        : state(c).equals(req.param("status"))) {
                    out.add(c);
                }
            }
            return page(out, req);
        });

        // invoices
        api.on("GET", "app/invoice/queryInvoiced", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : mine(req).invoiceable) {
                if (!req.has("deptId") || req.param("deptId").equals(str(r, "deptId"))) {
                    out.add(r);
                }
            }
            return ok(out);
        });
        api.on("POST", "app/invoice/add", req -> {
            Mine m = mine(req);
            JsonArray ids = req.body.getAsJsonObject().getAsJsonArray("recodeIds");
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject r : m.invoiceable) {
                if (ids != null && ids.contains(r.get("recodeId"))) {
                    records.add(r);
                }
            }
            if (records.isEmpty()) {
                return fail(500, "请选择开票记录");
            }
            JsonObject bill = new JsonObject();
            bill.addProperty("id", "B" + next++);
            bill.addProperty("invoiceTime", now());
            header(m, bill, req);
            Map<String, JsonObject> parts = new LinkedHashMap<>();
            double total = 0;
            for (JsonObject r : records) {
                double amount = Double.parseDouble(r.get("amount").getAsString());
                total += amount;
                JsonObject part = parts.get(str(r, "deptId"));
                if (part == null) {
                    part = new JsonObject();
                    part.addProperty("id", "BI" + next++);
                    part.addProperty("billId", bill.get("id").getAsString());
                    part.addProperty("deptName", str(r, "deptName"));
                    part.addProperty("createTime", bill.get("invoiceTime").getAsString());
                    part.addProperty("status", "0");
                    part.addProperty("amount", "0");
                    parts.put(str(r, "deptId"), part);
                }
                part.addProperty("amount", String.format("%.2f", Double.parseDouble(part.get("amount").getAsString()) + amount));
            }
            bill.addProperty("amount", String.format("%.2f", total));
            m.invoiceable.removeAll(records);
            m.bills.add(0, bill);
            m.billInfos.addAll(parts.values());
            return ok(null);
        });
        api.on("POST", "app/invoice/reopen", req -> {
            Mine m = mine(req);
            for (JsonObject part : m.billInfos) {
                if (part.get("id").getAsString().equals(req.param("billId"))) {
                    part.addProperty("status", "0");
                    part.remove("remark");
                    header(m, bill(m, part.get("billId").getAsString()), req);
                    return ok(null);
                }
            }
            return fail(500, "开票记录不存在");
        });
        api.on("GET", "app/invoice/list", req -> page(mine(req).bills, req));
        api.on("GET", "app/invoice/getDetailInfo", req -> {
            JsonObject bill = bill(mine(req), req.param("id"));
            return bill == null ? fail(500, "开票记录不存在") : ok(bill);
        });
        api.on("GET", "app/invoice/detailInfo", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject part : mine(req).billInfos) {
                if (part.get("billId").getAsString().equals(req.param("id"))) {
                    out.add(part);
                }
            }
            return ok(out);
        });
        api.on("GET", "app/invoice/queryHeaderInfo", req -> ok(mine(req).headers));
    }

    /** The coupon's state: an unused coupon past its end date counts as expired. */
    private String state(JsonObject c) {
        String status = str(c, "status");
        return "2".equals(status) && str(c, "endValidity").compareTo(now().substring(0, 10)) < 0 ? "4" : status;
    }

    /** An unused coupon within its dates. */
    boolean usable(JsonObject c) {
        return "2".equals(state(c));
    }

    /** What the user holds, by user id. */
    public synchronized Mine mine(String userId) {
        return mine.computeIfAbsent(userId, k -> new Mine());
    }

    private Mine mine(ApiStandIn.Req req) {
        return mine(api.accounts.of(req).userId);
    }

    /** A card order: the card type and count the app chose, for the plate; it awaits payment. */
    private JsonObject order(ApiStandIn.Req req) {
        JsonObject card = card(req.param("logId"));
        if (card == null) {
            return fail(500, "停车卡不存在");
        }
        int num = req.intParam("num", 1);
        JsonObject park = parksOf(card).get(0);
        JsonObject o = new JsonObject();
        o.addProperty("logId", "O" + next++);
        o.addProperty("cardLogId", card.get("logId").getAsString());
        o.addProperty("deptId", card.get("deptId").getAsString());
        o.addProperty("parkId", req.has("parkId") ? req.param("parkId") : park.get("parkId").getAsString());
        o.addProperty("parkName", req.has("parkName") ? req.param("parkName") : park.get("name").getAsString());
        o.addProperty("parkingRange", card.get("parkingRange").getAsString());
        o.addProperty("carNumber", req.param("carNumber"));
        o.addProperty("isColor", req.param("isColor"));
        o.addProperty("typeName", card.get("name").getAsString() + (num > 1 ? " × " + num : ""));
        o.addProperty("chargeMoney", String.format("%.2f", Double.parseDouble(card.get("fee").getAsString()) * num));
        o.addProperty("createTime", now());
        if (req.has("parkId")) {
            // bought for a park inside a park: the payment goes to that node
            JsonObject node = new JsonObject();
            node.addProperty("nodeId", req.param("parkId"));
            node.addProperty("nodeName", req.param("parkName"));
            node.addProperty("parkType", req.param("parkType"));
            o.add("nodeData", node);
        }
        mine(req).orders.add(o);
        return ok(o);
    }

    private void header(Mine m, JsonObject bill, ApiStandIn.Req req) {
        JsonObject header = new JsonObject();
        for (String k : new String[]{"headerType", "headerName", "taxNo"}) {
            header.addProperty(k, req.param(k));
            bill.addProperty(k, req.param(k));
        }
        bill.addProperty("email", req.param("email"));
        m.headers.removeIf(h -> str(h, "headerName").equals(req.param("headerName")));
        m.headers.add(0, header);
    }

    private static JsonObject bill(Mine m, String id) {
        for (JsonObject b : m.bills) {
            if (b.get("id").getAsString().equals(id)) {
                return b;
            }
        }
        return null;
    }

    private List<JsonObject> cards(boolean many) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("cards")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("many") == many) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject card(String logId) {
        for (JsonElement e : seed.getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("logId").getAsString().equals(logId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The cards a park sells on its own. */
    private List<JsonObject> cardsOf(String parkId, boolean many) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : cards(many)) {
            for (JsonElement id : c.getAsJsonArray("parkIds")) {
                if (id.getAsString().equals(parkId)) {
                    out.add(forSale(c));
                }
            }
        }
        return out;
    }

    /** A card type as the app reads it (CardVip), with the names of the parks it covers. */
    private JsonObject forSale(JsonObject card) {
        JsonObject c = card.deepCopy();
        c.remove("parkIds");
        c.remove("many");
        List<String> names = new ArrayList<>();
        for (JsonObject p : parksOf(card)) {
            names.add(p.get("name").getAsString());
        }
        c.addProperty("parkName", names.get(0));
        c.addProperty("parkNames", String.join("、", names));
        return c;
    }

    private List<JsonObject> parksOf(JsonObject card) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : card.getAsJsonArray("parkIds")) {
            out.add(api.parks.park(id.getAsString()));
        }
        return out;
    }

    /** Whether a park lies in the region a request names by the codes it sends. */
    private boolean inRegion(JsonObject park, ApiStandIn.Req req) {
        String[][] levels = {{"countyCode", "countyName"}, {"cityCode", "cityName"}, {"provinceCode", "provinceName"}};
        for (String[] level : levels) {
            if (req.has(level[0])) {
                String code = req.param(level[0]);
                for (JsonElement e : seed.getAsJsonArray("regions")) {
                    JsonObject r = e.getAsJsonObject();
                    if (r.get("code").getAsString().startsWith(code)) {
                        return r.get("name").getAsString().equals(str(park, level[1]));
                    }
                }
                return false;
            }
        }
        return true;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
