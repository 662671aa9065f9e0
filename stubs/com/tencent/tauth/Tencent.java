// Stand-in for the QQ SDK, a sign-in and sharing service that can't be reached here: a share is answered with an
// error that carries what was to be shared.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		// Calls onError before returning, where the real SDK passes the share to QQ.
		listener.onError(new UiError(-1, "QQ can't be reached here", params.toString()));
	}
}
