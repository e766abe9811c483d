package com.elvetor.boxunpark.standin;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.elvetor.boxunpark.standin.ApiStandIn.GSON;
import static com.elvetor.boxunpark.standin.ApiStandIn.fail;
import static com.elvetor.boxunpark.standin.ApiStandIn.ok;

/**
 * The user's profile and account: avatar address, password and phone changes (PUT app/user),
 * logout, deletion, and the one newer app version (seed/profile.json) with its package to download.
 */
public class ProfileRoutes {

    /** The version offered to every check; its package is served under download/. */
    public final JsonObject version = ApiStandIn.seed("profile").getAsJsonObject().getAsJsonObject("version");

    ProfileRoutes(ApiStandIn api) {
        AccountRoutes accounts = api.accounts;
        api.on("PUT", "app/user", req -> {
            AccountRoutes.User user = accounts.of(req);
            if (user == null) {
                return fail(401, "请先登录");
            }
            if ("1".equals(req.param("editType"))) {
                // A new phone: the code was sent to it.
                String tel = req.param("tel");
                if (!accounts.useCode(tel, req.param("code"))) {
                    return fail(500, "验证码错误");
                }
                if (accounts.user(tel) != null) {
                    return fail(500, "该手机号已注册");
                }
                accounts.changePhone(user, tel);
            } else {
                if (req.has("password")) {
                    // The code was sent to the user's own phone.
                    if (!accounts.useCode(user.tel, req.param("code"))) {
                        return fail(500, "验证码错误");
                    }
                    user.password = req.param("password");
                }
                if (req.has("headUrl")) {
                    user.headUrl = req.param("headUrl");
                }
            }
            JsonObject info = GSON.toJsonTree(user).getAsJsonObject();
            info.remove("password");
            info.remove("token");
            return ok(info);
        });
        api.on("GET", "app/out", req -> {
            if (accounts.current != null) {
                accounts.current.token = null;
                accounts.current = null;
            }
            return ok(null);
        });
        api.on("GET", "app/logoff", req -> {
            AccountRoutes.User user = accounts.of(req);
            if (user == null) {
                return fail(401, "请先登录");
            }
            accounts.delete(user);
            return ok(null);
        });
        api.on("POST", "app/user/checkVersion", req -> {
            JsonObject info = version.deepCopy();
            info.addProperty("downloadUrl", api.baseUrl() + "download/" + info.remove("file").getAsString());
            return ok(info);
        });
        api.on("GET", "download/{name}", req -> req.param("name").equals(version.get("file").getAsString())
                ? apk() : fail(404, "no such file"));
    }

    /** The package of the newer version: a small archive that names its version. */
    private byte[] apk() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(version.get("version").getAsString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
