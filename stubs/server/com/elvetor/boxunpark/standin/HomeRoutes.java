package com.elvetor.boxunpark.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static com.elvetor.boxunpark.standin.ApiStandIn.fail;
import static com.elvetor.boxunpark.standin.ApiStandIn.ok;

/**
 * Home page content: banners by position and function tiles by page (seed/home.json), the
 * dictionaries of choices (seed/dict.json), and the pictures the seeds name, served as plain
 * one-colour images under img/. Also what the main screen's tabs ask of the user: a plate's live
 * parking or charging (from {@code api.records} and {@code api.charging}), the user's counts, the
 * new-user points tip (shown until the user answers it), the coupons on offer (seed/home.json,
 * one of each per user; a received one joins the user's coupons) and the messages of the coupons
 * the platform granted the user ({@link #grant}), until looked over.
 */
public class HomeRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final ApiStandIn api;
    private final JsonObject seed = ApiStandIn.seed("home").getAsJsonObject();
    private final JsonObject dict = ApiStandIn.seed("dict").getAsJsonObject();
    /** Users who have answered the new-user points tip. */
    private final Set<String> tipAnswered = new HashSet<>();
    /** Offers received, as userId/logId. */
    private final Set<String> received = new HashSet<>();
    /** The coupons granted to each user whose messages are not yet looked over, by userId. */
    private final Map<String, List<JsonObject>> grants = new HashMap<>();

    HomeRoutes(ApiStandIn api) {
        this.api = api;
        api.on("GET", "app/homePage/banner", req -> {
            JsonArray banners = new JsonArray();
            JsonElement list = seed.getAsJsonObject("banners").get(req.param("type"));
            if (list != null) {
                for (JsonElement b : list.getAsJsonArray()) {
                    JsonObject copy = b.getAsJsonObject().deepCopy();
                    copy.addProperty("imageUrl", api.baseUrl() + copy.get("imageUrl").getAsString());
                    banners.add(copy);
                }
            }
            return ok(banners);
        });
        api.on("GET", "app/message/dictType/{dictType}", req -> ok(dict.has(req.param("dictType")) ? dict.get(req.param("dictType")) : new JsonArray()));
        api.on("GET", "img/{name}", req -> png(req.param("name").hashCode() | 0xFF000000));
        api.on("GET", "app/homePage/icon", req -> {
            JsonArray icons = new JsonArray();
            JsonElement list = seed.getAsJsonObject("icons").get(req.param("type"));
            for (JsonElement value : list == null ? new JsonArray() : list.getAsJsonArray()) {
                JsonObject icon = new JsonObject();
                icon.add("dictValue", value);
                icons.add(icon);
            }
            return ok(icons);
        });

        // the plate's card: its car parked now (else its latest unpaid record), or charging
        api.on("POST", "app/homePage/userCarParkRecode", req -> {
            AccountRoutes.User user = api.accounts.of(req);
            String plate = req.param("carNumber");
            JsonObject info = new JsonObject();
            JsonObject parked = null;
            JsonObject unpaid = null;
            for (JsonObject r : api.records.mine(api.records.records, user)) {
                if (plate.equals(str(r, "carNumber"))) {
                    if (parked == null && "0".equals(str(r, "isOutSite"))) {
                        parked = r;
                    } else if (unpaid == null && "1".equals(str(r, "isOutSite")) && !"1".equals(str(r, "isFee"))) {
                        unpaid = r;
                    }
                }
            }
            info.add("recode", parked != null ? parked : unpaid);
            for (JsonObject c : api.charging.records) {
                if (plate.equals(str(c, "carNumber")) && user.userId.equals(str(c, "userId")) && "2".equals(str(c, "chargingStatus"))) {
                    info.add("chargingRecode", c);
                }
            }
            return ok(info);
        });
        api.on("GET", "app/user/statistics", req -> {
            AccountRoutes.User user = api.accounts.of(req);
            List<JsonObject> records = api.records.mine(api.records.records, user);
            int unpaid = 0;
            for (JsonObject r : records) {
                unpaid += "1".equals(str(r, "isOutSite")) && !"1".equals(str(r, "isFee")) ? 1 : 0;
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("totalCardNum", String.valueOf(api.cards.mine(user.userId).cards.size()));
            counts.addProperty("totalEmpasisNum", String.valueOf(unpaid));
            counts.addProperty("totalRecodeNum", String.valueOf(records.size()));
            return ok(counts);
        });
        api.on("GET", "app/user/checkNotice", req -> ok(tipAnswered.contains(api.accounts.of(req).userId) ? "1" : "0"));
        api.on("GET", "app/user/updateNoticeFlag", req -> {
            tipAnswered.add(api.accounts.of(req).userId);
            return ok(null);
        });

        // coupons on offer, and receiving one
        api.on("POST", "app/coupon/couponList", req -> {
            AccountRoutes.User user = api.accounts.of(req);
            List<JsonObject> offers = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("offers")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("status", received.contains(user.userId + "/" + str(o, "logId")) ? "1" : "0");
                offers.add(o);
            }
            return ok(offers);
        });
        api.on("POST", "app/coupon/receive/deductionAndReduction", req -> {
            AccountRoutes.User user = api.accounts.of(req);
            JsonObject offer = offer(req.param("logId"));
            if (offer == null) {
                return fail(500, "优惠券不存在");
            }
            if (Integer.parseInt(str(offer, "grantNum")) <= 0) {
                return fail(500, "优惠券已领完");
            }
            if (!received.add(user.userId + "/" + str(offer, "logId"))) {
                return fail(500, "您已领取过该优惠券");
            }
            offer.addProperty("grantNum", String.valueOf(Integer.parseInt(str(offer, "grantNum")) - 1));
            LocalDateTime today = LocalDateTime.now().withHour(0).withMinute(0).withSecond(0).withNano(0);
            JsonObject coupon = new JsonObject();
            coupon.addProperty("logId", str(offer, "logId") + "-" + user.userId);
            coupon.addProperty("sn", "SN" + str(offer, "logId") + user.userId);
            for (String f : new String[]{"name", "type", "value", "full", "parkName"}) {
                coupon.add(f, offer.get(f));
            }
            coupon.addProperty("status", "2");
            coupon.addProperty("startValidity", today.format(TIME));
            coupon.addProperty("endValidity", today.plusDays(Integer.parseInt(str(offer, "num")) - 1).withHour(23).withMinute(59).withSecond(59).format(TIME));
            api.cards.mine(user.userId).coupons.add(coupon);
            return ok(null);
        });

        // messages of the coupons granted to the user, until looked over
        api.on("GET", "app/coupon/message/list", req -> {
            JsonArray messages = new JsonArray();
            for (JsonObject c : grants(api.accounts.of(req).userId)) {
                if (api.cards.usable(c)) {
                    JsonObject m = new JsonObject();
                    for (String f : new String[]{"logId", "name", "value", "full"}) {
                        m.add(f, c.get(f));
                    }
                    messages.add(m);
                }
            }
            return ok(messages);
        });
        api.on("PUT", "app/coupon/message", req -> {
            List<JsonObject> mine = grants(api.accounts.of(req).userId);
            for (JsonElement id : req.body.getAsJsonObject().getAsJsonArray("logIds")) {
                mine.removeIf(c -> str(c, "logId").equals(id.getAsString()));
            }
            return ok(null);
        });
    }

    /** Grants the user a coupon (CouponReceive fields) as the platform would: it is the user's, with a message. */
    public synchronized void grant(String userId, JsonObject coupon) {
        api.cards.mine(userId).coupons.add(coupon);
        grants(userId).add(coupon);
    }

    private synchronized List<JsonObject> grants(String userId) {
        return grants.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private JsonObject offer(String logId) {
        for (JsonElement e : seed.getAsJsonArray("offers")) {
            if (str(e.getAsJsonObject(), "logId").equals(logId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** A 64 x 32 PNG of one colour. */
    static byte[] png(int argb) throws Exception {
        int w = 64, h = 32;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (argb >> 16);
                raw[i++] = (byte) (argb >> 8);
                raw[i++] = (byte) argb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
