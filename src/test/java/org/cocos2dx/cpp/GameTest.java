package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WakeupRet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts AppActivity as Android does, after clearing what the last test left in the statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<AppActivity> controller;
	protected AppActivity app;
	/** The natives that the start called. */
	List<String> started;

	/**
	 * The stubs and the shadow keep their state in statics, which outlive a test, so each test
	 * clears them before starting.
	 */
	@Before
	public void reset() {
		WGPlatform.setLoginRecord(null);
		APMidasPayAPI.initActivity = null;
		APMidasPayAPI.initRequest = null;
		ShadowAppActivity.calls.clear();
		start();
	}

	void start() {
		// Releases the last test's activity. Otherwise IsDifferentActivity sees it and the new
		// activity finishes at once, as secondGameActivityFinishesAtOnce shows.
		WGPlatform.onDestory(WeGame.getInstance().getActivity());
		// setup runs create, start and resume, so the start's login is already queued.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		app = controller.get();
		// The start's own natives are kept apart, so later natives() calls see only the test's.
		started = natives();
		app.isLoginRequest = false;
		// Cleared so logged() finds only lines written by the test.
		ShadowLog.clear();
	}

	/** A login record that MSDK holds for the platform, with one token. */
	static LoginRet hold(int platform, String openId, int tokenType, String token) {
		LoginRet ret = new LoginRet();
		ret.platform = platform;
		ret.open_id = openId;
		ret.pf = "pf-" + openId;
		ret.pf_key = "pfkey-" + openId;
		TokenRet tr = new TokenRet();
		tr.type = tokenType;
		tr.value = token;
		ret.token.add(tr);
		WGPlatform.setLoginRecord(ret);
		return ret;
	}

	static WakeupRet wakeup(int flag, int platform) {
		WakeupRet ret = new WakeupRet();
		ret.flag = flag;
		ret.platform = platform;
		return ret;
	}

	/** Whether MSDK holds a login record. */
	static boolean held() {
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		// The stub gives -2 when no record is held, and the held record's flag otherwise.
		return ret.flag == 0;
	}

	/** The first line of MSDK's log that starts so, or null. */
	protected static String logged(String start) {
		return ShadowLog.getLogsForTag("MSDK").stream().map(l -> l.msg).filter(m -> m.startsWith(start)).findFirst()
				.orElse(null);
	}

	/** Makes the app with that package installed. */
	void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the queued GL events and gives the natives they called. */
	List<String> natives() {
		// Idle first, so callbacks posted to the main looper can queue their GL events before they
		// run.
		idle();
		// The events run here on the test thread, in queue order, instead of on a GL thread.
		for (Runnable event : app.glEvents) {
			event.run();
		}
		app.glEvents.clear();
		// Copied before clearing, so the returned list is not emptied.
		List<String> calls = new ArrayList<>(ShadowAppActivity.calls);
		ShadowAppActivity.calls.clear();
		return calls;
	}
}
