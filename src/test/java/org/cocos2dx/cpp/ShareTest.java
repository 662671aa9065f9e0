/*
 * Checks sharing through the stubbed MSDK, which succeeds only when the platform's app is
 * installed and the image exists. Also checks the direct QQ SDK calls, whose error detail shows
 * the parameters they built.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ShareTest extends GameTest {

	@Test
	public void shareAfterQqLoginGoesToQq() throws Exception {
		hold(WeGame.QQPLATID, "qq-user", 2, "qq-pay-token");
		AppActivity.LoginRequest(2);
		natives();
		install("com.tencent.mobileqq");
		// Creates the image that the QQ share is expected to read, at the writable path.
		new File(Cocos2dxHelper.getCocos2dxWritablePath(), "shareImg.png").createNewFile();
		AppActivity.showShareWithPlatform(2);
		idle();
		assertTrue(logged("Share success\n").contains("platform: 2\n"));
	}

	@Test
	public void wechatShareFailsWithoutTheAppOrTheImage() {
		// After a guest login, both 1 and 2 are expected to go to WeChat. 1 fails on the missing
		// app; 2, once WeChat is installed, fails on the missing image.
		AppActivity.platform = EPlatform.ePlatform_None.val();
		AppActivity.LoginRequest(3);
		AppActivity.showShareWithPlatform(1);
		idle();
		assertTrue(logged("Share faild").contains("ePlatform_Weixin app not installed"));
		install("com.tencent.mm");
		// Clearing the log makes logged find the second failure, not the first.
		ShadowLog.clear();
		AppActivity.showShareWithPlatform(2);
		idle();
		assertTrue(logged("Share faild").contains("no image at " + Cocos2dxHelper.getCocos2dxWritablePath() + "/shareImg.png"));
	}

	@Test
	public void qqSdkShareTakesTheParamsAndTheShareListener() {
		List<String> errors = new ArrayList<>();
		app.qqShareListener = new IUiListener() {
			public void onComplete(Object response) {
			}

			public void onError(UiError e) {
				errors.add(e.errorDetail);
			}

			public void onCancel() {
			}
		};
		// Both calls are expected to end in onError: the local jpg for QQ, and a.png with cflag=1
		// for QZone.
		app.shareOnlyImageOnQQ(null);
		app.shareOnlyImageOnQZone(null);
		assertEquals(2, errors.size());
		assertTrue(errors.get(0).contains("imageLocalUrl=" + Cocos2dxHelper.getCocos2dxWritablePath() + "/shareImg.jpg"));
		assertTrue(errors.get(1).contains("/a.png"));
		assertTrue(errors.get(1).contains("cflag=1"));
	}
}
