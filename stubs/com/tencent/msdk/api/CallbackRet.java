// Stand-in for MSDK's callback results: the fields they share, and a toString that lists every public field.
package com.tencent.msdk.api;

import java.lang.reflect.Field;

public class CallbackRet {
	public int flag;
	public String desc = "";
	public int platform;

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		for (Field f : getClass().getFields()) {
			try {
				s.append(f.getName()).append(": ").append(f.get(this)).append('\n');
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return s.toString();
	}
}
