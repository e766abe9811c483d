/*
 * Receives JPush alias operation results and feeds them back into the shared JPushManager. A
 * successful set is cached and a successful delete clears the cache. A failed operation is sent
 * again through the manager. The other three result callbacks only pass through to the base class.
 */
package com.elvetor.boxunpark.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.elvetor.boxunpark.log.LogUtils;

public class JPushReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        LogUtils.d("别名操作结果消息");
        // Error code 0 means success; an empty alias on success is taken to be a completed delete.
        if (0 == jPushMessage.getErrorCode()) {
            if (TextUtils.isEmpty(jPushMessage.getAlias())) {
                JPushManager.getManager().removeAliasFromCache();
            } else {
                // Caching the sequence also resets the manager's count, so the next setAlias is
                // sent at once.
                JPushManager.getManager().addAliasToCache(jPushMessage.getSequence(), jPushMessage.getAlias());
            }
        } else {
            LogUtils.d("别名操作失败");
            // On failure, an empty alias marks a failed delete, which is sent again, and a non-empty
            // one a failed set, which is sent again after the manager's delay.
            if (TextUtils.isEmpty(jPushMessage.getAlias())) {
                JPushManager.getManager().removeAlias();
            } else {
                // Raising count first makes the resent set wait and carry a new sequence number;
                // for example, 1002 becomes 1003.
                JPushManager.getManager().count++;
                JPushManager.getManager().setAlias(jPushMessage.getAlias());
            }
        }
    }

    /**
     * 此方法无作用
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    /**
     * 此方法无作用
     */
    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * 此方法无作用
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }
}
