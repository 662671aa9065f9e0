// Stand-in for MSDK's login token.
package com.tencent.msdk.api;

public class TokenRet {
	public int type;
	public String value;
	public long expiration;

	@Override
	public String toString() {
		return "type: " + type + ", value: " + value + ", expiration: " + expiration;
	}
}
