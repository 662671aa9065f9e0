// Stand-in for MSDK's platforms; the values agree with WeGame.WXPLATID and WeGame.QQPLATID.
package com.tencent.msdk.consts;

public enum EPlatform {
	ePlatform_None, ePlatform_Weixin, ePlatform_QQ;

	public int val() {
		return ordinal();
	}
}
