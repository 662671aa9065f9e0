/*
 * Checks what setup alone does. MSDK gets the activity's ids and version, and the waiting dialog
 * is gone. The automatic first login ends in GotoLogin with nothing held, or in LoginSuccess with
 * a record.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tencent.msdk.WeGame;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends GameTest {

	@Test
	public void firstLoginWithNothingHeldEndsAtGotoLogin() {
		WeGame msdk = WeGame.getInstance();
		assertEquals(app, msdk.getActivity());
		assertEquals(app.qqAppId, msdk.qq_appid);
		assertEquals(app.wxAppId, msdk.wx_appid);
		assertEquals("2.8.0", msdk.appVersionName);
		assertFalse(AppActivity.mAutoLoginWaitingDlg.isShowing());
		assertEquals("登录授权失败", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("GotoLogin"), started);
	}

	@Test
	public void firstLoginWithARecordHeldLogsIn() {
		hold(WeGame.WXPLATID, "wx-user", 3, "wx-token");
		// Starting again lets the first login see the record held above; started keeps its native
		// calls.
		start();
		assertEquals("wx-user", app.userId);
		assertEquals(Arrays.asList("LoginSuccess WeiXin"), started);
	}
}
