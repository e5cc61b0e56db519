/*
 * Receives Mi push callbacks and records the push registration id for the login request. Each
 * message callback only writes a log line. The one with an effect is the command result, which
 * stores the registration id in the static mRegId. XMRequest reads mRegId when it builds the login
 * JSON, so the id is sent only if registration finished first.
 */
package com.obmebex.sdkall.sdk.request;

import android.content.Context;

import com.obmebex.sdkall.utils.LogUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class XMMessageReceiver extends PushMessageReceiver {
	/**
	 * Stays the empty string until a successful "register" command result arrives, and that empty
	 * value is what login sends before then.
	 */
	public static String mRegId = "";
	private String mAlias;
	private String mAccount;
	private String mStartTime;
	private String mEndTime;
	private String mTopic;

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		LogUtil.log("push - onReceivePassThroughMessage");
	}
	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		LogUtil.log("push - onNotificationMessageClicked");
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		LogUtil.log("push - onNotificationMessageArrived");
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		LogUtil.log("push - onCommandResult");
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// Each argument is read only when the list is long enough, so a null or short argument
		// list gives null instead of throwing.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		// Only a "register" command with result code 0 updates mRegId. Failed registrations and
		// other commands leave the earlier value in place.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
			}
		}
	}
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		LogUtil.log("push - onReceiveRegisterResult");
	}

	private static String getSimpleDate() {
		return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());
	}
}
