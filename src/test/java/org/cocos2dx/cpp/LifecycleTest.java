/*
 * Drives AppActivity through its lifecycle and checks MSDK's log and that destroy takes one
 * broadcast receiver away. Also checks that a second game activity and the WeChat entry activity
 * finish at once, and tries a few small public calls.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.msdk.WeGame;
import com.tencent.tmgp.cakekingdom2.wxapi.WXEntryActivity;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class LifecycleTest extends GameTest {

	@Test
	public void lifecycleReachesMsdkAndTheReceiverGoesWithTheActivity() {
		AppActivity.LoginRequest(3);
		natives();
		AppActivity.ShowPauseAD();
		// The activity goes to the background and back and gets a new intent; only the log is
		// checked, and no native call may follow.
		controller.pause().stop().restart().start().resume().newIntent(new Intent("wake"));
		app.onActivityResult(1, 2, null);
		assertNotNull(logged("onNewIntent"));
		assertNotNull(logged("LoginPlatform is not Hall"));
		assertNotNull(logged("onActivityResult"));
		assertEquals(Collections.emptyList(), natives());
		MsdkCallback.sendResult("before destroy");
		controller.pause().stop().destroy();
		// The stub's onDestory clears WeGame's activity only when the destroyed activity is the
		// one it holds.
		assertNull(WeGame.getInstance().getActivity());
		MsdkCallback.sendResult("after destroy");
		idle();
		// received counts matching lines over all receivers, so the count after destroy must be
		// exactly one below the count before.
		assertEquals(received("before destroy") - 1, received("after destroy"));
	}

	/** How many receivers logged the result. */
	static long received(String result) {
		return ShadowLog.getLogsForTag("MSDK").stream().filter(l -> l.msg.equals(result)).count();
	}

	@Test
	public void secondGameActivityFinishesAtOnce() {
		// The fixture's activity still holds MSDK and is not finishing, so a second one is
		// expected to finish during create.
		assertTrue(Robolectric.buildActivity(AppActivity.class).create().get().isFinishing());
		assertEquals(app, WeGame.getInstance().getActivity());
	}

	@Test
	public void wechatEntryFinishes() {
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}

	@Test
	public void smallPublicCalls() {
		hold(WeGame.WXPLATID, "wx-user", 3, "wx-token");
		app.refreshWX();
		assertEquals("uin_201", app.userId);
		assertEquals("pfKey4", app.pfKey);
		app.apiWGGetPf();
		app.apiWGRefreshToken();
		assertEquals(Arrays.asList("LoginSuccess WeiXin"), natives());
		assertEquals(new BigDecimal("3.75"), AppActivity.add(1.5, 2.25));
	}
}
