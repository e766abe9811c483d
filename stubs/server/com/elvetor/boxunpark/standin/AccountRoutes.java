package com.elvetor.boxunpark.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static com.elvetor.boxunpark.standin.ApiStandIn.fail;
import static com.elvetor.boxunpark.standin.ApiStandIn.ok;

/**
 * Accounts: SMS codes, login (which creates the user of a new phone), password reset. The last
 * user to log in is the one that requests without a user id act for.
 */
public class AccountRoutes {

    public static class User {
        public String userId;
        public String name;
        public String tel;
        public String account;
        public String headUrl;
        public String token;
        public String password;
        public List<JsonObject> cars = new ArrayList<>();
    }

    private final Map<String, User> byPhone = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextId = 1001;
    public User current;

    AccountRoutes(ApiStandIn api) {
        api.on("POST", "app/sms/send", req -> {
            String code = String.valueOf(100000 + random.nextInt(900000));
            codes.put(req.param("phone"), code);
            return ok(null);
        });
        api.on("POST", "app/login", req -> {
            String phone = req.param("phone");
            User user = byPhone.get(phone);
            if (req.has("code")) {
                if (!req.param("code").equals(codes.get(phone))) {
                    return fail(500, "验证码错误");
                }
                codes.remove(phone);
                if (user == null) {
                    user = create(phone);
                }
            } else if (user == null || user.password == null || !user.password.equals(req.param("password"))) {
                return fail(500, "账号或密码错误");
            }
            user.token = UUID.randomUUID().toString();
            current = user;
            return ok(user);
        });
        api.on("POST", "app/user/forgetPwd", req -> {
            String phone = req.param("tel");
            User user = byPhone.get(phone);
            if (user == null) {
                return fail(500, "该手机号未注册");
            }
            if (!req.has("code") || !req.param("code").equals(codes.get(phone))) {
                return fail(500, "验证码错误");
            }
            codes.remove(phone);
            user.password = req.param("password");
            return ok(null);
        });
    }

    private User create(String phone) {
        User user = new User();
        user.userId = String.valueOf(nextId++);
        user.tel = phone;
        user.account = phone;
        user.name = "用户" + phone.substring(phone.length() - 4);
        byPhone.put(phone, user);
        return user;
    }

    /** The SMS code last sent to the phone, as the user would read it. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    public User user(String phone) {
        return byPhone.get(phone);
    }

    /** The user of the phone, made now as a first SMS login would make it (so plates can be given first). */
    public User register(String phone) {
        return byPhone.containsKey(phone) ? byPhone.get(phone) : create(phone);
    }

    /** Whether the code is the one last sent to the phone; a right code is used up. */
    public boolean useCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone)) && codes.remove(phone) != null;
    }

    /** Moves the user to a new phone, which is also the account it logs in with. */
    public void changePhone(User user, String phone) {
        byPhone.remove(user.tel);
        user.tel = phone;
        user.account = phone;
        byPhone.put(phone, user);
    }

    /** Deletes the user: the phone logs in as a new user afterwards. */
    public void delete(User user) {
        byPhone.remove(user.tel);
        if (current == user) {
            current = null;
        }
    }

    /** The user a request acts for: by its userId, else the last one logged in. */
    public User of(ApiStandIn.Req req) {
        if (req.has("userId")) {
            for (User u : byPhone.values()) {
                if (u.userId.equals(req.param("userId"))) {
                    return u;
                }
            }
        }
        return current;
    }
}
