package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for Xiaomi's push service, which is not rebuilt: registerPush keeps the ids it got and
 * broadcasts a new registration id to the app's own PushMessageReceiver.
 */
public class MiPushClient {
	public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	public static String appId;
	public static String appKey;
	public static String regId;

	public static void registerPush(Context context, String id, String key) {
		appId = id;
		appKey = key;
		regId = UUID.randomUUID().toString();
		context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra("regId", regId));
	}
}
