/*
 * Checks buyRequest against the stubbed Midas. It covers the session a goods request carries after
 * a login, the price and SHA-1 sig in the productId query for each product, and which native call
 * each payment answer leads to.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.msdk.WeGame;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTest {

	/**
	 * Runs the main looper, where the stub posts its answer, then gives the last request passed to
	 * launchPay.
	 */
	static APMidasGoodsRequest paid() {
		idle();
		return (APMidasGoodsRequest) APMidasPayAPI.payRequest;
	}

	/**
	 * Splits key=value pairs at the first '='; values are kept raw, with no URL decoding.
	 */
	static Map<String, String> goods(APMidasGoodsRequest request) {
		Map<String, String> goods = new HashMap<>();
		for (String pair : request.prodcutId.split("&")) {
			goods.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		return goods;
	}

	@Test
	public void buyAfterWeChatLogin() {
		hold(WeGame.WXPLATID, "wx-user", 3, "wx-token");
		AppActivity.LoginRequest(1);
		natives();
		// Without this, the stub answers -1, a failure.
		APMidasPayAPI.setNextResult(0);
		AppActivity.buyRequest(2);
		APMidasGoodsRequest request = paid();
		Map<String, String> goods = goods(request);
		// The middle part is ten times the yuan price listed in the next test, so 6 gives 60.
		assertEquals("12345678*60*1", goods.get("payitem"));
		assertEquals("1", goods.get("appmode"));
		assertEquals("600钻石（赠66钻）*600钻石（赠66）的礼包一个", goods.get("goodsmeta"));
		assertEquals("12346jjjjjjj", goods.get("app_metadata"));
		assertEquals(app.midasAppId, request.offerId);
		assertEquals("wx-user", request.openId);
		assertEquals("wx-token", request.openKey);
		assertEquals("hy_gameid", request.sessionId);
		assertEquals("wc_actoken", request.sessionType);
		assertEquals("1", request.zoneId);
		assertEquals("pf-wx-user", request.pf);
		assertEquals("pfkey-wx-user", request.pfKey);
		assertEquals("1", request.saveValue);
		assertEquals("common", request.acctType);
		assertEquals(3, request.tokenType);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("BuySuccess"), natives());
	}

	@Test
	public void eachProductHasItsPriceAndTheSha1OfItsSortedValues() {
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", new SHA().Digest("abc"));
		// Yuan per product number, indexed n - 1; products 6 and 7 cost the same as product 1.
		int[] yuan = {1, 6, 30, 50, 98, 1, 1};
		for (int n = 1; n <= 7; n++) {
			AppActivity.buyRequest(n);
			Map<String, String> goods = goods(paid());
			assertEquals("12345678*" + yuan[n - 1] * 10 + "*1", goods.get("payitem"));
			// The sig is expected as the SHA-1 of payitem, appmode, goodsmeta, app_metadata and
			// the Midas app key, sorted as strings and joined with nothing between them.
			String[] values = {goods.get("payitem"), "1", goods.get("goodsmeta"), "12346jjjjjjj", app.midasappKey};
			Arrays.sort(values);
			assertEquals(new SHA().Digest(String.join("", values)), goods.get("sig"));
		}
	}

	@Test
	public void answersOtherThanSuccessFailTheBuy() {
		APMidasResponse response = new APMidasResponse();
		response.resultCode = 2;
		app.MidasPayCallBack(response);
		assertEquals("购买取消", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("BuyFailed"), natives());
		response.resultCode = -1;
		app.MidasPayCallBack(response);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("BuyFailed"), natives());
	}

	@Test
	public void buyWithNoSessionTakesTheFallbackAndGoesBackToLogin() {
		hold(WeGame.QQPLATID, "qq-user", 2, "qq-pay-token");
		// The stub answers MidasPayNeedLogin while init was never called. That path is expected to
		// set isIcon, drop the record and ask for GotoLogin.
		app.isIcon = false;
		AppActivity.buyRequest(1);
		APMidasGoodsRequest request = paid();
		assertEquals("uin_201", request.openId);
		assertEquals("wc_actoken", request.sessionType);
		assertTrue(app.isIcon);
		assertFalse(held());
		assertEquals(Arrays.asList("GotoLogin"), natives());
	}

	@Test
	public void buyAfterWakeUpAsksWeChatLoginThatTakesTheWakeUpPath() {
		// This follows a guest start and a 3002 wake-up from WeChat. Buying is then expected to
		// log the held user in as a wake-up does, setting isShop and initialising Midas but
		// calling no native.
		app.noSessionClick(null);
		natives();
		new MsdkCallback(app).OnWakeupNotify(wakeup(3002, WeGame.WXPLATID));
		hold(WeGame.WXPLATID, "wx-user", 3, "wx-token");
		AppActivity.buyRequest(1);
		idle();
		assertTrue(app.isShop);
		assertEquals("wx-user", app.userId);
		assertEquals(app, APMidasPayAPI.initActivity);
		assertEquals(Collections.emptyList(), natives());
	}
}
