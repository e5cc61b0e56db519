/*
 * Drives the Xiaomi adapter XMRequest under Robolectric and records each listener callback as a
 * string in calls. The Xiaomi SDK classes take their results from public fields that the tests
 * set, and a loopback token server answers the login check. Each test clears the singletons by
 * reflection, calls adapter methods as the game would, then checks the callbacks, the values the
 * SDK classes captured and the dialog state. Logins that reach the server return through a worker
 * thread and the main looper, so those tests poll with waitFor.
 */
package com.obmebex.sdkall.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.utils.Utils;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tokenserver.TokenServer;

@RunWith(RobolectricTestRunner.class)
public class XMRequestTest {
	/** What the game's listener was told, in order. */
	final List<String> calls = new ArrayList<>();
	final OnThirdSdkListener listener = new OnThirdSdkListener() {
		public void onInitSucces() { calls.add("init"); }
		public void onLoginSuccess(CallbackInfo info) { calls.add("login " + info.userId + " " + info.platformUserId); }
		public void onLoginFail(String msg, int code) { calls.add("loginFail " + msg + " " + code); }
		public void onLogoutSuccess() { calls.add("logout"); }
		public void onPaySuccess(String orderId) { calls.add("pay " + orderId); }
		public void onPayFail(String msg, int code) { calls.add("payFail " + msg + " " + code); }
		public void onExitSuccess() { calls.add("exit"); }
	};
	Activity activity;
	XMRequest request;
	MiCommplatform mi;
	HttpServer server;

	@Before
	public void setUp() throws Exception {
		// Both classes keep a static instance; clearing it gives each test a fresh adapter and SDK
		// object, so fields a test set, such as loginCode, don't carry over.
		for (Class<?> c : new Class<?>[] { XMRequest.class, MiCommplatform.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// The receiver's static id outlives a test, so it is reset as well.
		XMMessageReceiver.mRegId = "";
		// setup() runs the activity through create, start and resume, as a running game would have
		// it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// as the game does it
		request = XMRequest.getInstance(activity);
		request.setTargetsdkListener(listener);
		// Taken after the reset, so later getInstance calls return this same object, whose fields
		// the tests set.
		mi = MiCommplatform.getInstance();
	}

	@After
	public void tearDown() {
		// Null in tests that never start the server; stop(0) frees the port at once for the next
		// test.
		if (server != null) {
			server.stop(0);
		}
	}

	void startServer() throws Exception {
		// Listens on the port of the same meta-data URL the adapter posts to; a test that skips
		// this gets a refused connection.
		server = TokenServer.start(Utils.getMeTaData(activity, "com_game_token_url"));
	}

	/**
	 * Polls up to 500 times at 10 ms, about five seconds, running queued main-looper tasks each
	 * round, because the answer arrives through Handler.post.
	 */
	void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!done.getAsBoolean()) {
			fail("timed out; calls " + calls);
		}
	}

	@Test
	public void initAgreesRegistersPushAndStoresRegId() {
		request.doThridInit(listener);
		assertTrue(mi.userAgreed);
		assertEquals(Arrays.asList("init"), calls);
		assertEquals("2882303761500000000", MiPushClient.appId);
		assertEquals("5000000000000", MiPushClient.appKey);
		assertNotNull(Logger.logger);
		// The push broadcast is delivered only when the main looper idles, and only then has the
		// receiver stored the new id.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MiPushClient.regId, XMMessageReceiver.mRegId);
	}

	@Test
	public void failedRegisterKeepsRegId() {
		XMMessageReceiver.mRegId = "old";
		// A nonzero result code is a failed register, after which the stored id must stay old.
		new XMMessageReceiver().onCommandResult(activity, new MiPushCommandMessage("register", Arrays.asList("new"), 70000001L));
		assertEquals("old", XMMessageReceiver.mRegId);
	}

	@Test
	public void loginCheckedByServer() throws Exception {
		startServer();
		request.doThridInit(listener);
		// Lets registration finish first, so the login request carries the new regId checked
		// below.
		shadowOf(Looper.getMainLooper()).idle();
		request.doThirdLogin(listener);
		// Two calls expected: init from doThridInit, then the login result.
		waitFor(() -> calls.size() == 2);
		assertEquals("login 20260001 20260001", calls.get(1));
		assertEquals("20260001", TokenServer.lastArgs.getString("uid"));
		assertEquals("session-20260001", TokenServer.lastArgs.getString("session"));
		assertEquals(MiPushClient.regId, TokenServer.lastArgs.getString("regId"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void serverRefusalGivesServerMessageAndCode() throws Exception {
		startServer();
		// An empty session makes the server answer code 16, and its message and code reach
		// onLoginFail unchanged.
		mi.account = new MiAccountInfo(7L, "");
		request.doThirdLogin(listener);
		waitFor(() -> !calls.isEmpty());
		assertEquals(Arrays.asList("loginFail uid或session为空 16"), calls);
	}

	@Test
	public void xiaomiLoginFailures() {
		mi.loginCode = -102;
		request.doThirdLogin(listener);
		mi.loginCode = -1;
		request.doThirdLogin(listener);
		mi.loginCode = -18006;
		request.doThirdLogin(listener);
		// Three failing codes give only two identical loginFail -26 callbacks, so one of them
		// reports nothing.
		assertEquals(Arrays.asList("loginFail 登录失败！ -26", "loginFail 登录失败！ -26"), calls);
	}

	@Test
	public void serverDownGivesNoCallback() throws Exception {
		request.doThirdLogin(listener);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Nothing listens on the token port, so the check fails; after the dialog closes, no
		// callback may have come.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(calls.isEmpty());
	}

	@Test
	public void switchUserLogsOutThenLogsIn() throws Exception {
		startServer();
		request.sdkSwitchUser();
		waitFor(() -> calls.size() == 2);
		// Switching user reports logout, then runs a full login through the server.
		assertEquals(Arrays.asList("logout", "login 20260001 20260001"), calls);
	}

	@Test
	public void logout() {
		request.doThridLogout(listener);
		assertEquals(Arrays.asList("logout"), calls);
	}

	@Test
	public void payMapsCodes() {
		QYPayInfo info = new QYPayInfo();
		info.setCallBackStr("cb");
		info.setMoney(600);
		ChargeResult result = new ChargeResult();
		result.orderId = "o1";
		request.doThirdPay(info, result, listener);
		MiBuyInfo buy = mi.buyInfo;
		// The captured purchase must carry the order id, callback string and amount unchanged.
		assertEquals("o1 cb 600", buy.cpOrderId + " " + buy.cpUserInfo + " " + buy.amount);
		for (int code : new int[] { 0, -18004, -18006 }) {
			mi.payCode = code;
			request.doThirdPay(info, result, listener);
		}
		// Four pays give three callbacks in this order, so one of the codes reports nothing.
		assertEquals(Arrays.asList("payFail 支付失败！ -36", "pay o1", "payFail 支付取消！ -35"), calls);
	}

	@Test
	public void exitOnlyOn10001() {
		assertTrue(request.isexitbyExitView());
		request.doThridExit(listener);
		mi.exitCode = 10002;
		request.doThridExit(listener);
		// Only exit code 10001, the default, reports exit; 10002 gives no callback.
		assertEquals(Arrays.asList("exit"), calls);
	}

	@Test
	public void roleInfoKeepsLatestNonNull() {
		RoleInfos role = new RoleInfos();
		role.setInfoType(1);
		request.sdkRoleInfo(role);
		request.sdkRoleInfo(null);
		// The null call must not replace the stored role.
		assertSame(role, request.roleInfos);
	}

	@Test
	public void versionsAndSettings() {
		assertEquals("3.3.0.7", request.getSDKVersionName());
		assertEquals("000066", request.getTargetPlatgormId());
		assertEquals("xiaomi", Constants.channel);
		assertEquals("2882303761500000000", request.getGameInfo(activity, "miGameAppId"));
		try {
			request.getGameInfo(activity, "nothing");
			fail();
		} catch (IllegalArgumentException e) {
			// A key with no value must raise IllegalArgumentException naming that key.
			assertEquals("must set the nothing", e.getMessage());
		}
	}
}
