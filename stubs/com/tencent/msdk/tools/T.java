// Stand-in for MSDK's text tools.
package com.tencent.msdk.tools;

public class T {
	public static boolean ckIsEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
