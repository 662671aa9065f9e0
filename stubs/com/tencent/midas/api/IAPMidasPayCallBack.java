// Stand-in for Midas's payment callback.
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
	void MidasPayCallBack(APMidasResponse responseInfo);

	void MidasPayNeedLogin();
}
