// Stand-in for the analytics helper: loads and records nothing.
package com.umeng.mobclickcpp;

import android.app.Activity;

public class MobClickCppHelper {
	public static void loadLibrary() {
	}

	public static void init(Activity activity) {
	}
}
