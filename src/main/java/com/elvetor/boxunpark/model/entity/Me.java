/*
 * Keeps the signed-in user's profile, token and saved lists in one process-wide instance mirrored
 * in a private SharedPreferences file. init must run first, because the static sp it sets is used
 * by every read and write; before that, loadCache, logout, update and the list methods throw
 * NullPointerException. Each write is committed synchronously and then followed by loadCache,
 * which refreshes every public field from storage. Lists are stored as JSON array strings through
 * Gson.
 */
package com.elvetor.boxunpark.model.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class Me {
    private static SharedPreferences sp;

    public static final String USER_ID = "clb_auto_check_user_id";
    public static final String USER_ACCOUNT = "clb_auto_check_user_account";
    public static final String USER_AVATAR = "clb_auto_check_user_avatar";
    public static final String USER_INTRO = "clb_auto_check_user_intro";
    public static final String USER_NICK = "clb_auto_check_user_nick";
    public static final String USER_TOKEN = "clb_auto_check_user_token";
    public static final String USER_PHONE = "clb_auto_check_user_phone";
    public static final String USER_NAME = "clb_auto_check_user_name";
    public static final String USER_BIND_LICENCE = "clb_auto_check_user_bind_licence";
    public static final String USER_BILL_HEADER_LIST = "user_bill_header_list";
    public static final String USER_SEARCH_LIST = "user_search_list";
    public static final String USER_PROTOCOL_AGREE = "user_protocol_agree";
    public static final String USER_SEARCH_CHARGING_LIST = "user_search_charging_list";
    private static final String USER_CACHE = "clb_auto_check_user";
    /**
     * The single shared instance, created lazily by info().
     */
    private static Me me;

    public String id;
    public String account;
    public String avatar;
    public String intro;
    public String nick;
    public String phone;
    public String userName;
    public List<UserCar> licences;
    public String token;
    /**
     * Starts as an empty list, so it is non-null before the first loadCache. loadCache then
     * replaces it with a new list.
     */
    public List<BillHeader> list = new ArrayList<BillHeader>();
    public String searchList;
    public String mAgree;
    public String searchChargingList;
    public static final Gson GSON = new Gson();

    /**
     * Synchronized so that two threads calling at once cannot each build an instance. Creating the
     * instance loads nothing, so loadCache must be called after init to fill the fields.
     */
    public static synchronized Me info() {
        if (me == null) {
            me = new Me();
        }
        return me;
    }

    /**
     * Opens the file named by USER_CACHE. MODE_PRIVATE restricts the file to this app.
     */
    public static void init(Context ctx) {
        sp = ctx.getSharedPreferences(USER_CACHE, Context.MODE_PRIVATE);
    }

    /**
     * Missing string keys become null. Missing list keys become new empty lists, so licences and
     * list are never null after this call.
     */
    public void loadCache() {
        id = sp.getString(USER_ID, null);
        account = sp.getString(USER_ACCOUNT, null);
        avatar = sp.getString(USER_AVATAR, null);
        intro = sp.getString(USER_INTRO, null);
        nick = sp.getString(USER_NICK, null);
        phone = sp.getString(USER_PHONE, null);
        userName = sp.getString(USER_NAME, null);
        licences = getDataList(USER_BIND_LICENCE, UserCar.class);
        token = sp.getString(USER_TOKEN, null);
        list = getDataList(USER_BILL_HEADER_LIST, BillHeader.class);
        searchList = sp.getString(USER_SEARCH_LIST, null);
        mAgree = sp.getString(USER_PROTOCOL_AGREE, null);
        searchChargingList = sp.getString(USER_SEARCH_CHARGING_LIST, null);
    }


    /**
     * putString with a null value removes the key, so the loadCache that follows sets these fields
     * to null or to empty lists. USER_PROTOCOL_AGREE and USER_SEARCH_CHARGING_LIST are not in this
     * set, so they keep their values across logout.
     */
    public void logout() {
        sp.edit().putString(USER_ID, null).commit();
        sp.edit().putString(USER_ACCOUNT, null).commit();
        sp.edit().putString(USER_AVATAR, null).commit();
        sp.edit().putString(USER_INTRO, null).commit();
        sp.edit().putString(USER_NICK, null).commit();
        sp.edit().putString(USER_PHONE, null).commit();
        sp.edit().putString(USER_NAME, null).commit();
        sp.edit().putString(USER_BIND_LICENCE, null).commit();
        sp.edit().putString(USER_TOKEN, null).commit();
        sp.edit().putString(USER_BILL_HEADER_LIST, null).commit();
        sp.edit().putString(USER_SEARCH_LIST, null).commit();

        loadCache();
    }

    /**
     * Stores any key as raw text. If the key is a list key such as USER_BIND_LICENCE, the value
     * must be a JSON array; otherwise the loadCache that follows throws when getDataList parses
     * it.
     */
    public void update(String key, String value) {
        sp.edit().putString(key, value).commit();
        loadCache();
    }

    /**
     * A null or empty list returns before anything is written or reloaded, so this method cannot
     * clear a stored list. For example, two BillHeader objects become one JSON array string with
     * two entries under the key.
     */
    public <T> void setDataList(String key, List<T> datalist) {
        if (datalist == null || datalist.size() <= 0)
            return;
        Gson gson = new Gson();
        String strJson = gson.toJson(datalist);
        sp.edit().putString(key, strJson).commit();
        loadCache();
    }

    /**
     * Builds a new list on every call. Each array element is converted to cls by Gson, so
     * "[{},{}]" yields two objects with default fields. A stored value that is not a JSON array
     * makes getAsJsonArray throw IllegalStateException.
     */
    public <T> List<T> getDataList(String key, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        String strJson = sp.getString(key, null);
        if (null == strJson) {
            return list;
        }
        Gson gson = new Gson();
        JsonArray array = new JsonParser().parse(strJson).getAsJsonArray();
        for (final JsonElement elem : array) {
            list.add(gson.fromJson(elem, cls));
        }

        return list;
    }

}
