package com.elvetor.boxunpark.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.elvetor.boxunpark.standin.ApiStandIn.fail;
import static com.elvetor.boxunpark.standin.ApiStandIn.ok;

/**
 * Information pages: notices, help articles, feedback, car news, the designated-driver token.
 * Each user gets the seed notices (seed/info.json) when first asked for them; reading and removing
 * change that user's own copy. Help articles and news are the seed's; feedback is kept as posted.
 */
public class InfoRoutes {

    private final JsonObject seed = ApiStandIn.seed("info").getAsJsonObject();
    private final Map<String, List<JsonObject>> notices = new LinkedHashMap<>();
    /** Feedback as posted, with the poster's userId and the time. */
    public final List<JsonObject> messages = new ArrayList<>();
    private int nextNoticeId = 1;

    InfoRoutes(ApiStandIn api) {
        api.on("GET", "app/notice/list", req -> ApiStandIn.page(notices(api.accounts.of(req)), req));
        api.on("GET", "app/notice/judgeNotice", req -> {
            for (JsonObject n : notices(api.accounts.of(req))) {
                if (!"1".equals(n.get("status").getAsString())) {
                    return ok(true);
                }
            }
            return ok(false);
        });
        api.on("PUT", "app/notice", req -> {
            for (JsonObject n : notices(api.accounts.of(req))) {
                if (n.get("noticeId").getAsString().equals(req.param("noticeId"))) {
                    n.addProperty("status", "1");
                    return ok(null);
                }
            }
            return fail(500, "消息不存在");
        });
        api.on("GET", "app/notice/batchRemove", req -> {
            notices(api.accounts.of(req)).clear();
            return ok(null);
        });
        api.on("GET", "pub/help/list", req -> ApiStandIn.page(list(seed.getAsJsonArray("help")), req));
        api.on("POST", "app/message/add", req -> {
            if (!req.has("type") || !req.has("content")) {
                return fail(500, "留言类型和内容不能为空");
            }
            AccountRoutes.User user = api.accounts.of(req);
            JsonObject m = new JsonObject();
            m.addProperty("userId", user == null ? null : user.userId);
            m.addProperty("type", req.param("type"));
            m.addProperty("content", req.param("content"));
            m.addProperty("createTime", now());
            messages.add(m);
            return ok("留言成功");
        });
        api.on("POST", "apporder/order/ad/selectAllInformation", req -> {
            JsonArray news = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("news")) {
                JsonObject copy = e.getAsJsonObject().deepCopy();
                copy.addProperty("adFile", api.baseUrl() + copy.get("adFile").getAsString());
                news.add(copy);
            }
            JsonObject o = new JsonObject();
            o.addProperty("errcode", 200);
            o.addProperty("errmsg", "成功");
            o.add("result", news);
            return o;
        });
        api.on("GET", "app/chauffeur/token", req -> {
            if (!req.has("phone")) {
                return fail(500, "手机号不能为空");
            }
            JsonObject o = ok(UUID.nameUUIDFromBytes(req.param("phone").getBytes("UTF-8")).toString().replace("-", ""));
            o.addProperty("from", seed.get("chauffeurFrom").getAsString());
            return o;
        });
    }

    /** The user's notices, newest first; the seed's the first time. */
    public List<JsonObject> notices(AccountRoutes.User user) {
        String key = user == null ? "" : user.userId;
        List<JsonObject> list = notices.get(key);
        if (list == null) {
            list = new ArrayList<>();
            for (JsonObject n : list(seed.getAsJsonArray("notices"))) {
                send(list, n.get("noticeTitle").getAsString(), n.get("noticeContent").getAsString(), n.get("createTime").getAsString());
            }
            notices.put(key, list);
        }
        return list;
    }

    /** Sends the user a new unread notice, as the server's operators would. */
    public void send(AccountRoutes.User user, String title, String content) {
        send(notices(user), title, content, now());
    }

    private void send(List<JsonObject> list, String title, String content, String time) {
        JsonObject n = new JsonObject();
        n.addProperty("noticeId", String.valueOf(nextNoticeId++));
        n.addProperty("noticeTitle", title);
        n.addProperty("noticeContent", content);
        n.addProperty("createTime", time);
        n.addProperty("status", "0");
        list.add(0, n);
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
