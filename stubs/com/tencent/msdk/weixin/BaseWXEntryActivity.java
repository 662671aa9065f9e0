// Stand-in for MSDK's WeChat callback activity: hands what WeChat sent to MSDK and finishes.
package com.tencent.msdk.weixin;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.msdk.api.WGPlatform;

public class BaseWXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WGPlatform.handleCallback(getIntent());
		finish();
	}
}
