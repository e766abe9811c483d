/*
 * Handles JPush broadcasts by their action. For a received notification, the extra field goes to
 * dataAnalysis. For a custom message, the data field goes to dataAnalysis, but only when the user
 * has an id. An opened notification is only logged. dataAnalysis reads a JSON object with type and
 * data keys and turns data into a CouponReceive using the shared Gson instance. onNotice builds a
 * delayed local JPush notification from a custom message's JSON, after initChannel has registered
 * an Android 8.0 channel.
 */
package com.elvetor.boxunpark.jpush;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.entity.CouponReceive;
import com.elvetor.boxunpark.model.entity.Me;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	private static final int NOTIFICATION_SHOW_SHOW_AT_MOST = 3;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED)) {
			LogUtils.d("接收到了通知");
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);//接收到推送下来的通知的标题
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);//接收到推送下来的通知的内容
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);//获取推送下来的自定义字段。这些自定义字段由开发者自己定义。
			LogUtils.d("标题:【" + title + "】，内容：【" + content + "】，附加参数:【" + extra + "】");

			dataAnalysis(extra, bundle);
		} else if (intent.getAction().equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {
			LogUtils.d("接收到了消息");
			String Message = bundle.getString(JPushInterface.EXTRA_MESSAGE);//接收到推送下来的通知的消息内容。没有特定的属性，在通知栏不显示，仅在app内可接收到
			LogUtils.d("message:" + Message);
			// When Me.info() has an empty id, the message is logged and dropped.
			if (!TextUtils.isEmpty(Me.info().id)) {
				try {
					// The message must be a JSON object with a data key; otherwise JSONException
					// is caught and the message is ignored.
					JSONObject json = new JSONObject(Message);
					String data = json.getString("data");
					dataAnalysis(data, bundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) {
			LogUtils.d("用户正在打开通知");
		}
	}

	/**
	 * 推送消息处理
	 */
	private void dataAnalysis(String data, Bundle bundle) {
		// Null or empty data is skipped without parsing.
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				//推送消息后可以携带多种类型的数据，与服务端协商制定的推送类型
				String dataType = json.getString("type");
				// getString returns a nested object as its JSON text, and Gson then parses that
				// text.
				String dataJson = json.getString("data");
				CouponReceive couponReceive = Http.GSON.fromJson(dataJson, CouponReceive.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Plays the default notification sound once; the bundle is not read.
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
		r.play();
	}


	/**
	 * 实现本地通知
	 */
	private void onNotice(Context context, Bundle bundle) {
		LogUtils.d("实现本地通知");
		JPushLocalNotification jpn = new JPushLocalNotification();
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		// Empty defaults remain when parsing stops partway. For example, with content present but
		// title missing, content is kept while title and extraData stay empty.
		String content = "";
		String title = "";
		String extraData = "";
		try {
			JSONObject json = new JSONObject(message);
			content = json.getString("content");
			title = json.getString("title");
			extraData = json.getString("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On Android 8.0 and later a notification needs a channel, so the channel is set up before
		// scheduling.
		initChannel(context, mNotificationManager);
		jpn.setBuilderId(0);
		jpn.setContent(content);
		jpn.setTitle(title);
		// Math.random() lies in [0,1), so the id falls in 1000–1999; for example, 0.25 gives 1.25
		// * 1000 = 1250.
		jpn.setNotificationId((int) ((Math.random() + 1) * 1000));
		// Shows the notification three seconds from now.
		jpn.setBroadcastTime(System.currentTimeMillis() + 3 * 1000);
		try {
			// Parses extraData first so that only JSON object text is attached; for empty or
			// invalid text the call throws and the extras stay unset.
			jpn.setExtras(new JSONObject(extraData).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		JPushInterface.addLocalNotification(context.getApplicationContext(), jpn);
	}

	private void initChannel(Context context, NotificationManager mNotificationManager) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {    //android8.0 必须设置自定义通道
			// Nothing is created when the service lookup returned null.
			if (null != mNotificationManager) {
				// Fixed ids mean repeated calls register the same group and channel again rather
				// than adding new ones.
				NotificationChannelGroup channelGroup = new NotificationChannelGroup("MyGroupId", "自定义通知组");
				mNotificationManager.createNotificationChannelGroup(channelGroup);
				NotificationChannel notificationChannel = new NotificationChannel("MyChannelId", "自定义通知", NotificationManager.IMPORTANCE_HIGH);
				notificationChannel.setGroup("MyGroupId");
				notificationChannel.enableLights(true);
				notificationChannel.enableVibration(true);
				Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				notificationChannel.setSound(notification, null);
				mNotificationManager.createNotificationChannel(notificationChannel);
			}
		}
	}
}
