package com.elvetor.boxunpark.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.elvetor.boxunpark.standin.ApiStandIn.fail;

/**
 * Object storage (the OSS host the app uploads images to): keeps the bytes PUT under bucket/key and
 * serves them back on GET. The bucket is the first label of the host the request names
 * (demo-bucket.oss.example); the keys are those the app writes, carloanUpload/name.
 */
public class OssRoutes {

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    OssRoutes(ApiStandIn api) {
        api.on("PUT", "carloanUpload/{name}", req -> {
            objects.put(key(req), req.raw);
            return new byte[0];
        });
        api.on("GET", "carloanUpload/{name}", req -> {
            byte[] data = objects.get(key(req));
            return data == null ? fail(404, "NoSuchKey") : data;
        });
    }

    private static String key(ApiStandIn.Req req) {
        String bucket = req.host == null ? "" : req.host.split("\\.")[0];
        return bucket + "/carloanUpload/" + req.param("name");
    }

    /** The bytes stored in a bucket under a key, or null. */
    public byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }
}
