// Stand-in for Midas's request: the session fields a payment carries.
package com.tencent.midas.api.request;

public class APMidasBaseRequest {
	public String offerId;
	public String openId;
	public String openKey;
	public String sessionId;
	public String sessionType;
	public String zoneId;
	public String pf;
	public String pfKey;
	public String saveValue;
	public String acctType;
}
