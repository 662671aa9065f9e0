// Stand-in for Midas, the billing service: nothing is ever paid here. A payment is answered later on the main
// thread, asking for a login when init was never called, else unpaid (-1) unless a test's own call set a result.
package com.tencent.midas.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.midas.api.request.APMidasBaseRequest;

public class APMidasPayAPI {
	/** The activity that init was given, null while init was never called. */
	public static Activity initActivity;
	/** The request that init was given, null when none was. */
	public static APMidasBaseRequest initRequest;
	/** The request of the last payment. */
	public static APMidasBaseRequest payRequest;
	private static int nextResult = -1;

	/** For a test's own call only: the result code of the next payment answered. */
	public static void setNextResult(int resultCode) {
		nextResult = resultCode;
	}

	public static void init(Activity activity) {
		init(activity, null);
	}

	public static void init(Activity activity, APMidasBaseRequest request) {
		initActivity = activity;
		initRequest = request;
	}

	public static void setEnv(String env) {
	}

	public static void setLogEnable(boolean enable) {
	}

	public static void launchPay(Activity activity, APMidasBaseRequest request, final IAPMidasPayCallBack callBack) {
		payRequest = request;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (initActivity == null) {
				callBack.MidasPayNeedLogin();
				return;
			}
			APMidasResponse response = new APMidasResponse();
			response.resultCode = nextResult;
			nextResult = -1;
			callBack.MidasPayCallBack(response);
		});
	}
}
