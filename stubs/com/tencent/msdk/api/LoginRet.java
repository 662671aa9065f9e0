// Stand-in for MSDK's login result.
package com.tencent.msdk.api;

import java.util.Vector;

public class LoginRet extends CallbackRet {
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public Vector<TokenRet> token = new Vector<>();
}
