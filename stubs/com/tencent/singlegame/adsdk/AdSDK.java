// Stand-in for the ad SDK: no ads here, nothing is shown or recorded.
package com.tencent.singlegame.adsdk;

import android.app.Activity;

public class AdSDK {
	public static void init(Activity activity, String version, String channel, int type) {
	}

	public static void setLoginData(String type, String appId, String openId, int platform) {
	}

	public static void showStartAdView() {
	}

	public static void showPauseAdView() {
	}

	public static void setPaused() {
	}

	public static void setResumed() {
	}

	public static void uninit() {
	}
}
