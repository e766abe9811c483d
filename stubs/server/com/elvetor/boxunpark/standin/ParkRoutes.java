package com.elvetor.boxunpark.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.elvetor.boxunpark.standin.ApiStandIn.ok;

/**
 * The parks a server holds (seed/parks.json) and their fee rules. Other areas' routes read parks
 * from here.
 */
public class ParkRoutes {

    private final List<JsonObject> parks = new ArrayList<>();

    ParkRoutes(ApiStandIn api) {
        for (JsonElement p : ApiStandIn.seed("parks").getAsJsonArray()) {
            parks.add(p.getAsJsonObject());
        }
        api.on("GET", "app/park/rules/{parkId}", req -> {
            JsonObject park = park(req.param("parkId"));
            return ok(park == null ? new ArrayList<>() : park.get("rules"));
        });
    }

    /** All parks, without their rules. */
    public List<JsonObject> all() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : parks) {
            JsonObject copy = p.deepCopy();
            copy.remove("rules");
            out.add(copy);
        }
        return out;
    }

    public JsonObject park(String parkId) {
        for (JsonObject p : parks) {
            if (p.get("parkId").getAsString().equals(parkId)) {
                return p;
            }
        }
        return null;
    }
}
