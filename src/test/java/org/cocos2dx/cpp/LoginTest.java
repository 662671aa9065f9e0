/*
 * Checks AppActivity's login paths against the stubbed MSDK and Midas. A held record fills the
 * session fields, Midas is initialised, a save file is picked and LoginSuccess follows, while
 * failed or rejected results lead to GotoLogin or to nothing. The stub answers logins later on the
 * main looper from the record it holds at that time, so each test calls hold before it logs in.
 * natives() both runs those answers and returns the native calls they made.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends GameTest {
	static final List<String> NONE = Collections.emptyList();
	static final List<String> GOTO_LOGIN = Arrays.asList("GotoLogin");

	/**
	 * Only the flag is set; LoginRet's other fields keep their defaults, empty strings and no
	 * tokens.
	 */
	static LoginRet login(int flag) {
		LoginRet ret = new LoginRet();
		ret.flag = flag;
		return ret;
	}

	@Test
	public void wechatLogin() {
		// A type 5 token is added after the type 3 one, and the type 3 value is still expected as
		// userKey.
		LoginRet record = hold(WeGame.WXPLATID, "wx-user", 3, "wx-token");
		TokenRet refresh = new TokenRet();
		refresh.type = 5;
		refresh.value = "wx-refresh";
		record.token.add(refresh);
		AppActivity.LoginRequest(1);
		// WeChat is not installed here, so the QR route is expected, and the stub answers it from
		// the held record.
		assertEquals(Arrays.asList("LoginSuccess WeiXin"), natives());
		assertNotNull(logged("WGQrCodeLogin ePlatform_Weixin"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("wx-user", app.userId);
		assertEquals("wx-token", app.userKey);
		assertEquals("hy_gameid", app.sessionId);
		assertEquals("wc_actoken", app.sessionType);
		assertEquals("pf-wx-user", app.pf);
		assertEquals("pfkey-wx-user", app.pfKey);
		assertEquals("1", app.zoneId);
		assertEquals(app, APMidasPayAPI.initActivity);
		assertEquals(3, Cocos2dxHelper.getFileEndNum());
	}

	@Test
	public void wechatLoginGoesThroughWeChatWhenInstalled() {
		// Installing WeChat makes WGIsPlatformInstalled true, so the plain WGLogin route is
		// expected instead.
		install("com.tencent.mm");
		AppActivity.LoginRequest(1);
		idle();
		assertNotNull(logged("WGLogin ePlatform_Weixin"));
		assertNull(logged("WGQrCodeLogin ePlatform_Weixin"));
	}

	@Test
	public void secondLoginRequestWithinOneAndAHalfSecondsIsIgnored() {
		hold(WeGame.WXPLATID, "wx-user", 3, "wx-token");
		AppActivity.LoginRequest(1);
		// The second request follows at once, so only one LoginSuccess may come of the two.
		AppActivity.LoginRequest(1);
		assertEquals(Arrays.asList("LoginSuccess WeiXin"), natives());
	}

	@Test
	public void qqLogin() {
		hold(WeGame.QQPLATID, "qq-user", 2, "qq-pay-token");
		AppActivity.LoginRequest(2);
		assertEquals(Arrays.asList("LoginSuccess QQ"), natives());
		assertEquals("qq-user", app.userId);
		assertEquals("qq-pay-token", app.userKey);
		assertEquals("openid", app.sessionId);
		assertEquals("kp_actoken", app.sessionType);
		// A QQ login is expected to init Midas with a game request built from the session, not
		// with the activity alone.
		APMidasBaseRequest request = APMidasPayAPI.initRequest;
		assertTrue(request instanceof APMidasGameRequest);
		assertEquals(app.midasAppId, request.offerId);
		assertEquals("qq-user", request.openId);
		assertEquals("qq-pay-token", request.openKey);
		assertEquals("openid", request.sessionId);
		assertEquals("kp_actoken", request.sessionType);
		assertEquals("pf-qq-user", request.pf);
		assertEquals("pfkey-qq-user", request.pfKey);
		assertEquals(3, Cocos2dxHelper.getFileEndNum());
	}

	@Test
	public void guestLogin() {
		// Nothing is held, so the guest values, save file 1 and no Midas init are expected.
		AppActivity.LoginRequest(3);
		assertEquals(Arrays.asList("LoginSuccess noLogin"), natives());
		assertEquals("uin_20150909", app.userId);
		assertEquals("st_dummy", app.sessionType);
		assertEquals(1, Cocos2dxHelper.getFileEndNum());
		assertNull(APMidasPayAPI.initActivity);
	}

	@Test
	public void invalidLocalLoginAsksWeChatLoginOnlyOnTheFirstCallback() {
		MsdkCallback callback = new MsdkCallback(app);
		// A 1002 result asks for GotoLogin. A later -2 result, even with a WeChat record held,
		// must add no call and must leave no record.
		callback.OnLoginNotify(login(1002));
		assertEquals(GOTO_LOGIN, natives());
		hold(WeGame.WXPLATID, "wx-user", 3, "wx-token");
		app.isLoginRequest = false;
		callback.OnLoginNotify(login(-2));
		assertEquals(NONE, natives());
		assertFalse(held());
	}

	@Test
	public void loginCallbackAfterQqWakeUp3002IsSkippedOnce() {
		MsdkCallback callback = new MsdkCallback(app);
		// A 3002 wake-up from WeChat leaves the next login alone. The same flag from QQ must
		// swallow exactly one login callback, and the one after goes through.
		callback.OnWakeupNotify(wakeup(3002, WeGame.WXPLATID));
		hold(WeGame.WXPLATID, "wx-user", 3, "wx-token");
		callback.OnLoginNotify(login(0));
		assertEquals(Arrays.asList("LoginSuccess WeiXin"), natives());
		callback.OnWakeupNotify(wakeup(3002, WeGame.QQPLATID));
		callback.OnLoginNotify(login(0));
		assertEquals(NONE, natives());
		callback.OnLoginNotify(login(0));
		assertEquals(Arrays.asList("LoginSuccess WeiXin"), natives());
	}

	@Test
	public void logout() {
		hold(WeGame.QQPLATID, "qq-user", 2, "qq-pay-token");
		AppActivity.Logout();
		assertFalse(held());
	}

	@Test
	public void wakeUpTakesTheSessionWithoutLoginSuccess() {
		MsdkCallback callback = new MsdkCallback(app);
		hold(WeGame.WXPLATID, "wx-user", 3, "wx-token");
		// Wake-ups with flags 0 and 3004 take the held user's session, init Midas and pick the
		// save file, all without any native call.
		callback.OnWakeupNotify(wakeup(0, WeGame.WXPLATID));
		assertFalse(app.isIcon);
		assertEquals("wx-token", app.userKey);
		assertEquals("wc_actoken", app.sessionType);
		assertEquals(app, APMidasPayAPI.initActivity);
		assertEquals(3, Cocos2dxHelper.getFileEndNum());
		hold(WeGame.QQPLATID, "qq-user", 2, "qq-pay-token");
		callback.OnWakeupNotify(wakeup(3004, WeGame.QQPLATID));
		assertEquals("qq-pay-token", app.userKey);
		assertEquals("kp_actoken", app.sessionType);
		assertEquals("qq-user", APMidasPayAPI.initRequest.openId);
		assertEquals(4, Cocos2dxHelper.getFileEndNum());
		assertEquals(NONE, natives());
	}

	@Test
	public void wakeUpFlags() {
		MsdkCallback callback = new MsdkCallback(app);
		// Flag 3003 shows a dialog, 3001 drops the record and asks for GotoLogin, and 3000 drops
		// it with no call.
		callback.OnWakeupNotify(wakeup(3003, WeGame.WXPLATID));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		hold(WeGame.WXPLATID, "wx-user", 3, "wx-token");
		callback.OnWakeupNotify(wakeup(3001, WeGame.WXPLATID));
		assertFalse(held());
		assertEquals(GOTO_LOGIN, natives());
		hold(WeGame.WXPLATID, "wx-user", 3, "wx-token");
		callback.OnWakeupNotify(wakeup(3000, WeGame.WXPLATID));
		assertFalse(held());
		assertEquals(NONE, natives());
	}

	static void click(AppActivity app, int button) {
		app.showDiffLogin();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void accountDialog() {
		hold(WeGame.WXPLATID, "wx-user", 3, "wx-token");
		// While a record is held, positive (keep the local account) and neutral (use the account
		// that launched the game) only toast. Neutral with no record leads to GotoLogin.
		click(app, AlertDialog.BUTTON_POSITIVE);
		assertEquals("选择使用本地账号", ShadowToast.getTextOfLatestToast());
		click(app, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("选择使用拉起账号", ShadowToast.getTextOfLatestToast());
		assertTrue(held());
		assertEquals(NONE, natives());
		WGPlatform.WGLogout();
		click(app, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(GOTO_LOGIN, natives());
	}

	@Test
	public void saveFiles() {
		// first-user gets 3 and second-user 4; first-user again gets 3 back, so a known id keeps
		// its file. noSessionClick returns to 1.
		app.setCocos2dxStorageFile("first-user");
		assertEquals(3, Cocos2dxHelper.getFileEndNum());
		app.setCocos2dxStorageFile("second-user");
		assertEquals(4, Cocos2dxHelper.getFileEndNum());
		app.setCocos2dxStorageFile("first-user");
		assertEquals(3, Cocos2dxHelper.getFileEndNum());
		app.noSessionClick(null);
		assertEquals(1, Cocos2dxHelper.getFileEndNum());
	}
}
