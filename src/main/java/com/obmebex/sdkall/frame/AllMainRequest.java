/*
 * Serves as the base a channel adapter extends: it holds the Context and the game's listener and
 * leaves init, login, pay, exit and lifecycle hooks abstract. checkTokenByServer posts a JSON body
 * on a worker thread and parses the answer into a LoginResponse, or makes a code -1 Response on
 * failure. It then hands that result, tagged CHECK_TOKEN, to loadData2 or loadEmptyData2 on the
 * main thread. Its progress dialog stays up until hideDialog is called.
 */
package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.ActionsResponse;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * The shared layer's base for a channel adapter: the game hands it its listener and calls these
 * methods; the adapter maps them onto the channel's SDK.
 */
public abstract class AllMainRequest {
	/**
	 * Passed as what to loadData2 and loadEmptyData2 so a subclass can tell a token-check result
	 * apart from other results.
	 */
	public static final int CHECK_TOKEN = 1;
	protected Context mCtx;
	private OnThirdSdkListener targetsdkListener;
	/**
	 * Holds the dialog from the latest checkTokenByServer call; hideDialog dismisses only that
	 * one.
	 */
	private ProgressDialog dialog;

	public AllMainRequest(Context context) {
		mCtx = context;
	}

	public void setTargetsdkListener(OnThirdSdkListener listener) {
		targetsdkListener = listener;
	}

	public OnThirdSdkListener getTargetsdkListener() {
		return targetsdkListener;
	}

	public void sdkRoleInfo(RoleInfos roleInfo) {
		LogUtil.log("sdkRoleInfo:" + roleInfo);
	}

	/**
	 * Posts args.args to the token-check server named by the meta-data com_game_token_url, then
	 * hands its answer to loadData2, or to loadEmptyData2 when there is none, on the main thread.
	 */
	public void checkTokenByServer(final Args args) {
		dialog = ProgressDialog.show(mCtx, null, "正在验证...");
		// Null when the meta-data key is absent; new URL(null) then throws in the worker, which
		// gives the code -1 Response.
		final String url = Utils.getMeTaData(mCtx, "com_game_token_url");
		// Bound to the main looper, so the result callbacks run on the UI thread whatever thread
		// started the check.
		final Handler handler = new Handler(Looper.getMainLooper());
		// The network I/O runs on a new thread because Android refuses it on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Response response;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json");
					OutputStream out = conn.getOutputStream();
					out.write(args.args.getBytes("UTF-8"));
					out.close();
					JSONObject json;
					// The \\A delimiter makes next() return the whole body as one token; an empty
					// body throws there and ends in the catch.
					try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A")) {
						json = new JSONObject(in.next());
					}
					JSONObject data = json.optJSONObject("data");
					// A missing code throws JSONException; a missing data object leaves the
					// wrapper null, and a missing args yields an empty string.
					response = new LoginResponse(json.getInt("code"), json.optString("message"),
							data == null ? null : new ActionsResponse(data.optString("args")));
				} catch (Exception e) {
					// A bad URL, a refused connection, an error HTTP status or unparsable JSON all
					// end here with code -1.
					response = new Response(-1, "服务器无响应：" + e);
				}
				final Response result = response;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only a parsed server answer is a LoginResponse, so every failure goes to
						// loadEmptyData2.
						if (result instanceof LoginResponse) {
							loadData2(CHECK_TOKEN, result);
						} else {
							loadEmptyData2(CHECK_TOKEN, result);
						}
					}
				});
			}
		}).start();
	}

	public void hideDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public abstract String getSDKVersionName();

	public abstract String getTargetPlatgormId();

	public abstract void doThridInit(OnThirdSdkListener thirdListener);

	public abstract void doThirdLogin(OnThirdSdkListener thirdListener);

	public abstract void loadEmptyData2(int what, Response response);

	public abstract void loadData2(int what, Response response);

	public abstract void sdkDestroy();

	public abstract void hideFlaot(Activity activity);

	public abstract void showFlaot(Activity activity);

	public abstract void doThridLogout(OnThirdSdkListener thirdListener);

	public abstract void doThirdPay(QYPayInfo info, ChargeResult result, OnThirdSdkListener thirdListener);

	public abstract void saveChargeData(Boolean isRetry);

	public abstract void doThridExit(OnThirdSdkListener thirdListener);

	public abstract boolean isexitbyExitView();

	public abstract void onStart(Activity activity);

	public abstract void onReStart(Activity activity);

	public abstract void onNewIntent(Activity activity, Intent intent);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract void setcurrentmCtx(Activity con);

	public abstract void sdkSwitchUser();
}
