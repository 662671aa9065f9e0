// Stand-in for MSDK's device ids: both are the device's Android ID.
package com.tencent.msdk.stat;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {
	private final String androidId;

	public DeviceInfo(Context context) {
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getQImei() {
		return androidId;
	}

	public String getMid() {
		return androidId;
	}
}
