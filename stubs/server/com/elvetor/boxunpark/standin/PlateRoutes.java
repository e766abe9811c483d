package com.elvetor.boxunpark.standin;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Iterator;

import static com.elvetor.boxunpark.standin.ApiStandIn.fail;
import static com.elvetor.boxunpark.standin.ApiStandIn.ok;

/**
 * Licence plates: the user's cars (kept in the account, User.cars), binding and unbinding, and the
 * car-ownership check: the driving-licence OCR service and the check of its result against the
 * bound plates.
 */
public class PlateRoutes {

    /**
     * The plate on the driving licence the user photographs. The OCR stand-in does not read the
     * picture: it answers that any image it is sent shows a licence with this plate (null: no licence
     * can be read from it, as for an empty image).
     */
    public String licencePlate = "京A12345";

    private int nextLogId = 1;

    PlateRoutes(ApiStandIn api) {
        api.on("GET", "app/user/car/list", req -> ok(api.accounts.of(req).cars));
        api.on("POST", "app/user/bind", req -> {
            AccountRoutes.User user = api.accounts.of(req);
            if (!req.has("carNo")) {
                return fail(500, "车牌号不能为空");
            }
            if (car(user, req.param("carNo")) != null) {
                return fail(500, "该车牌已绑定");
            }
            JsonObject car = new JsonObject();
            car.addProperty("logId", String.valueOf(nextLogId++));
            car.addProperty("carNumber", req.param("carNo"));
            car.addProperty("colorType", req.param("colorType"));
            car.addProperty("carNormalType", req.param("carNormalType"));
            car.addProperty("authStatus", "0");
            car.addProperty("userId", user.userId);
            user.cars.add(car);
            return ok(user);
        });
        api.on("POST", "app/user/unbound", req -> {
            AccountRoutes.User user = api.accounts.of(req);
            for (Iterator<JsonObject> it = user.cars.iterator(); it.hasNext(); ) {
                if (it.next().get("carNumber").getAsString().equals(req.param("carNo"))) {
                    it.remove();
                    return ok(user);
                }
            }
            return fail(500, "未绑定该车牌");
        });
        // The number of the user's verified cars (the points task counts up to three).
        api.on("GET", "app/user/car/queryAuthStatus", req -> {
            int verified = 0;
            for (JsonObject car : api.accounts.of(req).cars) {
                verified += "1".equals(car.get("authStatus").getAsString()) ? 1 : 0;
            }
            return ok(verified);
        });
        // The OCR service (a market API of its own host): the licence's fields, snake_case.
        api.on("POST", "rest/160601/ocr/ocr_vehicle.json", req -> {
            JsonObject out = new JsonObject();
            byte[] image = req.has("image") ? Base64.getDecoder().decode(req.param("image")) : new byte[0];
            out.addProperty("success", image.length > 0 && licencePlate != null);
            if (image.length > 0 && licencePlate != null) {
                out.addProperty("config_str", req.param("configure"));
                out.addProperty("owner", api.accounts.of(req).name);
                out.addProperty("plate_num", licencePlate);
                out.addProperty("vehicle_type", "小型普通客车");
                out.addProperty("model", "大众汽车牌SVW71612BM");
                out.addProperty("vin", "LSVAM4187C2184847");
                out.addProperty("engine_num", "416098");
                out.addProperty("register_date", "20180312");
                out.addProperty("issue_date", "20180312");
                out.addProperty("use_character", "非营运");
                out.addProperty("addr", "北京市朝阳区");
            }
            return out;
        });
        // The ownership check: the licence's plate must be one the user has bound.
        api.on("POST", "app/license", req -> {
            JsonObject car = car(api.accounts.of(req), req.param("plateNum"));
            if (car == null) {
                return fail(500, "行驶证车牌与绑定车牌不一致，认证失败");
            }
            car.addProperty("authStatus", "1");
            JsonObject result = new JsonObject();
            result.addProperty("auditStatus", "1");
            return ok(result);
        });
    }

    private static JsonObject car(AccountRoutes.User user, String carNumber) {
        for (JsonObject car : user.cars) {
            if (car.get("carNumber").getAsString().equals(carNumber)) {
                return car;
            }
        }
        return null;
    }
}
