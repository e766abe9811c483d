/*
 * Queues JPush alias set and delete requests on a Handler, which then calls JPushInterface; the
 * results come back through JPushReceiver. The single shared instance must get a Context through
 * init first, since both the context and the preferences are set only there. The last confirmed
 * alias and its sequence number are kept in the jpush_cache preferences, so that removeAlias can
 * pass the stored sequence to deleteAlias.
 */
package com.elvetor.boxunpark.jpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.elvetor.boxunpark.log.LogUtils;

public class JPushManager {

    public static final String JPUSH_CACHE = "jpush_cache";
    public static final String JPUSH_CACHE_ALIAS = "jpush_cache_alias";
    public static final String JPUSH_CACHE_ALIAS_INDEX = "jpush_cache_alias_index";
    private final int MSG_SET_ALIAS = 1002;
    private final int MSG_DEL_ALIAS = 1003;
    private static JPushManager manager;
    private SharedPreferences sp;
    Context context;
    /**
     * Passed to JPush as the sequence number of setAlias. While it equals MSG_SET_ALIAS, setAlias
     * sends at once; above it, the send waits 60 seconds. A failed set raises it, and a successful
     * one sets it back.
     */
    int count = MSG_SET_ALIAS;

    /**
     * Creates the instance on first call and returns that same one afterwards.
     */
    public static JPushManager getManager() {
        if (null == manager) {
            manager = new JPushManager();
        }
        return manager;
    }

    public void init(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(JPUSH_CACHE, Context.MODE_PRIVATE);
    }

    public void setAlias(String id) {
        Message message = aliasHandler.obtainMessage();
        message.obj = id;
        message.what = MSG_SET_ALIAS;
        if (count > MSG_SET_ALIAS) {
            aliasHandler.sendMessageDelayed(message, 60000);
        } else {
            aliasHandler.sendMessage(message);
        }
    }

    public void removeAlias() {
        // -1 means no set has been confirmed since the cache was last cleared, so there is nothing
        // to delete.
        int aliasIndex = sp.getInt(JPUSH_CACHE_ALIAS_INDEX, -1);
        if (aliasIndex == -1) return;
        Message message = aliasHandler.obtainMessage();
        message.arg1 = aliasIndex;
        message.what = MSG_DEL_ALIAS;
        aliasHandler.sendMessage(message);
    }

    /**
     * Runs after a confirmed set; the stored sequence is later used by removeAlias.
     */
    public void addAliasToCache(int sequence, String alias) {
        sp.edit().putString(JPUSH_CACHE_ALIAS, alias).apply();
        sp.edit().putInt(JPUSH_CACHE_ALIAS_INDEX, sequence).apply();
        count = MSG_SET_ALIAS;
    }

    public void removeAliasFromCache() {
        sp.edit().remove(JPUSH_CACHE_ALIAS).apply();
        sp.edit().remove(JPUSH_CACHE_ALIAS_INDEX).apply();
    }

    /**
     * Each message kind ends in a single JPushInterface call.
     */
    private Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtils.d("调用JPush 接口来设置别名");
                    // A null id is dropped without a call.
                    if (null != msg.obj) {
                        // count is read when the message is handled, so a delayed retry uses the
                        // value count holds at that moment.
                        JPushInterface.setAlias(context, count, msg.obj.toString());
                    }
                    break;
                case MSG_DEL_ALIAS:
                    LogUtils.d("调用JPush 接口来删除别名");
                    JPushInterface.deleteAlias(context, msg.arg1);
                    break;
            }
        }
    };
}
