// Stand-in for MSDK's configuration.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
	public String qqAppId;
	public String qqAppKey;
	public String wxAppId;
	public String msdkKey;
	public String offerId;
	public String appVersionName;
	public int appVersionCode;
}
