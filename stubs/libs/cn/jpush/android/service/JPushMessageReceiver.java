package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/**
 * Stand-in (stubs/): turns the alias results that JPushInterface broadcasts into
 * onAliasOperatorResult calls.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast this receiver gets is reported as an alias result, whatever its action.
        // The JPush receiver passes each result to the callback of its own kind.
        onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra("sequence", 0),
                intent.getStringExtra("alias"), intent.getIntExtra("errorCode", 0)));
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }
}
