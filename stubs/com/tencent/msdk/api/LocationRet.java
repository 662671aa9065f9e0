// Stand-in for MSDK's location result.
package com.tencent.msdk.api;

public class LocationRet extends CallbackRet {
	public double longitude;
	public double latitude;
}
