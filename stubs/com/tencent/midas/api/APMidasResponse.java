// Stand-in for Midas's payment answer.
package com.tencent.midas.api;

public class APMidasResponse {
	public int resultCode;
}
