/*
 * Adapts the shared AllMainRequest flow to the Mi game SDK and Mi push. It covers init, login,
 * token check, pay, exit and user switch. Init records user consent and starts push registration.
 * Login runs miLogin, then checkToken sends the uid, session and push regId to the server through
 * checkTokenByServer. The reply comes back in loadData2, which reports success or failure to the
 * target listener. Pay, exit and switch user also wrap Mi SDK calls and turn their result codes
 * into listener callbacks. Several SDK calls cast mCtx to Activity, so the context given first
 * must be an Activity.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.ActionsResponse;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.sdk.helper.MiHelper;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XMRequest extends AllMainRequest {

    public static final String TAG = XMRequest.class.getSimpleName();
    private static XMRequest instance;
	ActionsResponse ar;
	RoleInfos roleInfos = new RoleInfos();
	/**
	 * Set at the start of each pay so the asynchronous pay callback can report the order id.
	 */
	String orderId;

	/**
	 * Turns off debug and log flags in the shared Constants, and reads the channel from the
	 * manifest meta-data key "com_game_channel".
	 */
	private XMRequest(Context context) {
		super(context);
		Constants.getInstance().setDebug(false);
		Constants.getInstance().setLogFalg(false);
		Constants.channel = Utils.getMeTaData(context, "com_game_channel");
	}

	/**
	 * Only the first call builds the instance, so later calls ignore their context and keep the
	 * first one in mCtx.
	 */
	public static XMRequest getInstance(Context context) {
		Log.e(TAG, "----------------------- QuanYouRequest getInstance -------------------------");
		if (instance == null) {
			instance = new XMRequest(context);
		}
		return instance;
	}

	@Override
	public String getSDKVersionName() {
		return MiHelper.SDK_VERSION;
	}

	@Override
	public String getTargetPlatgormId() {
		return MiHelper.PLATFORM_ID;
	}

	@Override
	public void doThridInit(OnThirdSdkListener thirdListener) {
		Log.e(TAG, "------- QuanYouRequest init ------");
		// Consent is recorded before push init and before reporting success. The listener always
		// gets onInitSucces, whatever push registration later does.
		MiCommplatform.getInstance().onUserAgreed(mCtx);

		// mi推送
		pushinit(mCtx);
		thirdListener.onInitSucces();
	}

	@Override
	public void doThirdLogin(OnThirdSdkListener thirdListener) {
		Log.e(TAG, "------ QuanYouRequest login -------");
		miLogin();
	}

	/**
	 * Written by the login callback and read again in loadData2, where it becomes both the user id
	 * and the platform user id.
	 */
	private String uid;

	private void miLogin() {
		// The callback runs later. Code 0 moves on to the server token check, and every other code
		// except -18006 reports onLoginFail with -26.
		MiCommplatform.getInstance().miLogin((Activity) mCtx, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				switch (code) {
				case 0:
					uid = "" + accountInfo.getUid();
					String sessionId = accountInfo.getSessionId();
					checkToken(uid, sessionId);
					break;
				case -102:
					getTargetsdkListener().onLoginFail("登录失败！", -26);
					break;
				case -12:
					getTargetsdkListener().onLoginFail("登录失败！", -26);
					break;
				case -18006:
					// no callback for this code
					break;
				default:
					getTargetsdkListener().onLoginFail("登录失败！", -26);
					break;
				}
			}
		});
	}

	/**
	 * Wraps the login JSON in Args for checkTokenByServer. The server reply arrives in loadData2
	 * or loadEmptyData2.
	 */
	private void checkToken(String uid, String sessionId) {
		Args args = new Args();
		args.args = getJsonStr(uid, sessionId);
		checkTokenByServer(args);
	}

	/**
	 * 拼出登录需要的json字符串
	 * 
	 * @param uid
	 * @param sessionId
	 * @return
	 */
	private String getJsonStr(String uid, String sessionId) {
		// For example, uid 123 and session "s" give {"uid":"123","session":"s","regId":""} before
		// push registration finishes. If a JSONException occurs, the empty string is returned
		// instead.
		JSONObject jobj = new JSONObject();
		String args = "";
		try {
			jobj.put("uid", uid);
			jobj.put("session", sessionId);
			jobj.put("regId", XMMessageReceiver.mRegId);
			args = jobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return args;
	}
	@Override
	public void loadEmptyData2(int what, Response response) {
		// Used when the server reply carries no data. It only hides the dialog and logs, so no
		// login callback is made.
		hideDialog();
		LogUtil.log("response code:" + response.getCode() + " | msg:" + response.getMessage() + " | what:" + what);
	}

	@Override
	public void loadData2(int what, Response response) {
		LogUtil.log("----------- TargetRequest callback -----------");
		LogUtil.log("response code:" + response.getCode() + " | msg:" + response.getMessage() + " | what:" + what);
		CallbackInfo info = new CallbackInfo();
        LoginResponse loginResponse = (LoginResponse) response;
        if (loginResponse != null){
            ar = loginResponse.getData();
        }
        LogUtil.log("args-->>"+ar.getArgs().toString());
		// Only code 15 counts as a passed token check. Any other code goes to onLoginFail with the
		// server's message and code.
		if(response.getCode() == 15){
			hideDialog();
			info.userId = uid;
			info.platformUserId = uid;
			LogUtil.log("check token back--->>>" +info.userId +" | "+info.platformUserId);
			getTargetsdkListener().onLoginSuccess(info);
		}else {
			hideDialog();
            getTargetsdkListener().onLoginFail(response.getMessage(), response.getCode());
		}
	}

	@Override
	public void sdkDestroy() {
		
	}

	//隐藏悬浮球
	@Override
	public void hideFlaot(Activity activity) {
		
	}

	//显示悬浮球
	@Override
	public void showFlaot(Activity activity) {
		
	}

	@Override
	public void sdkRoleInfo(RoleInfos roleInfo) {
		super.sdkRoleInfo(roleInfo);
		if (roleInfo == null)
			return;
		// A null role info returns before this line, so the earlier roleInfos is kept.
		roleInfos = roleInfo;
		int dataType = roleInfos.getInfoType();
		switch (dataType) {
		case 0:
			String selectServerId = roleInfos.getServerId();

			break;
		case 1:
			String createServerId = roleInfos.getServerId();

			break;
		case 2:
			String levelupServerId = roleInfos.getServerId();

			break;
		default:
			break;
		}
	}

	@Override
	public void doThridLogout(OnThirdSdkListener thirdListener) {
		// Reports logout right away without calling the Mi SDK.
		getTargetsdkListener().onLogoutSuccess();
	}

	@Override
	public void doThirdPay(QYPayInfo info, ChargeResult result, OnThirdSdkListener thirdListener) {
		orderId = result.orderId;
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		// 设置的厂商订单号
		miBuyInfo.setCpOrderId(result.orderId);
		// 用户信息，该信息会在支付成功后的回调方法返回。
		miBuyInfo.setCpUserInfo(info.getCallBackStr());
		// 价格
		miBuyInfo.setAmount(info.getMoney());
		// Code 0 means success. -18004 maps to -35. -18003 and all other unlisted codes map to
		// -36. -18006 makes no listener call.
		MiCommplatform.getInstance().miUniPay((Activity) mCtx, miBuyInfo, new OnPayProcessListener() {
			@Override
			public void finishPayProcess(int code) {
				switch (code) {
				case 0:
					getTargetsdkListener().onPaySuccess(orderId);
					break;
				case -18004: // 购买取消
					getTargetsdkListener().onPayFail("支付取消！", -35);
					break;
				case -18003: // 购买失败
					getTargetsdkListener().onPayFail("支付失败！", -36);
					break;
				case -18006: // 操作正在执行
					break;
				default:
					getTargetsdkListener().onPayFail("支付失败！", -36);
					break;
				}
			}
		});
	}

	@Override
	public void saveChargeData(Boolean isRetry) {

	}

	@Override
	public void doThridExit(OnThirdSdkListener thirdListener) {
		MiCommplatform.getInstance().miAppExit((Activity) mCtx,new OnExitListner() {
			@Override
			public void onExit(int code) {
				LogUtil.log("doThridExit-code ="+code);
				// Only code 10001 reports onExitSuccess. Any other code only writes a log line.
				if (code == 10001) { // 游戏退出
					// 退出游戏
					getTargetsdkListener().onExitSuccess();
				}
			}
		});
	}

	@Override
	public boolean isexitbyExitView() {
		return true;
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onReStart(Activity activity) {
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
	public void setcurrentmCtx(Activity con) {
		
	}

	@Override
	public void sdkSwitchUser() {
		// Reports logout first, then starts a fresh Mi login, so the listener sees the logout
		// before the new login result.
		getTargetsdkListener().onLogoutSuccess();
		miLogin();
	}
	public void pushinit(Context context) {
		// Push registration runs only in the process whose name equals the package name. The
		// logger below is installed in every process that calls this.
		if (isMainProcess(context)) {
			LogUtil.log("pushinit");
			MiPushClient.registerPush(context, getGameInfo(context, "miGameAppId"), getGameInfo(context, "miGameAppKey"));
		}
		// The empty LoggerInterface methods throw away the push SDK's log output.
		Logger.setLogger(context, new LoggerInterface() {
			@Override
			public void setTag(String tag) {
				// ignore
			}
			@Override
			public void log(String content, Throwable t) {
			}
			@Override
			public void log(String content) {
			}
		});
	}
	/**
	 * True only when some running process has both this process's pid and the package name as its
	 * name. A secondary process such as "pkg:push" gives false.
	 */
	private boolean isMainProcess(Context context) {
		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = context.getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	//获取开发者信息参数
	public Bundle getMetaDataInfo(Context context) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (appInfo.metaData == null) {
			return null;
		} else {
			return appInfo.metaData;
		}
	}
	//读取开发者信息
	public String getGameInfo(Context context, String key){
		// Throws if the meta-data bundle or the key is missing, so registerPush never gets an
		// absent app id or key.
		Bundle bundleInfo = getMetaDataInfo(context);
		if (bundleInfo == null || bundleInfo.get(key) == null) {
			throw new IllegalArgumentException("must set the "+key);
		}
		String gameInfo = bundleInfo.getString(key);
		// Removes every "mi_" in the value, so a meta-data value "mi_2882" becomes "2882".
		gameInfo = gameInfo.replace("mi_","");
		return gameInfo;
	}
}
