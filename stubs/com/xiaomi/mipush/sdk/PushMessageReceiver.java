package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

/** Stand-in for Xiaomi push SDK's receiver: it turns MiPushClient's broadcast into a register result. */
public abstract class PushMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast becomes a successful register result here; the real receiver dispatches
		// messages by type.
		MiPushCommandMessage message = new MiPushCommandMessage("register",
				Collections.singletonList(intent.getStringExtra("regId")), 0L);
		onCommandResult(context, message);
		onReceiveRegisterResult(context, message);
	}

	public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

	public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

	public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

	public abstract void onCommandResult(Context context, MiPushCommandMessage message);

	public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);
}
