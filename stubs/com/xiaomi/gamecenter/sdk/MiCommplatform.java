package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * Stand-in for Xiaomi's game SDK (sign-in, billing, exit dialog), which is not rebuilt: it answers
 * with the codes below, which only a test sets. Pay answers unpaid (-18003) by default.
 */
public class MiCommplatform {
	private static MiCommplatform instance;
	public boolean userAgreed;
	public int loginCode = 0;
	public MiAccountInfo account = new MiAccountInfo(20260001L, "session-20260001");
	public int payCode = -18003;
	public MiBuyInfo buyInfo;
	public int exitCode = 10001;

	public static MiCommplatform getInstance() {
		if (instance == null) {
			instance = new MiCommplatform();
		}
		return instance;
	}

	public void onUserAgreed(Context context) {
		userAgreed = true;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(loginCode, loginCode == 0 ? account : null);
	}

	public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
		buyInfo = info;
		listener.finishPayProcess(payCode);
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		listener.onExit(exitCode);
	}
}
