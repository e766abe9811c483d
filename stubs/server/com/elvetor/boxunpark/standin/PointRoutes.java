package com.elvetor.boxunpark.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static com.elvetor.boxunpark.standin.ApiStandIn.fail;
import static com.elvetor.boxunpark.standin.ApiStandIn.ok;
import static com.elvetor.boxunpark.standin.ApiStandIn.page;

/**
 * Points: balance, sign-in, history, top-up options, lottery and prizes, invitations.
 * Each user's points are kept here as a server keeps them: the account opens with the registration
 * bonus of seed/points.json, and every sign-in, draw, reward and returned prize moves the balance
 * and writes a line of history. Signing in counts once a day; a draw spends the activity's points
 * and records the prize, which waits to be claimed (receiveStatus 1), is claimed with an address
 * (2) or is returned for its value in points (3). Top-up options and the rate come from the seed;
 * buying points is paid through the pay gateway, which never reports paid (billing).
 */
public class PointRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One user's points. */
    public static class Account {
        public int usable;
        /** Point changes, newest first, as PointDetail (type 1 income, 2 spent). */
        public final List<JsonObject> history = new ArrayList<>();
        public final Set<LocalDate> signDays = new LinkedHashSet<>();
        /** Draws per activity and day. */
        final Map<String, Map<LocalDate, Integer>> draws = new LinkedHashMap<>();
        final Set<String> rewardsReceived = new LinkedHashSet<>();
    }

    private final ApiStandIn api;
    private final JsonObject seed = ApiStandIn.seed("points").getAsJsonObject();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    /** Every prize drawn, newest first, as PrizeRecord. */
    public final List<JsonObject> prizeRecords = new ArrayList<>();
    /** Friends registered through an invitation, as ShareRecord. */
    public final List<JsonObject> invitations = new ArrayList<>();
    /** The prize id the next draw gives; null: drawn by the prizes' weights. */
    public String nextPrize;

    PointRoutes(ApiStandIn api) {
        this.api = api;
        api.on("GET", "app/userInfo/{userId}", req -> {
            AccountRoutes.User user = api.accounts.of(req);
            JsonObject info = new JsonObject();
            info.addProperty("userId", user.userId);
            info.addProperty("usableScore", new BigDecimal(account(user).usable));
            info.addProperty("unusableScore", BigDecimal.ZERO);
            info.addProperty("totalScore", new BigDecimal(account(user).usable));
            return ok(info);
        });
        api.on("GET", "app/integralRecord/list", req -> {
            String type = req.param("type");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject line : account(api.accounts.of(req)).history) {
                if (type == null || "0".equals(type) || type.equals(line.get("type").getAsString())) {
                    out.add(line);
                }
            }
            return page(out, req);
        });
        api.on("GET", "app/signIn/info/{userId}", req -> ok(signInInfo(account(api.accounts.of(req)))));
        api.on("GET", "app/signIn/{userId}", req -> {
            Account account = account(api.accounts.of(req));
            LocalDate today = LocalDate.now();
            if (account.signDays.contains(today)) {
                return fail(500, "今日已签到，请明天再来");
            }
            int reward = signReward(streak(account, today.minusDays(1)) + 1);
            account.signDays.add(today);
            change(account, reward, "每日签到");
            return ok("签到成功");
        });
        // Nothing is ever paid here, so the parking-fee task is never done.
        api.on("GET", "app/payRegistration/userPayTask", req -> ok("UNFINISHED"));
        api.on("GET", "app/account/todayInviteCount", req -> ok(todayInvites(api.accounts.of(req)).size()));
        api.on("GET", "app/account/todayInvite", req -> ok(todayInvites(api.accounts.of(req))));
        api.on("GET", "app/shareConfig/list", req -> ok(api.baseUrl() + seed.get("shareBg").getAsString()));
        api.on("GET", "app/rechargeConfig/list", req -> ok(seed.get("recharge")));
        api.on("GET", "app/rechargeConfig/{money}/toBinDian", req -> {
            BigDecimal money;
            try {
                money = new BigDecimal(req.param("money"));
            } catch (NumberFormatException e) {
                return fail(500, "充值金额格式不正确");
            }
            return ok(String.valueOf(toPoints(money)));
        });
        api.on("GET", "app/activity/list", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("activities")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.remove("prizes");
                a.remove("rewards");
                a.addProperty("photo", api.baseUrl() + a.get("photo").getAsString());
                out.add(a);
            }
            return ok(out);
        });
        api.on("GET", "app/prizes/list", req -> {
            JsonObject activity = activity(req.param("activityId"));
            if (activity == null) {
                return fail(500, "活动不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : activity.getAsJsonArray("prizes")) {
                out.add(prize(e.getAsJsonObject()));
            }
            return ok(out);
        });
        api.on("GET", "app/prizes/userInitTime", req -> {
            JsonObject activity = activity(req.param("activityId"));
            if (activity == null) {
                return fail(500, "活动不存在");
            }
            JsonObject result = new JsonObject();
            result.addProperty("lastNum", lastNum(account(api.accounts.of(req)), activity));
            return ok(result);
        });
        api.on("GET", "app/prizes/drawPrize", req -> {
            AccountRoutes.User user = api.accounts.of(req);
            Account account = account(user);
            JsonObject activity = activity(req.param("activityId"));
            if (activity == null) {
                return fail(500, "活动不存在");
            }
            int cost = activity.get("consumeCount").getAsInt();
            if (activity.get("type").getAsInt() == 1 && Integer.parseInt(lastNum(account, activity)) <= 0) {
                return fail(500, "今日抽奖次数已用完");
            }
            if (account.usable < cost) {
                return fail(500, "宾点不足，请先充值");
            }
            change(account, -cost, "宾点抽奖：" + activity.get("name").getAsString());
            account.draws.computeIfAbsent(activity.get("id").getAsString(), k -> new LinkedHashMap<>())
                    .merge(LocalDate.now(), 1, Integer::sum);
            JsonObject prize = draw(activity);
            JsonObject record = new JsonObject();
            record.addProperty("id", "PR" + (nextId++));
            record.addProperty("userId", user.userId);
            record.addProperty("account", user.account);
            record.addProperty("activityId", activity.get("id").getAsString());
            record.addProperty("activityName", activity.get("name").getAsString());
            record.addProperty("activityType", activity.get("type").getAsInt());
            record.addProperty("activityConsume", cost);
            record.addProperty("prizeId", prize.get("id").getAsString());
            record.addProperty("prizeName", prize.get("name").getAsString());
            record.addProperty("prizeCost", prize.get("prizeCost").getAsDouble());
            record.addProperty("prizeTime", LocalDateTime.now().format(TIME));
            record.addProperty("receiveStatus", 1);
            record.addProperty("delFlag", 0);
            prizeRecords.add(0, record);
            JsonObject result = new JsonObject();
            result.addProperty("lastNum", lastNum(account, activity));
            result.add("prizes", prize(prize));
            return ok(result);
        });
        // The winners ticker: the latest prizes of every user, with the seed's earlier ones.
        api.on("GET", "app/prizeRecord/list", req -> {
            List<JsonObject> out = new ArrayList<>(prizeRecords);
            for (JsonElement e : seed.getAsJsonArray("winners")) {
                out.add(e.getAsJsonObject());
            }
            return ok(out.subList(0, Math.min(20, out.size())));
        });
        api.on("POST", "app/reward/cumulative", req -> {
            Account account = account(api.accounts.of(req));
            JsonObject activity = activity(req.param("activityId"));
            if (activity == null) {
                return fail(500, "活动不存在");
            }
            int total = totalDraws(account, activity);
            JsonArray tiers = new JsonArray();
            for (JsonElement e : activity.getAsJsonArray("rewards")) {
                JsonObject tier = e.getAsJsonObject().deepCopy();
                String id = tier.get("cumulativeRewardId").getAsString();
                tier.addProperty("receiveStatus", account.rewardsReceived.contains(id) ? 2 : total >= tier.get("drawCount").getAsInt() ? 1 : 3);
                tiers.add(tier);
            }
            JsonObject vo = new JsonObject();
            vo.addProperty("userId", api.accounts.of(req).userId);
            vo.addProperty("activityId", activity.get("id").getAsString());
            vo.addProperty("totalDrawCount", total);
            vo.add("cumulativeRewardList", tiers);
            return ok(vo);
        });
        api.on("POST", "app/reward/receive", req -> {
            Account account = account(api.accounts.of(req));
            JsonObject activity = activity(req.param("activityId"));
            JsonObject tier = null;
            for (JsonElement e : activity == null ? new JsonArray() : activity.getAsJsonArray("rewards")) {
                if (e.getAsJsonObject().get("cumulativeRewardId").getAsString().equals(req.param("cumulativeRewardId"))) {
                    tier = e.getAsJsonObject();
                }
            }
            if (tier == null) {
                return fail(500, "奖励不存在");
            }
            if (account.rewardsReceived.contains(req.param("cumulativeRewardId"))) {
                return fail(500, "该奖励已领取");
            }
            if (totalDraws(account, activity) < tier.get("drawCount").getAsInt()) {
                return fail(500, "累计抽奖次数不足");
            }
            account.rewardsReceived.add(req.param("cumulativeRewardId"));
            change(account, tier.get("rewardCount").getAsInt(), "累计抽奖奖励：" + activity.get("name").getAsString());
            return ok("领取成功");
        });
        api.on("GET", "app/prizeRecord/userPrizeList", req -> {
            AccountRoutes.User user = api.accounts.of(req);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : prizeRecords) {
                if (r.get("userId").getAsString().equals(user.userId) && r.get("receiveStatus").getAsString().equals(req.param("receiveStatus"))) {
                    out.add(r);
                }
            }
            return page(out, req);
        });
        api.on("POST", "app/prizeRecord/userLedPrize", req -> {
            JsonObject record = waiting(api.accounts.of(req), req.param("id"));
            if (record == null) {
                return fail(500, "该奖品不可领取");
            }
            if (!req.has("consignee") || !req.has("phone") || !req.has("address")) {
                return fail(500, "请填写完整的收货信息");
            }
            record.addProperty("consignee", req.param("consignee"));
            record.addProperty("phone", req.param("phone"));
            record.addProperty("address", req.param("address"));
            record.addProperty("receiveStatus", 2);
            return ok("领取成功");
        });
        api.on("POST", "app/prizeRecord/userFallbackPrize", req -> {
            AccountRoutes.User user = api.accounts.of(req);
            JsonObject record = waiting(user, req.param("id"));
            if (record == null) {
                return fail(500, "该奖品不可退回");
            }
            record.addProperty("receiveStatus", 3);
            change(account(user), record.get("prizeCost").getAsInt(), "奖品退回：" + record.get("prizeName").getAsString());
            return ok("退回成功");
        });
    }

    /** The user's points, opened with the registration bonus the first time they are asked for. */
    public Account account(AccountRoutes.User user) {
        Account account = accounts.get(user.userId);
        if (account == null) {
            account = new Account();
            accounts.put(user.userId, account);
            change(account, seed.get("registerPoints").getAsInt(), "新用户注册奖励");
        }
        return account;
    }

    /**
     * A friend registers through the inviter's share link (the registration web page, not the app):
     * the friend's account is made and the inviter earns the invitation reward, up to the day's limit.
     */
    public AccountRoutes.User registerByInvite(AccountRoutes.User inviter, String phone) {
        AccountRoutes.User friend = api.accounts.register(phone);
        boolean rewarded = todayInvites(inviter).size() < seed.get("inviteDailyLimit").getAsInt();
        JsonObject share = new JsonObject();
        share.addProperty("id", "S" + (nextId++));
        share.addProperty("userId", inviter.userId);
        share.addProperty("account", inviter.account);
        share.addProperty("inviteUserId", friend.userId);
        share.addProperty("inviteAccount", friend.account);
        share.addProperty("createTime", LocalDateTime.now().format(TIME));
        share.addProperty("date", LocalDate.now().toString());
        share.addProperty("delFlag", 0);
        invitations.add(share);
        if (rewarded) {
            change(account(inviter), seed.get("inviteReward").getAsInt(), "邀请好友注册");
        }
        return friend;
    }

    private void change(Account account, int score, String remark) {
        account.usable += score;
        JsonObject line = new JsonObject();
        line.addProperty("type", score >= 0 ? 1 : 2);
        line.addProperty("score", Math.abs(score));
        line.addProperty("remark", remark);
        line.addProperty("createTime", LocalDateTime.now().format(TIME));
        account.history.add(0, line);
    }

    /** Days signed in a row up to and including the day. */
    private static int streak(Account account, LocalDate day) {
        int n = 0;
        while (account.signDays.contains(day.minusDays(n))) {
            n++;
        }
        return n;
    }

    /** The reward of the n-th day in a row; the week's rewards repeat after day 7. */
    private int signReward(int n) {
        JsonArray rewards = seed.getAsJsonArray("signIn");
        return rewards.get((n - 1) % rewards.size()).getAsInt();
    }

    /** The week of sign-ins the user is in: days signed (2), today still open (1), days to come (3). */
    private JsonObject signInInfo(Account account) {
        LocalDate today = LocalDate.now();
        boolean signed = account.signDays.contains(today);
        int streak = streak(account, signed ? today : today.minusDays(1));
        int todayN = signed ? streak : streak + 1;
        int week = seed.getAsJsonArray("signIn").size();
        int first = (todayN - 1) / week * week + 1;
        JsonArray days = new JsonArray();
        for (int n = first; n < first + week; n++) {
            JsonObject day = new JsonObject();
            day.addProperty("sort", n - first + 1);
            day.addProperty("status", n < todayN || (n == todayN && signed) ? 2 : n == todayN ? 1 : 3);
            day.addProperty("rewardCount", signReward(n));
            days.add(day);
        }
        JsonObject info = new JsonObject();
        info.addProperty("cumulativeDayCount", streak);
        info.addProperty("todayRewardCount", signReward(todayN));
        info.addProperty("morrowRewardCount", signReward(todayN + 1));
        info.addProperty("canSignIn", signed ? 2 : 1);
        info.add("weekSignInList", days);
        return info;
    }

    private List<JsonObject> todayInvites(AccountRoutes.User user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject share : invitations) {
            if (share.get("userId").getAsString().equals(user.userId) && share.get("date").getAsString().equals(LocalDate.now().toString())) {
                out.add(share);
            }
        }
        return out;
    }

    /** Points for the money: the rate, plus the bonus of the largest option the money reaches. */
    private int toPoints(BigDecimal money) {
        BigDecimal base = money.multiply(seed.get("pointsPerYuan").getAsBigDecimal());
        BigDecimal bonus = BigDecimal.ZERO;
        for (JsonElement e : seed.getAsJsonArray("recharge")) {
            JsonObject option = e.getAsJsonObject();
            if (money.compareTo(option.get("rechargeCount").getAsBigDecimal()) >= 0) {
                bonus = option.get("type").getAsInt() == 2 ? base.multiply(option.get("rewardCount").getAsBigDecimal()) : option.get("rewardCount").getAsBigDecimal();
            }
        }
        return base.add(bonus).intValue();
    }

    private JsonObject activity(String id) {
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Draws left today: the daily limit less today's draws (activities of type 1 only). */
    private String lastNum(Account account, JsonObject activity) {
        if (activity.get("type").getAsInt() != 1) {
            return null;
        }
        Map<LocalDate, Integer> days = account.draws.get(activity.get("id").getAsString());
        int today = days == null ? 0 : days.getOrDefault(LocalDate.now(), 0);
        return String.valueOf(Math.max(0, activity.get("limitCount").getAsInt() - today));
    }

    private static int totalDraws(Account account, JsonObject activity) {
        Map<LocalDate, Integer> days = account.draws.get(activity.get("id").getAsString());
        return days == null ? 0 : days.values().stream().mapToInt(Integer::intValue).sum();
    }

    private JsonObject draw(JsonObject activity) {
        JsonArray prizes = activity.getAsJsonArray("prizes");
        int sum = 0;
        for (JsonElement e : prizes) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("id").getAsString().equals(nextPrize)) {
                return p;
            }
            sum += p.get("weight").getAsInt();
        }
        int pick = random.nextInt(sum);
        for (JsonElement e : prizes) {
            pick -= e.getAsJsonObject().get("weight").getAsInt();
            if (pick < 0) {
                return e.getAsJsonObject();
            }
        }
        return prizes.get(0).getAsJsonObject();
    }

    /** A prize as ActivityPrizes: id, name and the picture's address. */
    private JsonObject prize(JsonObject p) {
        JsonObject out = new JsonObject();
        out.addProperty("id", p.get("id").getAsString());
        out.addProperty("name", p.get("name").getAsString());
        out.addProperty("photo", api.baseUrl() + p.get("photo").getAsString());
        return out;
    }

    /** The user's prize of the id while it waits to be claimed or returned. */
    private JsonObject waiting(AccountRoutes.User user, String id) {
        for (JsonObject r : prizeRecords) {
            if (r.get("id").getAsString().equals(id) && r.get("userId").getAsString().equals(user.userId)) {
                return r.get("receiveStatus").getAsInt() == 1 ? r : null;
            }
        }
        return null;
    }
}
