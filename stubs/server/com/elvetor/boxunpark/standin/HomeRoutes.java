package com.elvetor.boxunpark.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static com.elvetor.boxunpark.standin.ApiStandIn.ok;

/**
 * Home page content: banners by position (seed/home.json), the dictionaries of choices
 * (seed/dict.json), and the pictures the seeds name, served as plain one-colour images under img/.
 */
public class HomeRoutes {

    private final JsonObject seed = ApiStandIn.seed("home").getAsJsonObject();
    private final JsonObject dict = ApiStandIn.seed("dict").getAsJsonObject();

    HomeRoutes(ApiStandIn api) {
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
