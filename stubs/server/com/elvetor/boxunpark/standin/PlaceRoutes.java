package com.elvetor.boxunpark.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.elvetor.boxunpark.standin.ApiStandIn.fail;
import static com.elvetor.boxunpark.standin.ApiStandIn.ok;
import static com.elvetor.boxunpark.standin.ApiStandIn.page;

/**
 * Parking places: nearby and searched parks, stations and shops, favourites, where the car is parked.
 * Parks come from {@code api.parks}, stations from {@code api.charging}, upkeep shops from seed/places.json;
 * "nearby" is within the seed's nearbyMetres of the point sent, nearest first, each with its distance
 * (radius, metres). Favourites are kept per user as the app adds them, by type: 0 parks, 1 shops, 2 stations.
 * The car's current parking is the open record of the plate among the user's parking records ({@code api.records}).
 */
public class PlaceRoutes {

    private final ApiStandIn api;
    private final JsonObject seed = ApiStandIn.seed("places").getAsJsonObject();
    /** Each user's favourites ("type:id"), in the order collected. */
    private final Map<String, List<String>> favourites = new LinkedHashMap<>();

    PlaceRoutes(ApiStandIn api) {
        this.api = api;
        api.on("POST", "app/park/lngAndLatList", req -> ok(nearby(parks(req), req.param("lat"), req.param("lng"), "lat", "lng")));
        // The keyword search (and the paged nearby list): name or address holding the keyword, nearest first.
        api.on("POST", "app/park/list", req -> {
            String key = req.has("name") ? req.param("name") : "";
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : parks(req)) {
                String address = str(p, "provinceName") + str(p, "cityName") + str(p, "countyName") + str(p, "townName")
                        + str(p, "villageName") + str(p, "attribution");
                if (str(p, "name").contains(key) || address.contains(key)) {
                    found.add(p);
                }
            }
            if (located(req.param("lat"), req.param("lng"))) {
                for (JsonObject p : found) {
                    p.addProperty("radius", String.valueOf(metres(p, "lat", "lng", req.param("lat"), req.param("lng"))));
                }
                found.sort((a, b) -> Long.compare(Long.parseLong(str(a, "radius")), Long.parseLong(str(b, "radius"))));
            }
            return page(found, req);
        });
        api.on("POST", "app/pile/lngAndLatList", req -> ok(nearby(api.charging.stations(req), req.param("lat"), req.param("lng"), "lat", "lng")));
        // scopeFlag 0: nearby only; 1: every shop, nearest first.
        api.on("POST", "app/maintain/maintainShopLngAndLatList", req -> {
            List<JsonObject> shops = shops(api.accounts.of(req));
            if ("1".equals(req.param("scopeFlag"))) {
                for (JsonObject s : shops) {
                    s.addProperty("radius", String.valueOf(metres(s, "latitude", "longitude", req.param("latitude"), req.param("longitude"))));
                }
                shops.sort((a, b) -> Long.compare(Long.parseLong(str(a, "radius")), Long.parseLong(str(b, "radius"))));
                return ok(shops);
            }
            return ok(nearby(shops, req.param("latitude"), req.param("longitude"), "latitude", "longitude"));
        });

        // Parks send no type (a park is 0); stations send 2.
        api.on("POST", "app/user/enshrinePark", req -> {
            String type = req.has("type") ? req.param("type") : "0";
            if ("0".equals(type) ? api.parks.park(req.param("parkId")) == null : station(req.param("parkId"), req) == null) {
                return fail(500, "0".equals(type) ? "停车场不存在" : "充电站不存在");
            }
            return add(req, type, req.param("parkId"), "0".equals(type) ? "您已收藏过该停车场" : "您已收藏过该充电站");
        });
        api.on("POST", "app/user/enshrinePark/delete", req -> remove(req, req.has("type") ? req.param("type") : "0", req.param("parkId")));
        api.on("POST", "app/user/enshrinePark/enshrineStore", req -> {
            if (shop(req.param("deptId")) == null) {
                return fail(500, "门店不存在");
            }
            return add(req, "1", req.param("deptId"), "您已收藏过该门店");
        });
        api.on("POST", "app/user/enshrinePark/deleteStore", req -> remove(req, "1", req.param("deptId")));
        // Newest first.
        api.on("GET", "app/user/enshrinePark/list", req -> {
            AccountRoutes.User user = api.accounts.of(req);
            String type = req.param("type");
            List<JsonObject> out = new ArrayList<>();
            for (String f : mine(user)) {
                String id = f.substring(2);
                if (!f.startsWith(type + ":")) {
                    continue;
                }
                if ("0".equals(type)) {
                    JsonObject p = api.parks.park(id).deepCopy();
                    p.remove("rules");
                    p.addProperty("collect", true);
                    out.add(p);
                } else if ("1".equals(type)) {
                    out.add(shop(id));
                } else {
                    out.add(station(id, req));
                }
            }
            Collections.reverse(out);
            return ok(out);
        });

        // Where the plate is parked now: its open record with the park's position; none: no data.
        api.on("POST", "app/recode/query", req -> {
            for (JsonObject r : api.records.mine(api.records.records, api.accounts.of(req))) {
                if (str(r, "carNumber").equals(req.param("carNo")) && "0".equals(str(r, "isOutSite"))) {
                    JsonObject found = r.deepCopy();
                    JsonObject park = api.parks.park(str(r, "parkId"));
                    found.add("lat", park.get("lat"));
                    found.add("lng", park.get("lng"));
                    return ok(found);
                }
            }
            return ok(null);
        });
    }

    /** Whether the user has collected the place of the type (0 park, 1 shop, 2 station). */
    public boolean collected(AccountRoutes.User user, String type, String id) {
        return user != null && mine(user).contains(type + ":" + id);
    }

    private List<String> mine(AccountRoutes.User user) {
        return favourites.computeIfAbsent(user == null ? "" : user.userId, k -> new ArrayList<>());
    }

    private JsonObject add(ApiStandIn.Req req, String type, String id, String already) {
        List<String> mine = mine(api.accounts.of(req));
        if (mine.contains(type + ":" + id)) {
            return fail(500, already);
        }
        mine.add(type + ":" + id);
        return ok(null);
    }

    private JsonObject remove(ApiStandIn.Req req, String type, String id) {
        return mine(api.accounts.of(req)).remove(type + ":" + id) ? ok(null) : fail(500, "未收藏");
    }

    /** The parks, each marked whether the user has collected it. */
    private List<JsonObject> parks(ApiStandIn.Req req) {
        List<JsonObject> out = api.parks.all();
        for (JsonObject p : out) {
            p.addProperty("collect", collected(api.accounts.of(req), "0", str(p, "parkId")));
        }
        return out;
    }

    /** The shops, each marked whether the user has collected it. */
    private List<JsonObject> shops(AccountRoutes.User user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("shops")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("isCollect", collected(user, "1", str(s, "deptId")));
            out.add(s);
        }
        return out;
    }

    private JsonObject shop(String deptId) {
        for (JsonElement e : seed.getAsJsonArray("shops")) {
            if (str(e.getAsJsonObject(), "deptId").equals(deptId)) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                s.addProperty("isCollect", true);
                return s;
            }
        }
        return null;
    }

    private JsonObject station(String parkId, ApiStandIn.Req req) {
        for (JsonObject s : api.charging.stations(req)) {
            if (str(s, "parkId").equals(parkId)) {
                return s;
            }
        }
        return null;
    }

    /** The places within reach of the point, nearest first, each with its distance as radius. */
    private List<JsonObject> nearby(List<JsonObject> places, String lat, String lng, String latKey, String lngKey) {
        List<JsonObject> out = new ArrayList<>();
        if (!located(lat, lng)) {
            return out;
        }
        for (JsonObject p : places) {
            long m = metres(p, latKey, lngKey, lat, lng);
            if (m <= seed.get("nearbyMetres").getAsLong()) {
                p.addProperty("radius", String.valueOf(m));
                out.add(p);
            }
        }
        out.sort((a, b) -> Long.compare(Long.parseLong(str(a, "radius")), Long.parseLong(str(b, "radius"))));
        return out;
    }

    private static boolean located(String lat, String lng) {
        try {
            return Double.parseDouble(lat) != 0 || Double.parseDouble(lng) != 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The great-circle distance from the place to the point, in whole metres. */
    private static long metres(JsonObject place, String latKey, String lngKey, String lat, String lng) {
        double lat1 = Math.toRadians(Double.parseDouble(str(place, latKey)));
        double lat2 = Math.toRadians(Double.parseDouble(lat));
        double dLat = lat1 - lat2;
        double dLng = Math.toRadians(Double.parseDouble(str(place, lngKey)) - Double.parseDouble(lng));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
