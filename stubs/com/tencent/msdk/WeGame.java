// Stand-in for MSDK's configuration holder: what WGPlatform.Initialized was given.
package com.tencent.msdk;

import android.app.Activity;

import com.tencent.msdk.api.MsdkBaseInfo;

public class WeGame {
	public static final int WXPLATID = 1;
	public static final int QQPLATID = 2;
	private static final WeGame instance = new WeGame();

	public String qq_appid;
	public String wx_appid;
	public String appVersionName;
	private Activity activity;

	public static WeGame getInstance() {
		return instance;
	}

	public void init(Activity activity, MsdkBaseInfo info) {
		this.activity = activity;
		qq_appid = info.qqAppId;
		wx_appid = info.wxAppId;
		appVersionName = info.appVersionName;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Gives one fixed string in this stub, whereas MSDK returns the version of its own SDK, so
	 * tests compare against this call rather than a literal.
	 */
	public String getMSDKVersion() {
		return "stand-in";
	}
}
