// Stand-in for MSDK, the sign-in and sharing service, which isn't here. It holds the observer, the configuration and
// one login record, which stays empty unless a test's own call sets it. Logins and shares are answered later on the
// main thread, never inside the call, to the observer set at that time.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;

import java.io.File;

public class WGPlatform {
	private static WGPlatformObserver observer;
	private static LoginRet record;

	/** For a test's own call only: the login record that MSDK holds, null for none. */
	public static void setLoginRecord(LoginRet ret) {
		record = ret;
	}

	public static void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
		WeGame.getInstance().init(activity, baseInfo);
	}

	/** Whether another activity, not finishing, initialized MSDK. */
	public static boolean IsDifferentActivity(Activity activity) {
		Activity held = WeGame.getInstance().getActivity();
		return held != null && held != activity && !held.isFinishing();
	}

	public static void onDestory(Activity activity) {
		if (WeGame.getInstance().getActivity() == activity) {
			WeGame.getInstance().setActivity(null);
		}
	}

	public static void WGSetObserver(WGPlatformObserver o) {
		observer = o;
	}

	public static void WGSetPermission(int permission) {
	}

	/** No game hall here. */
	public static boolean wakeUpFromHall(Intent intent) {
		return false;
	}

	public static void handleCallback(Intent intent) {
	}

	public static String WGGetChannelId() {
		return "10000000";
	}

	public static boolean WGIsPlatformInstalled(EPlatform platform) {
		try {
			WeGame.getInstance().getActivity().getPackageManager().getPackageInfo(
					platform == EPlatform.ePlatform_QQ ? "com.tencent.mobileqq" : "com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void WGLogin(EPlatform platform) {
		Logger.d("WGLogin " + platform);
		answerLogin(platform, platform == EPlatform.ePlatform_None ? -2 : platform == EPlatform.ePlatform_QQ ? 1001 : 2002);
	}

	public static void WGQrCodeLogin(EPlatform platform) {
		Logger.d("WGQrCodeLogin " + platform);
		answerLogin(platform, 2002);
	}

	public static void WGRefreshWXToken() {
		answerLogin(EPlatform.ePlatform_Weixin, 2002);
	}

	/** Answers with the held record when it is for that platform (None takes any), else with the failure. */
	private static void answerLogin(EPlatform platform, int failure) {
		new Handler(Looper.getMainLooper()).post(() -> {
			LoginRet ret = new LoginRet();
			if (record != null && (platform == EPlatform.ePlatform_None || record.platform == platform.val())) {
				WGGetLoginRecord(ret);
			} else {
				ret.flag = failure;
				ret.platform = platform.val();
				ret.desc = failure == -2 ? "no valid local login" : "authorization failed";
			}
			observer.OnLoginNotify(ret);
		});
	}

	public static void WGGetLoginRecord(LoginRet ret) {
		if (record == null) {
			ret.flag = -2;
			return;
		}
		ret.flag = record.flag;
		ret.desc = record.desc;
		ret.platform = record.platform;
		ret.open_id = record.open_id;
		ret.pf = record.pf;
		ret.pf_key = record.pf_key;
		ret.token = record.token;
	}

	public static void WGLogout() {
		record = null;
	}

	public static boolean WGSwitchUser(boolean switchToLaunchUser) {
		return record != null;
	}

	public static String WGGetPf(String gameCustomInfo) {
		return record == null ? "" : record.pf;
	}

	public static String WGGetPfKey() {
		return record == null ? "" : record.pf_key;
	}

	public static void WGSendToQQWithPhoto(eQQScene scene, String imgFilePath) {
		answerShare(EPlatform.ePlatform_QQ, imgFilePath);
	}

	public static void WGSendToWeixinWithPhotoPath(eWechatScene scene, String mediaTagName, String imgPath,
			String messageExt, String messageAction) {
		answerShare(EPlatform.ePlatform_Weixin, imgPath);
	}

	/** Succeeds when the platform's app is installed and the image exists. */
	private static void answerShare(EPlatform platform, String imgPath) {
		new Handler(Looper.getMainLooper()).post(() -> {
			ShareRet ret = new ShareRet();
			ret.platform = platform.val();
			if (!WGIsPlatformInstalled(platform)) {
				ret.flag = -1;
				ret.desc = platform + " app not installed";
			} else if (!new File(imgPath).exists()) {
				ret.flag = -1;
				ret.desc = "no image at " + imgPath;
			}
			observer.OnShareNotify(ret);
		});
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onStop() {
	}

	public static void onRestart() {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
